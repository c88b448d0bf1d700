/*
 * Holds one service's details, including name, price, phone, description, praise, order fields,
 * picture and shop code, all as strings read and written through getters and setters without
 * checks.
 */
package cn.com.norbero.cbw.vo;

public class ServiceDetail {

	private String srvName;
	/**
	 * Price is text, not a number, so comparing or summing prices requires the caller to parse it,
	 * and an unset price is null.
	 */
	private String price;
	private String phone;
	private String srvDesc;
	private String praise;
	/**
	 * Both order-related fields are plain strings; nothing here links them or keeps them
	 * consistent.
	 */
	private String ordered;
	private String orderNum;
	private String srvPic;
	private String shopCode;

	public String getSrvName() {
		return srvName;
	}

	public void setSrvName(String srvName) {
		this.srvName = srvName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSrvDesc() {
		return srvDesc;
	}

	public void setSrvDesc(String srvDesc) {
		this.srvDesc = srvDesc;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getOrdered() {
		return ordered;
	}

	public void setOrdered(String ordered) {
		this.ordered = ordered;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getSrvPic() {
		return srvPic;
	}

	public void setSrvPic(String srvPic) {
		this.srvPic = srvPic;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

}
