/*
 * Builds the month's class report from fixed sample records. init adds up the sheet counts and
 * money per class and writes four labels. It runs in onActivityCreated because it needs the view
 * inflated in onCreateView.
 */
package cn.com.norbero.cbw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.tool.ParseTools;

/**
 * 月账单分类报表：本月打印、复印各多少张、多少钱
 */
public class MonthBillClassReportFragment extends Fragment {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so init can find the report's TextViews later.
		view = inflater.inflate(R.layout.monthbill_class, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	/**
	 * Totals the month's fixed sample records (the same as the details tab) by class: flag "0"
	 * print, "1" copy.
	 */
	private void init() {
		// flags, nums and prices are parallel arrays: index i describes one record across all
		// three.
		String[] flags = { "0", "1", "0", "1", "1", "1", "1" };
		int[] nums = { 200, 208, 136, 100, 100, 100, 100 };
		double[] prices = { 200.00, 104.00, 68.00, 50.00, 50.00, 50.00, 50.00 };
		int[] totalNum = new int[2];
		double[] totalPrice = new double[2];
		for (int i = 0; i < flags.length; i++) {
			// Any flag other than "0" counts as a copy. The sums give print 200 + 136 = 336 sheets
			// for 200.00 + 68.00 = 268.00, and copy 208 + 4 × 100 = 608 sheets for 104.00 + 4 ×
			// 50.00 = 304.00.
			int k = flags[i].equals("0") ? 0 : 1;
			totalNum[k] += nums[i];
			totalPrice[k] += prices[i];
		}
		((TextView) view.findViewById(R.id.print_total)).setText("打印" + totalNum[0] + "张");
		((TextView) view.findViewById(R.id.print_amount)).setText("￥" + ParseTools.format_double(totalPrice[0]));
		((TextView) view.findViewById(R.id.copy_total)).setText("复印" + totalNum[1] + "张");
		((TextView) view.findViewById(R.id.copy_amount)).setText("￥" + ParseTools.format_double(totalPrice[1]));
	}
}
