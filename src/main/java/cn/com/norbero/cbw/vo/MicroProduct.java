/*
 * Plain holder for a coupon's id, names, value, minimum and validity window, all as strings that
 * are set and read unchanged.
 */
package cn.com.norbero.cbw.vo;

/**
 * 优惠券
 */
public class MicroProduct {
	private String id;
	private String name;
	private String title;
	/**
	 * value and limitMin are text, so parse them before comparing amounts.
	 */
	private String value;
	private String limitMin;
	/**
	 * Nothing here compares startTime and endTime; callers must parse them before checking the
	 * validity window.
	 */
	private String startTime;
	private String endTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLimitMin() {
		return limitMin;
	}

	public void setLimitMin(String limitMin) {
		this.limitMin = limitMin;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
