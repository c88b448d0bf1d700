/*
 * Shows a fixed String array in classtype_item rows and highlights the selected row the same way
 * ClassTypeAdapter does. setSelectItem stores the chosen index and getSelectItem lets callers read
 * it back.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.norbero.cbw.R;

/**
 * 筛选下拉列表：每行一段文字，选中的一行高亮
 */
public class SearchMoreAdapter extends BaseAdapter {
	private Context context = null;
	private String[] texts = null;
	/**
	 * -1 means no row is selected; only a value from 0 up to getCount minus one highlights a row.
	 */
	private int selectItem = -1;

	public SearchMoreAdapter(Context context, String[] texts) {
		this.context = context;
		this.texts = texts;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public int getSelectItem() {
		return selectItem;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.classtype_item, null);
		}
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(texts[position]);
		boolean selected = position == selectItem;
		// Text and background colours are reset on every bind so a recycled row drops its old
		// highlight.
		name.setTextColor(context.getResources().getColor(selected ? R.color.title_bar : R.color.notice_title));
		view.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.light_gray2));
		return view;
	}
}
