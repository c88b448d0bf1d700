/*
 * Pages services for a class code. onCreate registers a receiver for two actions.
 * onActivityCreated wires the list to a ServiceAdapter over the shared list field, sets up item
 * clicks, a pull that fetches the next page and the class popup, then loads page 1 for
 * MainTabActivity.indusCode. A broadcast replaces indusCode, resets to page 1, empties the list
 * and fetches again. Each reply appends rows to the list, and an empty "[]" reply only shows a
 * toast. The receiver is unregistered in onDestroy.
 */
package cn.com.norbero.cbw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.MainTabActivity;
import cn.com.norbero.cbw.activity.ServiceProjectDetailActivity;
import cn.com.norbero.cbw.adapter.ServiceAdapter;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.json.JsonUtil;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.view.SelectPicPopupWindow;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.ServiceProject;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

/**
 * 服务项目（MainTabActivity 的第二个标签）：按分类分页列出服务，上拉加载下一页。分类来自首页的
 * "service_class" 广播、分类弹窗的 "pop_services" 广播，或创建时的 MainTabActivity.indusCode。
 */
public class ProjectFragment_Pop extends Fragment {
	private View view;
	private PullToRefreshListView listview;
	private List<ServiceProject> list = new ArrayList<ServiceProject>();
	private ServiceAdapter adapter;
	private CustomProgressDialog progressDialog;
	private String indusCode;
	/**
	 * The page number starts at 1. It goes up before each pull and is reset on a class change; the
	 * page size sent is always 10.
	 */
	private int pageNo = 1;

	/** map 中值为 value 的键，没有时为 null */
	public static String valueGetKey(Map<String, String> map, String value) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getValue().equals(value)) {
				return entry.getKey();
			}
		}
		return null;
	}

	private BroadcastReceiver classReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "pop_services" carries the code under "text"; the other registered action carries it
			// under "indusCode".
			indusCode = intent.getStringExtra(intent.getAction().equals("pop_services") ? "text" : "indusCode");
			pageNo = 1;
			// The list is cleared before fetching so the new class's first page does not add to
			// the old rows; notifying at once empties the screen while the request runs.
			list.clear();
			// The receiver is live from onCreate, but adapter is set only in onActivityCreated, so
			// this relies on broadcasts arriving after that.
			adapter.notifyDataSetChanged();
			getData();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(HomeFragment.SERVICE_CLASS);
		filter.addAction("pop_services");
		// Registered on the activity, so it must be unregistered from the same activity; onDestroy
		// does that.
		getActivity().registerReceiver(classReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.project_pop, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listview = (PullToRefreshListView) view.findViewById(R.id.listview);
		// Reset here because the fragment's fields can outlive its view, and a recreated view must
		// start from page 1 with an empty list.
		pageNo = 1;
		list.clear();
		adapter = new ServiceAdapter(list, getActivity());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// List positions are one ahead of list indices here, so position 1 maps to the
				// first service.
				ServiceProject service = list.get(position - 1);
				Intent intent = new Intent(getActivity(), ServiceProjectDetailActivity.class);
				intent.putExtra("id", service.getId());
				intent.putExtra("orderNum", service.getOrderNum());
				// Praise is always sent as "100", so the detail screen shows 100% until its own
				// reply replaces it.
				intent.putExtra("praise", "100");
				startActivity(intent);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number goes up before the request, and the reply's rows are appended
				// under the ones already shown.
				pageNo++;
				getData();
			}
		});
		view.findViewById(R.id.tab_class).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is placed at the view's top-left corner, offset 0, 0.
				new SelectPicPopupWindow(getActivity()).showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			}
		});
		// The static field is read only here; later class changes arrive through the receiver.
		indusCode = MainTabActivity.indusCode;
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(classReceiver);
	}

	private void getData() {
		// One dialog is created on first use and reused for every later page.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
		}
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("indusCode", indusCode);
		params.addBodyParameter("pageNo", "" + pageNo);
		params.addBodyParameter("pageSize", "10");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "srv/list", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.stopProgressDialog();
						// Called on both the success and failure paths so the pull header resets
						// and another pull can start.
						listview.onRefreshComplete();
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class, responseInfo.result);
							AppUtil.showToast(getActivity(), map.get("ERR").getMessage());
						} else if (responseInfo.result.equals("[]")) {
							// An empty first page means there are no services, shown as "暂无服务信息";
							// an empty later page means paging has ended, shown as "已无更多服务".
							AppUtil.showToast(getActivity(), pageNo > 1 ? "已无更多服务" : "暂无服务信息");
						} else {
							list.addAll(JsonUtil.json2List(ServiceProject.class, responseInfo.result));
						}
						// Runs on every success path, including the error and empty cases, so the
						// view always matches the list.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						listview.onRefreshComplete();
						AppUtil.errorToast(getActivity(), msg);
					}
				});
	}
}
