/*
 * Builds the request and image URL prefixes from the cbw.server system property, and falls back to
 * the local default when it is unset.
 */
package cn.com.norbero.cbw.net;

/**
 * 服务器地址：取系统属性 cbw.server（以 / 结尾），默认本机。
 */
public class NetApi {
	private static final String SERVER = System.getProperty("cbw.server", "http://127.0.0.1:8080/");

	/** 接口地址前缀，后接 "user/login" 之类的路径 */
	public static String Base_URL = SERVER;

	/** 图片地址前缀，后接 ImageType 的代码和文件名 */
	public static String IMAGE_PRE = SERVER + "image/";
}
