/*
 * Lists partners with an image and a name, and puts the uppercase index letter above the first row
 * of each letter group. It also serves as a SectionIndexer for fast scrolling. The constructor
 * walks the list once, recording each new uppercase first letter in sections and its first row in
 * starts, so the two lists stay parallel. getView uses both to decide which rows carry a letter
 * header. Every row shares the one click listener.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.Partner;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作伙伴列表：list须已按索引字母排好，每组第一行上方显示字母
 */
public class MyPartnerAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<Partner> list;
	private View.OnClickListener listener;
	private List<String> sections = new ArrayList<String>();// 索引字母（大写）
	private List<Integer> starts = new ArrayList<Integer>();// 每个字母的第一行

	public MyPartnerAdapter(Context context, List<Partner> list, View.OnClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
		// For example first words "a", "A", "b" give sections [A, B] and starts [0, 2]; case is
		// folded, so "a" and "A" share a group.
		for (int i = 0; i < list.size(); i++) {
			String letter = list.get(i).getFirstWord().toUpperCase();
			if (!sections.contains(letter)) {
				sections.add(letter);
				starts.add(i);
			}
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mypartner_item, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// Attached only when the row is created; recycled rows keep the same listener.
			convertView.setOnClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Partner partner = list.get(position);
		int section = getSectionForPosition(position);
		// A header shows only on the row that starts its section, such as rows 0 and 2 in the
		// example above.
		if (getPositionForSection(section) == position) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(sections.get(section));
		} else {
			// GONE is set explicitly because a recycled row may have been a header row before.
			holder.catalog.setVisibility(View.GONE);
		}
		holder.image.setImageResource(partner.getImage());
		holder.name.setText(partner.getName());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// section must be a valid index into starts; anything else throws
		// IndexOutOfBoundsException.
		return starts.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// sections and starts are built only in the constructor, so the list must not gain rows
		// with new first letters afterwards, or indexOf returns -1 here.
		return sections.indexOf(list.get(position).getFirstWord().toUpperCase());
	}

	public static class ViewHolder {
		TextView catalog;
		ImageView image;
		TextView name;
	}
}
