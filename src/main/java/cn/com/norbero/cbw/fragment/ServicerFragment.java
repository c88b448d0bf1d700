/*
 * Shows a paged, filterable list of servicers fetched by POST from the shop/list endpoint, with
 * three tabs whose popups pick a sort class, an area and a qualification. onActivityCreated binds
 * views and popups, starts the first page load, fetches the class entries for the sort popup, then
 * wires pull-to-load. A tab click records in static POP_FLAG which filter is open, and
 * broadcastReceiver_changes applies a label that arrives as a servicer_change broadcast: it
 * resolves the label to a code, resets to page 1 and reloads. Pulling from the end raises pageNo
 * and appends the next page to the same list the adapter shows. The static listpro list decides
 * whether a load shows a progress dialog and is shared across instances until onDestroy replaces
 * it.
 */
package cn.com.norbero.cbw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.SearchActivity;
import cn.com.norbero.cbw.activity.ServicerDetailActivity;
import cn.com.norbero.cbw.adapter.ServicerAdapter;
import cn.com.norbero.cbw.application.CbwApplication;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.SelectValue;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.framework.widget.TitlePopup;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.ActionItem;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.ServiceClassType;
import cn.com.norbero.cbw.vo.Servicer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

public class ServicerFragment extends Fragment implements View.OnClickListener {

	/**
	 * Action of the broadcast the receiver listens for between onResume and onPause; its "text"
	 * extra carries the chosen popup label.
	 */
	public static final String Servicer_LISTVIEW_CHANGS = "servicer_change";
	/**
	 * Which tab last opened its popup: "1" sort, "2" area, "3" qualification; being static it is
	 * shared across instances, and the receiver reads it to choose which filter the incoming label
	 * sets.
	 */
	public static String POP_FLAG = "1";
	/**
	 * A dialog is added only while this list is empty, and entries are never removed here, so
	 * after the first load, later loads show no dialog until onDestroy swaps in an empty list.
	 */
	private static List<CustomProgressDialog> listpro = new ArrayList<CustomProgressDialog>();
	private View view;
	private TextView tab_sort, tab_area, tab_qulification;
	private LinearLayout tab_sort_ll, tab_area_ll, tab_qulification_ll;
	private ListView mainlistivew;
	private ServicerAdapter adapter = null;
	private List<Servicer> list = null;
	private List<ServiceClassType> list_class_type = null;
	private List<ServiceClassType> list_class_type1 = null;
	private PullToRefreshScrollView servicer_scrollview;
	private View line;

	/**
	 * Area codes in popup order; index 0 is the empty code, and every entry here is also a key of
	 * map_area.
	 */
	String[] area_code = { "", "2201", "2202", "2203", "2204", "2205", "2206",
			"2207", "2208", "2224" };

	private String text = null;
	private String orderbyCode = null;
	private String mytypeCode = null;
	private String myAreacode = null;
	private String indusCode = null;
	private String keys = null;
	/**
	 * Page sent next, starting at 1; reset to 1 on a filter choice and raised by one on each pull
	 * from the end, so the second pull sends pageNo 3.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * True while the current load came from a pull, which picks the toast shown when the server
	 * returns an empty array.
	 */
	private boolean PullSlideTag = false;

	/**
	 * Sort class value to label, filled from the srv/codes/1 response, with the empty value for
	 * the 全部 entry.
	 */
	private HashMap<String, String> map_sort = null;
	private HashMap<String, String> map_area = null;
	private HashMap<String, String> map_class = null;

	private boolean pop_Tag = false;

	private CustomProgressDialog progressDialog = null;

	private TitlePopup titlePopup;
	private TitlePopup titlePopup1;
	private TitlePopup titlePopup2;
	
	private RelativeLayout relative2=null;

	/**
	 * Nothing is done here with the clicked item; filter changes are applied only in
	 * broadcastReceiver_changes.
	 */
	private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener() {
		@Override
		public void onItemClick(ActionItem item, int position) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.servicer, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run first: it binds the views, list, adapter and popups that the request
		// callbacks and the pull listener use.
		initData();
		getDataList();
		getServiceClassData();
		pull();
	}

	/**
	 * Posts the current filters and page to shop/list and, on success, replaces or extends list
	 * and binds a fresh adapter to it; the scroll view's refresh state is ended on every outcome.
	 */
	private void getDataList() {
		if (listpro.size() == 0) {
			progressDialog = CustomProgressDialog
					.createDialog(getActivity());
			progressDialog.startProgressDialog();
			listpro.add(progressDialog);
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("areaCode", myAreacode);
		// The sort tab's chosen code travels as the indusCode parameter.
		params.addBodyParameter("indusCode", orderbyCode);
		params.addBodyParameter("typeCode", mytypeCode);
		params.addBodyParameter("keys", keys);
		// Page values go as decimal strings, "1" and "10" on the first load.
		params.addBodyParameter("pageNo", "" + pageNo);
		params.addBodyParameter("pageSize", "" + pageSize);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL
				+ "shop/list", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (null != progressDialog) {
					progressDialog.stopProgressDialog();
				}
				// Every dialog in listpro is stopped, since the list is static, but the list
				// itself is left as it is.
				if (listpro.size() > 0) {
					for (int i = 0; i < listpro.size(); i++) {
						listpro.get(i).stopProgressDialog();
					}
				}
				LogUtils.e("responseInfo:" + responseInfo.result);
				MsgInfo msgInfo;
				List<Servicer> lists;
				// A body starting with {"ERR is parsed with Nutz Json into a map of MsgInfo and
				// the message under key ERR is toasted; list and adapter stay unchanged.
				if (responseInfo.result.startsWith("{\"ERR")) {

					Map<String, MsgInfo> map = Json.fromJsonAsMap(
							MsgInfo.class, responseInfo.result);
					msgInfo = map.get("ERR");
					AppUtil.showToast(getActivity(), msgInfo.getMessage());
					servicer_scrollview.onRefreshComplete();
				} else if (responseInfo.result.equals("[]")) {
					if (PullSlideTag) {
						AppUtil.showToast(getActivity(), "已无更多服务");
					} else {
						AppUtil.showToast(getActivity(), "暂无服务信息");
					}
					adapter = new ServicerAdapter(list, getActivity());
					mainlistivew.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					servicer_scrollview.onRefreshComplete();
				} else {

					// Any other body is taken as a JSON array of Servicer; a body that is not one
					// makes Gson throw before list is touched.
					Gson gson = new Gson();
					lists = gson.fromJson(responseInfo.result,
							new TypeToken<List<Servicer>>() {
							}.getType());// 返回对象JSON

					// pop_Tag is set when a filter choice arrives, so the first page loaded after
					// it replaces the list instead of appending to it.
					if (pop_Tag) {
						list = new ArrayList<Servicer>();
					}

					// Paging appends here, and the adapter below shows this same list, whose rows
					// the item click handler reads.
					list.addAll(lists);
					// A fresh adapter over list each time, so appended pages and replaced lists
					// both show.
					adapter = new ServicerAdapter(list, getActivity());
					mainlistivew.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Once replaced, later pages append again until another choice arrives.
					pop_Tag = false;
				}
				servicer_scrollview.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only this instance's progressDialog is stopped here; list and pageNo stay as
				// they were, so after a failed pull pageNo is already one ahead.
				if (null != progressDialog) {
					progressDialog.stopProgressDialog();
				}
				LogUtils.e(msg);
				AppUtil.errorToast(getActivity(), msg);
				servicer_scrollview.onRefreshComplete();
			}
		});
	}

	/**
	 * Loads the sort classes from srv/codes/1 into titlePopup with the 全部 entry first, so popup
	 * item i is list_class_type entry i and each label maps back to its value through map_sort.
	 */
	private void getServiceClassData() {

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL
				+ "srv/codes/1", new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("responseInfo:" + responseInfo.result);
								
				MsgInfo msgInfo;
				if (responseInfo.result.startsWith("{\"ERR")) {

					Map<String, MsgInfo> map = Json.fromJsonAsMap(
							MsgInfo.class, responseInfo.result);
					msgInfo = map.get("ERR");
					AppUtil.showToast(getActivity(), msgInfo.getMessage());
				} else if (responseInfo.result.equals("[]")) {
					AppUtil.showToast(getActivity(), "暂无信息");
					return;
				} else {
					Gson gson = new Gson();
					// With server entries A and B the list becomes [全部, A, B], the popup labels
					// follow that order, and map_sort holds "" plus A's and B's values.
					ServiceClassType classtype=new ServiceClassType();
					list_class_type = new ArrayList<ServiceClassType>();
					classtype.setText("全部");
					classtype.setValue("");
					list_class_type.add(0, classtype);//返回一个全部在最前
					list_class_type1 = gson.fromJson(
							responseInfo.result,
							new TypeToken<List<ServiceClassType>>() {
							}.getType());// 返回对象JSON	
					
					list_class_type.addAll(list_class_type1);
					
					map_sort = new HashMap<String, String>();

					// If two entries share a value, the later label wins in map_sort while both
					// labels still appear in the popup.
					for (int i = 0; i < list_class_type.size(); i++) {
						map_sort.put(
								list_class_type.get(i).getValue(),
								list_class_type.get(i).getText());
						titlePopup.addAction(new ActionItem(
								getActivity(), list_class_type
										.get(i).getText()));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e(msg);
				AppUtil.errorToast(getActivity(), msg);
			}
		});
	}

	/**
	 * Only a pull from the end loads more: it marks the load as paging and requests the next page;
	 * pulls in any other mode trigger no request here.
	 */
	private void pull() { // 上拉加载下一页
		PullToRefreshBase.OnRefreshListener<ScrollView> l = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (servicer_scrollview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					PullSlideTag = true;
					pageNo = pageNo + 1;
					getDataList();
				}
			}
		};
		// findViewById returns null when the layout has no such id, so the listener is set only if
		// the view was found.
		if (null != servicer_scrollview) {
			servicer_scrollview.setOnRefreshListener(l);
		}
	}

	private void initData(){
		
		// Static application flag, set to 2 here and again on each tab click.
		CbwApplication.IS_PROJECT_OR_SERVICER = 2;
		relative2 = (RelativeLayout) view.findViewById(R.id.relative2);

		((TextView) view.findViewById(R.id.search_tv))
				.setText("服务商");
		// Must follow the lookup of relative2 just above, since setHeaderSearch shows and sizes
		// that view.
		setHeaderSearch(getActivity());
		
		tab_sort = (TextView) view.findViewById(R.id.tab_sort);
		tab_area = (TextView) view.findViewById(R.id.tab_area);
		tab_qulification = (TextView) view
				.findViewById(R.id.tab_qulification);
		tab_sort_ll = (LinearLayout) view.findViewById(R.id.tab_sort_ll);
		tab_area_ll = (LinearLayout) view.findViewById(R.id.tab_area_ll);
		tab_qulification_ll = (LinearLayout) view
				.findViewById(R.id.tab_qulification_ll);

		mainlistivew = (ListView) view.findViewById(R.id.servicerListview);
		servicer_scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.servicer_scrollview);
		line = view.findViewById(R.id.line);
		// list and adapter exist before any request, so the callbacks and the first paging append
		// always have a list.
		list = new ArrayList<Servicer>();
		adapter = new ServicerAdapter(list, getActivity());
		mainlistivew.setAdapter(adapter);

		// Area code to label, keys matching area_code; the receiver resolves a chosen area label
		// against this map.
		map_area = new HashMap<String, String>();
		map_area.put("", "全部");
		map_area.put("2201", "长春市");
		map_area.put("2202", "吉林市");
		map_area.put("2203", "四平市");
		map_area.put("2204", "辽源市");
		map_area.put("2205", "通化市");
		map_area.put("2206", "白山市");
		map_area.put("2207", "松原市");
		map_area.put("2208", "白城市");
		map_area.put("2224", "延边");

		// Qualification code to label; its labels are the four titlePopup2 items in the same
		// order, with the empty code for 全部.
		map_class = new HashMap<String, String>();
		map_class.put("", "全部");
		map_class.put("1", "个人");
		map_class.put("2", "企业");
		map_class.put("3", "创业园");

		mainlistivew
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent(getActivity(),
								ServicerDetailActivity.class);
						// the row as shown: a filter's reload empties list before its rows come
						intent.putExtra("ShopId", ((Servicer) parent
								.getItemAtPosition(position)).getId());
						startActivity(intent);
					}
				});

		// Duration 0 makes the sort tab start at the 1.2 scale changeState(0) gives it; its colour
		// is left as laid out until a tab is clicked.
		ViewPropertyAnimator.animate(tab_sort).scaleX(1.2f).setDuration(0);
		ViewPropertyAnimator.animate(tab_sort).scaleY(1.2f).setDuration(0);
		// The popups must exist before the sort class callback adds items to titlePopup.
		initPopWindow();
		tab_sort.setOnClickListener(this);
		tab_area.setOnClickListener(this);
		tab_qulification.setOnClickListener(this);
		// Clicks on the containers reach onClick too but match no case there.
		tab_sort_ll.setOnClickListener(this);
		tab_area_ll.setOnClickListener(this);
		tab_qulification_ll.setOnClickListener(this);
		relative2.setOnClickListener(this);
	}

	/**
	 * Shows the back button if the layout has one and makes it finish the host activity.
	 */
	protected void setHeaderLeft() {

		ImageButton headerLeft = (ImageButton) view
				.findViewById(R.id.backText);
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

	protected void setHeaderSearch(final Context context) {

		relative2.setVisibility(View.VISIBLE);
		AppUtil.setViewSize(context, relative2, 0.56f, 0.08f);		
	}
	/**
	 * The search box opens SearchActivity with flag_fragment "1"; each tab sets POP_FLAG to its
	 * number, shows its popup anchored under its container and highlights itself.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative2:
			Intent intent_search = new Intent(getActivity(),
					SearchActivity.class);
			intent_search.putExtra("flag_fragment", "1");
			startActivity(intent_search);
			break;
		case R.id.tab_sort:
			CbwApplication.IS_PROJECT_OR_SERVICER = 2;
			POP_FLAG = "1";
			titlePopup.show(tab_sort_ll);
			changeState(0);
			break;
		case R.id.tab_area:
			CbwApplication.IS_PROJECT_OR_SERVICER = 2;
			POP_FLAG = "2";
			titlePopup1.show(tab_area_ll);
			changeState(1);
			break;
		case R.id.tab_qulification:
			CbwApplication.IS_PROJECT_OR_SERVICER = 2;
			POP_FLAG = "3";
			titlePopup2.show(tab_qulification_ll);
			changeState(2);
			break;
		}

	}

	private void initPopWindow() {

		titlePopup = new TitlePopup(getActivity(),
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup1 = new TitlePopup(getActivity(),
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup2 = new TitlePopup(getActivity(),
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		titlePopup.setItemOnClickListener(onitemClick);
		// Popup items are taken from area_code in order, through SelectValue's "area" table.
		for (int i = 0; i < area_code.length; i++) {
			titlePopup1.addAction(new ActionItem(getActivity(),
					SelectValue.get("area", area_code[i])));
		}

		titlePopup2.addAction(new ActionItem(getActivity(), "全部"));
		titlePopup2.addAction(new ActionItem(getActivity(), "个人"));
		titlePopup2.addAction(new ActionItem(getActivity(), "企业"));
		titlePopup2.addAction(new ActionItem(getActivity(), "创业园"));
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter_bottom_change = new IntentFilter(
				Servicer_LISTVIEW_CHANGS);
		// Registered here and removed in onPause, so filter choices apply only while the fragment
		// is resumed; the two calls must stay paired, as unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().registerReceiver(broadcastReceiver_changes,
				filter_bottom_change);
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(broadcastReceiver_changes);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An empty static dialog list lets the next instance's first load show a dialog again.
		if(null!=listpro){
			listpro=new ArrayList<CustomProgressDialog>();
		}		
	}
	
	/**
	 * Applies a filter choice: the label in "text" is resolved with the map for the tab named by
	 * POP_FLAG and shown on that tab, and the list restarts at page 1. With POP_FLAG "2",
	 * myAreacode is set from map_area and the label, tab_area shows the label, and page 1 is
	 * fetched for that area.
	 */
	BroadcastReceiver broadcastReceiver_changes = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			text = intent.getStringExtra("text");
			list=new ArrayList<Servicer>();
			pop_Tag = true;
			if (POP_FLAG.equals("1")) {
				orderbyCode = ProjectFragment_Pop.valueGetKey(
						map_sort, text);
				tab_sort.setText(text);
			} else if (POP_FLAG.equals("2")) {
				myAreacode = ProjectFragment_Pop.valueGetKey(
						map_area, text);
				tab_area.setText(text);
			} else {
				mytypeCode = ProjectFragment_Pop.valueGetKey(
						map_class, text);
				tab_qulification.setText(text);
			}
			PullSlideTag = false;
			pageNo = 1;
			getDataList();
		}
	};
	
	/**
	 * Highlights one tab with the title_bar colour and 1.2 scale over 200 ms and returns the
	 * others to notice_title and 1.0: 0 is sort, 2 is qualification, any other value area.
	 */
	private void changeState(int state) {
		if (state == 0) {
			tab_sort.setTextColor(getResources().getColor(
					R.color.title_bar));
			tab_area.setTextColor(getResources().getColor(
					R.color.notice_title));
			tab_qulification.setTextColor(getResources()
					.getColor(R.color.notice_title));
			ViewPropertyAnimator.animate(tab_sort).scaleX(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleX(1f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY(1f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification)
					.scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification)
					.scaleY(1f).setDuration(200);
		} else if (state == 2) {
			tab_sort.setTextColor(getResources().getColor(
					R.color.notice_title));
			tab_area.setTextColor(getResources().getColor(
					R.color.notice_title));
			tab_qulification.setTextColor(getResources()
					.getColor(R.color.title_bar));
			ViewPropertyAnimator.animate(tab_sort).scaleX(1f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY(1f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleX(1f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY(1f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification)
					.scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification)
					.scaleY(1.2f).setDuration(200);
		} else {
			tab_sort.setTextColor(getResources().getColor(
					R.color.notice_title));
			tab_area.setTextColor(getResources().getColor(
					R.color.title_bar));
			tab_qulification.setTextColor(getResources()
					.getColor(R.color.notice_title));
			ViewPropertyAnimator.animate(tab_sort).scaleX(1f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_sort).scaleY(1f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification)
					.scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_qulification)
					.scaleY(1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleX(1.2f)
					.setDuration(200);
			ViewPropertyAnimator.animate(tab_area).scaleY(1.2f)
					.setDuration(200);
		}

	}

}
