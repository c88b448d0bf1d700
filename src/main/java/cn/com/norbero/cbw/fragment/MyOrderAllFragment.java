/*
 * Lists every order of the signed-in user, five at a time, from the order/list endpoint with
 * status "0". onActivityCreated runs init, which sets up the pull-up list, an empty backing list,
 * the row click and the refresh listener, and then get_data fetches page 1. Each pull from the end
 * raises pageNo and fetches again; onSuccess appends the page, or on an error or empty reply steps
 * pageNo back. lazyLoad overrides the BaseFragment hook and fetches only while the inherited
 * list_base lacks the "0" marker that a successful load adds.
 */
package cn.com.norbero.cbw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.OrderDetailActivity;
import cn.com.norbero.cbw.adapter.OrderingAdapter;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.json.JsonUtil;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.framework.util.SharedManager;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MicroOrder;
import cn.com.norbero.cbw.vo.MicroOrderItem;
import cn.com.norbero.cbw.vo.MsgInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

/**
 * 我的订单 --全部订单列表
 */
public class MyOrderAllFragment extends BaseFragment {

	private PullToRefreshListView listView = null;
	private View view;
	/**
	 * Rebuilt and set on the list after every page that arrives, each time over the same list.
	 */
	public OrderingAdapter adapter = null;
	private List<MicroOrder> list = null;
	private List<MicroOrderItem> items = null;
	private static final String FRAGMENT_INDEX = "fragment_index";

	/**
	 * 标记当前
	 */
	private int mCurIndex = -1;

	/**
	 * pageNo is 1-based with five orders per page, so page 3 asks for orders 11 to 15. A pull
	 * raises it and the next page is appended, or lowers it again when no page comes back; init
	 * starts it again at 1 with a new list.
	 */
	private int pageNo = 1;
	private int pageSize = 5;
	private String status = "0";// 0为全部

	/**
	 * Replaced by a new dialog on each get_data call; the callbacks stop whichever dialog the
	 * field holds when they run.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.orderallfragments, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
		init();
		// init must come first, since get_data's callbacks use listView and list, which init
		// creates.
		get_data();
	}

	/*********************************************************************
	 * 填充界面数据
	 */

	private void init() {
		listView = (PullToRefreshListView) view.findViewById(R.id.listview_all);

		// Only pulling up at the list's end is enabled, which is the one mode onRefresh reacts to.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		items = new ArrayList<MicroOrderItem>();

		list = new ArrayList<MicroOrder>();
		pageNo = 1;

		adapter = new OrderingAdapter(list, getActivity());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// position is offset by the pull-to-refresh header
				Intent intent = new Intent(getActivity(),
						OrderDetailActivity.class);
				intent.putExtra("num", list.get(position - 1).getOrderNum());
				intent.putExtra("flag", "0");
				intent.putExtra("cash", list.get(position - 1).getCash());
				intent.putExtra("itemcash", list.get(position - 1)
						.getSrvPrice());
				intent.putExtra("orderNo", list.get(position - 1).getCode());
				// Rating and ordered count are fixed values here, not taken from the order.
				intent.putExtra("praise", "100%");
				intent.putExtra("orderedNum", "0");
				intent.putExtra("telphone",list.get(position - 1).getLoginCode());
				startActivity(intent);
			}
		});
		pull();
	}

	private void pull() {
		if (listView != null) {
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						pageNo += 1;
						get_data();
					}
				}
			});
		}

	}

	private void get_data() {
		progressDialog = CustomProgressDialog.createDialog(getActivity());
		progressDialog.startProgressDialog();

		RequestParams params = new RequestParams();
		// The user code comes from the saved user config under "id"; null is passed if nothing is
		// stored there.
		params.addBodyParameter("userCode", SharedManager.userConfig.getString(
				"id", null));
		params.addBodyParameter("status", status);
		params.addBodyParameter("pageNo", "" + pageNo);
		params.addBodyParameter("pageSize", "" + pageSize);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "order/list",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.stopProgressDialog();
						LogUtils.e("responseInfo:" + responseInfo.result);
						// An error reply is a JSON object whose text begins with {"ERR; it is read
						// as a map of MsgInfo and the message under key "ERR" is shown.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(getActivity(), map.get("ERR")
									.getMessage());
							// the page was not received, so the next pull asks for it again
							pageNo = Math.max(pageNo - 1, 1);
							listView.onRefreshComplete();
						} else if (responseInfo.result.equals("[]")) {
							if (pageNo > 1) {
								AppUtil.showToast(getActivity(), "没有更多数据");
								pageNo--;
							} else {
								AppUtil.showToast(getActivity(), "暂无订单信息");
							}
							listView.onRefreshComplete();
						} else {
							// Marks that data has loaded so lazyLoad skips its fetch; it is added
							// on every success, and contains needs only one copy.
							list_base.add("0");
							List<MicroOrder> lists = JsonUtil
									.json2List(MicroOrder.class,
											responseInfo.result);
							// Pages are appended in arrival order and nothing is removed, so the
							// list grows with each pull.
							list.addAll(lists );
							adapter = new OrderingAdapter(list, getActivity());
							listView.setAdapter(adapter);
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(getActivity(), msg);
						// Same step back as an error reply; max keeps a failed first load at page
						// 1.
						pageNo = Math.max(pageNo - 1, 1);
						listView.onRefreshComplete();
					}
				});
	}

	@Override
	protected void lazyLoad() {
		if (!list_base.contains("0")) {
			get_data();
		}
	}
}
