/*
 * Holds the HTTP method enum; HttpUtils sends each constant's name() as the request method.
 */
package cn.com.norbero.cbw.framework.http.client;

public class HttpRequest {

	/** 请求方式 */
	public enum HttpMethod {
		GET, POST
	}
}
