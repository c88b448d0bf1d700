/*
 * Shows one month's account entries in a list: init builds five identical sample records in memory
 * and gives them to MonthBillAccountAdapter for the listview_account view. No data is loaded from
 * anywhere else. onCreateView keeps the inflated view in a field so that init, called from
 * onActivityCreated, can find the list inside it.
 */
package cn.com.norbero.cbw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.MonthBillAccountAdapter;
import cn.com.norbero.cbw.vo.MothBillAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 月账户Fragment
 */

public class MonthBillAccountFragment extends Fragment {
		
	/**
	 * Assigned in onCreateView and used by init, which runs later from onActivityCreated.
	 */
	private View view = null;
	private ListView listView = null;
	private MonthBillAccountAdapter adapter = null;
	private List<MothBillAccount> list = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.monthbill_account, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
		
	private void init(){
		listView = (ListView) view.findViewById(R.id.listview_account);
		list = new ArrayList<MothBillAccount>();
		// Each entry sets the same four fields to display-ready strings that already carry the
		// sign and currency unit, so no number formatting happens here.
		MothBillAccount acc = new MothBillAccount();
		acc.setAccount_name("校园一卡通");
		acc.setConsumpotion_amount("-128.00元");
		acc.setPrepaid_card("尾号5688储值卡");
		acc.setBalance("+500.00元");
		list.add(acc);
		MothBillAccount acc1 = new MothBillAccount();
		acc1.setAccount_name("校园一卡通");
		acc1.setConsumpotion_amount("-128.00元");
		acc1.setPrepaid_card("尾号5688储值卡");
		acc1.setBalance("+500.00元");
		list.add(acc1);

		MothBillAccount acc2 = new MothBillAccount();
		acc2.setAccount_name("校园一卡通");
		acc2.setConsumpotion_amount("-128.00元");
		acc2.setPrepaid_card("尾号5688储值卡");
		acc2.setBalance("+500.00元");
		list.add(acc2);
		
		MothBillAccount acc3 = new MothBillAccount();
		acc3.setAccount_name("校园一卡通");
		acc3.setConsumpotion_amount("-128.00元");
		acc3.setPrepaid_card("尾号5688储值卡");
		acc3.setBalance("+500.00元");
		list.add(acc3);
		
		MothBillAccount acc4 = new MothBillAccount();
		acc4.setAccount_name("校园一卡通");
		acc4.setConsumpotion_amount("-128.00元");
		acc4.setPrepaid_card("尾号5688储值卡");
		acc4.setBalance("+500.00元");
		list.add(acc4);
		
		// The list is complete when the adapter is built, and this class does not change it
		// afterwards.
		adapter = new MonthBillAccountAdapter(list, getActivity());
		listView.setAdapter(adapter);
	}
}
