/*
 * Binds MyAttendaceRecord items to mynote_item rows showing the date, the weekday and the note
 * text. Each row caches its three TextViews in a ViewHolder kept in its tag, so recycled rows skip
 * the lookups. The list is held by reference, not copied.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.MyAttendaceRecord;

import java.util.List;

/**
 * 备注列表：日期、星期和备注内容
 */
public class MyNoteAdapter extends BaseAdapter {
	private List<MyAttendaceRecord> list = null;
	private Context context = null;

	public MyNoteAdapter(List<MyAttendaceRecord> list, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The ViewHolder is attached only when a row is first inflated; any later convertView
		// carries it already.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mynote_item, null);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.week = (TextView) convertView.findViewById(R.id.week);
			holder.content_note = (TextView) convertView.findViewById(R.id.content_note);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyAttendaceRecord record = list.get(position);
		// Month, week and note are all reset on every bind so reused rows carry nothing over from
		// the record they showed before.
		holder.month.setText(record.getMonth());
		holder.week.setText(record.getWeek());
		holder.content_note.setText(record.getContent_note());
		return convertView;
	}

	public static class ViewHolder {
		TextView month;
		TextView week;
		TextView content_note;
	}
}
