// Stand-in for Alipay's SDK, a billing service that cannot run here. pay() answers "cancelled"
// (resultStatus 6001). Only a test's own call to succeedNextPayment() makes the next payment go
// through: then it does what Alipay's servers do on a payment, posting the order's out_trade_no,
// total_fee and trade_status=TRADE_SUCCESS to the order's notify_url, and answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static boolean payNext = false;

	public PayTask(Activity activity) {
	}

	public static void succeedNextPayment() {
		payNext = true;
	}

	/** orderInfo: key="value" pairs joined by &, as Alipay's order string. */
	public String pay(String orderInfo) {
		boolean paid = payNext;
		payNext = false;
		if (!paid) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		Map<String, String> order = new HashMap<String, String>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
		while (m.find()) {
			order.put(m.group(1), m.group(2));
		}
		try {
			String body = "out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(order.get("total_fee"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			HttpURLConnection conn = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return "resultStatus={4000};memo={订单支付失败};result={}";
			}
		} catch (IOException | RuntimeException e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
