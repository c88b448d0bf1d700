/*
 * Lists first-level classes by their text in classtype_item rows and highlights the row at
 * selectItem, using title_bar text on white for it and notice_title on light_gray2 for all others.
 * Callers change the highlighted row with setSelectItem, and it shows once the rows are rebound.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.ServiceClassType;

import java.util.List;

/**
 * 一级分类列表：选中的一行高亮
 */
public class ClassTypeAdapter extends BaseAdapter {
	private List<ServiceClassType> list = null;
	private Context context = null;
	/**
	 * -1 means nothing is highlighted, since no position equals it.
	 */
	private int selectItem = -1;

	/**
	 * The flag is false at every caller and changes nothing here.
	 */
	public ClassTypeAdapter(Context context, List<ServiceClassType> list, boolean flag) {
		this.context = context;
		this.list = list;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
		name.setText(list.get(position).getText());
		boolean selected = position == selectItem;
		// Both colours are set on every bind because a recycled row would otherwise keep the
		// highlight of the row it last showed.
		name.setTextColor(context.getResources().getColor(selected ? R.color.title_bar : R.color.notice_title));
		view.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.light_gray2));
		return view;
	}
}
