/*
 * Binds MicroMessage items to message_item rows showing title, time and content. On first
 * inflation a ViewHolder caches the three TextViews in the row's tag, so recycled rows skip the
 * view lookups. The list is held by reference, so the caller's changes to it appear after the list
 * view is refreshed.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.MicroMessage;

import java.util.List;

/**
 * 消息列表：标题、时间和内容
 */
public class MessageAdapter extends BaseAdapter {
	private List<MicroMessage> list = null;
	private Context context = null;

	public MessageAdapter(List<MicroMessage> list, Context context) {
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
		// A recycled convertView always came from this method, so its tag is a ViewHolder and the
		// cast holds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are reset on every bind so a recycled row never shows text from its
		// previous message.
		MicroMessage message = list.get(position);
		holder.title.setText(message.getTitle());
		holder.time.setText(message.getTime());
		holder.content.setText(message.getContent());
		return convertView;
	}

	public static class ViewHolder {
		TextView title;
		TextView time;
		TextView content;
	}
}
