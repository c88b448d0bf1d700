/*
 * Returns the bytes of the MD5 digest written as 32 lowercase hex characters.
 */
package cn.com.norbero.cbw.framework.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class Md5 {

	/** 返回小写十六进制摘要文本的字节 */
	public static byte[] encrypt(String data) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff keeps the byte unsigned, so -1 prints as "ff" and not as a
			// negative number.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString().getBytes("UTF-8");
	}

}
