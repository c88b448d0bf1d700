/*
 * Shows the signed-in user's profile from values passed in the starting Intent: nickname, phone,
 * available balance, score and invitation code. onCreate inflates the layout, injects the
 * annotated views and then calls init. init reads the five string extras, writes them into the
 * TextViews and sets up the header. Tapping the logo row only shows a toast.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;
import cn.com.norbero.cbw.tool.ParseTools;

/**
* @Title: PersonalDataActivity.java
* @Package cn.com.norbero.cbw.activity
* @Description: 个人资料界面
*/
public class PersonalDataActivity extends BaseActivity{
	
	@ViewInject(R.id.llyt_user_logo)
	private LinearLayout llyt_user_logo=null;//logo
	
	@ViewInject(R.id.nick_value)//昵称
	private TextView  nick_value=null;
	
	@ViewInject(R.id.phone_value)//账号
	private TextView  phone_value=null;
	
	@ViewInject(R.id.available_balance_value)//可用余额
	private TextView  available_balance_value=null;
	
	@ViewInject(R.id.mypionts_value)//我的分数
	private TextView mypionts_value=null;
	
	@ViewInject(R.id.invitationcode_value)//邀请码
	private TextView   invitationcode_value=null;
	
	private String nickName=null;
	private String phone=null;
	private String available_amount=null;
	private String score=null;
	private String recomCode=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personaldata);
		// Injection must come after setContentView and before init, because init writes into the
		// injected TextViews.
		ViewUtils.inject(this);
		init();
		
	}
	
	
	private void init(){
		Intent getintent=getIntent();
		// Each extra is read by a fixed key, so the caller must put them under exactly these
		// names.
		nickName=getintent.getStringExtra("nickName");
		phone=getintent.getStringExtra("phone");
		available_amount=getintent.getStringExtra("available_amount");
		score=getintent.getStringExtra("score");
		recomCode=getintent.getStringExtra("recomCode");
		nick_value.setText(nickName);
		phone_value.setText(phone);
		
		// available_amount must hold a numeric string, because Double.valueOf throws when it is
		// missing or not a number. The value is formatted by ParseTools and shown after a "￥ "
		// prefix.
		available_balance_value.setText("￥ "+ParseTools.format_double(Double.valueOf(available_amount)));
		// The score is shown as received, with the 分 suffix appended.
		mypionts_value.setText(score+"分");
		invitationcode_value.setText(recomCode);//邀请码
		
		//设置可以获得焦点,获得焦点为了从第一个控件失去焦点,造成的第一个获得焦点了,长按弹出的面板自动向上移动了!
		invitationcode_value.setFocusableInTouchMode(true);  
		invitationcode_value.setFocusable(true);
		invitationcode_value.setClickable(true);
		invitationcode_value.setLongClickable(true);
		// The code view can take focus and be long-pressed, and the soft keyboard is kept hidden
		// while it does.
		AppUtil.hidenSoftInput(this, invitationcode_value);
		
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.personal_data));
		
	}
	
	@OnClick(R.id.llyt_user_logo)
	private void llyt_user_logoOnclick(View view){
		AppUtil.showToast(PersonalDataActivity.this, "功能暂未开启！");
	}
	
}
