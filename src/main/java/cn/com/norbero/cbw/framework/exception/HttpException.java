/*
 * Checked exception carrying the IOException that made an HttpUtils request fail.
 */
package cn.com.norbero.cbw.framework.exception;

/**
 * 网络请求失败：连接、读写出错或服务器返回非 2xx 状态。
 */
public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
