/*
 * Starts a GET on Base_URL plus path as soon as it is constructed and reports to the caller's
 * Handler exactly once. On success the message carries the body as a UTF-8 stream; on failure it
 * carries nothing.
 */
package cn.com.norbero.cbw.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.norbero.cbw.framework.HttpUtils;
import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;
import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.net.NetApi;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * 在后台取服务器上的描述（path 为接口路径，如 "update"），把它的 InputStream 作为 Message.obj
 * 交给调用者的 Handler；取不到时 obj 为 null。
 */
public class RequestClass {

	public RequestClass(Context context, final Handler handler, String path) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, NetApi.Base_URL + path, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Message msg = handler.obtainMessage();
				// Turns the string body back into UTF-8 bytes so that a stream parser such as
				// UpdataInfoParser can read it.
				msg.obj = new ByteArrayInputStream(responseInfo.result.getBytes(StandardCharsets.UTF_8));
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("update check: " + msg);
				// The message's obj stays null here, and the receiver must treat that as no update
				// information.
				handler.sendMessage(handler.obtainMessage());
			}
		});
	}
}
