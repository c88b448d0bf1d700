/*
 * Adapts a replaceable list of Recommend records to recommend_item rows, showing each record's
 * name and a currency-prefixed price. setData swaps the backing list, and the list view shows the
 * new rows once notifyDataSetChanged is called. Views are reused through a ViewHolder stored in
 * the view tag.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.Recommend;

import java.util.List;

public class RecommandingAdapter extends BaseAdapter {
	private Context context;
	private List<Recommend>data;
	public RecommandingAdapter(List<Recommend> data,Context context){
		this.data=data;
		this.context=context;
	}
	public List<Recommend>getData(){
		return data;
	}
	/**
	 * Replaces only the reference and notifies no observers, so callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(List<Recommend> data){
		this.data=data;
	}
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
			holder.service_name=(TextView)convertView.findViewById(R.id.service_name);
			holder.recommend_price=(TextView)convertView.findViewById(R.id.recommend_price);
			holder.good_praise_rate=(TextView)convertView.findViewById(R.id.good_praise_rate);
			holder.orderd_person_num=(TextView)convertView.findViewById(R.id.orderd_person_num);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		Recommend content=data.get(position);
		// Reads getName, whereas RecommadsAdapter reads getSrvName for the same row layout.
		holder.service_name.setText(content.getName());
		holder.recommend_price.setText("￥"+content.getPrice());
		return convertView;
	}
	public static class ViewHolder{
        TextView service_name;
        TextView recommend_price;
        TextView orderd_person_num;
        TextView good_praise_rate;
        ImageView imageview;
    }
}
