/*
 * Confirms payment of one order by asking for the pay password and posting it to the order/affirm
 * endpoint. init reads the order code from the launching intent and adds this screen to the shared
 * listactivity list. A tap on the pay button validates the password, then getdata sends userCode,
 * orderCode and payPasswd in one POST. On success every listed screen is finished, MyOrderActivity
 * is opened and a payresult broadcast is sent.
 */
package cn.com.norbero.cbw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.dialog.CustomProgressDialog;
import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.framework.util.SharedManager;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MsgInfo;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.nutz.json.Json;

/**
 * 确认支付
 */
public class Comfirm_PayActivity extends BaseActivity {
	@ViewInject(R.id.confirm_password)
	private EditText confirm_password = null;
	@ViewInject(R.id.confirm_pass_show_pwd)
	private ImageView confirm_pass_show_pwd = null;
	@ViewInject(R.id.confirm_pay_button)
	private Button confirm_pay_button = null;
	/**
	 * Taken from the "orderCode" intent extra in init and sent unchanged as the orderCode body
	 * parameter; it stays null if the extra is absent.
	 */
	private String orderCode = null;
	/**
	 * Toggle state read and flipped only by showPassWord; it starts false, so the first tap takes
	 * the masking branch.
	 */
	private boolean masked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_pay);
		// Runs after setContentView, so the ViewInject fields and OnClick handlers can be bound to
		// views of the inflated layout.
		ViewUtils.inject(this);
		init();
	}

	@OnClick(R.id.confirm_pass_show_pwd)
	private void showPassWord(View v) {
		// When masked is false, a tap masks the password and sets masked to true. The next tap
		// reveals it again.
		if (!masked) {
			confirm_pass_show_pwd.setImageResource(R.drawable.eye_close);
			confirm_password
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			masked = true;
		} else {
			confirm_pass_show_pwd.setImageResource(R.drawable.eye_open);
			confirm_password
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			masked = false;
		}
	}

	@OnClick(R.id.confirm_pay_button)
	private void confirmPayButtionOnclick(View v) {
		// Checks run in order and only the first failure is shown: an empty field gets the empty
		// message, and "12 34" gets the no-spaces message. Only a non-empty, space-free password
		// reaches getdata.
		if (AppUtil.isNull(confirm_password.getText().toString())) {
			AppUtil.showToast(this, "密码不能为空");
		} else if (confirm_password.getText().toString().contains(" ")) {
			Toast.makeText(this, "密码不能包含空格", Toast.LENGTH_SHORT).show();
		} else {
			getdata();
		}
	}

	private void getdata() {
		// 初始化对话框
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The user code is the "id" preference, which FinishRegisterActivity stores after
		// registration; the default here is null if it was never saved.
		list.add(new BasicNameValuePair("userCode", SharedManager.userConfig
				.getString("id", null)));
		list.add(new BasicNameValuePair("orderCode", orderCode));
		list.add(new BasicNameValuePair("payPasswd", confirm_password.getText()
				.toString()));
		params.addBodyParameter(list);
		// 创建RequestCallBack对象
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "order/affirm",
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
						// Error responses are recognised only by their prefix: a body starting
						// with {"ERR is parsed as a map of MsgInfo and the "ERR" entry's message
						// is shown. Any other body counts as success and is not parsed.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(Comfirm_PayActivity.this, map
									.get("ERR").getMessage());
						} else {
							AppUtil.showToast(Comfirm_PayActivity.this, "确认支付成功");
							// Finishes every activity registered in listactivity, this one
							// included, because init added it before any request could run.
							for (int i = 0; i < listactivity.size(); i++) {
								listactivity.get(i).get("name").finish();
							}
							Intent intent = new Intent(
									Comfirm_PayActivity.this,
									MyOrderActivity.class);
							startActivity(intent);
							// Sends action "payresult" with extra text "0", so any receiver
							// registered for that action learns the payment was confirmed.
							Intent intent_broad = new Intent("payresult");
							intent_broad.putExtra("text", "0");
							sendBroadcast(intent_broad);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network or HTTP failure: the dialog is dismissed and the library's
						// message is logged and shown, so the user can try again.
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(Comfirm_PayActivity.this, msg);
					}
				});
	}

	private void init() {
		// The one-entry map under key "name" has the shape the success loop reads with get("name")
		// when it finishes the listed screens.
		Map<String, Activity> map = new HashMap<String, Activity>();
		map.put("name", this);
		listactivity.add(map);
		setHeaderTitle("确认付款");
		setHeaderLeft();
		orderCode = getIntent().getStringExtra("orderCode");
	}
}
