/*
 * Plain holder for a recommended service. It is also the parent of ServiceProject and the element
 * type of Servicer's services list, so a field added here reaches both.
 */
package cn.com.norbero.cbw.vo;

/**
 * 推荐服务
 */
public class Recommend {
	private String id;
	private String srvName;
	/**
	 * price, orderNum and praise are text, so parse them before doing arithmetic or sorting by
	 * value.
	 */
	private String price;
	private String orderNum;
	/**
	 * coverPic is a string, and nothing here joins it with NetApi.IMAGE_PRE.
	 */
	private String coverPic;
	private String name;
	private String orderdPersonNum;
	private String praise;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderdPersonNum(String orderdPersonNum) {
		this.orderdPersonNum = orderdPersonNum;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

}
