/*
 * Shows three swipeable pages under three text tabs, and keeps the tabs and an underline in step
 * with the pager. onCreate calls initData to find the views, build the pages and hook the pager
 * listener, and only then wires each tab to its page. onPageScrolled slides the underline while
 * the finger moves, and onPageSelected calls changeState to recolour and rescale the tabs. The
 * pager order is sort at 0, area at 1 and qualification at 2, and the click targets and
 * changeState must keep to it.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.fragment.ServiceProjectAreaFragment;
import cn.com.norbero.cbw.fragment.ServiceProjectQulificationFragment;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

public class ServiceProjectActivity extends FragmentActivity{
	/**
	 * These are null until initData runs, so the click listeners in onCreate can only be attached
	 * after it.
	 */
	private TextView tab_area,tab_sort,tab_qulification; 
	private ViewPager viewPager;
	private View line;
	private ArrayList<Fragment> fragments;
	/**
	 * Width in pixels of one tab slot: the screen width divided by the page count. It sets both
	 * the underline width and its offset.
	 */
	private int line_width;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceproject);
		initData();
		
		// Area maps to page 1 and sort to page 0, so the click targets follow the pager order, not
		// the tab names.
		tab_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
			}
		});
		
		tab_sort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});
		
		tab_qulification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(2);
			}
		});
		
	}
	
	/**
	 * The tab for the chosen page gets the title_bar colour and grows to 1.2 times over 200 ms.
	 * The other two tabs take notice_title and go back to 1.0. Any page other than 0 or 2 falls
	 * into the last branch, so page 1 highlights area.
	 */
	private void changeState(int arg0){
		if(arg0 == 0){
			tab_sort.setTextColor(getResources().getColor(R.color.title_bar));
			tab_area.setTextColor(getResources().getColor(R.color.notice_title));
			tab_qulification.setTextColor(getResources().getColor(R.color.notice_title));
			
			ViewPropertyAnimator.animate(tab_sort).scaleX((float) 1.2).setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY((float) 1.2).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleX((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleX((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleY((float) 1.0).setDuration(200);
		}else if(arg0 == 2){
			tab_sort.setTextColor(getResources().getColor(R.color.notice_title));
			tab_area.setTextColor(getResources().getColor(R.color.notice_title));
			tab_qulification.setTextColor(getResources().getColor(R.color.title_bar));
			
			ViewPropertyAnimator.animate(tab_sort).scaleX((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleX((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY((float) 1.0).setDuration(200);
			
			ViewPropertyAnimator.animate(tab_qulification).scaleX((float) 1.2).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleY((float) 1.2).setDuration(200);
		}else{
			tab_sort.setTextColor(getResources().getColor(R.color.notice_title));
			tab_area.setTextColor(getResources().getColor(R.color.title_bar));
			tab_qulification.setTextColor(getResources().getColor(R.color.notice_title));
			
			ViewPropertyAnimator.animate(tab_sort).scaleX((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleX((float) 1.0).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleY((float) 1.0).setDuration(200);
			
			ViewPropertyAnimator.animate(tab_area).scaleX((float) 1.2).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY((float) 1.2).setDuration(200);
		}
	}
	
	private void initData() {
		setHeaderTitle(getResources().getString(R.string.my_order));
		setHeaderLeft();
		
		tab_sort = (TextView) findViewById(R.id.tab_sort);
		tab_area = (TextView) findViewById(R.id.tab_area);
		tab_qulification = (TextView) findViewById(R.id.tab_qulification);
		line = findViewById(R.id.line);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		// Page 0 starts selected, but onPageSelected is not called for the first page. So the sort
		// tab is enlarged here at once, with zero duration, to match what changeState gives it.
		ViewPropertyAnimator.animate(tab_sort).scaleX((float) 1.2).setDuration(0);
		ViewPropertyAnimator.animate(tab_sort).scaleY((float) 1.2).setDuration(0);
		
		fragments = new ArrayList<Fragment>();
		fragments.add(new ServiceProjectAreaFragment()); // 排序页：与地区页同一个 fragment
		fragments.add(new ServiceProjectAreaFragment());
		fragments.add(new ServiceProjectQulificationFragment());
		
		// For a 1080 px screen and three pages this is 360 px. The underline is resized to this
		// width before the pager is shown.
		line_width = getWindowManager().getDefaultDisplay().getWidth() / fragments.size();
		line.getLayoutParams().width = line_width;
		line.requestLayout();
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return fragments.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changeState(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// positionOffsetPixels runs up to one page width, and dividing it by the page
				// count scales that to one tab width. Example: 1080 px screen, position 0, offset
				// 540 gives 0 + 540 / 3 = 180, halfway to the second tab at 360. This is integer
				// division, so any remainder is dropped.
				float tagerX = line_width * position + positionOffsetPixels / fragments.size();
				ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	protected void setHeaderTitle(String title) {
		TextView tv_title = (TextView) findViewById(R.id.titleText);
		tv_title.setVisibility(View.VISIBLE);
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	/**
	 * If the layout has a backText button, makes it visible and closes this activity when it is
	 * tapped.
	 */
	protected void setHeaderLeft() {
		ImageButton headerLeft = (ImageButton) findViewById(R.id.backText);
		if (headerLeft != null) {
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
