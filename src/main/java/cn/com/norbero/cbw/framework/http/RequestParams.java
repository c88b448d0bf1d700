/*
 * Ordered list of form name–value pairs that HttpUtils encodes into the request body.
 */
package cn.com.norbero.cbw.framework.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单参数：按加入的顺序发送。
 */
public class RequestParams {
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(List<NameValuePair> params) {
		bodyParams.addAll(params);
	}

	/**
	 * Returns the live list, so changes made through it also change what is sent.
	 */
	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}
}
