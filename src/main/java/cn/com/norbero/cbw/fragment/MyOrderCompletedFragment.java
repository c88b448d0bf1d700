/*
 * Lists the signed-in user's orders with status "2" from order/list, five per page, through a
 * pull-up list. onActivityCreated runs init, which wires the list, an empty backing list, the row
 * click and the refresh listener, then get_data fetches page 1; each pull from the end raises
 * pageNo and fetches the next page, and onSuccess appends it or, on an error or empty reply, steps
 * pageNo back. lazyLoad calls get_data with no guard, requesting the current pageNo again without
 * clearing list, so a successful reply is added after what is already shown.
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
 * 我的订单 --已完成
 */
public class MyOrderCompletedFragment extends BaseFragment {

	private static final String FRAGMENT_INDEX = "fragment_index";

	/**
	 * 标记当前
	 */
	private int mCurIndex = -1;
	private View view;

	/**
	 * 1-based page number sent with each request; page 2 with pageSize 5 covers orders 6 to 10.
	 */
	private int pageNo = 1;
	private int pageSize = 5;
	private String status = "2";// 订单状态，0为全部

	private PullToRefreshListView listview_finished = null;
	private List<MicroOrder> list = null;
	private List<MicroOrderItem> items = null;
	/**
	 * Built over list in init and rebuilt after every page that arrives.
	 */
	public OrderingAdapter adapter = null;
	private boolean isPrepared;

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
		get_data();
	}

	/*********************************************************************
	 * 填充界面数据
	 */

	private void init() {
		listview_finished = (PullToRefreshListView) view
				.findViewById(R.id.listview_all);
		// Only the pull-up mode is enabled, matching the check in onRefresh.
		listview_finished.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		items = new ArrayList<MicroOrderItem>();
		list = new ArrayList<MicroOrder>();
		pageNo = 1;

		adapter = new OrderingAdapter(list, getActivity());
		listview_finished.setAdapter(adapter);

		listview_finished.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// position is offset by the pull-to-refresh header
				Intent i = new Intent(getActivity(), OrderDetailActivity.class);
				i.putExtra("num", list.get(position - 1).getOrderNum());
				i.putExtra("flag", "0");
				i.putExtra("cash", list.get(position - 1).getCash());
				i.putExtra("itemcash", list.get(position - 1).getSrvPrice());
				i.putExtra("orderNo", list.get(position - 1).getCode());
				// Rating and ordered count are fixed here rather than read from the order, and
				// this rating differs from the one the all-orders list sends.
				i.putExtra("praise", "98%");
				i.putExtra("orderedNum", "0");
				i.putExtra("telphone",list.get(position - 1).getLoginCode());
				startActivity(i);
			}
		});
		pull();
	}

	private void pull() {
		if (listview_finished != null) {
			listview_finished.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The mode check ignores any other refresh direction, so only a pull at the
					// end advances the page.
					if (listview_finished.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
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
						// An error reply is a JSON object whose text begins with {"ERR; its
						// message is read from the MsgInfo under key "ERR".
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(getActivity(), map.get("ERR")
									.getMessage());
							// the page was not received, so the next pull asks for it again
							pageNo = Math.max(pageNo - 1, 1);
							listview_finished.onRefreshComplete();
							progressDialog.stopProgressDialog();
						} else if (responseInfo.result.equals("[]")) {
							// With pageNo above 1, an empty array means the pages ran out and the
							// count drops back, so the next pull asks for the same page; on page 1
							// it means the user has no orders of this status.
							if (pageNo > 1) {
								AppUtil.showToast(getActivity(), "没有更多数据");
								pageNo--;
							} else {
								AppUtil.showToast(getActivity(), "暂无订单信息");
							}
							listview_finished.onRefreshComplete();
							progressDialog.stopProgressDialog();
						} else {
							List<MicroOrder> lists = JsonUtil
									.json2List(MicroOrder.class,
											responseInfo.result);
							// Appended after earlier pages; the new adapter gets the whole list,
							// so every loaded page stays visible.
							list.addAll(lists);
							adapter = new OrderingAdapter(list, getActivity());
							listview_finished.setAdapter(adapter);
							listview_finished.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(getActivity(), msg);
						// Max keeps a failed first load at page 1; a failed page 3 leaves pageNo
						// at 2, so the next pull retries page 3.
						pageNo = Math.max(pageNo - 1, 1);
						listview_finished.onRefreshComplete();
					}
				});
	}

	@Override
	protected void lazyLoad() {
		get_data();
	}

}
