/*
 * Middle level of the category tree, holding text, a value and its ServiceClassType3 children; a
 * list that is never set stays null.
 */
package cn.com.norbero.cbw.vo;

import java.util.List;

/**
 * 服务分类（二级）
 */
public class ServiceClassType2 {
	private String text;
	private String value;
	private List<ServiceClassType3> items;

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

	public List<ServiceClassType3> getItems() {
		return items;
	}

	public void setItems(List<ServiceClassType3> items) {
		this.items = items;
	}

}
