/*
 * Wraps the DES and Md5 helpers in static methods. Blank input to the DES methods gives an empty
 * string. Exceptions from encryption, key generation and hashing are caught and give null. The
 * one-argument encrypt and decrypt pass the class's fixed key to the two-argument versions, so
 * text must be decrypted with the key it was encrypted with.
 */
package cn.com.norbero.cbw.framework.util;

import javax.crypto.BadPaddingException;

public class Security {

    private static final String publicKey = "DES_KEY_PLACEHOLDER";

    /**
     * 对数据进行DES加密
     *
     * @param sData 需要加密的明文数据
     * @return String    加密后的密文数据
     */
    public static String encrypt(String sData) {
        return encrypt(sData, publicKey);
    }

    /**
     * encrypt:(对数据进行DES加密). <br/>
     *
     * @param sData 需要进行加密的数据
     * @param sKey  加密所使用的密钥
     * @return String    加密后的密文数据，加密失败时为null
     */
    public static String encrypt(String sData, String sKey) {
        // Whitespace-only text counts as blank: encrypt("  ") returns "" without calling DES, and
        // decrypt("") returns "" in the same way.
        if (sData == null || sData.trim().length() == 0) {
            return "";
        }
        // Stays null when DES.encrypt throws, because the exception is caught below and the method
        // returns normally.
        String res = null;
        try {
            res = DES.encrypt(sData, sKey);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 对数据进行DES解密
     *
     * @param sData 需要解密的密文数据
     * @return String    解密后的明文数据
     */
    public static String decrypt(String sData) throws BadPaddingException, Exception {
        return decrypt(sData, publicKey);
    }

    /**
     * 对数据进行DES解密
     * 配合encrypt(String sData, String sKey)一起使用
     *
     * @param sData 需要解密的密文数据
     * @param sKey  用于解密的密钥
     * @return String    解密后的明文数据
     */
    public static String decrypt(String sData, String sKey) throws BadPaddingException, Exception {
        if (sData == null || sData.trim().length() == 0) {
            return "";
        }
        // Unlike encrypt, exceptions from DES.decrypt are not caught and reach the caller.
        return new String(DES.decrypt(sData, sKey, "UTF-8"));
    }

    /**
     * 生成新的DES密钥
     */
    public static String getPrivateKey() {
        String key = null;
        try {
            // Left null if DES.initSecretKey throws.
            key = DES.initSecretKey();
        } catch (Exception e) {
        }
        return key;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    /**
     * encryptionMd5:(md5加密). <br/>
     *
     * @param sData 需要进行加密的数据
     * @return String    加密后的数据，失败时为null
     */
    public static String encryptionMd5(String sData) {
        String encryStr = null;
        try {
            // Null is returned when Md5.encrypt throws.
            encryStr = new String(Md5.encrypt(sData));
        } catch (Exception e) {
        }
        return encryStr;
    }


}
