/*
 * Backs an expandable list whose groups are month labels; children at index g holds the records of
 * the group at index g, so both lists must have the same length and order. Group rows inflate
 * myprint_record_group and set the month text. Child rows are produced by a MothBillDetailAdatpter
 * built over that group's children, so print records share the month-bill detail row layout and
 * recycling. Ids are plain positions and hasStableIds is false.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.MyPrintRecordeChild;

import java.util.List;

/**
 * 打印记录：组为月份，子项为当月的打印/复印记录（行同月账单明细）
 */
public class MyPrintRecordAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	private List<List<MyPrintRecordeChild>> children;

	/**
	 * The pinned header (topGroup) holds one group row; the activity re-binds it through
	 * getGroupView, so the adapter keeps no reference to it.
	 */
	public MyPrintRecordAdapter(Context context, List<String> groups,
			List<List<MyPrintRecordeChild>> children, FrameLayout indicatorGroup) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups because only childPosition is used; this is allowed
		// because hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/** convertView may be the pinned header's row, so the text is found, not held. */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myprint_record_group, null);
		}
		((TextView) convertView.findViewById(R.id.group_month)).setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A throwaway MothBillDetailAdatpter is made on each call only for its getView. Any
		// convertView passed back was made by that same path, so its layout matches.
		return new MothBillDetailAdatpter(children.get(groupPosition), context)
				.getView(childPosition, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
