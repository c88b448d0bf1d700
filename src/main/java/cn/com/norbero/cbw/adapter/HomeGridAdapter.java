/*
 * Binds a list of evryonefind items into grid cells that show an icon and a name, and replays a
 * grow-and-fade-in animation each time a cell is bound. Tapping a cell sets
 * HomeFragment.judge_click and broadcasts the code for the cell's position on two actions,
 * "Service_pop" and "service_class".
 */
package cn.com.norbero.cbw.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.fragment.HomeFragment;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.vo.evryonefind;

import java.util.List;

/**
 * 首页the other item adapter
 */


public class HomeGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<evryonefind> dataList;
	private Intent intent_broad = null;
	private Intent intent_broad_service = null;
	/**
	 * Indexed by cell position: the cell at position 0 sends "005002007" and position 4 sends
	 * "005001002".
	 */
	private String[] code = new String[] { "005002007", "005001005",
			"005001001", "005001003", "005001002" };
	public HomeGridAdapter(Context context, List<evryonefind> dataList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		// Both intents are created once and reused; each click overwrites their "indusCode" extra
		// before sending.
		intent_broad=new Intent("Service_pop");
		intent_broad_service = new Intent("service_class");
	}

	@Override
	public int getCount() {
			
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
				// A recycled view carries its ViewHolder as a tag, so the view lookups run only
				// when a new cell is inflated.
				ViewHolder holder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.home_gridview_item,
							null);
					holder = new ViewHolder();

					holder.top_image = (ImageView) convertView.findViewById(R.id.top_image);
					    
					holder.bottom_text = (TextView) convertView.findViewById(R.id.bottom_text);
					holder.linear_item = (LinearLayout)convertView.findViewById(R.id.linear_item);
					holder.line = convertView.findViewById(R.id.line);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				evryonefind bean = dataList.get(position);
				holder.top_image.setBackgroundResource(bean.getPic());
				holder.bottom_text.setText(bean.getName());
				
				AppUtil.setViewSize(mContext, holder.top_image, 0.133f, 0.08f);
				holder.line.setTag(position);
				// The position is boxed as an Integer tag and compared with size - 1, so only the
				// last cell hides its divider; with 5 items, position 4 is hidden. Visibility is
				// set in both branches because a recycled view may have been hidden before.
				if(holder.line.getTag().equals(dataList.size()-1)){
					holder.line.setVisibility(View.INVISIBLE);
				}else{
					holder.line.setVisibility(View.VISIBLE);
				}
				
				holder.linear_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
							// The static flag is set before either broadcast is sent.
							HomeFragment.judge_click=true;
							intent_broad.putExtra("indusCode", code[position]);
							mContext.sendBroadcast(intent_broad);
							intent_broad_service.putExtra("indusCode", code[position]);
							mContext.sendBroadcast(intent_broad_service);
					}
				});
				
				
				// Runs on every bind, so cells animate again whenever they are rebound while
				// scrolling.
				doAnimateOpen(holder.top_image);
				doAnimateOpen(holder.bottom_text);
		return convertView;
	}
	
	
	static class ViewHolder {
		public ImageView top_image;
		public TextView bottom_text;
		public LinearLayout linear_item;
		public View line;
	}
	
	//图标滚动放大效果
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void doAnimateOpen(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// Scale on both axes and alpha all go from 0 to 1 together over 1000 ms, after the view
		// has been forced visible so the fade-in can be seen.
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0,
				1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0,
				1f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0,
				1f);
		set.playTogether(scaleX,scaleY,alpha);
		set.setDuration(1000).start();
	}

}
