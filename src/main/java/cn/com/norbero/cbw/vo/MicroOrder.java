/*
 * Plain holder for one order's fields as strings, filled through setters and read back through
 * getters unchanged. No field is parsed or checked here.
 */
package cn.com.norbero.cbw.vo;

/**
 * 订单
 */
public class MicroOrder {
	private String code;
	private String orderNum;
	/**
	 * The amount is kept as text, so parse it, for example with Double.parseDouble, before doing
	 * arithmetic or calling ParseTools.format_double.
	 */
	private String cash;
	private String srvPrice;
	private String loginCode;
	private String srvName;
	private String shopName;
	/**
	 * createTime is text; ParseTools.dateFormatday can cut a "yyyy-MM-dd HH:mm:ss" value down to
	 * its date.
	 */
	private String createTime;
	/**
	 * status and statusName are separate strings, and nothing here keeps them in step.
	 */
	private String status;
	private String statusName;
	/**
	 * pic is only a string; nothing here builds a URL from it.
	 */
	private String pic;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getSrvPrice() {
		return srvPrice;
	}

	public void setSrvPrice(String srvPrice) {
		this.srvPrice = srvPrice;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public String getSrvName() {
		return srvName;
	}

	public void setSrvName(String srvName) {
		this.srvName = srvName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
