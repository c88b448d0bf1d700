/*
 * Popup list shown below an anchor view. addAction appends to both actions and the adapter, so one
 * position indexes both. A click closes the popup, calls the optional item listener, then
 * broadcasts the item's title.
 */
package cn.com.norbero.cbw.framework.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.norbero.cbw.fragment.ServicerFragment;
import cn.com.norbero.cbw.vo.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选标签下方的下拉菜单：点选一项后关闭，并以 ServicerFragment.Servicer_LISTVIEW_CHANGS 广播该项的标题
 * （extra "text"）。
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	/**
	 * Keeps the same length and order as the adapter's items; only addAction changes either.
	 */
	private final List<ActionItem> actions = new ArrayList<ActionItem>();
	private final ArrayAdapter<CharSequence> adapter;
	private OnItemOnClickListener itemOnClickListener;

	public TitlePopup(final Context context, int width, int height) {
		super(context);
		setWidth(width);
		setHeight(height);
		// With focus, outside touch and a background set, a tap outside the popup or the back key
		// closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				ActionItem item = actions.get(position);
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemClick(item, position);
				}
				// mTitle must be non-null here, since its toString() goes into the extra.
				context.sendBroadcast(new Intent(ServicerFragment.Servicer_LISTVIEW_CHANGS).putExtra("text",
						item.mTitle.toString()));
			}
		});
		setContentView(list);
	}

	public void addAction(ActionItem action) {
		actions.add(action);
		adapter.add(action.mTitle);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		itemOnClickListener = listener;
	}

	public void show(View anchor) {
		// Shows the popup aligned under the anchor's bottom-left corner.
		showAsDropDown(anchor);
	}
}
