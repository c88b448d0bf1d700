/*
 * Runs the login screen: it fills the phone field from the stored telphone value, checks the phone
 * number and password when the login button is pressed, posts them to user/login and, on success,
 * stores the returned user fields in SharedManager.userConfig before closing. Error bodies are
 * shown as toasts, and both onSuccess and onFailure close the progress dialog opened for the
 * request. Other buttons open registration or password recovery and close this screen, while
 * show_pwd switches password masking on and off.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import cn.com.norbero.cbw.vo.MsgInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.nutz.json.Json;

public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.logo_image)
	private ImageView logo_image = null;
	@ViewInject(R.id.show_pwd)
	private ImageView showPwd = null;
	@ViewInject(R.id.username)
	private EditText username = null;
	@ViewInject(R.id.password)
	private EditText mPasswordView = null;  //密码输入框
	@ViewInject(R.id.register_text)
	private TextView register_text  = null;  //注册按钮btn
	/**
	 * Flips on each tap of show_pwd. The field starts masked, so the first tap shows plain text
	 * and eye_open; the next masks the password and shows eye_close.
	 */
	private boolean masked = true;  //密码明文显示开关
	
	/**
	 * Phone and password as last read from the fields; get_data reads both again just before
	 * sending.
	 */
	private String tel_text = null;
	private String pass_text = null;
	/**
	 * Carries the same view id as username, as password_edit does with mPasswordView.
	 */
	@ViewInject(R.id.username)
	private EditText username_edit=null;//获取手机号输入的EditText
	@ViewInject(R.id.password)
	private EditText password_edit=null; //获取密码输入框的EditText
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ViewUtils.inject(this); // 注入view和事件
		init();
	}

	private void init() {
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.login_text));
		AppUtil.setViewSize(LoginActivity.this, logo_image, 0.4F, 0.14F);
		showPwd.setImageResource(R.drawable.eye_close);
		
		// A stored phone that is missing or empty leaves the field as it is; otherwise the field
		// is filled in, so a returning user sees the number again. "".equals(null) is false, so a
		// null value is caught by the second test.
		if("".equals(SharedManager.userConfig.getString("telphone", null))||SharedManager.userConfig.getString("telphone", null)==null){
			tel_text =username_edit.getText().toString();
		}else{
			username_edit.setText(SharedManager.userConfig.getString("telphone", null));
			tel_text = SharedManager.userConfig.getString("telphone", null);
		}
		
	}
	
    // *登录事件
	@OnClick({R.id.loginbtn})
	private void myLoginOnclick(View view) {
		// The checks run in order and stop at the first failure, so only one toast shows: empty
		// phone, then a phone rejected by AppUtil.isMobileNum, then empty password. Only input
		// that passes all three reaches the request.
		if (TextUtils.isEmpty(username.getText().toString())) {
			AppUtil.showToast(LoginActivity.this, "请输入手机号码");
		}  else if (!AppUtil.isMobileNum(username.getText().toString())) {
			AppUtil.showToast(LoginActivity.this, "手机号码格式不正确");
		} else if (TextUtils.isEmpty(password_edit.getText().toString())) {
			AppUtil.showToast(LoginActivity.this, "请输入密码");
		}else{
		    get_data();
		    }
		}
	// 通过网络请求获取登录数据
		private void get_data() {
			progressDialog = CustomProgressDialog.createDialog(LoginActivity.this);
	    	progressDialog.startProgressDialog();
			tel_text =username_edit.getText().toString();
			pass_text = password_edit.getText().toString();
		
			RequestParams params = new RequestParams();

			// Phone and password go as the form fields phone and passwd of a POST body.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("phone", tel_text));
			list.add(new BasicNameValuePair("passwd", pass_text));
			
			params.addBodyParameter(list);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL
					+ "user/login", params, new RequestCallBack<String>() {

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
					LogUtils.e("responseInfo:"+responseInfo.result);

	              //Json 解析
					// An error body is recognised by the substring {"ERR and read as a map whose
					// "ERR" entry carries the message.
					if(responseInfo.result.contains("{\"ERR")){
						 Map<String,MsgInfo>map1 =   Json.fromJsonAsMap(MsgInfo.class,responseInfo.result);	
						 AppUtil.showToast(LoginActivity.this, map1.get("ERR").getMessage());
					}else{
						// Any other body is read as a MicroUser. Its nick, id, status and phone
						// are each stored with their own commit, and the stored telphone is what
						// init fills in next time.
						Gson gson = new Gson();
						MicroUser u = gson.fromJson(responseInfo.result, MicroUser.class);
						//保存用户信息到本地
						SharedManager.userConfig.edit().putString("nickname", u.getNick()).commit();
						SharedManager.userConfig.edit().putString("id", u.getId()).commit();
						SharedManager.userConfig.edit().putString("status", u.getStatus()).commit();
						SharedManager.userConfig.edit().putString("telphone", u.getPhone()).commit();
						AppUtil.showToast(LoginActivity.this, "登录成功");
						finish();
					}
				}
				
				
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// The dialog is stopped before the toast, so a failed request does not leave
					// it open.
					progressDialog.stopProgressDialog();
					LogUtils.e(msg);
					AppUtil.errorToast(LoginActivity.this, msg);
				}
			});
			
		
	}
	
  //*注册用户点击事件
	@OnClick({R.id.register_text})
	private void RegisterOnclick(View view){
		//注册用户
		Intent intent = new Intent(this, RegisterActivity.class);
		// finish right after startActivity takes the login screen off the back stack, so Back from
		// registration does not return here.
		startActivity(intent);
		finish();
	}
	
	//密码找回事件
		@OnClick({R.id.update_pwd})
		private void UpdatePassOnclick(View view){
			//密码找回
			Intent intent = new Intent(this, PasswordFindBackActivity.class);
			// As with registration, this screen closes behind password recovery.
			startActivity(intent);
			finish();
		}
	// 显示密码
		@OnClick({ R.id.show_pwd })
		private void showPassWord(View view) {
			// PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
			// shows it as typed; the icon and masked are updated to match the state just set.
			if (!masked) {
				showPwd.setImageResource(R.drawable.eye_close);
				mPasswordView.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				masked = true;
			} else {
				showPwd.setImageResource(R.drawable.eye_open);
				mPasswordView
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				masked = false;
			}
		}
}
