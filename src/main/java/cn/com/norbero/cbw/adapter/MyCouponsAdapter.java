/*
 * Adapts a list of MicroProduct coupons into rows showing title, value, a validity range and a
 * minimum spend. On every bind it resizes parts of each row through AppUtil.setViewSize.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.tool.ParseTools;
import cn.com.norbero.cbw.vo.MicroProduct;

import java.text.ParseException;
import java.util.List;

public class MyCouponsAdapter extends BaseAdapter{
	private List<MicroProduct> list = null;
	private Context context;

	public MyCouponsAdapter(List<MicroProduct> list, Context context) {
		super();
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
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// New rows are inflated and their child views cached in a ViewHolder tag; recycled rows
		// reuse that holder.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycoupons_item, null);
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
			holder.img = (LinearLayout) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.limitMin = (TextView) convertView.findViewById(R.id.limitMin);
			holder.durition = (TextView) convertView.findViewById(R.id.durition);
			holder.linear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
			holder.linear2 = (LinearLayout) convertView.findViewById(R.id.linear2);
			holder.framelinear = (FrameLayout) convertView.findViewById(R.id.framelinear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MicroProduct microproduct = list.get(i);
		holder.name.setText(microproduct.getTitle());
		// getValue is parsed with Double.valueOf and reformatted by ParseTools.format_double, so a
		// non-numeric value throws NumberFormatException here.
		holder.value.setText(ParseTools.format_double(Double.valueOf(microproduct.getValue())));
		// The range is the start and end dates joined by 至 (to). If either date fails to parse, a
		// long toast is shown and the durition text is left as it was, which on a recycled row is
		// the previous coupon's range.
		try {
			holder.durition.setText(ParseTools.dateFormatday(microproduct
					.getStartTime())
					+ "至"
					+ ParseTools.dateFormatday(microproduct.getEndTime()));
		}catch (ParseException e) {
			e.printStackTrace();
			Toast.makeText(context, "时间出问题啦，请稍后重试！", Toast.LENGTH_LONG).show();
		}
		// Reads as "满X元使用", a minimum spend of X yuan, with X formatted the same way as the value.
		holder.limitMin.setText("满"+ParseTools.format_double(Double.valueOf(microproduct.getLimitMin()))+"元使用");
		
		// These size calls repeat on every bind, including for recycled rows, with the same fixed
		// fraction pairs.
		AppUtil.setViewSize(context, holder.linear1, 0.59f, 0.23f);
		AppUtil.setViewSize(context, holder.framelinear, 0.24f, 0.23f);
		AppUtil.setViewSize(context, holder.img, 0.03f, 0.23f);
		AppUtil.setViewSize(context, holder.imageview, 0.1f, 0.1f);

		return convertView;
	}

	public static class ViewHolder {
		LinearLayout linear1;
		LinearLayout linear2;
		LinearLayout img;
		FrameLayout framelinear;
		ImageView imageview;
		TextView name;
		TextView value;
		TextView limitMin;
		TextView durition;
	}

}
