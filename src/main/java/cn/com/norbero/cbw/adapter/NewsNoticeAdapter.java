/*
 * Binds NewsNotice items to newnotice_item rows with the title and creation time. It looks up both
 * TextViews on every call instead of caching a holder.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.NewsNotice;

import java.util.List;

/**
 * 新闻公告列表：标题和发布时间
 */
public class NewsNoticeAdapter extends BaseAdapter {
	private List<NewsNotice> list = null;
	private Context context = null;

	public NewsNoticeAdapter(List<NewsNotice> list, Context context) {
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
		// Reuses a recycled row when one is given and inflates only for new rows.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.newnotice_item, null);
		}
		// Both texts are set on every bind so a reused row cannot show the previous notice.
		NewsNotice notice = list.get(position);
		((TextView) view.findViewById(R.id.title)).setText(notice.getTitle());
		((TextView) view.findViewById(R.id.time)).setText(notice.getCreateTime());
		return view;
	}
}
