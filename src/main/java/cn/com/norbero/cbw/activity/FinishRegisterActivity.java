/*
 * Completes registration by collecting a nickname and password and posting them to the
 * user/register endpoint. The login code comes from the stored "telphone" preference and the
 * invitation code from the launching intent. RegisterButtonOnclick validates the fields and copies
 * them into member strings, then finishRegister builds the request. On success the returned user
 * is parsed, and its nickname, id and status are saved before LoginActivity is opened and this
 * screen closes.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import cn.com.norbero.cbw.vo.MicroUser;
import cn.com.norbero.cbw.vo.MicroUserLevel;
import cn.com.norbero.cbw.vo.MsgInfo;

import com.google.gson.Gson;

import java.util.Map;

import org.nutz.json.Json;

/**
 * 完成注册的基本信息录入
 */
public class FinishRegisterActivity extends BaseActivity {
	@ViewInject(R.id.warning)
	private TextView warning = null;
	@ViewInject(R.id.myLinear2)
	private LinearLayout myLinear2 = null;
	@ViewInject(R.id.nick_name)
	private EditText nick_name = null;
	@ViewInject(R.id.password)
	private EditText password = null;
	@ViewInject(R.id.show_pwd1)
	private ImageView show_pwd1 = null;
	@ViewInject(R.id.confirm_password)
	private EditText confirm_password = null;
	@ViewInject(R.id.register_button)
	private Button register_button = null;
	@ViewInject(R.id.protocal)
	private TextView protocal = null;
	private String nick_name_text = null;
	private String password_text = null;
	private String confirm_password_text = null;
	/**
	 * Read from the "invitationcode" intent extra in onCreate; the value "0" is sent as an empty
	 * recomCode.
	 */
	private String invitationcode = null;
	/**
	 * Starts true, so the first tap on the eye takes the else branch and reveals both password
	 * fields.
	 */
	private boolean masked = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finishregister);
		ViewUtils.inject(this);
		invitationcode = getIntent().getStringExtra("invitationcode");
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.register));
	}

	@OnClick(R.id.show_pwd1)
	private void showPassWord(View v) {
		// One toggle drives both password fields, so the password and its confirmation always
		// share the same masked or visible mode.
		if (!masked) {
			show_pwd1.setImageResource(R.drawable.eye_close);
			password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			confirm_password
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			masked = true;
		} else {
			show_pwd1.setImageResource(R.drawable.eye_open);
			password.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			confirm_password
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			masked = false;
		}
	}

	@OnClick(R.id.register_button)
	private void RegisterButtonOnclick(View v) {
		// The texts are stored in fields so finishRegister sends exactly the values that passed
		// validation.
		nick_name_text = nick_name.getText().toString();
		password_text = password.getText().toString();
		confirm_password_text = confirm_password.getText().toString();
		// Only the first failing check shows a toast. For example, "abc 12" fails on the space
		// before its length is tested, and "abc12" (5 characters) fails the 6-character minimum.
		// The confirmation is compared only after the password itself passes.
		if (AppUtil.isNull(nick_name_text)) {
			AppUtil.showToast(this, "请输入昵称");
		}else if (AppUtil.isNull(password_text)) {
			AppUtil.showToast(this, "密码不能为空");
		} else if (password_text.contains(" ")) {
			Toast.makeText(this, "密码不能包含空格", Toast.LENGTH_SHORT).show();
		} else if (password_text.length() < 6) {
			AppUtil.showToast(this, "密码长度至少6位");
		} else if (AppUtil.isNull(confirm_password_text)) {
			AppUtil.showToast(this, "确认密码不能为空");
		} else if (!password_text.equals(confirm_password_text)) {
			AppUtil.showToast(this, "两次密码不一致");
		} else {
			finishRegister();
		}
	}

	private void finishRegister() {
		// 初始化对话框
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		// The login code is the stored "telphone" preference, or null if it was never saved.
		params.addBodyParameter("wu.loginCode", SharedManager.userConfig
				.getString("telphone", null));
		params.addBodyParameter("wu.loginPasswd", password_text);
		params.addBodyParameter("wu.nickName", nick_name_text);
		// "0" in the intent extra stands for no invitation, so the server receives an empty
		// recomCode instead of the literal "0".
		if (invitationcode.equals("0")) {
			params.addBodyParameter("recomCode", "");
		} else {
			params.addBodyParameter("recomCode", invitationcode);
		}
		// 创建RequestCallBack对象
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "user/register", params, new RequestCallBack<String>() {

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
						// Same error convention as the payment screen: a body starting with {"ERR
						// is shown through the "ERR" entry's message, and anything else is treated
						// as a user object.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class, responseInfo.result);
							AppUtil.showToast(FinishRegisterActivity.this, map.get("ERR").getMessage());
						} else {
							Gson gson = new Gson();
							// Gson maps the success body onto MicroUser. The level's getU and
							// getPS values are read but not kept.
							MicroUser microUser = gson.fromJson(responseInfo.result, MicroUser.class);
							MicroUserLevel microUserlevel = microUser.getULeve();
							microUserlevel.getU();
							microUserlevel.getPS();
							// Each value is committed separately under nickname, id and status.
							// Later requests read the stored id, for example as userCode when
							// confirming a payment.
							SharedManager.userConfig.edit().putString("nickname", microUser.getNick()).commit();
							SharedManager.userConfig.edit().putString("id", microUser.getId()).commit();
							SharedManager.userConfig.edit().putString("status", microUser.getStatus()).commit();
							AppUtil.showToast(FinishRegisterActivity.this, "注册成功");
							Intent intent = new Intent(FinishRegisterActivity.this, LoginActivity.class);
							startActivity(intent);
							// Finishing here means Back from the login screen does not return to
							// this filled-in form.
							FinishRegisterActivity.this.finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure path: the dialog is dismissed and the message is logged and
						// shown, and the form keeps its input for another attempt.
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(FinishRegisterActivity.this, msg);
					}
				});
	}
}
