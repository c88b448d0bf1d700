/*
 * Shows a full-screen popup for picking a service category from a three-level tree fetched from
 * the server. The constructor sizes the window, calls init() to find the views and attach an empty
 * first-level adapter, then calls getData1(), which posts to srv/codes/0. On success the tree
 * fills list_class_type, and ll2 is filled with one block per second-level entry of the first
 * top-level entry. Tapping a first-level row rebuilds ll2 for that entry. Each block, built by
 * layout(), holds a second-level title and a wrapping row of third-level items. Choosing "all", a
 * title or an item puts a code into the "text" extra of the shared "pop_services" intent,
 * broadcasts it and dismisses the popup.
 */
package cn.com.norbero.cbw.framework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.ClassTypeAdapter;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.json.JsonUtil;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.framework.widget.NoScrollListView;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.ServiceClassType;
import cn.com.norbero.cbw.vo.ServiceClassType2;
import cn.com.norbero.cbw.vo.ServiceClassType3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private LinearLayout all_Linearlayout, ll_main, ll2;
	private RelativeLayout mShoplist_mainlist1;
	private NoScrollListView first_listview;
	private ImageView purple_line;
	private String second_content;

	private String orderbyCode = null;
	private String mytypeCode = null;

	private String myAreacode = null;
	private String indusCode = null;
	private String keys = null;
	private int pageNo = 1;
	private int pageSize = 5;

	private ClassTypeAdapter oneadapter = null;
	private ScrollView mscrollview;
	private RelativeLayout relative2 = null;
	private String second_title = "内容";
	private TextView tv = null;

	boolean first_in = false;
	private LinearLayout layout = null;

	private List<ServiceClassType> list_class_type = null;
	private List<ServiceClassType2> list_class_type2 = null;
	private List<ServiceClassType3> list_class_type3 = null;
	Context context;

	protected CustomProgressDialog progressDialog = null;

	public SelectPicPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_classtype, null);
		this.setContentView(mMenuView);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Uses the full display height, so the popup covers the whole screen and the translucent
		// background fills the area around the panel.
		int height = wm.getDefaultDisplay().getHeight();
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(width);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(height);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.mystyle);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// init() must run before getData1(), because the request callback uses ll2,
		// first_listview, oneadapter and intent_broad, all of which init() sets up.
		init();
		getData1();
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A release above the top of pop_linear dismisses the popup; e.g. with the panel
				// top at 120, a release at y = 40 closes it. Every touch event is consumed.
				int height = mMenuView.findViewById(R.id.pop_linear).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	private void init() {
		ll2 = (LinearLayout) mMenuView.findViewById(R.id.ll2);
		ll_main = (LinearLayout) mMenuView.findViewById(R.id.ll_main);
		all_Linearlayout = (LinearLayout) mMenuView.findViewById(R.id.all_Linearlayout);
		mShoplist_mainlist1 = (RelativeLayout) mMenuView
				.findViewById(R.id.Shoplist_mainlist1);
		first_listview = (NoScrollListView) mMenuView
				.findViewById(R.id.Shoplist_onelist1);
		mscrollview = (ScrollView) mMenuView.findViewById(R.id.mscrollview);
		purple_line = (ImageView) mMenuView.findViewById(R.id.purple_line);

		list_class_type = new ArrayList<ServiceClassType>();
		list_class_type2 = new ArrayList<ServiceClassType2>();
		list_class_type3 = new ArrayList<ServiceClassType3>();

		// The adapter wraps the same list object that the success callback later fills, and row 0
		// is marked as the selected row from the start.
		oneadapter = new ClassTypeAdapter(context, list_class_type,false);
		oneadapter.setSelectItem(0);
		oneadapter.notifyDataSetChanged();
		first_listview.setAdapter(oneadapter);

		Onelistclick1 onelistclick1 = new Onelistclick1();
		first_listview.setOnItemClickListener(onelistclick1);

		// A single Intent is reused for every broadcast; each selection overwrites its "text"
		// extra before sending.
		intent_broad = new Intent("pop_services");

		all_Linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				all_Linearlayout
						.setBackgroundResource(R.drawable.list_bkg_line_u);
				purple_line.setVisibility(View.VISIBLE);
				// Choosing "all" sends an empty code rather than a category value.
				indusCode = "";
				intent_broad.putExtra("text", indusCode);
				context.sendBroadcast(intent_broad);
				if (mMenuView != null) {
					dismiss();
				}
			}
		});

	}

	private Intent intent_broad;
	/**
	 * Shared between callers and layout(): each caller assigns the third-level list of one
	 * second-level entry here before calling layout(), which builds its item views from whatever
	 * this field holds at that moment.
	 */
	private List<ServiceClassType3> serviceClassType3List = null;
	/**
	 * Builds one vertical block for one second-level entry: a title TextView tagged with mCode, a
	 * 1 px divider, and a WordWrapView with one TextView per entry in serviceClassType3List. The
	 * field named layout is reassigned on every call and returned.
	 */
	private LinearLayout layout(String second_title, final String mCode,
			int i) {

		layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 内容
		FrameLayout frameLayout1 = new FrameLayout(context);

		final TextView tv = new TextView(context);
		tv.setGravity(Gravity.LEFT);
		tv.setSingleLine(true);
		tv.setPadding(10, 10, 10, 10);
		// setTextSize(float) treats its argument as sp, so the pixel dimension is converted first;
		// e.g. 30 px at a scaledDensity of 2 becomes 15.
		tv.setTextSize(px2sp(context, context.getResources().getDimension(R.dimen.servicetypeSize1)));
		// The second-level code is stored as the tag, and the click handler reads it back from the
		// tag when broadcasting.
		tv.setTag(mCode);
		tv.setTextColor(context.getResources().getColor(R.color.title_bar));
		tv.setText(second_title);
		frameLayout1.addView(tv, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		frameLayout1.setPadding(10, 10, 10, 10);
		int frameHeight = frameLayout1.getHeight();
		LogUtils.e("frameHeight:" + frameHeight);
		layout.addView(frameLayout1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				indusCode = (String) tv.getTag();
				tv.setTextColor(context.getResources().getColor(R.color.title_bar));
				intent_broad.putExtra("text", indusCode);
				context.sendBroadcast(intent_broad);
				if (mMenuView != null) {
					dismiss();
				}
			}
		});
		// -------------------------------------
		LinearLayout layout2 = new LinearLayout(context);
		layout2.setGravity(Gravity.CENTER);
		layout2.setOrientation(LinearLayout.VERTICAL);
		// 划线
		View views = new View(context);
		// One pixel high and full width, so it draws a thin separator line between the title and
		// the items.
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				1);
		views.setLayoutParams(ps);
		views.setBackgroundColor(context.getResources().getColor(
				R.color.light_gray2));
		views.setPadding(20, 10, 20, 0);
		layout2.addView(views, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		// 内容

		WordWrapView wordWrapView = new WordWrapView(context);
		LinearLayout.LayoutParams wordWrapParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		wordWrapView.setLayoutParams(wordWrapParams);
		// For each third-level entry, the text is what the user sees and the value is stored as
		// the tag that gets broadcast.
		for (int j = 0; j < serviceClassType3List.size(); j++) {
			String mvalue = serviceClassType3List.get(j).getValue();
			indusCode = mvalue;

			TextView tv_item = new TextView(context);
			tv_item.setGravity(Gravity.CENTER);
			tv_item.setTextSize(px2sp(context, context.getResources().getDimension(R.dimen.servicetypeSize2)));

			tv_item.setText(serviceClassType3List.get(j).getText());


			tv_item.setTag(serviceClassType3List.get(j).getValue());

			tv_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					LogUtils.e("" + serviceClassType3List + "");

					// Each item's own view supplies its code, so the broadcast value does not
					// depend on what indusCode held before.
					indusCode = (String) tv_item.getTag();
					tv_item.setTextColor(context.getResources().getColor(
							R.color.title_bar));
					intent_broad.putExtra("text", indusCode);
					context.sendBroadcast(intent_broad);
					if (mMenuView != null) {
						dismiss();
					}
				}
			});
			wordWrapView.addView(tv_item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		layout2.addView(wordWrapView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// ---------------------------------------------------------------------
		layout.addView(layout2, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		layout2.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);

		return layout;
	}

	// 此类是给一级列表item的单击事件
	private class Onelistclick1 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
				long arg3) {

			second_title = "内容" + arg2;

			// Clears the blocks of the previous selection so that they do not pile up below the
			// new ones.
			ll2.removeAllViews();

			List<ServiceClassType2> listserviceClassType2 = list_class_type
					.get(arg2).getItems();

			int length = listserviceClassType2.size();

			// serviceClassType3List must be assigned before each layout() call, since layout()
			// reads the field instead of taking the list as an argument.
			for(int i=0;i<length;i++){
				serviceClassType3List = listserviceClassType2.get(i)
						.getItems();

				ll2.addView(layout(listserviceClassType2.get(i)
						.getText(), listserviceClassType2.get(i)
						.getValue(),arg2));
			}
			// 更新数据
			oneadapter.setSelectItem(arg2);
			oneadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rounds to the nearest int by adding 0.5 before truncating; e.g. 31 px at scaledDensity 2
	 * gives 15.5 + 0.5, which truncates to 16.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}


	//网络请求
	private void getData1() {

		// The dialog opens before the request, and every branch of onSuccess and onFailure stops
		// it.
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.startProgressDialog();

		HttpUtils http = new HttpUtils();
		// POSTs to the base URL plus "srv/codes/0" with no request body; the callbacks below
		// handle the string response.
		http.send(HttpRequest.HttpMethod.POST,NetApi.Base_URL+"srv/codes/0",
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("responseInfo:" + responseInfo.result);
						// A body starting with {"ERR is parsed for its "ERR" message, an empty
						// array shows a notice, and anything else is parsed as the list of
						// top-level categories.
						if(responseInfo.result.startsWith("{\"ERR")){
							Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class,responseInfo.result);
							AppUtil.showToast(context,map.get("ERR").getMessage());
							progressDialog.stopProgressDialog();
						}else if(responseInfo.result.equals("[]")){
							AppUtil.showToast(context,"暂无信息");
							progressDialog.stopProgressDialog();

						}else{
							Collection<ServiceClassType> list = JsonUtil.json2List(ServiceClassType.class, responseInfo.result);

							for(ServiceClassType first : list){

								list_class_type2 = first.getItems();

								for(ServiceClassType2 second : list_class_type2){

									list_class_type3 = second.getItems();
								}

							}


							// Appends to the list that the adapter created in init() also holds,
							// then rebuilds ll2 for top-level entry 0.
							list_class_type.addAll(list);
							ll2.removeAllViews();

							List<ServiceClassType2> listserviceClassType2 = list_class_type.get(0).getItems();
							for(int i=0;i<list_class_type.get(0).getItems().size();i++){
								serviceClassType3List = listserviceClassType2.get(i).getItems();
								ll2.addView(layout(listserviceClassType2.get(i).getText(), listserviceClassType2.get(i).getValue(), 0));
							}


							// Binds a fresh adapter over the filled list so that the first-level
							// column shows the fetched categories.
							oneadapter = new ClassTypeAdapter(context,
									list_class_type,false);
							first_listview.setAdapter(oneadapter);
							oneadapter.notifyDataSetChanged();
							progressDialog.stopProgressDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the dialog is closed and the message is shown as an error
						// toast.
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(context,msg);
					}
				});

	}

}
