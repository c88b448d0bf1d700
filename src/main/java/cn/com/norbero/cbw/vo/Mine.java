/*
 * Plain holder for the profile page's nick, phone, score, recomCode, balance, head and prodNum,
 * all as strings that are set and read unchanged.
 */
package cn.com.norbero.cbw.vo;

/**
 * 我的（用户详情）
 */
public class Mine {
	private String nick;
	private String phone;
	private String score;
	private String recomCode;
	/**
	 * balance and score are text, so arithmetic or formatting needs a parse first, for example
	 * Double.parseDouble followed by ParseTools.format_double.
	 */
	private String balance;
	/**
	 * head is only a string; nothing here turns it into an image.
	 */
	private String head;
	private String prodNum;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRecomCode() {
		return recomCode;
	}

	public void setRecomCode(String recomCode) {
		this.recomCode = recomCode;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getProdNum() {
		return prodNum;
	}

	public void setProdNum(String prodNum) {
		this.prodNum = prodNum;
	}

}
