/*
 * Shows a month's bill details as a fixed list: onCreateView inflates the layout and keeps its
 * root in view, then onActivityCreated calls init, which finds the list inside that root, fills
 * seven records set in code and binds them through an adapter. init reads the stored root, so it
 * only works after onCreateView has returned a view.
 */
package cn.com.norbero.cbw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.MothBillDetailAdatpter;
import cn.com.norbero.cbw.framework.widget.NoScrollListView;
import cn.com.norbero.cbw.vo.MyPrintRecordeChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 月账单详情
 */
public class MonthBillDetailsFragment extends Fragment {

	/**
	 * Found in init from the inflated root; the layout's widget with this id must be a
	 * NoScrollListView or the cast fails.
	 */
	private NoScrollListView listView = null;
	private View view;
	private List<MyPrintRecordeChild> list = null;
	private MothBillDetailAdatpter adatpter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself; the root is kept so init can search it.
		view = inflater.inflate(R.layout.monthbill_detail, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the view exists, so init can look up widgets inside it.
		init();
	}

	private void init() {
		listView = (NoScrollListView) view.findViewById(R.id.listview_detail);
		// A new list on each init call, so records from an earlier call are not carried over.
		list = new ArrayList<MyPrintRecordeChild>();
		MyPrintRecordeChild myPrintRecordeChild = new MyPrintRecordeChild();
		MyPrintRecordeChild myPrintRecordeChild1 = new MyPrintRecordeChild();
		MyPrintRecordeChild myPrintRecordeChild2 = new MyPrintRecordeChild();
		MyPrintRecordeChild myPrintRecordeChild3 = new MyPrintRecordeChild();
		MyPrintRecordeChild myPrintRecordeChild4 = new MyPrintRecordeChild();
		MyPrintRecordeChild myPrintRecordeChild5 = new MyPrintRecordeChild();
		MyPrintRecordeChild myPrintRecordeChild6 = new MyPrintRecordeChild();

		// Every field is set as a string, price and count included, and the adapter receives them
		// in that form.
		myPrintRecordeChild.setFlag("0");
		myPrintRecordeChild.setMonth("11-14");
		myPrintRecordeChild.setWeek("周六");
		myPrintRecordeChild.setPrice("200.00");
		myPrintRecordeChild.setNum("200");
		list.add(myPrintRecordeChild);

		myPrintRecordeChild1.setFlag("1");
		myPrintRecordeChild1.setMonth("11-16");
		myPrintRecordeChild1.setWeek("周一");
		myPrintRecordeChild1.setPrice("104.00");
		myPrintRecordeChild1.setNum("208");
		list.add(myPrintRecordeChild1);

		myPrintRecordeChild2.setFlag("0");
		myPrintRecordeChild2.setMonth("12-1");
		myPrintRecordeChild2.setWeek("周二");
		myPrintRecordeChild2.setPrice("68.00");
		myPrintRecordeChild2.setNum("136");
		list.add(myPrintRecordeChild2);

		myPrintRecordeChild3.setFlag("1");
		myPrintRecordeChild3.setMonth("12-7");
		myPrintRecordeChild3.setWeek("周一");
		myPrintRecordeChild3.setPrice("50.00");
		myPrintRecordeChild3.setNum("100");
		list.add(myPrintRecordeChild3);

		// This record and the next two repeat the values of the one above, so the list shows four
		// identical rows at its end.
		myPrintRecordeChild4.setFlag("1");
		myPrintRecordeChild4.setMonth("12-7");
		myPrintRecordeChild4.setWeek("周一");
		myPrintRecordeChild4.setPrice("50.00");
		myPrintRecordeChild4.setNum("100");
		list.add(myPrintRecordeChild4);

		myPrintRecordeChild5.setFlag("1");
		myPrintRecordeChild5.setMonth("12-7");
		myPrintRecordeChild5.setWeek("周一");
		myPrintRecordeChild5.setPrice("50.00");
		myPrintRecordeChild5.setNum("100");
		list.add(myPrintRecordeChild5);

		myPrintRecordeChild6.setFlag("1");
		myPrintRecordeChild6.setMonth("12-7");
		myPrintRecordeChild6.setWeek("周一");
		myPrintRecordeChild6.setPrice("50.00");
		myPrintRecordeChild6.setNum("100");
		list.add(myPrintRecordeChild6);
		// Built only after all seven adds, so the first draw of the list already has every row.
		adatpter = new MothBillDetailAdatpter(list, getActivity());
		listView.setAdapter(adatpter);
	}
}
