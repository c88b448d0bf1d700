/*
 * Shows a full-width popup listing the coupons held in OrderPayActivity's static fields and
 * reports the one the user taps. The constructor inflates and sizes the window, then calls init(),
 * which reads coponResult. Depending on that string, init() either shows a toast or binds
 * list_copon2 to an adapter together with a parallel list of selection flags. Tapping a coupon
 * flags its row, broadcasts its value and id under the action "copon_value", and dismisses the
 * popup. The close button and any touch above the content panel also dismiss it.
 */
package cn.com.norbero.cbw.framework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.OrderPayConponsAdapter;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.vo.MicroProduct;
import cn.com.norbero.cbw.vo.MsgInfo;
import cn.com.norbero.cbw.wxapi.OrderPayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

public class ConponsPopupWindow extends PopupWindow  implements View.OnClickListener{

	private View mMenuView;
	private ListView listivewPop = null;
	private Button close = null;

	private OrderPayConponsAdapter adapter = null;
	private List<MicroProduct> list = null;
	/**
	 * One flag per coupon, index-aligned with OrderPayActivity.list_copon2; the same list object
	 * is handed to the adapter, so set() calls here change what the adapter draws.
	 */
	List<Boolean> tagList = null;
	/**
	 * Captured when the instance is created, before the constructor body runs, so init() sees the
	 * value OrderPayActivity held at that moment, not any later one.
	 */
	private String coponResult = OrderPayActivity.coponResult;
	private double coponsValue = 0.0;
	private double coponLimit = 0.0;

	Context context;

	public ConponsPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.conpaonspop, null);
		this.setContentView(mMenuView);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置弹出窗体的宽
		this.setWidth(width);
		// 设置弹出窗体的高
		this.setHeight(height);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.conponStyle);
		// Must exist before init() runs, because init() appends one flag per coupon to it.
		tagList = new ArrayList<Boolean>();
		
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		init();

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touches above the panel's top edge count as outside the popup; e.g. with the
				// panel top at 200 and a release at y = 50, the popup is dismissed. The listener
				// returns true for every event, so it consumes all of them.
				int height = mMenuView.findViewById(R.id.conpons_pop).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	private void init() {
		
		close = (Button)mMenuView.findViewById(R.id.close);
		listivewPop = (ListView)mMenuView.findViewById(R.id.listivewPop);

		list = new ArrayList<MicroProduct>();

		// The checks run in order: a body starting with {"ERR is parsed as a map whose "ERR" entry
		// carries the message, then the empty array, then the literal server-message text; only
		// anything else is treated as a coupon list.
		if(coponResult.startsWith("{\"ERR")){
			Map<String, MsgInfo> map = Json.fromJsonAsMap(MsgInfo.class,coponResult);
			AppUtil.showToast(context,map.get("ERR").getMessage());
		}else if(coponResult.equals("[]")){
			Toast.makeText(context, "暂无优惠券", Toast.LENGTH_LONG).show();
		}else if(coponResult.equals("服务器开小差了")){
			Toast.makeText(context, "服务器开小差了", Toast.LENGTH_LONG).show();
		}else{
			// Seeds every row as unselected so that the indexes line up with list_copon2 before
			// the adapter reads both lists.
			for(int i=0;i<OrderPayActivity.list_copon2.size();i++){
				tagList.add(false);
			}
			adapter = new OrderPayConponsAdapter(context, OrderPayActivity.list_copon2,tagList);
			listivewPop.setAdapter(adapter);
		}
		
		listivewPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long l) {
				// Flags the tapped row, then notifies the adapter so it redraws the row before the
				// popup closes.
				tagList.set(position, true);
				adapter.notifyDataSetChanged();

				// Receivers registered for "copon_value" get the coupon's value as "price" and its
				// id as "proId", read by the same position from list_copon2.
				Intent intent_broad = new Intent("copon_value");
				intent_broad.putExtra("price",OrderPayActivity.list_copon2.get(position).getValue());
				intent_broad.putExtra("proId",OrderPayActivity.list_copon2.get(position).getId());
				context.sendBroadcast(intent_broad);
				dismiss();
			}
		});
		
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the close button registers this listener, so this is the only case handled.
			case R.id.close:
				dismiss();
				break;
		}
	}
}
