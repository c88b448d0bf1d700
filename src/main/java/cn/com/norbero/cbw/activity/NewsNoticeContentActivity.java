/*
 * Shows one notice in full: onCreate binds the title, time and content views, sets up the header,
 * then posts the "id" intent extra to the notice detail endpoint. The reply arrives as a string.
 * If it starts with {"ERR it is read as a map of MsgInfo and the message is shown as a toast. Any
 * other reply is parsed by Gson as a NewsNotice and written into the three views. The progress
 * dialog is shown before the request, and both callbacks stop it before doing anything else.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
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
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.vo.NewsNotice;

import com.google.gson.Gson;

import java.util.Map;

import org.nutz.json.Json;

/**
 * <公告内容>
 */
public class NewsNoticeContentActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView title = null;
	@ViewInject(R.id.time)
	private TextView time = null;
	@ViewInject(R.id.content)
	private TextView content = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newnotice_content);
		// Must come after setContentView so the @ViewInject fields resolve against the
		// newnotice_content layout; the success callback writes to them without null checks.
		ViewUtils.inject(this);
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.news_notice));
		getData(getIntent().getStringExtra("id"));
	}

	/**
	 * 获取公告内容
	 */
	private void getData(String id) {
		// A new dialog is built on every call and stored in the inherited progressDialog field,
		// which both callbacks read to close it.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetApi.Base_URL + "notice/detail", params,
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
						// The error test is a plain prefix match on the raw text, so an error
						// reply must begin exactly with {"ERR and no leading whitespace; anything
						// else goes to Gson.
						if (responseInfo.result.startsWith("{\"ERR")) {
							Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class, responseInfo.result);
							AppUtil.showToast(NewsNoticeContentActivity.this, map.get("ERR").getMessage());
						} else {
							// Gson fills only the fields it finds, so any field the reply omits is
							// set as null on its view.
							NewsNotice notice = new Gson().fromJson(responseInfo.result, NewsNotice.class);
							title.setText(notice.getTitle());
							time.setText(notice.getCreateTime());
							content.setText(notice.getContent());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.stopProgressDialog();
						LogUtils.e(msg);
						AppUtil.errorToast(NewsNoticeContentActivity.this, msg);
					}
				});
	}
}
