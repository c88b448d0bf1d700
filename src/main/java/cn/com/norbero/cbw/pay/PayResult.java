/*
 * Reads resultStatus and result from the raw text once, in the constructor. A key that never
 * appears leaves its getter returning null.
 */
package cn.com.norbero.cbw.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付结果，原文形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	/**
	 * A value ends only at a '}' that is followed by ';' or by the end of the text, so braces
	 * inside a value are kept.
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)");

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		Matcher m = FIELD.matcher(rawResult);
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("result")) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
