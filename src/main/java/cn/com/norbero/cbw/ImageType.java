/*
 * Two image kinds, each holding a fixed lowercase code returned by code().
 */
package cn.com.norbero.cbw;

public enum ImageType {
	SRV("srv"), SHOP("shop");

	private String code;

	private ImageType(String code) {
		this.code = code;
	}

	public String code() {
		return this.code;
	}
}
