/*
 * Sends a form request on a new thread and hands the outcome back through RequestCallBack on the
 * main thread. send makes a main-looper Handler and calls onStart, then runs request on a fresh
 * thread. request either returns the decoded body or throws IOException, and send posts that to
 * the handler as onSuccess or onFailure. Each call has its own thread and connection, so requests
 * share no state.
 */
package cn.com.norbero.cbw.framework;

import android.os.Handler;
import android.os.Looper;

import cn.com.norbero.cbw.framework.exception.HttpException;
import cn.com.norbero.cbw.framework.http.RequestParams;
import cn.com.norbero.cbw.framework.http.ResponseInfo;
import cn.com.norbero.cbw.framework.http.callback.RequestCallBack;
import cn.com.norbero.cbw.framework.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求：表单参数在后台线程发送，回调在主线程执行。
 */
public class HttpUtils {
	/**
	 * Milliseconds, used for both the connect and the read timeout, so a stalled server fails with
	 * an IOException after about 15 s in either phase.
	 */
	private static final int TIMEOUT = 15000;

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// onStart runs synchronously on the caller's thread, before the worker thread exists.
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/** A parameter whose value is null is left out of the body. */
	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
		// Names and values are URL-encoded as UTF-8 and joined with '&'; for a="1", b=null, c="x
		// y" the body is "a=1&c=x+y".
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params.getBodyParams()) {
				if (pair.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			// Only POST writes a body, so params reach the server only for POST.
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200–299 becomes an IOException with a message such as "HTTP 404",
			// which send passes to onFailure as msg.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on every thrown exception, including the status check.
			conn.disconnect();
		}
	}
}
