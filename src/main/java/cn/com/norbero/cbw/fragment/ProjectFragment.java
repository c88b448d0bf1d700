/*
 * Drives a filter header with three tabs, for sort order, area and qualification, each of which
 * opens a dropdown list beneath it. A tab click goes to MyOnclickListener, which toggles that
 * tab's list, closes the other two, swaps each tab's arrow icon, and calls changeState to color
 * and enlarge the active tab. The area dropdown has two levels: choosing a place in the first list
 * reloads the second with that place's streets. Choosing an item in any dropdown writes its text
 * into the tab, hides the list and clears the matching open flag. All options come from string
 * arrays in AppUtil.
 */
package cn.com.norbero.cbw.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.SearchMainAdapter;
import cn.com.norbero.cbw.adapter.SearchMoreAdapter;
import cn.com.norbero.cbw.framework.util.AppUtil;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectFragment extends Fragment implements View.OnTouchListener{

	/**
	 * Root inflated in onCreateView; every findViewById here goes through it, so lookups only work
	 * once onCreateView has run.
	 */
	private View view;
	private ListView ShopListView; // 一级列表父级listview
	private SearchMoreAdapter threeadapter = null; // 三级菜单adapter
	private SearchMainAdapter oneadapter1 = null; // 一级地点adapter
	private SearchMoreAdapter twoadapter1 = null; // 二级地点adapter
	private SearchMoreAdapter qulification_adapter = null; // 资质列表adapter

	/**
	 * Each open flag has to match its list's visibility, because the tab handler reads it to
	 * decide whether a click opens or closes that list.
	 */
	private boolean sortListShown = false; // 标志排序列表是否展开
	private boolean areaListShown = false; // 标志地点列表是否展开
	private boolean qulification_judge = false; // 标志资质列表是否展开
	private TextView tab_sort, tab_area, tab_qulification;

	// ------------地点列表ListView------------------
	private LinearLayout mShoplist_mainlist1; // 地点列表父级
	private ListView mShoplist_onelist1; // 一级地点
	private ListView mShoplist_twolist1; // 二级地点
	/**
	 * One map per place, with the label under key "txt", in the same order as
	 * AppUtil.SHOPLIST_PLACE.
	 */
	private List<Map<String, Object>> mainList1; // 地点列表List
	// ------------地点列表ListView------------------

	private ListView mShoplist_threelist; // 三级listview

	private ListView qulification_listview; // 资质列表

	private int line_width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.serviceproject, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();

	}

	/**
	 * Runs from onActivityCreated, after the view exists. The place list starts with entry 0
	 * selected and its streets already loaded into the second list, so Twolistclick1 has a
	 * first-level selection to read even if the user never taps a place.
	 */
	private void initData() {
		setHeaderLeft();
		setHeaderSearch(getActivity());
		tab_sort = (TextView) view.findViewById(R.id.tab_sort);
		tab_area = (TextView) view.findViewById(R.id.tab_area);
		tab_qulification = (TextView) view.findViewById(R.id.tab_qulification);

		// A zero-duration scale makes the sort tab start at 1.2x, the same size changeState(0)
		// gives the active tab.
		ViewPropertyAnimator.animate(tab_sort).scaleX(1.2f).setDuration(0);
		ViewPropertyAnimator.animate(tab_sort).scaleY(1.2f).setDuration(0);

		ShopListView = (ListView) view.findViewById(R.id.ShopListView);

		threeadapter = new SearchMoreAdapter(getActivity(), AppUtil.MDefault);
		mShoplist_threelist = (ListView) view
				.findViewById(R.id.Shoplist_threelist);
		mShoplist_threelist.setAdapter(threeadapter);

		// 设置地点List
		mShoplist_mainlist1 = (LinearLayout) view
				.findViewById(R.id.Shoplist_mainlist1);
		mShoplist_onelist1 = (ListView) view
				.findViewById(R.id.Shoplist_onelist1);
		mShoplist_twolist1 = (ListView) view
				.findViewById(R.id.Shoplist_twolist1);

		// 设置地点List结束

		// 设置数据 一级列表 ，地点数据初始化
		initModel1();
		// Relies on SHOPLIST_PLACESTREET being parallel to SHOPLIST_PLACE: row i of the place list
		// uses street array i.
		initAdapter1(AppUtil.SHOPLIST_PLACESTREET[0]);
		oneadapter1 = new SearchMainAdapter(getActivity(), mainList1, false);
		oneadapter1.setSelectItem(0);
		mShoplist_onelist1.setAdapter(oneadapter1);
		// 结束 一级列表，地点数据初始化

		qulification_listview = (ListView) view
				.findViewById(R.id.qulification_listview);
		qulification_adapter = new SearchMoreAdapter(getActivity(),
				AppUtil.MQulification);
		qulification_listview.setAdapter(qulification_adapter);

		MyOnclickListener mOnclickListener = new MyOnclickListener();
		Onelistclick1 onelistclick1 = new Onelistclick1();
		Twolistclick1 twolistclick1 = new Twolistclick1();
		ThreeListOnItemclick mThreeListOnItemClick = new ThreeListOnItemclick();
		QulificationListOnItemclick qulificationListOnItemclick = new QulificationListOnItemclick();
		mShoplist_threelist.setOnItemClickListener(mThreeListOnItemClick);
		mShoplist_onelist1.setOnItemClickListener(onelistclick1);
		mShoplist_twolist1.setOnItemClickListener(twolistclick1);
		qulification_listview
				.setOnItemClickListener(qulificationListOnItemclick);
		tab_sort.setOnClickListener(mOnclickListener);
		tab_area.setOnClickListener(mOnclickListener);
		tab_qulification.setOnClickListener(mOnclickListener);
	}

	protected void setHeaderLeft() {
		ImageButton headerLeft = (ImageButton) view.findViewById(R.id.backText);
		// Layouts without a back button are tolerated; when the button is present it finishes the
		// hosting activity.
		if (headerLeft != null) {
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returning false leaves touch events unconsumed, so normal view handling continues.
		return false;
	}

	protected void setHeaderSearch(Context mContext) {
		RelativeLayout relative2 = (RelativeLayout) view
				.findViewById(R.id.relative2);
		relative2.setVisibility(View.VISIBLE);
		AppUtil.setViewSize(mContext, relative2, 0.56f, 0.08f);
	}

	/**
	 * Builds a new second-level adapter for the given street names each time instead of changing
	 * data in one adapter.
	 */
	private void initAdapter1(String[] strings) {
		twoadapter1 = new SearchMoreAdapter(getActivity(), strings);
		mShoplist_twolist1.setAdapter(twoadapter1);
		twoadapter1.notifyDataSetChanged();
	}

	private void initModel1() {
		mainList1 = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < AppUtil.SHOPLIST_PLACE.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("txt", AppUtil.SHOPLIST_PLACE[i]);
			mainList1.add(map);
		}
	}

	/**
	 * The three blocks run in turn on every click, and each either toggles its own list (for the
	 * clicked tab) or forces it closed with a down arrow, so after any tab click at most one
	 * dropdown is visible. Example: with the area list open, clicking the sort tab opens sort, and
	 * the second block hides area and sets areaListShown to false.
	 */
	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			Drawable drawable;
			if (mID == R.id.tab_sort) {
				changeState(0);

				if (!sortListShown) {
					drawable = getResources().getDrawable(R.drawable.up_btn);
					mShoplist_threelist.setVisibility(View.VISIBLE);
					threeadapter.notifyDataSetChanged();
					sortListShown = true;
				} else {
					drawable = getResources().getDrawable(R.drawable.down_btn);
					mShoplist_threelist.setVisibility(View.GONE);
					sortListShown = false;
				}
				// setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
				// size is set as bounds first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tab_sort.setCompoundDrawables(null, null, drawable, null); // 设置右图标
			} else {
				drawable = getResources().getDrawable(R.drawable.down_btn);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tab_sort.setCompoundDrawables(null, null, drawable, null);
				mShoplist_threelist.setVisibility(View.GONE);
				sortListShown = false;
			}

			if (mID == R.id.tab_area) {
				changeState(1);
				if (!areaListShown) {
					drawable = getResources().getDrawable(R.drawable.up_btn);

					mShoplist_mainlist1.setVisibility(View.VISIBLE);

					twoadapter1.notifyDataSetChanged();
					areaListShown = true;
				} else {
					drawable = getResources().getDrawable(R.drawable.down_btn);

					mShoplist_mainlist1.setVisibility(View.GONE);

					areaListShown = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tab_area.setCompoundDrawables(null, null, drawable, null); // 设置右图标
			} else {
				drawable = getResources().getDrawable(R.drawable.down_btn);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tab_area.setCompoundDrawables(null, null, drawable, null);

				mShoplist_mainlist1.setVisibility(View.GONE);

				areaListShown = false;
			}

			if (mID == R.id.tab_qulification) {
				changeState(2);

				if (!qulification_judge) {
					drawable = getResources().getDrawable(R.drawable.up_btn);
					qulification_listview.setVisibility(View.VISIBLE);
					qulification_adapter.notifyDataSetChanged();
					qulification_judge = true;
				} else {
					drawable = getResources().getDrawable(R.drawable.down_btn);
					qulification_listview.setVisibility(View.GONE);
					qulification_judge = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tab_qulification.setCompoundDrawables(null, null, drawable,
						null); // 设置右图标
			} else {
				drawable = getResources().getDrawable(R.drawable.down_btn);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tab_qulification.setCompoundDrawables(null, null, drawable,
						null);
				qulification_listview.setVisibility(View.GONE);
				qulification_judge = false;
			}
		}

	}

	/**
	 * Example: tapping place 2 loads SHOPLIST_PLACESTREET[2] into the street list and marks row 2
	 * selected, so a later street tap looks up names in that same row.
	 */
	private class Onelistclick1 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			initAdapter1(AppUtil.SHOPLIST_PLACESTREET[position]);
			oneadapter1.setSelectItem(position);
			oneadapter1.notifyDataSetChanged();
		}

	}

	private class Twolistclick1 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			twoadapter1.setSelectItem(position);
			Drawable drawable;
			drawable = getResources().getDrawable(R.drawable.down_btn);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tab_area.setCompoundDrawables(null, null, drawable, null);
			// The street text is found through the first-level selection, so it depends on
			// Onelistclick1, or initData's setSelectItem(0), having recorded the place. Example:
			// place 2 and street 1 set the tab to SHOPLIST_PLACESTREET[2][1].
			int oneposition = oneadapter1.getSelectItem();
			String shopdis = AppUtil.SHOPLIST_PLACESTREET[oneposition][position];
			tab_area.setText(shopdis);
			// A street choice hides the whole area panel, both levels together.
			mShoplist_mainlist1.setVisibility(View.GONE);
			areaListShown = false;
		}

	}

	private class ThreeListOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			// The row position indexes MDefault directly, the same array the sort adapter was
			// built from.
			threeadapter.setSelectItem(position);
			Drawable drawable;
			drawable = getResources().getDrawable(R.drawable.down_btn);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tab_sort.setCompoundDrawables(null, null, drawable, null);
			tab_sort.setText(AppUtil.MDefault[position]);
			mShoplist_threelist.setVisibility(View.GONE);
			sortListShown = false;
		}
	}

	private class QulificationListOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			// The row position indexes MQulification directly, the array the qualification adapter
			// was built from.
			qulification_adapter.setSelectItem(position);
			Drawable drawable;
			drawable = getResources().getDrawable(R.drawable.down_btn);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tab_qulification.setCompoundDrawables(null, null, drawable, null);
			tab_qulification.setText(AppUtil.MQulification[position]);
			qulification_listview.setVisibility(View.GONE);
			qulification_judge = false;
		}

	}

	/**
	 * Index 0 highlights sort, 2 highlights qualification, and any other value highlights area.
	 * The active tab gets the title_bar color and animates to 1.2x over 200 ms, while the other
	 * two take notice_title and return to 1.0x.
	 */
	private void changeState(int inCurIndex) {
		if (inCurIndex == 0) {
			tab_sort.setTextColor(getResources().getColor(R.color.title_bar));
			tab_area.setTextColor(getResources().getColor(R.color.notice_title));
			tab_qulification.setTextColor(getResources().getColor(
					R.color.notice_title));
			ViewPropertyAnimator.animate(tab_sort).scaleX(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleX(1.0f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleY(1.0f)
					.setDuration(200);
		} else if (inCurIndex == 2) {
			tab_sort.setTextColor(getResources().getColor(R.color.notice_title));
			tab_area.setTextColor(getResources().getColor(R.color.notice_title));
			tab_qulification.setTextColor(getResources().getColor(
					R.color.title_bar));
			ViewPropertyAnimator.animate(tab_sort).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleX(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleY(1.2f)
					.setDuration(200);
		} else {
			tab_sort.setTextColor(getResources().getColor(R.color.notice_title));
			tab_area.setTextColor(getResources().getColor(R.color.title_bar));
			tab_qulification.setTextColor(getResources().getColor(
					R.color.notice_title));
			ViewPropertyAnimator.animate(tab_sort).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleX(1.0f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification).scaleY(1.0f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleX(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY(1.2f)
					.setDuration(200);
		}
	}

}
