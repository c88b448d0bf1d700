/*
 * Shows the order list as three swipeable pages (all, in progress, completed) with a tab row and a
 * sliding underline kept in step with the pager. onCreate inflates the layout, then initData looks
 * up the views, builds the three fragments and wires the adapter, page listener and tab clicks. A
 * tab click sets the pager's item; the pager's onPageSelected calls changeState to recolor and
 * rescale the tabs, and onPageScrolled moves the underline. A receiver registered in onCreate and
 * unregistered in onDestroy closes the screen when a RESULT broadcast carries the text "0".
 * onPause copies the last position the adapter built into a static field.
 */
package cn.com.norbero.cbw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.fragment.MyOrderAllFragment;
import cn.com.norbero.cbw.fragment.MyOrderCompletedFragment;
import cn.com.norbero.cbw.fragment.MyOrderingFragment;
import cn.com.norbero.cbw.framework.view.LazyViewPager;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * “‎我的订单”‎界面.
 * 
 * 
 */
public class MyOrderActivity extends FragmentActivity {
	
	/**
	 * Stays false until the end of the first initData run; while false, initData pre-scales the
	 * first tab so it looks selected before any page event arrives.
	 */
	private boolean tag = false;
	private TextView tab_all; // 全部的TextView
	private TextView tab_going; // 进行中的TextView
	private TextView tab_completed; // 已完成的TextView
	private View line; // 标题下的线
	private LazyViewPager viewPager; // ViewPager
	private ArrayList<Fragment> fragments; // 要放到ViewPager中的Fragment们
	/**
	 * Width in pixels of one tab's share of the screen, set in initData as display width divided
	 * by the page count; the underline uses it both as its own width and as its step per page.
	 */
	private int line_width;
	/**
	 * Position passed to the adapter's most recent getItem call, or -1 before any call; the
	 * adapter calls getItem when it builds a page, so this need not be the page on screen.
	 */
	private int arg = -1;
	/**
	 * Static, so the value saved in onPause outlives this instance and is shared by every instance
	 * of this screen.
	 */
	private static int storage_arg = -1;
    public static final String RESULT = "payresult"; /** 支付结果常量 */
	BroadcastReceiver broadcastReceiver_result = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String text = intent.getStringExtra("text");
			// Only the exact text "0" closes the screen; any other value leaves it open.
			if (text.equals("0")) {
				finish();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initData, whose findViewById calls need this layout to be inflated.
		setContentView(R.layout.myorder);
		
		initData();
		// Listens for broadcasts with action RESULT while the screen lives, also under the pay screen.
		IntentFilter pop_result = new IntentFilter(RESULT);
		registerReceiver(broadcastReceiver_result, pop_result);
	}
	
	/**
	 * 改变顶部TextView的显示状态
	 * 
	 * @param state
	 *            0为全部Fragment，1为进行中Fragment，2为已完成Fragment
	 */
	private void changeState(int state) {
		// Each branch gives the chosen tab the title_bar color and a 1.2x scale over 200 ms, and
		// puts the other two back to notice_title at 1.0x; a state outside 0 to 2 changes nothing.
		if (state == 0) {
			tab_all.setTextColor(getResources()
					.getColor(R.color.title_bar));
			tab_going.setTextColor(getResources().getColor(
					R.color.notice_title));
			tab_completed.setTextColor(getResources().getColor(
					R.color.notice_title));
			ViewPropertyAnimator.animate(tab_all).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_all).scaleY(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleY(1.0f).setDuration(200);
		} else if (state == 2) {
			tab_all.setTextColor(getResources().getColor(
					R.color.notice_title));
			tab_going.setTextColor(getResources().getColor(
					R.color.notice_title));
			tab_completed.setTextColor(getResources().getColor(
					R.color.title_bar));
			ViewPropertyAnimator.animate(tab_all).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_all).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleY(1.2f).setDuration(200);
		} else if (state == 1) {
			tab_all.setTextColor(getResources().getColor(
					R.color.notice_title));
			tab_going
					.setTextColor(getResources().getColor(R.color.title_bar));
			tab_completed.setTextColor(getResources().getColor(
					R.color.notice_title));
			ViewPropertyAnimator.animate(tab_all).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_all).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_completed).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_going).scaleY(1.2f).setDuration(200);
		}
	}

	private void initData() {
		this.setHeaderTitle(getResources().getString(R.string.my_order));
		this.setHeaderLeft();
		viewPager = (LazyViewPager) findViewById(R.id.viewPager);
		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_going = (TextView) findViewById(R.id.tab_going);
		tab_completed = (TextView) findViewById(R.id.tab_completed);
		line = findViewById(R.id.line);
		// Page 0 is the first page shown, so its tab is set to the selected 1.2x scale at once,
		// with duration 0.
		if (!tag) {
			ViewPropertyAnimator.animate(tab_all).scaleX(1.2f).setDuration(0);
			ViewPropertyAnimator.animate(tab_all).scaleY(1.2f).setDuration(0);
		}
		viewPager.setOffscreenPageLimit(-1);
		fragments = new ArrayList<Fragment>();
		fragments.add(new MyOrderAllFragment());
		fragments.add(new MyOrderingFragment());
		fragments.add(new MyOrderCompletedFragment());
		// Example: a 1080-pixel-wide display with three pages gives line_width 360, so the
		// underline spans exactly one tab.
		this.line_width = this.getWindowManager().getDefaultDisplay().getWidth()
				/ fragments.size();
		this.line.getLayoutParams().width = line_width;
		this.line.requestLayout();
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return fragments.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				// Records the requested position, then returns the stored fragment; the list order
				// 0, 1, 2 must match the tab indexes used by changeState and the click handlers.
				arg = position;
				return fragments.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changeState(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The line sits at line_width times the left page index, plus the drag distance
				// divided by the page count, since the line moves one tab width while the pager
				// moves one screen width. Example: on a 1080-pixel screen, dragging from page 0 by
				// 540 px gives 360 * 0 + 540 / 3 = 180, halfway to the second tab. The division is
				// integer division.
				float tagerX = line_width * position
						+ positionOffsetPixels / fragments.size();
				ViewPropertyAnimator.animate(line).translationX(tagerX)
						.setDuration(0);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tab_going.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tab indexes mirror the fragment list: all is 0, going is 1, completed is 2. Tab
				// styling is left to the page listener and is not set here.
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
		// Set last so the pre-scaling above runs only on the first call.
		tag = true;
	}
	
	/**
	 * 设置header标题
	 * @param title
	 * 			标题文字
	 */
	protected void setHeaderTitle(String title) {
		TextView tv_title = (TextView) this.findViewById(R.id.titleText);
		tv_title.setVisibility(View.VISIBLE);
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}
	
	/**
	 * 设置header左边按钮
	 */
	protected void setHeaderLeft() {
		ImageButton headerLeft = (ImageButton) this.findViewById(R.id.backText);
		// Does nothing when the layout has no back button; otherwise the button closes this
		// screen.
		if (headerLeft != null) {
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the last position the adapter built into the static field when the screen is
		// paused.
		storage_arg = arg;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver, which holds this
		// activity, does not stay registered after the activity is destroyed.
		unregisterReceiver(broadcastReceiver_result);
	}
}
