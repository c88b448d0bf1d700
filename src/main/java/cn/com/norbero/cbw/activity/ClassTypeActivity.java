/*
 * Shows a two-level category browser that drives a paged service search. getData1 posts to
 * "srv/codes/0", fills list_class_type for the left list, and renders the first category's
 * second-level groups into ll2. Tapping a left row in Onelistclick1 rebuilds ll2 for that
 * category. Each group comes from layout(), which reads the shared serviceClassType3List, so
 * callers set that field just before each call. Tapping a group title or item label sets
 * indusCode, resets paging and calls getDataList. getDataList posts the filters to "srv/list" and
 * appends the parsed services to list_recommend; a pull from the end loads the next page.
 */
package cn.com.norbero.cbw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.ClassTypeAdapter;
import cn.com.norbero.cbw.adapter.ServiceAdapter;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.json.JsonUtil;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.widget.NoScrollListView;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.ServiceClassType;
import cn.com.norbero.cbw.vo.ServiceClassType2;
import cn.com.norbero.cbw.vo.ServiceClassType3;
import cn.com.norbero.cbw.vo.ServiceProject;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.nutz.json.Json;

public class ClassTypeActivity extends BaseActivity {
	@ViewInject(R.id.mscrollview)
	private PullToRefreshScrollView mscrollview;
	/**
	 * Left-hand list of top-level categories, bound to oneadapter.
	 */
	private NoScrollListView first_listview;
	@ViewInject(R.id.mainlistivew)
	private NoScrollListView mainlistivew = null;//服务列表
	private ServiceAdapter search_adapter = null;
	/**
	 * Backing list for search_adapter. A category tap replaces it with a new empty list, and
	 * paging appends to it, so the list view is rebound after each successful response.
	 */
	private List<ServiceProject> list_recommend = null;
	/**
	 * Filters sent with each list request beside indusCode; getDataList passes them unchanged.
	 */
	private String orderbyCode = null;
	private String mytypeCode = null;
	private String myAreacode = null;
	private String indusCode = null;
	private String keys = null;
	/**
	 * Page requested by getDataList. It starts at 1, is reset to 1 on every category tap, and is
	 * raised by one on each pull from the end. Pulling twice after a tap sends pageNo=3 with
	 * pageSize=5.
	 */
	private int pageNo = 1;
	private int pageSize = 5;
	private List<Map<String, Object>> mainList1;
	private RelativeLayout Shoplist_mainlist1;
	private ClassTypeAdapter oneadapter = null;
	private boolean mainlistview1 = false;
	private RelativeLayout relative2 = null;
	private String second_content;
	private String second_title = "内容";
	private LinearLayout ll2;
	private LinearLayout ll_main;
	TextView tv = null;
	boolean first_in = false;
	LinearLayout layout = null;

	/**
	 * Top-level categories from getData1; position N of the left list indexes element N here.
	 */
	private List<ServiceClassType> list_class_type = null;
	private List<ServiceClassType2> list_class_type2 = null;
	private List<ServiceClassType3> list_class_type3 = null;

	/**
	 * Third-level items for the group being built; layout() loops over this field rather than a
	 * parameter.
	 */
	List<ServiceClassType3> serviceClassType3List = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classtype);
		ViewUtils.inject(this);
		// init runs first because the response handler in getData1 uses ll2, first_listview and
		// the adapters it creates.
		init();
		getData1();
	}


	private void init() {
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		this.setHeaderLeft();
		this.setHeaderTitle("分类");
		Shoplist_mainlist1 = (RelativeLayout) findViewById(R.id.Shoplist_mainlist1);
		first_listview = (NoScrollListView) findViewById(R.id.Shoplist_onelist1);
		list_class_type = new ArrayList<ServiceClassType>();
		list_class_type2 = new ArrayList<ServiceClassType2>();
		list_class_type3 = new ArrayList<ServiceClassType3>();
		//载入两个列表数据
		oneadapter = new ClassTypeAdapter(this, list_class_type, false);
		// Marks row 0 as selected before any data arrives, matching getData1, which renders
		// category 0 by default.
		oneadapter.setSelectItem(0);
		oneadapter.notifyDataSetChanged();
		first_listview.setAdapter(oneadapter);
		list_recommend = new ArrayList<ServiceProject>();
		search_adapter = new ServiceAdapter(list_recommend, this);
		mainlistivew.setAdapter(search_adapter);
		Onelistclick1 onelistclick1 = new Onelistclick1();
		first_listview.setOnItemClickListener(onelistclick1);
		// Registers the load-more listener on the pull-to-refresh scroll view.
		pull();
		mainlistivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ClassTypeActivity.this, ServiceProjectDetailActivity.class);
				// Passes the id, orderNum and praise of the tapped row from list_recommend to the
				// detail screen.
				intent.putExtra("id", list_recommend.get(position).getId());
				intent.putExtra("orderNum", list_recommend.get(position).getOrderNum());
				intent.putExtra("praise", list_recommend.get(position).getPraise());
				startActivity(intent);
			}
		});
	}

	private void pull() {
		if (mscrollview != null) {
			mscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					//上拉加载更多
					if (mscrollview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						pageNo++;
						getDataList();
					}

				}
			});
		}
	}

	/**
	 * Builds one second-level group: its title in a FrameLayout, then a 1-pixel divider and a
	 * wrapping MyViewGroup of third-level labels. Each view is tagged with the code that a tap
	 * turns into indusCode. It also stores the result in the layout field, and the index argument
	 * is not read.
	 */
	private LinearLayout layout(final String second_title, final String mCode, int index) {
		layout = new LinearLayout(this);
		LinearLayout.LayoutParams ps = null;
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout frameLayout1 = new FrameLayout(this);
		final TextView tv = new TextView(this);

		tv.setGravity(Gravity.LEFT);
		tv.setSingleLine(true);
		tv.setPadding(10, 10, 10, 10);
		tv.setTextSize(18);
		tv.setTextColor(getResources().getColor(R.color.title_bar));
		tv.setTag(mCode);
		tv.setText(second_title);
		frameLayout1.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		frameLayout1.setPadding(10, 10, 10, 10);
		layout.addView(frameLayout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The title's tag is the second-level value mCode, so tapping a title searches by
				// the group code rather than by one item.
				indusCode = (String) tv.getTag();
				pageNo = 1;
				// Clearing to a new list makes the request return only the first page for the new
				// code.
				list_recommend = new ArrayList<ServiceProject>();
				getDataList();

			}
		});

		LinearLayout layout2 = new LinearLayout(this);
		layout2.setGravity(Gravity.CENTER);
		layout2.setOrientation(LinearLayout.VERTICAL);
		View views = new View(this);
		// A MATCH_PARENT by 1 pixel view acts as a thin divider line.
		ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		views.setLayoutParams(ps);
		views.setBackgroundColor(getResources().getColor(R.color.light_gray2));
		views.setPadding(20, 10, 20, 10);
		layout2.addView(views, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		MyViewGroup layout_second = new MyViewGroup(this);
		layout_second.setPadding(10, 20, 0, 0);

		// Requires serviceClassType3List to be set; a null list throws here, and an empty one
		// leaves an empty label row.
		for (int j = 0; j < serviceClassType3List.size(); j++) {
			final TextView tv_item = new TextView(this);
			tv_item.setGravity(Gravity.LEFT);
			tv_item.setSingleLine(true);
			tv_item.setPadding(10, 20, 30, 10);
			tv_item.setTextSize(14);
			tv_item.setText(serviceClassType3List.get(j).getText());
			// Tag holds the third-level value used as indusCode when this label is tapped.
			tv_item.setTag(serviceClassType3List.get(j).getValue());
			tv_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					LogUtils.e("" + serviceClassType3List);
					indusCode = (String) tv_item.getTag();
					pageNo = 1;
					list_recommend = new ArrayList<ServiceProject>();
					getDataList();
				}
			});
			// The LinearLayout params are stored on the child, but MyViewGroup's onLayout
			// positions children only by their measured sizes.
			layout_second.addView(tv_item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		layout2.addView(layout_second, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout2.setPadding(10, 10, 10, 10);

		layout.addView(layout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return layout;
	}

	/**
	 * Lays out children left to right and wraps to a new row when the next child would pass the
	 * right edge, like a flow layout. Children keep their natural size from onMeasure, and
	 * VIEW_MARGIN pixels separate them horizontally and vertically.
	 */
	public class MyViewGroup extends ViewGroup {
		private final static String TAG = "MyViewGroup";
		private final static int VIEW_MARGIN = 2;

		public MyViewGroup(Context context) {
			super(context);
		}

		//重写onMeasure方法，设置MyViewGroup的宽高
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
			// A spec of 0 is UNSPECIFIED with size 0, so each child measures to its natural text
			// size.
			for (int index = 0; index < getChildCount(); index++) {
				final View child = getChildAt(index);
				//测量每一个child的宽和高
				child.measure(0, 0);
			}
			// The group's own size comes from the parent's specs alone; the summed child rows are
			// not used.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		//完成容器中子View的位置设置
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			Log.d(TAG, "changed = " + changed + " left = " + left + " top = " + top + " right = " + right + " botom = " + bottom);
			final int count = getChildCount();
			int row = 0;// 第row行
			int lengthX = 0;    // 容器的当前行已经占用的宽度
			int lengthY;           // 当前子View底边到容器顶部的距离，随着行数的增多而增大
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				// lengthX becomes this child's right edge. With width 60, margin 2 and a 130-pixel
				// container, children end at 62 and 124; the third reaches 186 > 130 and wraps to
				// right edge 62 on row 1.
				lengthX += width + VIEW_MARGIN;
				// Rows are spaced using the current child's height, so rows line up only when all
				// children are the same height. Example with height 40, margin 2: row 0 gives
				// bottom 42, child top 2.
				lengthY = (height + VIEW_MARGIN) * row + VIEW_MARGIN + height;
				//一行已经放不下，换行
				if (lengthX > right - left) {
					// The child that overflows starts the new row, so its right edge is width +
					// margin.
					lengthX = width + VIEW_MARGIN;
					row++;
					// Same spacing as the formula above: for row 1 with height 40, bottom = 40 + 4
					// + 40 = 84.
					lengthY = height + VIEW_MARGIN * (row + 1) + height * row;
				}
				// Each child is placed so that its right and bottom edges fall at lengthX and
				// lengthY.
				child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
			}
		}

	}

	/**
	 * Builds maps with one "txt" entry per value of AppUtil.SHOPLIST_PLACE, in array order.
	 */
	private void initModel1() {
		mainList1 = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < AppUtil.SHOPLIST_PLACE.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("txt", AppUtil.SHOPLIST_PLACE[i]);
			mainList1.add(map);
		}
	}

	private class Onelistclick1 implements AdapterView.OnItemClickListener {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// Tapping position 2 sets second_title to "内容2".
			second_title = "内容" + position;
			ll2.removeAllViews();

			// Second-level groups of the tapped top-level category; ll2 was cleared first, so only
			// this category's groups remain.
			List<ServiceClassType2> listserviceClassType2 = list_class_type.get(position).getItems();
			int length = listserviceClassType2.size();
			for (int i = 0; i < length; i++) {
				// Sets the shared list that the following layout() call reads.
				serviceClassType3List = listserviceClassType2.get(i).getItems();
				LinearLayout linearLayout = new LinearLayout(ClassTypeActivity.this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				// Each group box is fixed at 400 pixels high, whatever number of labels wraps
				// inside it.
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 400);
				linearLayout.setLayoutParams(ps);
				linearLayout.addView(layout(listserviceClassType2.get(i).getText(), listserviceClassType2.get(i).getValue(), position));

				ll2.addView(linearLayout);
			}

			// Moves the highlight to the tapped row; notifyDataSetChanged redraws the list with
			// it.
			oneadapter.setSelectItem(position);
			oneadapter.notifyDataSetChanged();
		}
	}

	private void getData1() {
		// The dialog stays up until one of the callbacks stops it.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "srv/codes/0", new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("responseInfo:" + responseInfo.result);
				// Server errors arrive as an object keyed "ERR"; its MsgInfo message is shown as a
				// toast.
				if (responseInfo.result.startsWith("{\"ERR")) {
					Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class, responseInfo.result);
					AppUtil.showToast(ClassTypeActivity.this, map.get("ERR").getMessage());
					progressDialog.stopProgressDialog();
				} else if (responseInfo.result.equals("[]")) {
					AppUtil.showToast(ClassTypeActivity.this, "暂无信息");
					progressDialog.stopProgressDialog();
				} else {
					Collection<ServiceClassType> list = JsonUtil.json2List(ServiceClassType.class, responseInfo.result);
					for (ServiceClassType first : list) {
						list_class_type2 = first.getItems();
						for (ServiceClassType2 second : list_class_type2) {
							list_class_type3 = second.getItems();
						}

					}
					// Appends rather than replaces, so list_class_type holds whatever it already
					// held plus this response.
					list_class_type.addAll(list);
					ll2.removeAllViews();
					// Category 0 is rendered by default; this needs at least one element, which
					// the "[]" check above gives.
					List<ServiceClassType2> listserviceClassType2 = list_class_type.get(0).getItems();
					for (int i = 0; i < list_class_type.get(0).getItems().size(); i++) {
						serviceClassType3List = listserviceClassType2.get(i).getItems();
						LinearLayout linearLayout = new LinearLayout(ClassTypeActivity.this);
						linearLayout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 400);
						linearLayout.setLayoutParams(ps);
						linearLayout.addView(layout(list_class_type.get(0).getItems().get(i).getText(), listserviceClassType2.get(i).getValue(), 0));

						ll2.addView(linearLayout);
					}

					// A new adapter over the filled list replaces the one from init; setSelectItem
					// is not called on it here.
					oneadapter = new ClassTypeAdapter(ClassTypeActivity.this, list_class_type, false);
					first_listview.setAdapter(oneadapter);
					oneadapter.notifyDataSetChanged();
					progressDialog.stopProgressDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The dialog is stopped before the error toast so a failed load does not leave it
				// showing.
				progressDialog.stopProgressDialog();
				LogUtils.e(msg);
				AppUtil.errorToast(ClassTypeActivity.this, msg);
			}
		});
	}

	private void getDataList() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		// Filters still at null are still added as body parameters; the request also carries
		// paging.
		params.addBodyParameter("indusCode", indusCode);
		params.addBodyParameter("areaCode", myAreacode);
		params.addBodyParameter("orderBy", orderbyCode);
		params.addBodyParameter("typeCode", mytypeCode);
		params.addBodyParameter("keys", keys);
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", pageSize + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "srv/list", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("responseInfo:" + responseInfo.result);
				// Same error convention as getData1. The list view keeps its current adapter, so
				// earlier rows stay visible.
				if (responseInfo.result.startsWith("{\"ERR")) {
					Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class, responseInfo.result);
					AppUtil.showToast(ClassTypeActivity.this, map.get("ERR").getMessage());
					mscrollview.onRefreshComplete();
				} else if (responseInfo.result.equals("[]")) {
					// With no results, the view is rebound to list_recommend, which after a
					// category tap is the new empty list.
					AppUtil.showToast(ClassTypeActivity.this, "暂无服务信息");
					search_adapter = new ServiceAdapter(list_recommend, ClassTypeActivity.this);
					mainlistivew.setAdapter(search_adapter);
					mscrollview.onRefreshComplete();
				} else {

					try {
						// Fields are read one by one. getString throws if a key is missing, which
						// ends the loop, and services already added are kept.
						JSONArray jsonArray = new JSONArray(responseInfo.result);
						for (int i = 0; i < jsonArray.length(); i++) {
							ServiceProject serviceProject = new ServiceProject();
							serviceProject.setId(jsonArray.getJSONObject(i).getString("id"));
							serviceProject.setOrderNum(jsonArray.getJSONObject(i).getString("orderNum"));
							serviceProject.setSrvName(jsonArray.getJSONObject(i).getString("srvName"));
							serviceProject.setPrice(jsonArray.getJSONObject(i).getString("price"));
							serviceProject.setCoverPic(jsonArray.getJSONObject(i).getString("coverPic"));
							// Praise is always set to "100" rather than read from the response.
							serviceProject.setPraise("100");
							list_recommend.add(serviceProject);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Results replace the Shoplist_mainlist1 area in view.
					mainlistivew.setVisibility(View.VISIBLE);
					Shoplist_mainlist1.setVisibility(View.GONE);
					// Rebinding is needed because a category tap may have replaced the
					// list_recommend object the old adapter holds.
					search_adapter = new ServiceAdapter(list_recommend, ClassTypeActivity.this);
					mainlistivew.setAdapter(search_adapter);
					search_adapter.notifyDataSetChanged();
				}
				// Ends the pull-to-refresh state and stops the dialog for every success branch.
				mscrollview.onRefreshComplete();
				progressDialog.stopProgressDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.stopProgressDialog();
				LogUtils.e(msg);
				AppUtil.errorToast(ClassTypeActivity.this, msg);
				// Failure also ends the refresh so the scroll view can be pulled again.
				mscrollview.onRefreshComplete();
			}
		});

	}


}
