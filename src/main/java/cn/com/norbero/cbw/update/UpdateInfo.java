/*
 * Holds the version code and download URL filled in by the update parser. Fields that are never
 * set stay 0 and null.
 */
package cn.com.norbero.cbw.update;

/**
 * 服务器上的最新版本：版本号和下载地址。
 */
public class UpdateInfo {
	private int version;
	private String url;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
