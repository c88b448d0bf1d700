/*
 * Shows a payment result page based on the "resultStatus" intent extra, replacing the text, icon
 * and colour of the result view for two codes.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.norbero.cbw.R;

public class ZfbResultActivity extends BaseActivity {
	private TextView pay_success_pic;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_paysuccess);
		String resultStatus=getIntent().getStringExtra("resultStatus");
		setHeaderLeft();
		setHeaderTitle("支付结果");
		
		pay_success_pic =(TextView) findViewById(R.id.pay_success_pic);
		// "8000" shows a pending-confirmation message and "0" a failure message, both in red with
		// the failure icon; any other status leaves the wx_paysuccess layout unchanged.
		if(resultStatus.equals("8000")){
			pay_success_pic.setText("支付结果确认中");
			pay_success_pic.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.failure), null, null);
			pay_success_pic.setTextColor(getResources().getColor(R.color.red));
		}else if(resultStatus.equals("0")){
			pay_success_pic.setText("支付失败");
			pay_success_pic.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.failure), null, null);
			pay_success_pic.setTextColor(getResources().getColor(R.color.red));
		}
	}
	

}
