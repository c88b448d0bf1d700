/*
 * Holds one final result value; HttpUtils fills it with the decoded response body.
 */
package cn.com.norbero.cbw.framework.http;

/**
 * 请求结果：result 为服务器返回的内容。
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
