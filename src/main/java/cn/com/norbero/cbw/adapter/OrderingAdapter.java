/*
 * One order per row in order_item: shop, status, service, unit price times count, total and
 * creation time, plus the service picture loaded by Picasso. A private ViewHolder in the row's tag
 * caches the seven views on first inflation. The same class backs several order lists because it
 * only reads MicroOrder fields.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.norbero.cbw.ImageType;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.MicroOrder;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 订单列表的行（全部、进行中、已完成三个列表共用）
 */
public class OrderingAdapter extends BaseAdapter {
	private List<MicroOrder> list = null;
	private Context context = null;

	public OrderingAdapter(List<MicroOrder> list, Context context) {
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
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			holder.pic = (ImageView) view.findViewById(R.id.order_pic);
			holder.shop = (TextView) view.findViewById(R.id.order_shop);
			holder.status = (TextView) view.findViewById(R.id.order_status);
			holder.srv = (TextView) view.findViewById(R.id.order_srv);
			holder.num = (TextView) view.findViewById(R.id.order_num);
			holder.cash = (TextView) view.findViewById(R.id.order_cash);
			holder.time = (TextView) view.findViewById(R.id.order_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MicroOrder order = list.get(position);
		holder.shop.setText(order.getShopName());
		holder.status.setText(order.getStatusName());
		holder.srv.setText(order.getSrvName());
		// Price and count are joined as text, not multiplied: a price of 25 and a count of 2 show
		// "￥25 × 2". The total line comes separately from getCash.
		holder.num.setText("￥" + order.getSrvPrice() + " × " + order.getOrderNum());
		holder.cash.setText("合计：￥" + order.getCash());
		holder.time.setText(order.getCreateTime());
		// Loading into a recycled ImageView makes Picasso cancel the earlier request for that
		// view, so a reused row ends up with the image of its current order.
		Picasso.with(context).load(NetApi.IMAGE_PRE + ImageType.SRV.code() + order.getPic())
				.error(R.drawable.bitmap).into(holder.pic);
		return view;
	}

	private static class ViewHolder {
		ImageView pic;
		TextView shop, status, srv, num, cash, time;
	}
}
