/*
 * Shows one of four tab fragments in content_layout by hiding the current fragment and adding or
 * showing the chosen one, with no pager involved. Each fragment is created on its tab's first
 * click and kept afterwards, and currentFragment tracks which one is visible. At creation the
 * activity starts an update request whose result reaches updateHandler, which compares the server
 * version with the installed versionCode and may start DownloadClass. A "Service_pop" broadcast
 * stores "indusCode" and switches to the project tab. Pressing back twice within two seconds
 * exits.
 */
package cn.com.norbero.cbw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.fragment.BaseFragmentActivity;
import cn.com.norbero.cbw.fragment.HomeFragment;
import cn.com.norbero.cbw.fragment.MineFragment;
import cn.com.norbero.cbw.fragment.ProjectFragment_Pop;
import cn.com.norbero.cbw.fragment.ServicerFragment;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.framework.util.SharedManager;
import cn.com.norbero.cbw.tool.SwitchAnimationUtil;
import cn.com.norbero.cbw.update.DownloadClass;
import cn.com.norbero.cbw.update.RequestClass;
import cn.com.norbero.cbw.update.UpdataInfoParser;
import cn.com.norbero.cbw.update.UpdateInfo;
import cn.com.norbero.cbw.vo.Constant;

import java.io.InputStream;

public class MainTabActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView mTabHome, iv_project, iv_servicer, iv_mine;
	private TextView tv_home, tv_project, tv_servicer, tv_mine;
	/**
	 * The fragment currently visible. addOrShowFragment hides it before showing another, so it
	 * must be set before the first tab switch; initTab sets it to the home fragment.
	 */
	private Fragment currentFragment;
	private Fragment homeFragment, projectFragment, servicerFragment, mineFragment;
	private RelativeLayout knowLayout, iWantKnowLayout, meLayout, ll_mine;
	private LinearLayout ll_bottom_tab = null;
	/**
	 * Static and shared across instances. The receiver writes it from the intent's "indusCode"
	 * extra before switching tabs.
	 */
	public static String indusCode = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		// updateHandler is handed over here. Its handleMessage expects msg.obj to be an
		// InputStream of update info, or null.
		new RequestClass(MainTabActivity.this, updateHandler, "update");
		// initUI must run before initTab, because initTab sets images and colours on the views
		// that initUI looks up.
		initUI();
		initTab();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The tabs' fragments are not restored: onCreate adds the home tab again.
		outState.remove("android:support:fragments");
	}

	private void initUI() {
		ll_bottom_tab = (LinearLayout) findViewById(R.id.ll_bottom_tab);
		new SwitchAnimationUtil().startAnimation(ll_bottom_tab, Constant.mType);
		knowLayout = (RelativeLayout) findViewById(R.id.rl_know);
		iWantKnowLayout = (RelativeLayout) findViewById(R.id.rl_want_know);
		meLayout = (RelativeLayout) findViewById(R.id.rl_me);
		ll_mine = (RelativeLayout) findViewById(R.id.ll_mine);
		knowLayout.setOnClickListener(this);
		iWantKnowLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		ll_mine.setOnClickListener(this);
		mTabHome = (ImageView) findViewById(R.id.mTabHome);
		iv_project = (ImageView) findViewById(R.id.iv_project);
		iv_servicer = (ImageView) findViewById(R.id.iv_servicer);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_servicer = (TextView) findViewById(R.id.tv_servicer);
		tv_mine = (TextView) findViewById(R.id.tv_mine);

	}

	/**
	 * Adds the home fragment only if it is not already attached, which avoids adding it twice. It
	 * also makes home the current fragment and highlights only the home tab.
	 */
	private void initTab() {
		if (null == homeFragment) {
			homeFragment = new HomeFragment();
		}
		if (!homeFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.content_layout, homeFragment).commit();
			currentFragment = homeFragment;
			mTabHome.setImageResource(R.drawable.home_c);
			tv_home.setTextColor(getResources().getColor(R.color.title_bar));
			iv_project.setImageResource(R.drawable.serv);
			tv_project.setTextColor(getResources().getColor(R.color.commen_text));
			iv_servicer.setImageResource(R.drawable.serv_shop);
			tv_servicer.setTextColor(getResources().getColor(R.color.commen_text));
			iv_mine.setImageResource(R.drawable.my);
			tv_mine.setTextColor(getResources().getColor(R.color.commen_text));
		}

	}

	/**
	 * The view IDs do not follow the tab order. rl_know opens home, rl_want_know opens the project
	 * tab, rl_me opens servicer, and ll_mine opens mine.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_mine:
			clickTab4Layout();
			break;
		case R.id.rl_know:
			clickTab1Layout();
			break;
		case R.id.rl_want_know:
			clickTab2Layout();
			break;
		case R.id.rl_me:
			clickTab3Layout();
			break;
		}
	}

	/**
	 * Each clickTab method creates its fragment lazily, shows it, and then sets all four icons and
	 * colours explicitly. Only the chosen tab gets its "_c" drawable and the title_bar colour.
	 */
	private void clickTab1Layout() {
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(), homeFragment);
		mTabHome.setImageResource(R.drawable.home_c);
		tv_home.setTextColor(getResources().getColor(R.color.title_bar));
		iv_project.setImageResource(R.drawable.serv);
		tv_project.setTextColor(getResources().getColor(R.color.commen_text));
		iv_servicer.setImageResource(R.drawable.serv_shop);
		tv_servicer.setTextColor(getResources().getColor(R.color.commen_text));
		iv_mine.setImageResource(R.drawable.my);
		tv_mine.setTextColor(getResources().getColor(R.color.commen_text));
	}

	/**
	 * If the project fragment already exists, the broadcast flag is cleared. If it is created here
	 * for the first time, the flag stays set.
	 */
	private void clickTab2Layout() {
		if (projectFragment == null) {
			projectFragment = new ProjectFragment_Pop();
		} else if (isBroadCast) {
			isBroadCast = false;
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(), projectFragment);
		mTabHome.setImageResource(R.drawable.home);
		tv_home.setTextColor(getResources().getColor(R.color.commen_text));
		iv_project.setImageResource(R.drawable.serv_c);
		tv_project.setTextColor(getResources().getColor(R.color.title_bar));
		iv_servicer.setImageResource(R.drawable.serv_shop);
		tv_servicer.setTextColor(getResources().getColor(R.color.commen_text));
		iv_mine.setImageResource(R.drawable.my);
		tv_mine.setTextColor(getResources().getColor(R.color.commen_text));
	}

	private void clickTab3Layout() {
		if (servicerFragment == null) {
			servicerFragment = new ServicerFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(), servicerFragment);
		mTabHome.setImageResource(R.drawable.home);
		tv_home.setTextColor(getResources().getColor(R.color.commen_text));
		iv_project.setImageResource(R.drawable.serv);
		tv_project.setTextColor(getResources().getColor(R.color.commen_text));
		iv_servicer.setImageResource(R.drawable.serv_shop_c);
		tv_servicer.setTextColor(getResources().getColor(R.color.title_bar));
		iv_mine.setImageResource(R.drawable.my);
		tv_mine.setTextColor(getResources().getColor(R.color.commen_text));
	}

	private void clickTab4Layout() {
		if (mineFragment == null) {
			mineFragment = new MineFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(), mineFragment);
		mTabHome.setImageResource(R.drawable.home);
		tv_home.setTextColor(getResources().getColor(R.color.commen_text));
		iv_project.setImageResource(R.drawable.serv);
		tv_project.setTextColor(getResources().getColor(R.color.commen_text));
		iv_servicer.setImageResource(R.drawable.serv_shop);
		tv_servicer.setTextColor(getResources().getColor(R.color.commen_text));
		iv_mine.setImageResource(R.drawable.my_c);
		tv_mine.setTextColor(getResources().getColor(R.color.title_bar));
	}

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always shows the toast.
	 */
	private long exitTime = 0;
	public static final String Service_Pop = "Service_pop";
	/**
	 * Last version number parsed from the server's update info. It is stored whether or not that
	 * version is newer.
	 */
	public static int server_info;
	private boolean isBroadCast = false;
	/**
	 * indusCode is stored before clickTab2Layout, so the value is already set when the project
	 * fragment is added or shown. The tab switch takes the same path as a click.
	 */
	BroadcastReceiver broadcastReceiver_changes = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			isBroadCast = true;
			indusCode = intent.getStringExtra("indusCode");
			clickTab2Layout();
		}
	};

	/**
	 * Paired with unregisterReceiver in onPause, so broadcasts only reach this activity between
	 * resume and pause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter_bottom_change = new IntentFilter(Service_Pop);
		registerReceiver(broadcastReceiver_changes, filter_bottom_change);
		LogUtils.e("=================MainTabActivityonResume=================");

	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver_changes);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e("=================MainTabActivityonDestroy=================");

	}

	@Override
	public void onElementClick(String source) {

	}

	@Override
	public void onBackClick(String source) {

	}

	/**
	 * Does nothing when the fragment is already current, so a repeated click on the same tab
	 * commits nothing. Suppose home is showing: the first click on servicer hides home and adds
	 * servicer, and a later click on home hides servicer and shows home.
	 */
	private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
		if (currentFragment != fragment) {
			if (!fragment.isAdded()) { // 如果当前fragment未被加载，则加载到Activity当中
				transaction.hide(currentFragment).add(R.id.content_layout, fragment).commit();
			} else { // 如果当前fragment已被加载
				transaction.hide(currentFragment).show(fragment).commit();
			}
			currentFragment = fragment;
		}
	}

	/**
	 * Shows an update prompt only when the server version is newer than the installed one. It
	 * prompts if userConfig is null or flag_update is missing or empty. Otherwise it prompts
	 * unless flag_update is "0" and the stored versioncode equals the server version. Example:
	 * installed 5, server 7, flag_update "0" and versioncode 7 gives no prompt; with versioncode 6
	 * it prompts. A null stream is ignored, and parse errors are printed and swallowed.
	 */
	private Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			InputStream is = (InputStream) msg.obj;
			if (is != null) {

				try {
					UpdateInfo updataInfo = UpdataInfoParser.getUpdataInfo(is);
					int version = getVersion();
					server_info = updataInfo.getVersion();
					if (updataInfo.getVersion() > version) {
						if (SharedManager.userConfig != null) {
							if (SharedManager.userConfig.getString("flag_update", null) == null
									|| SharedManager.userConfig.getString("flag_update", null).equals("")) {
								new DownloadClass(MainTabActivity.this).checkUpdateInfo(updataInfo.getUrl());
							} else if (!SharedManager.userConfig.getString("flag_update", null).equals("0")
									|| SharedManager.userConfig.getInt("versioncode", 0) != updataInfo
											.getVersion()) {
								// 未跳过此版本时提示更新
								new DownloadClass(MainTabActivity.this).checkUpdateInfo(updataInfo.getUrl());
							}
						} else {
							new DownloadClass(MainTabActivity.this).checkUpdateInfo(updataInfo.getUrl());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private int getVersion() {
		// Falls back to 0 when the package lookup fails, so any positive server version then
		// counts as newer.
		int myVersion = 0;
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			int version = info.versionCode;
			myVersion = version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return myVersion;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on every back event whose action is not ACTION_UP and consumes it. Example: presses
		// at t and t+1500 ms exit the app; a second press at t+2500 ms only shows the toast again
		// and resets exitTime.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) { // 返回键按下
			if ((System.currentTimeMillis() - exitTime) > 2000) { // 两次按键间隔大于2秒，提示用户，不退出
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis(); // 更新exitTime
			} else {
				finish(); // 否则，退出程序
				System.exit(0);
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
