/*
 * Holds one print record row as strings: a flag that chooses the kind, then the month, week, price
 * and count.
 */
package cn.com.norbero.cbw.vo;

/**
 * 打印记录
 */
public class MyPrintRecordeChild {
	/** "0" 打印，"1" 复印 */
	private String flag;
	private String month;
	private String week;
	/**
	 * price and num are text, so a total needs both parsed first.
	 */
	private String price;
	private String num;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
