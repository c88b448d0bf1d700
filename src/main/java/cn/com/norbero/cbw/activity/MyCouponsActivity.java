/*
 * Shows coupons on three swipeable pages in a LazyViewPager, with three tab labels and an
 * indicator line under them. initData looks up the views, builds the fragment list, sizes the line
 * to one tab slot and finds the pager. onCreate then installs a FragmentStatePagerAdapter over
 * that list and a page listener. Scrolling moves the line, selecting a page recolors and rescales
 * the labels, and tapping a label jumps to its page. The class extends FragmentActivity directly,
 * so it sets up its own header title and back button.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.fragment.CouponsExpiredFragment;
import cn.com.norbero.cbw.fragment.CouponsNoUseFragment;
import cn.com.norbero.cbw.fragment.CouponsUsedFragment;
import cn.com.norbero.cbw.framework.view.LazyViewPager;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * @description 我的优惠劵
 * 
 */
public class MyCouponsActivity extends FragmentActivity {
	private LazyViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private TextView tab_all, tab_going, tab_completed;
	private View line;
	/**
	 * Width of one tab slot and of the indicator line: screen width divided by the page count.
	 */
	private int line_width;

	private Fragment nouseFragment, useFragment, expiredFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycoupons);

		// Must run first, because the adapter and listeners below use viewPager, fragments and the
		// tab views it assigns.
		initData();

		viewPager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		});

		viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				changeState(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Moves the line to the page's slot plus a third of the pixel offset. For example,
				// with a 1080 px screen line_width is 360; on page 1 with offset 540 this gives
				// 360 + 540 / 3 = 540. The division is integer division on the offset.
				float tagerX = line_width * arg0 + arg2 / fragments.size();

				// Duration 0 makes the line follow the swipe without lagging behind.
				ViewPropertyAnimator.animate(line).translationX(tagerX)
						.setDuration(0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Label to page mapping: tab_all is page 0, tab_going page 1, tab_completed page 2.
		tab_going.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});

		tab_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});

		tab_completed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});

	}

	// 改变组建状态
	private void changeState(int position) {
		// The selected label gets title_bar color and 1.2 scale, and the other two get
		// notice_title and 1.0, all animated over 200 ms. Any position other than 0 or 2 is styled
		// as the middle tab.
		if (position == 0) {
			tab_all.setTextColor(getResources().getColor(R.color.title_bar));
			tab_going
					.setTextColor(getResources().getColor(R.color.notice_title));
			tab_completed.setTextColor(getResources().getColor(
					R.color.notice_title));

			ViewPropertyAnimator.animate(tab_all).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_all).scaleY(1.2f).setDuration(200);

			ViewPropertyAnimator.animate(tab_going).scaleX(1.0f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleY(1.0f)
					.setDuration(200);

			ViewPropertyAnimator.animate(tab_completed).scaleX(1.0f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleY(1.0f)
					.setDuration(200);

		} else if (position == 2) {
			tab_all.setTextColor(getResources().getColor(R.color.notice_title));
			tab_going
					.setTextColor(getResources().getColor(R.color.notice_title));
			tab_completed.setTextColor(getResources().getColor(
					R.color.title_bar));

			ViewPropertyAnimator.animate(tab_all).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_all).scaleY(1.0f).setDuration(200);

			ViewPropertyAnimator.animate(tab_going).scaleX(1.0f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleY(1.0f)
					.setDuration(200);

			ViewPropertyAnimator.animate(tab_completed).scaleX(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleY(1.2f)
					.setDuration(200);
		} else {
			tab_all.setTextColor(getResources().getColor(R.color.notice_title));
			tab_going.setTextColor(getResources().getColor(R.color.title_bar));
			tab_completed.setTextColor(getResources().getColor(
					R.color.notice_title));

			ViewPropertyAnimator.animate(tab_all).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_all).scaleY(1.0f).setDuration(200);

			ViewPropertyAnimator.animate(tab_completed).scaleX(1.0f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleY(1.0f)
					.setDuration(200);

			ViewPropertyAnimator.animate(tab_going).scaleX(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleY(1.2f)
					.setDuration(200);
		}
	}

	private void initData() {
		setHeaderTitle(getResources().getString(R.string.my_coupons));
		setHeaderLeft();

		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_going = (TextView) findViewById(R.id.tab_going);
		tab_completed = (TextView) findViewById(R.id.tab_completed);
		line = findViewById(R.id.line);

		// Page 0 starts selected and the page listener is not yet set, so its label is enlarged
		// here at once with no animation.
		ViewPropertyAnimator.animate(tab_all).scaleX(1.2f).setDuration(0);
		ViewPropertyAnimator.animate(tab_all).scaleY(1.2f).setDuration(0);

		fragments = new ArrayList<Fragment>();

		if (nouseFragment == null) {
			nouseFragment = new CouponsNoUseFragment();
		}
		// Page order matches the label indices: 0 CouponsNoUseFragment, 1 CouponsExpiredFragment,
		// 2 CouponsUsedFragment.
		fragments.add(new CouponsNoUseFragment());
		fragments.add(new CouponsExpiredFragment());
		fragments.add(new CouponsUsedFragment());
		// With three pages on a 1080 px wide display this gives 360.
		line_width = getWindowManager().getDefaultDisplay().getWidth()
				/ fragments.size();
		line.getLayoutParams().width = line_width;
		line.requestLayout();
		viewPager = (LazyViewPager) findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(-1);
	}

	/**
	 * Shows titleText and sets it to the given name.
	 */
	protected void setHeaderTitle(String name) {
		TextView tv_title = (TextView) findViewById(R.id.titleText);
		tv_title.setVisibility(View.VISIBLE);
		if (tv_title != null) {
			tv_title.setText(name);
		}
	}

	/**
	 * Shows the back button, which finishes the activity; nothing is set up if the layout has no
	 * backText view.
	 */
	protected void setHeaderLeft() {
		ImageButton headerLeft = (ImageButton) findViewById(R.id.backText);

		if (headerLeft != null) {
			headerLeft.setVisibility(ImageButton.VISIBLE);
			headerLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
