/*
 * Holds a text verification code together with its validity period, as set by the caller.
 */
package cn.com.norbero.cbw.vo;

/**
 * 短信验证码
 */
public class MicroSmsCode {
	private String code;
	/** 有效期（秒） */
	private int overdue;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getOverdue() {
		return overdue;
	}

	public void setOverdue(int overdue) {
		this.overdue = overdue;
	}

}
