/*
 * Handles the payment result that the IWXAPI SDK delivers to this activity. onCreate and
 * onNewIntent both pass the launching intent to api.handleIntent, which calls back onResp. An
 * errCode of 0 runs get_wx_data, which POSTs flowId and totalFee to the order/wxpay/callback
 * endpoint, while every other code only restyles the pay_success_pic text view. When the server
 * accepts the result, every activity in listactivity is finished, including this one, a
 * "payresult" broadcast is sent and MyOrderActivity is opened.
 */
package cn.com.norbero.cbw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.BaseActivity;
import cn.com.norbero.cbw.activity.MyOrderActivity;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MsgInfo;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.nutz.json.Json;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	/**
	 * Looked up afresh in each onResp call; it belongs to the wx_paysuccess layout set in
	 * onCreate.
	 */
	private TextView pay_success_pic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_paysuccess);
		setHeaderLeft();
		setHeaderTitle("支付结果");
		String APP_ID = getResources().getString(R.string.appid);
		// The app id comes from the appid string resource, and api is kept so that onNewIntent can
		// reuse it.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see the newest result rather
		// than the intent this activity was first started with.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		pay_success_pic = (TextView) findViewById(R.id.pay_success_pic);
		// 0 counts as paid and -1 as failed; every other code, for example -2, takes the cancel
		// branch, which shows the failure icon with green3 text.
		if (resp.errCode == 0) {
			get_wx_data();
		} else if (resp.errCode == -1) {
			pay_success_pic.setText("支付失败");
			pay_success_pic.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.failure), null, null);
			pay_success_pic.setTextColor(getResources().getColor(R.color.red));
		} else {
			pay_success_pic.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.failure), null, null);
			pay_success_pic.setText("取消支付");
			pay_success_pic
					.setTextColor(getResources().getColor(R.color.green3));
		}
	}

	/**
	 * 给服务器返回支付状态
	 */
	private void get_wx_data() {
		RequestParams params = new RequestParams();
		// flowId and totalFee come from static fields on OrderPayActivity, so they must already be
		// set when this result arrives.
		params.addBodyParameter("flowId", OrderPayActivity.mflowId);
		params.addBodyParameter("totalFee", OrderPayActivity.mtotalFee);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "order/wxpay/callback",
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
						// A body that starts with {"ERR is parsed as a map of MsgInfo, and the
						// message under the key ERR is shown.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(WXPayEntryActivity.this, map.get("ERR").getMessage());
						} else if (responseInfo.result.equals("[]")) {
							AppUtil.showToast(WXPayEntryActivity.this, "");
						} else {
							// This activity is added to listactivity before the loop so that it is
							// finished together with the recorded ones.
							Map<String, Activity> map = new HashMap<String, Activity>();
							map.put("name", WXPayEntryActivity.this);
							listactivity.add(map);
							for (int i = 0; i < listactivity.size(); i++) {
								listactivity.get(i).get("name").finish();
							}
							// Receivers of the "payresult" action get text "0" as the success
							// signal.
							Intent i = new Intent("payresult");
							i.putExtra("text", "0");
							WXPayEntryActivity.this.sendBroadcast(i);
							Intent intent = new Intent(WXPayEntryActivity.this,
									MyOrderActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A request failure only shows a toast; the result view is left as it is.
						AppUtil.errorToast(WXPayEntryActivity.this, msg);
					}
				});
	}
}
