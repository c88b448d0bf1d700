/*
 * DES encryption of text to Base64 and back. DESKeySpec needs at least 8 key bytes and uses the
 * first 8. encrypt always reads the key as UTF-8, so decrypt matches it only when called with
 * "UTF-8" as charset.
 */
package cn.com.norbero.cbw.framework.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import android.util.Base64;

/**
 * DES 加解密，密文为 Base64 文本
 */
public class DES {

	private static final String ALGORITHM = "DES";

	private static Key toKey(String key, String charset) throws Exception {
		DESKeySpec spec = new DESKeySpec(key.getBytes(charset));
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
	}

	public static String encrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, toKey(key, "UTF-8"));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/** 解密，返回明文字节（charset 为密钥的编码） */
	public static byte[] decrypt(String data, String key, String charset) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, toKey(key, charset));
		return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
	}

	/** 生成新密钥（Base64） */
	public static String initSecretKey() throws Exception {
		KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
		// The result is Base64 text; encrypt and decrypt use a key string's own characters as
		// bytes and do not decode Base64.
		return Base64.encodeToString(kg.generateKey().getEncoded(), Base64.NO_WRAP);
	}

}
