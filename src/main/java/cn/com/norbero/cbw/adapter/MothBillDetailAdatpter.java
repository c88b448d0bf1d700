/*
 * Adapts a list of MyPrintRecordeChild records into rows showing week, month, an icon and a sheet
 * count. A ViewHolder kept in each row's tag lets recycled rows skip the view lookups.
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
import cn.com.norbero.cbw.vo.MyPrintRecordeChild;

import java.util.List;

/**
 * MothBillDetailAdatper 适配器
 */
public class MothBillDetailAdatpter extends BaseAdapter {
	/**
	 * The list is held by reference, so changes to it appear only after the owner notifies the
	 * adapter.
	 */
	private List<MyPrintRecordeChild> list = null;
	private Context context;

	public MothBillDetailAdatpter(List<MyPrintRecordeChild> list, Context context) {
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
		// Ids are just positions, so they are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_children, null);
			holder.week = (TextView) convertView.findViewById(R.id.week);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.print_num = (TextView) convertView.findViewById(R.id.print_num);
			holder.print_img = (ImageView) convertView.findViewById(R.id.print_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyPrintRecordeChild myPrintRecordeChild = list.get(position);
		String flag = myPrintRecordeChild.getFlag();
		holder.week.setText(myPrintRecordeChild.getWeek());
		holder.month.setText(myPrintRecordeChild.getMonth());
		
		// A flag of "0" picks the print icon and the text "打印N张" (printed N sheets); any other
		// flag picks the copy icon and "复印N张" (copied N sheets). Both branches set icon and text,
		// so a recycled row never keeps the previous record's values.
		if(flag.equals("0")){
			holder.print_img.setImageResource(R.drawable.print_ico);
			holder.print_num.setText("打印" + myPrintRecordeChild.getNum() +"张");
		}else{	
			holder.print_img.setImageResource(R.drawable.print_ico01);
			holder.print_num.setText("复印" + myPrintRecordeChild.getNum() +"张");
		}
		
		return convertView;
	}

	public static class ViewHolder {
		TextView month;
		TextView week;
		TextView print_num;
		ImageView print_img;
	}

}
