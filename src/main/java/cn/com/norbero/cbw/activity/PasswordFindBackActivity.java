/*
 * Checks a phone number by SMS before moving on to the password update screen. sendMsg checks the
 * number and locks the code button. sendMsgData then posts the number to user/retrieve/sms/send.
 * On success it keeps the returned code in getCode and starts TimeCount, which counts the code's
 * validity down on the button. passwordFindbackNextbuttonOnclick compares the typed code with
 * getCode, saves the phone number under "telphone" in SharedManager.userConfig and opens
 * UpdatePassWordActivity. An error reply or a failed request re-enables the button through
 * regetValidateCode.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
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
import cn.com.norbero.cbw.vo.MicroSmsCode;
import cn.com.norbero.cbw.vo.MsgInfo;

import com.google.gson.Gson;

import java.util.Map;

import org.nutz.json.Json;

public class PasswordFindBackActivity extends BaseActivity {
	// 手机号码
	@ViewInject(R.id.password_findback_phone_number)
	private EditText password_findback_phone_number = null;
	// 手机验证码
	@ViewInject(R.id.password_findback_phone_validate_edit)
	private EditText password_findback_phone_validate_edit = null;
	// 短信验证码
	@ViewInject(R.id.get_validate_button)
	private Button get_phone_validate_button = null;
	// 下一步
	@ViewInject(R.id.password_findback_next_button)
	private Button password_findback_next_button = null;
	// 转换成邮箱
	@ViewInject(R.id.exchang_mail_findback)
	private TextView exchang_mail_findback = null;

	/**
	 * Bound to the same view id as get_phone_validate_button; all state changes on the code button
	 * go through this field.
	 */
	@ViewInject(R.id.get_validate_button)
	private Button verify_btn = null;

	private String phone_edit_text = null;
	private String phone_validate_text = null;
	/**
	 * Created anew on each successful send and cancelled in onDestroy.
	 */
	private TimeCount timer;
	/**
	 * Code from the last successful send; while it is null, the typed code never equals it, so the
	 * next step always shows 短信验证码不正确.
	 */
	private String getCode = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwordfindback);
		ViewUtils.inject(this);
		// A null saved number passes the first test because "".equals(null) is false, and is then
		// caught by the null check.
		if (!"".equals(SharedManager.userConfig.getString("telphone", null))
				&& SharedManager.userConfig.getString("telphone", null) != null) {
			password_findback_phone_number.setText(SharedManager.userConfig
					.getString("telphone", null));
			phone_edit_text = SharedManager.userConfig
					.getString("telphone", null);
		} else {
			phone_edit_text = password_findback_phone_number.getText()
					.toString();
		}
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.password_findback));
	}

	@OnClick(R.id.password_findback_next_button)
	private void passwordFindbackNextbuttonOnclick(View view) {
		// Reread here because the user may have edited either field after onCreate.
		phone_edit_text = password_findback_phone_number.getText().toString();
		phone_validate_text = password_findback_phone_validate_edit.getText()
				.toString();
		if (AppUtil.isNull(phone_edit_text)) {
			AppUtil.showToast(PasswordFindBackActivity.this, "手机号码不能为空");
		} else if (!AppUtil.isMobileNum(phone_edit_text)) {
			AppUtil.showToast(PasswordFindBackActivity.this, "手机号码不正确");
		} else if (AppUtil.isNull(phone_validate_text)) {
			AppUtil.showToast(PasswordFindBackActivity.this, "手机短信验证码不能为空");
		} else if (!phone_validate_text.equals(getCode)) {
			AppUtil.showToast(PasswordFindBackActivity.this, "短信验证码不正确");
		} else {
			// The number is trimmed before saving, while the checks above ran on the untrimmed
			// text.
			SharedManager.userConfig.edit().putString("telphone",phone_edit_text.trim()).commit();
			Intent intent = new Intent();
			intent.setClass(PasswordFindBackActivity.this,
					UpdatePassWordActivity.class);
			startActivity(intent);
			// finish drops this screen, so Back from the update screen does not return here.
			finish();
		}
	}

	@OnClick(R.id.get_validate_button)
	private void sendMsg(View view) {

		// Besides isMobileNum, the number must be at least 11 characters long before a code is
		// requested.
		if (TextUtils.isEmpty(password_findback_phone_number.getText()
				.toString())) {
			Toast.makeText(PasswordFindBackActivity.this, "手机号码不能为空~~!",
					Toast.LENGTH_SHORT).show();
		} else if (!AppUtil.isMobileNum(password_findback_phone_number
				.getText().toString())
				|| !(password_findback_phone_number.getText().toString()
						.length() >= 11)) {
			Toast.makeText(PasswordFindBackActivity.this, "手机号码不正确~~!",
					Toast.LENGTH_SHORT).show();
		} else {
			// 设置无法重新获取
			verify_btn.setFocusable(false);
			verify_btn.setClickable(false);
			verify_btn.setText("正在获取");
			verify_btn.setBackgroundResource(R.drawable.press_validate_sel);
			// 发送短信
			sendMsgData();

		}
	}

	private void sendMsgData() {
		phone_edit_text = password_findback_phone_number.getText().toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone_edit_text);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "user/retrieve/sms/send",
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
						// 响应中含有短信验证码，不写入日志
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(
									MsgInfo.class, responseInfo.result);
							AppUtil.showToast(PasswordFindBackActivity.this, map
									.get("ERR").getMessage());
							regetValidateCode();

						} else {
							Gson gson = new Gson();
							MicroSmsCode smsCode = gson.fromJson(
									responseInfo.result, MicroSmsCode.class);
							// overdue is taken as seconds, e.g. 60 gives a 60000 ms countdown that
							// ticks every 1000 ms.
							timer = new TimeCount(smsCode.getOverdue() * 1000,
									1000);
							timer.start();
							getCode = smsCode.getCode();
							
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						regetValidateCode();
						LogUtils.e(msg);
						AppUtil.errorToast(PasswordFindBackActivity.this, msg);
					}
				});
	}
	
	/**
	 * Restores the button after an error reply or a failed request, so the user can ask for a new
	 * code.
	 */
	private void regetValidateCode(){
		verify_btn.setText("重新获取");
		verify_btn.setBackgroundResource(R.drawable.validate_sel);
		verify_btn.setFocusable(true);
		verify_btn.setClickable(true);
	}
	
	/**
	 * Cancelling stops further ticks from writing to the button after the screen has gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
	}
	
	/**
	 * onTick shows whole seconds left by integer division, e.g. 59999 ms gives "59秒结束". onFinish
	 * re-enables the button so a new code can be requested.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verify_btn.setClickable(false);
			verify_btn.setSelected(false);
			verify_btn.setText((millisUntilFinished / 1000) + "秒结束");
		}

		@Override
		public void onFinish() {
			verify_btn.setText("重新获取");
			verify_btn.setClickable(true);
			verify_btn.setSelected(true);
			verify_btn.setBackgroundResource(R.drawable.validate_sel);
		}
	}

}
