/*
 * Shows print records as month groups in an ExpandableListView with every group expanded, plus a
 * pinned header (the topGroup FrameLayout) that copies whichever group is at the top of the list.
 * init builds fixed sample data, binds the adapter and sets the listeners. onScroll runs on every
 * scroll: it finds the group at the top, rebinds the header through the adapter's getGroupView,
 * and pushes the header up with a negative top margin as the next group arrives. indicatorGroupId
 * and indicatorGroupHeight carry state between onScroll calls.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.MyPrintRecordAdapter;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.vo.MyPrintRecordeChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的打印记录活动
 * 
 */
public class MyPrintRecordActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private MyPrintRecordAdapter mAdapter;
	private FrameLayout indicatorGroup;// 显示顶部当前的组控价
	/**
	 * -1 means no group is bound to the pinned header yet; onScroll rebinds only when the top
	 * group differs from this value.
	 */
	private int indicatorGroupId = -1;// 记录顶部组的ID
	/**
	 * Measured from a real group row when one sits at the very top. It stays 0 until then, and
	 * onScroll returns early while it is 0.
	 */
	private int indicatorGroupHeight; // 记录组的高度
	private List<String> groupArray; // 组列表
	private List<List<MyPrintRecordeChild>> childArray; // 子列表
	private ExpandableListView listView;

	/**
	 * 初始化数据
	 */
	private void init() {
		setHeaderLeft();
		setHeaderTitle(getResources().getString(
				R.string.my_print_record));

		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<MyPrintRecordeChild>>();
		String[] groups = { "12月", "11月", "10月", "9月" };
		// 添加组列表
		for(int i = 0 ;i < groups.length ;i ++){
			groupArray.add(groups[i]);
		}
		// 在此生成子列表
		List<MyPrintRecordeChild> tempArray = new ArrayList<MyPrintRecordeChild>();
		MyPrintRecordeChild c = new MyPrintRecordeChild();
		c.setFlag("0");
		c.setMonth("11-14");
		c.setWeek("周六");
		c.setPrice("200.00");
		c.setNum("200");
		tempArray.add(c);
		MyPrintRecordeChild c1 = new MyPrintRecordeChild();
		c1.setFlag("1");
		c1.setMonth("11-16");
		c1.setWeek("周一");
		c1.setPrice("104.00");
		c1.setNum("208");
		tempArray.add(c1);
		MyPrintRecordeChild c2 = new MyPrintRecordeChild();
		c2.setFlag("0");
		c2.setMonth("12-1");
		c2.setWeek("周二");
		c2.setPrice("68.00");
		c2.setNum("136");
		tempArray.add(c2);
		
		MyPrintRecordeChild c3 = new MyPrintRecordeChild();
		c3.setFlag("1");
		c3.setMonth("12-7");
		c3.setWeek("周一");
		c3.setPrice("50.00");
		c3.setNum("100");
		tempArray.add(c3);
		// Every group receives the same tempArray instance, so all four months show the same four
		// rows, and a change to one group's list appears in all of them.
		for(int i = 0 ; i < groupArray.size(); i++){
			childArray.add(tempArray);
		}

		listView = (ExpandableListView) findViewById(R.id.expandableListView);
		indicatorGroup = (FrameLayout) this.findViewById(R.id.topGroup);//顶部当前组的固定布局
		mAdapter = new MyPrintRecordAdapter(this, groupArray, childArray,indicatorGroup);
		listView.setAdapter(mAdapter);

		listView.setOnScrollListener(this);//设置滚动监听
		listView.setGroupIndicator(null);// 去掉指示器

		// Expands every group so all children show from the start.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			listView.expandGroup(i);//打开所有组
		}

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning true consumes child clicks, so tapping a row does nothing.
				return true;
			}
		});
		//设置组的监听
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Intent intent = new Intent(MyPrintRecordActivity.this,MothlyBillActivity.class);
				startActivity(intent);
				// Returning true suppresses the default expand/collapse toggle, so a group tap
				// only opens MothlyBillActivity.
				return true;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprint_record);
		// 注入注解
		ViewUtils.inject(this);
		// Must run after setContentView, since init looks up the list and header views by id.
		init();
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {//滚动时更新顶部固定的组布局
		final ExpandableListView listView = (ExpandableListView) view;
		// Flat position of the row under the list's top-left corner, which counts group rows and
		// child rows together.
		int npos = view.pointToPosition(0, 0);//取得当前可见的第一个位置position
		if (npos == AdapterView.INVALID_POSITION)//顶部没有可见项
			return;

		long pos = listView.getExpandableListPosition(npos);//根据当前可见的第一个位置得到EL的详细位置
		int childPos = ExpandableListView.getPackedPositionChild(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);

		int showHeight;

		// When the top row is a group row, the real group row is visible, so the pinned copy is
		// hidden and that row's height is recorded for later offsets.
		if (childPos == AdapterView.INVALID_POSITION) {//若第一个可见positon是某组头(NOT 子)
			View groupView = listView.getChildAt(npos//npos在可见项中的下标
					- listView.getFirstVisiblePosition());
			indicatorGroupHeight = groupView.getHeight();//取组的高度值
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}
		if (indicatorGroupHeight == 0) {
			return;
		}

		if (groupPos != indicatorGroupId) {//若第一个可见项是新的组，顶部组布局要改变
			// The return value is discarded, so the header changes only through the adapter
			// filling in the passed existing child view.
			mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),//获得组内容
					indicatorGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;

			indicatorGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads indicatorGroupId at tap time, so the tap collapses whichever group the
					// header shows then, not the group bound when the listener was made.
					listView.collapseGroup(indicatorGroupId);
				}
			});
		}
		if(indicatorGroupId == -1){
			return;
		}

		showHeight = indicatorGroupHeight;//记录组当前目标高度
		// The row lying under the header's bottom edge; if it belongs to a different group, that
		// group is pushing the header out.
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);//下一位置信息
		if (nEndPos == AdapterView.INVALID_POSITION)
			return;

		int nGroupPos = ExpandableListView.getPackedPositionGroup(listView
				.getExpandableListPosition(nEndPos));
		if (nGroupPos != indicatorGroupId)//当新的组到达了顶部
			showHeight = listView.getChildAt(nEndPos
					- listView.getFirstVisiblePosition()).getTop();

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup
				.getLayoutParams();
		// Example: header height 60 and the next group's row top at 25 give topMargin -(60-25) =
		// -35, so 35px slide above the list. When the same group is still at the top, showHeight
		// stays 60 and the margin is 0.
		layoutParams.topMargin = -(indicatorGroupHeight - showHeight);//高度挤上去 
		indicatorGroup.setLayoutParams(layoutParams); // 重设layoutParams
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
