/*
 * Top level of a three-level category tree. Each entry has display text, a value and a list of
 * ServiceClassType2 children, which stays null if it is never set.
 */
package cn.com.norbero.cbw.vo;

import java.util.List;

/**
 * 服务分类（一级）
 */
public class ServiceClassType {
	private String text;
	private String value;
	private List<ServiceClassType2> items;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<ServiceClassType2> getItems() {
		return items;
	}

	public void setItems(List<ServiceClassType2> items) {
		this.items = items;
	}

}
