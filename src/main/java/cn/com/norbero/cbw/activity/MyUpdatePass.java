/*
 * Lets the user change their password. The stored "telphone" value prefills the phone field, the
 * inputs are checked on confirm, and then the old and new passwords are posted with the stored
 * "id" as userCode to user/update/passwd. updatePasswordOnclick runs its checks in a fixed order
 * and toasts only the first failure; updatePassword runs only when every check passes. A response
 * body beginning with {"ERR is treated as a failure and its message is shown. Any other body
 * counts as success and closes the screen. progressDialog is started before the request and
 * stopped in both the success and failure callbacks.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.com.norbero.cbw.vo.MsgInfo;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.nutz.json.Json;

/**
 * <修改密码>
 */
public class MyUpdatePass extends BaseActivity {

	@ViewInject(R.id.update_pass_phone)//手机号
	private TextView update_pass_phone = null ;
	
	@ViewInject(R.id.old_password)
	private EditText old_password = null ;
	
	@ViewInject(R.id.first_password)
	private EditText first_password  = null ;
	
	@ViewInject(R.id.update_pass_show_pwd)//密码显示
	private ImageView update_pass_show_pwd = null ;
	
	@ViewInject(R.id.update_oldpass_show_pwd)//密码显示
	private ImageView update_oldpass_show_pwd = null ;
	
	@ViewInject(R.id.second_password)
	private EditText second_password = null ;
	
	@ViewInject(R.id.update_pass_confirm_button)
	private Button update_pass_confirm_button = null ;
	
	
	
	private String update_pass_phone_text = null ;//手机号
	private String old_password_text = null; 
	private String first_password_text = null ;//密码
	private String second_password_text = null ;
	private boolean show = false;
	/**
	 * True at start to match masked fields. A single flag tracks all three password fields, which
	 * always switch together.
	 */
	private boolean passwordsMasked = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myupdatepass);
		ViewUtils.inject(this) ;
		// The stored phone is used only when it is both non-null and non-empty; otherwise whatever
		// text the layout gave the field is kept.
		if(!"".equals(SharedManager.userConfig.getString("telphone", null))
				&& SharedManager.userConfig.getString("telphone", null) != null){
			update_pass_phone.setText(SharedManager.userConfig.getString("telphone", null));
			update_pass_phone_text = SharedManager.userConfig.getString("telphone", null);
		}else{
			update_pass_phone_text = update_pass_phone.getText().toString() ;
		}
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.update_password));
	}
	
	@OnClick(R.id.update_oldpass_show_pwd)
	private void showoldPassWord(View v){//老密码
		// Only the old-password eye icon toggles here, but it switches the old, first and second
		// fields together; update_pass_show_pwd is not changed.
		if(!passwordsMasked){//隐藏密码
			update_oldpass_show_pwd.setImageResource(R.drawable.eye_close);
			first_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			second_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordsMasked = true;
		}else {//显示密码
			update_oldpass_show_pwd.setImageResource(R.drawable.eye_open);
			// HideReturnsTransformationMethod only hides line breaks, so the typed characters
			// become readable.
			first_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			second_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordsMasked = false;
		}
	}
	
	
	@OnClick(R.id.update_pass_confirm_button)
	private void updatePasswordOnclick(View v){//确定
		// All inputs are re-read at click time, so edits made after onCreate are validated.
		update_pass_phone_text = update_pass_phone.getText().toString();
		old_password_text = old_password.getText().toString();
		first_password_text = first_password.getText().toString() ;
		second_password_text = second_password.getText().toString() ;
		
		// Order matters: for a new password "ab 12", the space check fires before the length
		// check. "12345" (5 characters) fails the length check, while "123456" passes it. A space
		// in the second field is caught only by the equality check.
		if(!AppUtil.isMobileNum(update_pass_phone_text)){
			AppUtil.showToast(this,"手机号码不正确");
		}else if(AppUtil.isNull(old_password_text)){
			AppUtil.showToast(this,"原密码不能为空");
		}else if(AppUtil.isNull(first_password_text)){
			AppUtil.showToast(this,"新密码不能为空");
		}else if(first_password_text.contains(" ")){
			Toast.makeText(this, "第一次输入的新密码不能包含空格", Toast.LENGTH_SHORT).show();
		}else if(first_password_text.length() < 6){
			AppUtil.showToast(this,"新密码长度至少6位");
		}else if(AppUtil.isNull(second_password_text)){
			AppUtil.showToast(this,"确认密码不能为空");
		}else if(!first_password_text.equals(second_password_text)){
			AppUtil.showToast(this,"两次密码不一致");
		}else{
			updatePassword();
		}
		
	}

	private void updatePassword() {
		// The phone resolved here is not among the posted parameters; only userCode identifies the
		// account.
		if(!"".equals(SharedManager.userConfig.getString("telphone", null))
				&& SharedManager.userConfig.getString("telphone", null) != null){
			update_pass_phone.setText(SharedManager.userConfig.getString("telphone", null));
			update_pass_phone_text = SharedManager.userConfig.getString("telphone", null);
		}else{
			update_pass_phone_text = update_pass_phone.getText().toString() ;
		}
		first_password_text = first_password.getText().toString();
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog() ;
		RequestParams params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("oldPasswd",old_password.getText().toString())) ;
		list.add(new BasicNameValuePair("newPasswd",first_password_text)) ;
		// userCode comes from the stored "id", with null as the default when it is absent.
		list.add(new BasicNameValuePair("userCode",SharedManager.userConfig.getString("id", null))) ;
		params.addBodyParameter(list);
		HttpUtils http = new HttpUtils() ;
		http.send(
				HttpRequest.HttpMethod.POST, 
				NetApi.Base_URL + "user/update/passwd",
				params, 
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
						progressDialog.stopProgressDialog() ;
						LogUtils.e("responseInfo:"+responseInfo.result) ;
						// Errors are detected only by this exact prefix of the raw body. For
						// example, {"ERR":{...}} is parsed as a map, and the "ERR" entry's message
						// is shown. Any other body, including one with leading whitespace, is
						// treated as success.
						if(responseInfo.result.startsWith("{\"ERR")){
							Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class,responseInfo.result)  ;
							AppUtil.showToast(MyUpdatePass.this,map.get("ERR").getMessage()) ;
						}else {
							AppUtil.showToast(MyUpdatePass.this, "修改成功") ;
							finish() ;
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog must also be stopped on failure, or it would stay on screen.
						progressDialog.stopProgressDialog() ;
						LogUtils.e(msg) ;
						AppUtil.errorToast(MyUpdatePass.this, msg) ;
					}
				}
				) ;
		
	}
	
}
