/*
 * Leaf of the category tree, holding display text and a value, with no children.
 */
package cn.com.norbero.cbw.vo;

/**
 * 服务分类（三级）
 */
public class ServiceClassType3 {
	private String text;
	private String value;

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

}
