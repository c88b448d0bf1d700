package cn.com.norbero.cbw.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.norbero.cbw.framework.util.LogUtils;
import cn.com.norbero.cbw.net.NetApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程取服务器上的描述（type 为接口路径，如 "update"），把它的 InputStream 作为 Message.obj
 * 交给调用者的 Handler；取不到时 obj 为 null。
 */
public class RequestClass {

	public RequestClass(Context context, final Handler handler, final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(NetApi.Base_URL + type).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					in.close();
					msg.obj = new ByteArrayInputStream(out.toByteArray());
				} catch (Exception e) {
					LogUtils.e("update check: " + e);
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
