/*
 * Plain holder for a service provider's shop details, verification fields, contact and area, plus
 * the services it offers as Recommend entries. Every field is stored and returned as set, with no
 * parsing or copying.
 */
package cn.com.norbero.cbw.vo;

import java.util.List;

/**
 * 服务商
 */
public class Servicer {
	private String id;
	private String shopName;
	private String shopDesc;
	/**
	 * shopLogo is a plain string; nothing here builds an image URL from it.
	 */
	private String shopLogo;
	/**
	 * The auth fields are strings, and nothing here interprets their values.
	 */
	private String authAlipay;
	private String authEmail;
	private String authBank;
	private String authPhone;
	private String userType;
	private String phone;
	private String areaName;
	/**
	 * Holds the caller's list itself, so changes to that list show through getServices; if it is
	 * never set it is null.
	 */
	private List<Recommend> services;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getAuthAlipay() {
		return authAlipay;
	}

	public void setAuthAlipay(String authAlipay) {
		this.authAlipay = authAlipay;
	}

	public String getAuthEmail() {
		return authEmail;
	}

	public void setAuthEmail(String authEmail) {
		this.authEmail = authEmail;
	}

	public String getAuthBank() {
		return authBank;
	}

	public void setAuthBank(String authBank) {
		this.authBank = authBank;
	}

	public String getAuthPhone() {
		return authPhone;
	}

	public void setAuthPhone(String authPhone) {
		this.authPhone = authPhone;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public List<Recommend> getServices() {
		return services;
	}

	public void setServices(List<Recommend> services) {
		this.services = services;
	}

}
