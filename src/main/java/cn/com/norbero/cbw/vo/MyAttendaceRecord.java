/*
 * Holds one list row's text fields, each stored and returned exactly as set, with no parsing or
 * validation.
 */
package cn.com.norbero.cbw.vo;

/**
 * 考勤/会议/记事记录
 */
public class MyAttendaceRecord {
	private String month;
	private String week;
	private String workShift;
	private String workTime;
	/**
	 * durition is text, so any arithmetic on the duration needs the caller to parse it.
	 */
	private String durition;
	/**
	 * The underscore carries into the accessor names, getContent_note and setContent_note.
	 */
	private String content_note;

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

	public String getWorkShift() {
		return workShift;
	}

	public void setWorkShift(String workShift) {
		this.workShift = workShift;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getDurition() {
		return durition;
	}

	public void setDurition(String durition) {
		this.durition = durition;
	}

	public String getContent_note() {
		return content_note;
	}

	public void setContent_note(String content_note) {
		this.content_note = content_note;
	}

}
