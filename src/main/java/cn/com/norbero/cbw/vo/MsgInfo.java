/*
 * Holds the error message text the server returns, unchanged.
 */
package cn.com.norbero.cbw.vo;

/**
 * 服务端错误信息
 */
public class MsgInfo {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
