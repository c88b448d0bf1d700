/*
 * Shows one row per MothBillAccount in monthbill_account_item: account name, consumption amount,
 * prepaid card and balance. A ViewHolder stored in the row's tag on first inflation holds the four
 * TextViews for reuse. Values are displayed exactly as the getters return them, with no currency
 * sign or number formatting added here.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.MothBillAccount;

import java.util.List;

/**
 * 月账单按账户：账户名、消费金额、储值卡和余额
 */
public class MonthBillAccountAdapter extends BaseAdapter {
	private List<MothBillAccount> list = null;
	private Context context = null;

	public MonthBillAccountAdapter(List<MothBillAccount> list, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and have their views looked up; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.monthbill_account_item, null);
			holder.account_name = (TextView) convertView.findViewById(R.id.account_name);
			holder.consumpotion_amount = (TextView) convertView.findViewById(R.id.consumpotion_amount);
			holder.prepaid_card = (TextView) convertView.findViewById(R.id.prepaid_card);
			holder.balance = (TextView) convertView.findViewById(R.id.balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MothBillAccount account = list.get(position);
		// Every field is rewritten on each bind because a recycled row still shows the previous
		// account's values.
		holder.account_name.setText(account.getAccount_name());
		holder.consumpotion_amount.setText(account.getConsumpotion_amount());
		holder.prepaid_card.setText(account.getPrepaid_card());
		holder.balance.setText(account.getBalance());
		return convertView;
	}

	public static class ViewHolder {
		TextView account_name;
		TextView consumpotion_amount;
		TextView prepaid_card;
		TextView balance;
	}
}
