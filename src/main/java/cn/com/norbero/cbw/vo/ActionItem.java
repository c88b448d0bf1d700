/*
 * Holds the title of one popup menu entry; the context passed in is not kept.
 */
package cn.com.norbero.cbw.vo;

import android.content.Context;

/**
 * 弹出菜单的一项
 */
public class ActionItem {
	/** 显示的文字 */
	public CharSequence mTitle;

	public ActionItem(Context context, CharSequence title) {
		this.mTitle = title;
	}

}
