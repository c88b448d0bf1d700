/*
 * Signs text with an RSA private key given as Base64 PKCS#8 and returns the signature as Base64,
 * or null when any step fails.
 */
package cn.com.norbero.cbw.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import android.util.Base64;

/**
 * RSA 签名
 */
public class SignUtils {

	/** SHA1withRSA 签名，privateKey 为 Base64 的 PKCS8 私钥；失败返回 null */
	public static String sign(String content, String privateKey) {
		try {
			// Bad Base64, a bad key or a missing algorithm all land in the catch below and yield
			// null, so callers must check for null.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps line breaks out of the signature string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

}
