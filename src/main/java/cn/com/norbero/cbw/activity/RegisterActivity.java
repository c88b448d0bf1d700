/*
 * Runs the first registration step. The user enters a phone number, a drawn graphic code, an SMS
 * code and an optional invitation code. Tapping the validate button POSTs the phone number to
 * user/register/sms/send. A good reply supplies the SMS code and its lifetime, and a TimeCount
 * then locks the button for that many seconds. Tapping next checks every field locally against the
 * stored SMS code and the current graphic code. On success it saves the phone number and opens
 * FinishRegisterActivity with the invitation code. Because getCode is set only by a successful
 * send, next always fails until a send has succeeded.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.norbero.cbw.framework.util.Code;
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

/**
*@Title: RegisterActivity.java
*@Description:注册第一个界面
*/
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.myLinear)
	private LinearLayout myLinear = null;
	@ViewInject(R.id.phone_number)
	private EditText phone_number = null;// 手机号码
	@ViewInject(R.id.validate)
	private EditText pic_validate_edit = null;// 图形验证码
	@ViewInject(R.id.picCode)
	private ImageView picCode = null;// 图形验证码
	@ViewInject(R.id.phone_validate_edit)
	private EditText phone_validate = null;// 短信验证码
	@ViewInject(R.id.invitationcode)
	private EditText invitationcode = null;// 合作码
	@ViewInject(R.id.get_validate_button)
	private Button get_phone_validate_button = null;// 获取短信验证码
	@ViewInject(R.id.next_button)
	private Button next_button = null;// 下一步
	@ViewInject(R.id.exchang_mail)
	private TextView exchang_mail = null;// 使用邮箱注册
	/**
	 * Uses the same view id as get_phone_validate_button, so both fields point to one button; all
	 * state changes go through verify_btn.
	 */
	@ViewInject(R.id.get_validate_button)
	private Button verify_btn = null;

	private TimeCount timer;
	private String phone_edit_text = null;// 手机号码
	private String pic_validate_edit_text = null;// 图形验证码
	private String phone_validate_text = null;// 短信验证码
	private String validateCode;// 图形验证码

	/**
	 * Stays null until a send succeeds, and each later successful send overwrites it.
	 */
	private String getCode = null;// 获取短信验证码的code
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.register));

		// Draws the first graphic code. Tapping picCode redraws it.
		picCode.setImageBitmap(Code.getInstance().createBitmap());}

	@OnClick(R.id.next_button)
	private void nextButtonOnclick(View view) {
		phone_edit_text = phone_number.getText().toString();
		pic_validate_edit_text = pic_validate_edit.getText().toString();
		phone_validate_text = phone_validate.getText().toString();
		// The expected graphic code is read when next is tapped, so any redraw before that changes
		// what must be typed.
		validateCode = Code.getInstance().getCode();

		// The checks run in a fixed order and stop at the first failure: phone empty, phone
		// format, SMS code empty, SMS code match, then graphic code.
		if (AppUtil.isNull(phone_edit_text)) {
			AppUtil.showToast(RegisterActivity.this, "手机号码不能为空");

		} else if (!AppUtil.isMobileNum(phone_edit_text)) {
			AppUtil.showToast(RegisterActivity.this, "手机号码不正确");
		} else if (AppUtil.isNull(phone_validate_text)) {// 短信验证码
			AppUtil.showToast(RegisterActivity.this, "短信验证码不能为空");

		} else if (getCode == null || !phone_validate_text.equals(getCode)) {
			AppUtil.showToast(RegisterActivity.this, "短信验证码不正确");

		} else if (AppUtil.isNull(pic_validate_edit_text)
				|| !validateCode.equalsIgnoreCase(pic_validate_edit_text)) {
				AppUtil.showToast(RegisterActivity.this, "图形验证码不正确");
			
		
		} else {
			// The phone number is trimmed and committed under "telphone" before the next screen
			// opens.
			SharedManager.userConfig.edit().putString("telphone",phone_edit_text.trim()).commit();
			Intent intent = new Intent();
			// 合作码
			if (invitationcode.getText().toString() != null && invitationcode.getText().toString().trim().length()>0) {
				intent.putExtra("invitationcode", invitationcode.getText().toString());

			} else {
				// A blank or whitespace-only field sends "0". A non-blank value is passed on
				// untrimmed.
				intent.putExtra("invitationcode", "0");
			}
			intent.setClass(RegisterActivity.this, FinishRegisterActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so Back from the next step does
			// not return here.
			finish();
		}

	}

	/**
	 * 单击图形验证码重新获取验证码
	 */
	@OnClick(R.id.picCode)
	private void picCodeOnclick(View view) {
		picCode.setImageBitmap(Code.getInstance().createBitmap());

	}

	/**
	 * 点击获取验证码,重新获取验证码
	 */
	@OnClick(R.id.get_validate_button)
	private void sendMsg(View view) {

		// 判断手机号码是否有效
		if (TextUtils.isEmpty(phone_number.getText().toString())) {
			Toast.makeText(RegisterActivity.this, "手机号码不能为空~~!", Toast.LENGTH_SHORT).show();

		} else if (AppUtil.isMobileNum(phone_number.getText().toString())
				&& phone_number.getText().toString().length() >= 11) {// 手机号验证
																		
			// The button stays disabled during the request. regetValidateCode restores it on an
			// error reply or a failure, and TimeCount.onFinish restores it after a successful
			// send.
			verify_btn.setFocusable(false);
			verify_btn.setClickable(false);
			verify_btn.setText("正在获取");
			verify_btn.setBackgroundResource(R.drawable.press_validate_sel);
			sendMsgData();
		} else {
			Toast.makeText(RegisterActivity.this, "手机号码不正确~~!", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendMsgData() {

		phone_edit_text = phone_number.getText().toString();

		RequestParams params = new RequestParams();

		params.addBodyParameter("phone", phone_edit_text);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "user/register" + "/sms/send",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 响应中含有短信验证码,不写入日志
						LogUtils.e("responseInfo received");
						// Error bodies begin with {"ERR. They are parsed as a map of MsgInfo keyed
						// by "ERR", and that entry's message is shown.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class, responseInfo.result);
							AppUtil.showToast(RegisterActivity.this, map.get("ERR").getMessage());
							regetValidateCode();

						} else {
							Gson gson = new Gson();
							MicroSmsCode smsCode = gson.fromJson(responseInfo.result, MicroSmsCode.class);
							// overdue is in seconds. For example, overdue 60 gives a 60000 ms
							// countdown that ticks every second.
							timer = new TimeCount((smsCode.getOverdue()) * 1000, 1000);
							timer.start();
							getCode = smsCode.getCode();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Restoring the button lets the user retry after a network failure.
						regetValidateCode();
						LogUtils.e(msg);
						AppUtil.errorToast(RegisterActivity.this, msg);

					}
				});
	}

	/**
	 * 重新获取验证码
	 */
	private void regetValidateCode() {
		verify_btn.setText("重新获取");
		verify_btn.setBackgroundResource(R.drawable.validate_sel);
		verify_btn.setFocusable(true);
		verify_btn.setClickable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from changing the button after the screen is gone. timer
		// is null if no send ever succeeded.
		if (timer != null)
			timer.cancel();
	}

	/**
	 * 获取手机验证码间隔时间
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			verify_btn.setClickable(false);
			verify_btn.setSelected(false);
			// Integer division truncates. For example, 45500 ms left shows "45秒结束".
			verify_btn.setText(millisUntilFinished / 1000 + "秒结束");
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Puts the button back into the same clickable state and background that
			// regetValidateCode uses, and also marks it selected.
			verify_btn.setText("重新获取");

			verify_btn.setClickable(true);
			verify_btn.setSelected(true);
			verify_btn.setBackgroundResource(R.drawable.validate_sel);

		}
	}

}
