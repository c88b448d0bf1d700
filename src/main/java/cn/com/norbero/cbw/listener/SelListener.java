/*
 * Callback that receives the chosen item's text, as TimeSelectView sends it on release.
 */
package cn.com.norbero.cbw.listener;

/**
 * 选择监听，回传选中的文字
 */
public interface SelListener {
	void onClick(String text);
}
