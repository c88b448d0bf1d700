/*
 * Shows a monthly bill screen with three tabs, each backed by its own fragment placed in
 * R.id.fragment_content. onCreate injects the annotated views, wires the tab click listeners and
 * adds the details fragment as the first visible page. Each tab click creates its fragment on
 * first use and passes it to addOrShowFragment, which hides the visible fragment and adds or shows
 * the chosen one. The handler then restyles all three tab views so only the chosen one has the
 * pressed shape and white text. currentFragment is the shared state that records which fragment is
 * on screen.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.fragment.BaseFragmentActivity;
import cn.com.norbero.cbw.fragment.MonthBillAccountFragment;
import cn.com.norbero.cbw.fragment.MonthBillClassReportFragment;
import cn.com.norbero.cbw.fragment.MonthBillDetailsFragment;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;

/**
 * <p>
 * 功能描述：月账单
 * </p>
 */
public class MothlyBillActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Filled by ViewUtils.inject from the ids in the annotations, so these stay null until
	 * onCreate has called it.
	 */
	@ViewInject(R.id.tab_tv_leftsel)
	private TextView tab_tv_leftsel;
	@ViewInject(R.id.tab_tv_centersel)
	private TextView tab_tv_centersel;
	@ViewInject(R.id.tab_tv_rightsel)
	private TextView tab_tv_rightsel;
	@ViewInject(R.id.scrollview)
	private ScrollView scrollView = null;
	
    /**
     * Each is created once, on first need, and then reused, so switching tabs shows the same
     * instance again rather than stacking new ones.
     */
    private Fragment detailFragment, classReportFragment, accountFragment;
    /**
     * The fragment now on screen. addOrShowFragment hides it before showing another, so
     * initFragment must set it before any tab can be clicked.
     */
    private Fragment currentFragment;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthly_bill);

		// Must follow setContentView because the injected views are looked up in that layout; init
		// uses them straight after.
		ViewUtils.inject(this);

		init();
		initFragment();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The tabs' fragments are not restored: onCreate adds the details tab again.
		outState.remove("android:support:fragments");
	}
	
	private void initFragment(){
		if (detailFragment == null) {
			detailFragment = new MonthBillDetailsFragment();
		}
		// Adds the details page only when it is not already attached, and makes it the current
		// fragment that later tab clicks will hide.
		if (!detailFragment.isAdded()) {

			getSupportFragmentManager().
			beginTransaction()
			.add(R.id.fragment_content,
					detailFragment).commit();
			currentFragment = detailFragment;

		}
	}
	

	private void init(){
		
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.month_billy));

		// Starts the screen scrolled to the top.
		scrollView.smoothScrollTo(0, 0);
		
		tab_tv_leftsel.setOnClickListener(this);
		tab_tv_centersel.setOnClickListener(this);
		tab_tv_rightsel.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_tv_leftsel:
			leftTabClick();
			break;
		case R.id.tab_tv_centersel:
			centerTabClick();
			break;
		case R.id.tab_tv_rightsel:
			rightTabClick();
			break;
		default:
			break;
		}
	}
	
	private void leftTabClick(){

		if (detailFragment == null) {
			detailFragment = new MonthBillDetailsFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				detailFragment);
		tab_tv_leftsel.setBackgroundResource(R.drawable.tab_left_pressed_shape);
		tab_tv_centersel.setBackgroundResource(R.drawable.tab_center_normal_shape);
		tab_tv_rightsel.setBackgroundResource(R.drawable.tab_right_normal_shape);
		tab_tv_leftsel.setTextColor(getResources().getColor(R.color.white));
		tab_tv_centersel.setTextColor(getResources().getColor(R.color.find_text));
		tab_tv_rightsel.setTextColor(getResources().getColor(R.color.find_text));
	}
	
	private void centerTabClick(){

		if (classReportFragment == null) {
			classReportFragment = new MonthBillClassReportFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				classReportFragment);
		tab_tv_leftsel.setBackgroundResource(R.drawable.tab_left_normal_shape);
		tab_tv_centersel.setBackgroundResource(R.drawable.tab_center_pressed_shape);
		tab_tv_rightsel.setBackgroundResource(R.drawable.tab_right_normal_shape);
		tab_tv_leftsel.setTextColor(getResources().getColor(R.color.find_text));
		tab_tv_centersel.setTextColor(getResources().getColor(R.color.white));
		tab_tv_rightsel.setTextColor(getResources().getColor(R.color.find_text));
	}
	
	private void rightTabClick(){

		if (accountFragment == null) {
			accountFragment = new MonthBillAccountFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				accountFragment);
		
		tab_tv_leftsel.setBackgroundResource(R.drawable.tab_left_normal_shape);
		tab_tv_centersel.setBackgroundResource(R.drawable.tab_center_normal_shape);
		tab_tv_rightsel.setBackgroundResource(R.drawable.tab_right_pressed_shape);
		tab_tv_leftsel.setTextColor(getResources().getColor(R.color.find_text));
		tab_tv_centersel.setTextColor(getResources().getColor(R.color.find_text));
		tab_tv_rightsel.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void addOrShowFragment(FragmentTransaction transaction,
	Fragment fragment) {
		// Clicking the tab that is already showing commits no transaction. The caller still
		// reapplies the same tab styling.
		if (currentFragment == fragment)
			return;

		// On the first visit the fragment is added; on later visits it is only shown again, so
		// hidden pages keep their views and state between switches.
		if (!fragment.isAdded()) {
			// 隐藏当前的fragment，添加下一个到Activity中
			transaction
			.hide(currentFragment)
			.add(R.id.fragment_content, fragment)
			.commit();
		} else {
			// 隐藏当前的fragment，显示下一个
			transaction.hide(currentFragment).show(fragment)
			.commit();
		}
		currentFragment = fragment;
	}

	/**
	 * Both callbacks are empty, so element and back events reaching this screen through them do
	 * nothing.
	 */
	@Override
	public void onElementClick(String str) {

	}

	@Override
	public void onBackClick(String str) {

	}
}
