package cn.com.norbero.cbw.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Extends ViewPager.OnPageChangeListener, so every indicator can itself receive page scroll and
 * selection events from the ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	// ViewPager to associate the indicator
	void setViewPager(ViewPager view);

	// Set current indicated item
	void setCurrentItem(int item);

	// Set the OnPageChangeListener to notify
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	// When the adapter is changed, fetch the data again.
	void notifyDataSetChanged();

	// ViewPager to associate the indicator, specify the initial item
	void setViewPager(ViewPager view, int initialPosition);
}
