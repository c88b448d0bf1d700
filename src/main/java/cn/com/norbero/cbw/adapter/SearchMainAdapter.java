/*
 * Turns each map's "txt" value into the parent's String array, so row layout and highlighting come
 * from SearchMoreAdapter.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 一级地点列表：每行是 map 中 "txt" 的文字，选中的一行高亮
 */
public class SearchMainAdapter extends SearchMoreAdapter {

	/**
	 * The flag is false at the only caller and changes nothing here.
	 */
	public SearchMainAdapter(Context context, List<Map<String, Object>> list, boolean flag) {
		super(context, texts(list));
	}

	private static String[] texts(List<Map<String, Object>> list) {
		String[] texts = new String[list.size()];
		for (int i = 0; i < texts.length; i++) {
			// A missing "txt" becomes the text "null". The array is a copy taken once, so later
			// map edits never show.
			texts[i] = String.valueOf(list.get(i).get("txt"));
		}
		return texts;
	}
}
