/*
 * Shows the user's orders with status "1" as a paged list that grows at the bottom.
 * onActivityCreated builds the list and adapter in init, then fetches page 1. Each pull-up from
 * the end increments pageNo and calls get_data, which POSTs userCode, status, pageNo and pageSize
 * to order/list. A JSON array is appended to the shared list, while an error object, an empty
 * array or a failed request shows a toast and steps pageNo back, so pageNo tracks the last page
 * that actually loaded. Tapping a row opens OrderDetailActivity with that order's fields.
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

public class MyOrderingFragment extends BaseFragment {

	private View view;
	/**
	 * 1-based page number of the last page requested; it is advanced before each load-more request
	 * and stepped back when that request brings no rows.
	 */
	private int pageNo = 1;
	/**
	 * Sent unchanged with every request, so each page holds up to five orders.
	 */
	private int pageSize = 5;
	private String status = "1";
	private PullToRefreshListView listviewing = null;
	public OrderingAdapter adapter = null;
	/**
	 * Accumulates every page fetched so far, in arrival order; both the adapter and the row click
	 * handler index into it.
	 */
	private List<MicroOrder> list = null;
	private List<MicroOrderItem> items = null;
	private int mCurIndex = -1;
	private static final String FRAGMENT_INDEX = "fragment_index";
	private CustomProgressDialog progressDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.orderallfragments, container, false);
		return view;
	}

	/**
	 * Must run before the first get_data, because the response callbacks use listviewing, list and
	 * adapter. It resets pageNo to 1 and starts with empty lists, so any orders already loaded are
	 * dropped.
	 */
	private void init() {
		listviewing = (PullToRefreshListView) view
				.findViewById(R.id.listview_all);
		// Only the pull-from-end gesture is enabled, so a refresh only loads further pages and
		// never reloads page 1.
		listviewing.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		items = new ArrayList<>();
		list = new ArrayList<>();
		pageNo = 1;
		adapter = new OrderingAdapter(list, getActivity());

		listviewing.setAdapter(adapter);

		listviewing
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// the list view has a header, so item positions start at 1
						Intent intent = new Intent(getActivity(),
								OrderDetailActivity.class);

						// Example: tapping the first order row gives position 1, which reads
						// list.get(0).
						intent.putExtra("num", list.get(position - 1).getOrderNum()); // 订单编号

						intent.putExtra("flag", "0");

						intent.putExtra("cash", list.get(position - 1).getCash()); // 订单总金额

						intent.putExtra("itemcash", list.get(position - 1)
								.getSrvPrice()); // 单笔预约的金额

						intent.putExtra("orderNo", list.get(position - 1).getCode()); // 订单编号

						// Fixed values, not taken from the order.
						intent.putExtra("praise", "98%");

						intent.putExtra("orderedNum", "0");

						intent.putExtra("telphone", list.get(position - 1)
								.getLoginCode());

						startActivity(intent);
					}
				});
		pull();
	}

	/**
	 * Example: after page 1 has loaded, a pull sets pageNo to 2 and requests the second group of
	 * five orders.
	 */
	private void pull() {
		if (listviewing != null) {
			listviewing
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (listviewing.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								pageNo = pageNo + 1;
								get_data();
							}
						}
					});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
		// init comes before get_data so the views and list exist when the page-1 response arrives.
		init();
		get_data();
	}

	private void get_data() {

		// A new dialog is made for each request and the field points to the latest one; every
		// response branch stops it.
		progressDialog = CustomProgressDialog.createDialog(getActivity());
		progressDialog.startProgressDialog();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userCode",
				SharedManager.userConfig.getString("id", null));
		params.addBodyParameter("status", status);
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", pageSize + "");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "order/list", params,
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
						progressDialog.stopProgressDialog();
						LogUtils.e("responseInfo:" + responseInfo.result);
						// Responses are told apart by raw text: an object starting with {"ERR is
						// parsed as a map whose "ERR" entry holds the message, exactly "[]" means
						// no rows, and anything else is parsed as an order array.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json
									.fromJsonAsMap(MsgInfo.class,
											responseInfo.result);
							AppUtil.showToast(getActivity(), map.get("ERR")
									.getMessage());
							// the page was not received, so the next pull asks for it again
							pageNo = Math.max(pageNo - 1, 1);
							listviewing.onRefreshComplete();
							progressDialog.stopProgressDialog();
						} else if (responseInfo.result.equals("[]")) {
							// Example: page 3 returns [] and pageNo goes back to 2, so the next
							// pull asks for page 3 again. On page 1 an empty result means the user
							// has no orders, and pageNo stays 1.
							if (pageNo > 1) {
								AppUtil.showToast(getActivity(), "没有更多数据");
								pageNo--;
							} else
								AppUtil.showToast(getActivity(), "暂无订单信息");
							progressDialog.stopProgressDialog();
							listviewing.onRefreshComplete();
						} else {
							List<MicroOrder> lists = JsonUtil.json2List(
									MicroOrder.class, responseInfo.result);
							// The new page is appended, not substituted, and a fresh adapter is
							// set over the same list to show it.
							list.addAll(lists);
							adapter = new OrderingAdapter(list, getActivity());
							listviewing.setAdapter(adapter);
							listviewing.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(getActivity(), msg);
						// Same rollback as the error branch: a failed request for page 4 returns
						// pageNo to 3, and Math.max keeps it at 1 when page 1 itself fails.
						pageNo = Math.max(pageNo - 1, 1);
						listviewing.onRefreshComplete();
					}
				});

	}

	/**
	 * Requests the current pageNo again without changing it; the response goes through the same
	 * branches as any other load.
	 */
	@Override
	protected void lazyLoad() {
		get_data();
	}
}
