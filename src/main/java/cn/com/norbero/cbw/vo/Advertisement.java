/*
 * Holds one advertisement's fields as plain strings, read and written only through paired getters
 * and setters with no checks or conversion; every field is null until its setter is called.
 */
package cn.com.norbero.cbw.vo;

//广告信息
public class Advertisement {
	   /**
	    * Kept as a String like every other field here; nothing is parsed or validated when it is
	    * set.
	    */
	   private String id;	   
	   private String adType;//广告类型
	   private String adLevel1;  //广告层次1
	   private String adLevel2;  //广告层次2
	   private String adUrl;		  //跳转url地址
	   private String imageUrl;	  //图片url地址
	   private String adTitle;    // 广告标题
	   
	   public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getAdType() {
		return adType;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public String getAdLevel1() {
		return adLevel1;
	}
	public void setAdLevel1(String adLevel1) {
		this.adLevel1 = adLevel1;
	}
	public String getAdLevel2() {
		return adLevel2;
	}
	public void setAdLevel2(String adLevel2) {
		this.adLevel2 = adLevel2;
	}

	public String getAdUrl() {
		return adUrl;
	}
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	   
	   
}
