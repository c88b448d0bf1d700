/*
 * Lists the user's coupons for this fragment's status value. After the activity is created, init
 * gives the list view an empty adapter, and get_data shows a progress dialog and posts the stored
 * user id with the status to the product list endpoint. On reply the callback logs the raw text
 * and then shows the server's error message, shows a "no coupons" toast, or fills the list from
 * the parsed MicroProduct items. Each of these outcomes, like a request failure, stops the dialog.
 */
package cn.com.norbero.cbw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.MyCouponsAdapter;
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
import cn.com.norbero.cbw.vo.MicroProduct;
import cn.com.norbero.cbw.vo.MsgInfo;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

public class CouponsNoUseFragment extends Fragment {

	private View view;
	private ListView listView = null;
	private List<MicroProduct> list = null;
	private MyCouponsAdapter adapter = null;
	/**
	 * Sent as the status body parameter; it is the only request value that differs from the other
	 * coupon fragments here.
	 */
	private String status = "1";
	private CustomProgressDialog progressDialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated without attaching to the container; kept so init can look up the list view.
		view = inflater.inflate(R.layout.mycouponfragment, container,false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init comes first so that listView is set and an empty list shows before the request's
		// callback can run.
		init();
		get_data();
	}

	private void get_data(){
		progressDialog = CustomProgressDialog.createDialog(getActivity());
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		// Reads the user id from the shared user config; null is sent when no id is stored.
		params.addBodyParameter("userCode", SharedManager.userConfig.getString("id", null));
		params.addBodyParameter("status", status);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL+"product/list", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The screen may be left before the reply comes, leaving none to show it on.
				if(getActivity() == null){
					return;
				}
				LogUtils.e("responseInfo:"+responseInfo.result);
				// An error reply starts with {"ERR; it is parsed as a map of MsgInfo, and the
				// message under the ERR key is toasted.
				if(responseInfo.result.startsWith("{\"ERR")){
					//返回的是错误信息
					Map<String,MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class,responseInfo.result);
					AppUtil.showToast(getActivity(), map.get("ERR").getMessage());
					progressDialog.stopProgressDialog();
				}
				else {
					// Only the exact two-character text [] is treated as empty; anything else is
					// handed to JSON parsing.
					if(responseInfo.result.equals("[]")){
						Toast.makeText(getActivity(), "暂无优惠券", Toast.LENGTH_LONG).show();
						progressDialog.stopProgressDialog();
					}else{
						// list now points at the parsed result, so a fresh adapter wraps it and
						// replaces the empty one from init.
						list = JsonUtil.json2List(MicroProduct.class, responseInfo.result);
						adapter = new MyCouponsAdapter(list, getActivity());
						listView.setAdapter(adapter);
						progressDialog.stopProgressDialog();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if(getActivity() == null){
					return;
				}
				progressDialog.stopProgressDialog();
				LogUtils.e(msg);
				AppUtil.errorToast(getActivity(), msg);
			}
		});
	}
	
	private void init() {
		listView = (ListView) view.findViewById(R.id.listview_coupon);
		list = new ArrayList<MicroProduct>();
		adapter = new MyCouponsAdapter(list, getActivity());
		listView.setAdapter(adapter);
	}
}
