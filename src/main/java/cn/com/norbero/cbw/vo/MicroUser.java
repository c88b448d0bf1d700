/*
 * Plain holder for a user's id, nick, phone, status and nested MicroUserLevel, each kept as set.
 */
package cn.com.norbero.cbw.vo;

/**
 * 登录/注册返回的用户
 */
public class MicroUser {
	private String id;
	private String nick;
	private String phone;
	/**
	 * status is a string, and nothing here checks its values.
	 */
	private String status;
	/** 用户等级 */
	private MicroUserLevel uLeve;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public MicroUserLevel getULeve() {
		return uLeve;
	}

	/**
	 * Stores the given level object itself; a null level is kept as null.
	 */
	public void setULeve(MicroUserLevel uLeve) {
		this.uLeve = uLeve;
	}

}
