/*
 * Restores a few escaped HTML entities in one pass: lt, gt, amp, quot, nbsp and numeric ones.
 * Others, such as &apos;, stay as written.
 */
package cn.com.norbero.cbw.framework.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本工具
 */
public class RichUtil {

	/**
	 * Seven decimal or six hex digits always fit an int, so parseInt cannot overflow; "&#65;" and
	 * "&#x41;" both become "A".
	 */
	private static final Pattern ENTITY = Pattern.compile("&(lt|gt|amp|quot|nbsp|#\\d{1,7}|#[xX][0-9a-fA-F]{1,6});");

	/** 把转义过的 HTML 还原，null 返回 "" */
	public static String unescape(String html) {
		if (html == null) {
			return "";
		}
		Matcher m = ENTITY.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			String s;
			if (name.equals("lt")) {
				s = "<";
			} else if (name.equals("gt")) {
				s = ">";
			} else if (name.equals("amp")) {
				s = "&";
			} else if (name.equals("quot")) {
				s = "\"";
			} else if (name.equals("nbsp")) {
				s = "\u00a0";
			} else {
				boolean hex = name.charAt(1) == 'x' || name.charAt(1) == 'X';
				int cp = Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10);
				// 无效码点保持原样
				s = Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : m.group();
			}
			// Keeps a decoded "$" or "\" literal, so "&#36;" is not read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(s));
		}
		m.appendTail(sb);
		return sb.toString();
	}

}
