/*
 * Shows each search-history keyword as one search_item row. The name TextView is looked up on each
 * bind, and a recycled row is reused when one is given.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.norbero.cbw.R;

import java.util.List;

/**
 * 搜索历史：每行一个关键字
 */
public class SearchAdapter extends BaseAdapter {
	private List<String> list = null;
	private Context context = null;

	public SearchAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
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
			view = LayoutInflater.from(context).inflate(R.layout.search_item, null);
		}
		((TextView) view.findViewById(R.id.name)).setText(list.get(position));
		return view;
	}
}
