/*
 * Hosts four tab fragments in a LazyViewPager, with a bottom bar of four LinearLayout tabs that
 * change the page when clicked. A page-selection listener highlights the matching tab by resetting
 * all four to their normal icon and colour, then giving the selected one its "_c" drawable and the
 * title_bar colour. A broadcast with action "Service_pop" jumps to the second page and stores the
 * intent's "indusCode" extra in a static field. The receiver is registered in onResume and
 * unregistered in onPause, so it only gets broadcasts while the activity is in the foreground.
 */
package cn.com.norbero.cbw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.fragment.BaseFragmentActivity;
import cn.com.norbero.cbw.fragment.HomeFragment;
import cn.com.norbero.cbw.fragment.MineFragment;
import cn.com.norbero.cbw.fragment.ProjectFragment_Pop;
import cn.com.norbero.cbw.fragment.ServicerFragment;
import cn.com.norbero.cbw.framework.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
		LazyViewPager.OnPageChangeListener {
	private LazyViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * The list order sets the page index: 0 home, 1 ProjectFragment_Pop, 2 ServicerFragment, 3
	 * MineFragment. initView fills it, and the adapter reads it by index.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private LinearLayout mTabHome, mTabProject, mTabServicer, mTabMine;
	private TextView tv_home, tv_project, tv_servicer, tv_mine;
	private Fragment homeFragment, projectFragment, servicerFragment, mineFragment;

	/**
	 * Holds the position passed to the most recent onPageSelected call.
	 */
	private int currentIndex;
	/**
	 * Static, so every instance shares one value. It stays null until a "Service_pop" broadcast
	 * arrives, and is then overwritten by that intent's "indusCode" extra, which may itself be
	 * null.
	 */
	public static String indusCode = null;
	public static int server_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mViewPager = (LazyViewPager) findViewById(R.id.id_viewpager);
		// Must run before the adapter is built and the listener is set: getCount reads mFragments,
		// and the listeners use the tab views that initView looks up.
		initView();
		// getItem returns the instance already created in initView for that index. No fragment is
		// created here.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
		};
		mViewPager.setAdapter(mAdapter);
		// This anonymous listener stays in place only until a tab click swaps in this activity or
		// null.
		mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Resetting first ensures only one tab is highlighted. Going from page 0 to page 2
				// turns home back to its normal icon before servicer gets serv_shop_c.
				resetTabBtn();
				switch (position) {
				case 0:
					((ImageView) mTabHome.findViewById(R.id.iv_home)).setImageResource(R.drawable.home_c);
					tv_home.setTextColor(getResources().getColor(R.color.title_bar));
					break;

				case 1:
					((ImageView) mTabProject.findViewById(R.id.iv_project)).setImageResource(R.drawable.serv_c);
					tv_project.setTextColor(getResources().getColor(R.color.title_bar));

					break;
				case 2:
					((ImageView) mTabServicer.findViewById(R.id.iv_servicer)).setImageResource(R.drawable.serv_shop_c);
					tv_servicer.setTextColor(getResources().getColor(R.color.title_bar));

					break;
				case 3:
					((ImageView) mTabMine.findViewById(R.id.iv_mine)).setImageResource(R.drawable.my_c);
					tv_mine.setTextColor(getResources().getColor(R.color.title_bar));

					break;
				default:
					break;
				}
				currentIndex = position;

			}
		});
	}

	/**
	 * Sets every tab to its unselected drawable and the commen_text colour. The page-selection
	 * code and onClick both call it before highlighting a tab.
	 */
	protected void resetTabBtn() {

		((ImageView) mTabHome.findViewById(R.id.iv_home)).setImageResource(R.drawable.home);
		((ImageView) mTabProject.findViewById(R.id.iv_project)).setImageResource(R.drawable.serv);
		((ImageView) mTabServicer.findViewById(R.id.iv_servicer)).setImageResource(R.drawable.serv_shop);
		((ImageView) mTabMine.findViewById(R.id.iv_mine)).setImageResource(R.drawable.my);
		tv_home.setTextColor(getResources().getColor(R.color.commen_text));
		tv_project.setTextColor(getResources().getColor(R.color.commen_text));
		tv_servicer.setTextColor(getResources().getColor(R.color.commen_text));
		tv_mine.setTextColor(getResources().getColor(R.color.commen_text));
	}

	/**
	 * The listener order differs by tab. For home, servicer and mine, this activity becomes the
	 * listener before the page changes. For the project tab, the page changes first and the
	 * listener is cleared afterwards.
	 */
	@Override
	public void onClick(View v) {
		resetTabBtn();
		switch (v.getId()) {
		case R.id.ll_home:
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.ll_project:
			mViewPager.setCurrentItem(1);
			mViewPager.setOnPageChangeListener(null);
			break;
		case R.id.ll_servicer:
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.ll_mine:
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Binds the four tab containers and labels, routes their clicks to onClick, and builds the
	 * fragments in page order.
	 */
	private void initView() {
		mTabHome = (LinearLayout) findViewById(R.id.ll_home);
		mTabProject = (LinearLayout) findViewById(R.id.ll_project);
		mTabServicer = (LinearLayout) findViewById(R.id.ll_servicer);
		mTabMine = (LinearLayout) findViewById(R.id.ll_mine);
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_servicer = (TextView) findViewById(R.id.tv_servicer);
		tv_mine = (TextView) findViewById(R.id.tv_mine);
		mTabHome.setOnClickListener(this);
		mTabProject.setOnClickListener(this);
		mTabServicer.setOnClickListener(this);
		mTabMine.setOnClickListener(this);
		HomeFragment homeFragment = new HomeFragment();
		ProjectFragment_Pop tab02 = new ProjectFragment_Pop();
		ServicerFragment tab03 = new ServicerFragment();
		MineFragment tab04 = new MineFragment();
		mFragments.add(homeFragment);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);

	}

	@Override
	public void onElementClick(String source) {

	}

	@Override
	public void onBackClick(String source) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	/**
	 * Same highlighting as the anonymous listener in onCreate. It takes effect once onClick
	 * installs this activity as the listener.
	 */
	@Override
	public void onPageSelected(int position) {
		resetTabBtn();
		switch (position) {
		case 0:
			((ImageView) mTabHome.findViewById(R.id.iv_home)).setImageResource(R.drawable.home_c);
			tv_home.setTextColor(getResources().getColor(R.color.title_bar));
			break;

		case 1:
			((ImageView) mTabProject.findViewById(R.id.iv_project)).setImageResource(R.drawable.serv_c);
			tv_project.setTextColor(getResources().getColor(R.color.title_bar));

			break;
		case 2:
			((ImageView) mTabServicer.findViewById(R.id.iv_servicer)).setImageResource(R.drawable.serv_shop_c);
			tv_servicer.setTextColor(getResources().getColor(R.color.title_bar));

			break;
		case 3:
			((ImageView) mTabMine.findViewById(R.id.iv_mine)).setImageResource(R.drawable.my_c);
			tv_mine.setTextColor(getResources().getColor(R.color.title_bar));

			break;
		default:
			break;
		}
		currentIndex = position;
	}

	private long exitTime = 0;
	public static final String Service_Pop = "Service_pop";
	private boolean isBroadCast = false;
	/**
	 * Switches to page 1 and clears the page listener. Because no listener is left to do it, the
	 * project tab is highlighted directly here.
	 */
	BroadcastReceiver broadcastReceiver_changes = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			isBroadCast = true;
			indusCode = intent.getStringExtra("indusCode");
			mViewPager.setCurrentItem(1);
			mViewPager.setOnPageChangeListener(null);
			((ImageView) mTabProject.findViewById(R.id.iv_project)).setImageResource(R.drawable.serv_c);
			tv_project.setTextColor(getResources().getColor(R.color.title_bar));

		}
	};

	/**
	 * Paired with the unregister in onPause, so registrations never pile up across resume and
	 * pause cycles.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter_bottom_change = new IntentFilter(Service_Pop);
		registerReceiver(broadcastReceiver_changes, filter_bottom_change);
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver_changes);
	}

}
