/*
 * Menu screen for the user's business items. After injection, each annotated click handler starts
 * one activity: partners, attendance record, meetings, notes or print records. Only my_partner is
 * kept as a field; the other items are bound through their ids in @OnClick.
 */
package cn.com.norbero.cbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;

/**
 * @description 我的业务
 */
public class MyBusinessActivity extends BaseActivity {

	@ViewInject(R.id.my_partner)
	private LinearLayout my_partner = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybusiness);

		// Runs after setContentView so the ids in the annotations resolve against the inflated
		// layout.
		ViewUtils.inject(this);

		init();
	}

	private void init(){
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.my_business));
	}
	
	
	@OnClick(R.id.my_partner)
	private void myPartnerOnclick(View v){
		Intent intent = new Intent(MyBusinessActivity.this,MyPartnerActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.my_attendance)
	private void myAttendanceOnclick(View v){
		Intent intent = new Intent(MyBusinessActivity.this,MyAttendanceRecordActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.my_meeting)
	private void myMeetingOnclick(View v){
		Intent intent = new Intent(MyBusinessActivity.this,MyMeetingActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.my_note)
	private void myNoteOnclick(View v){
		Intent intent = new Intent(MyBusinessActivity.this,MyNoteActvitiy.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.my_print_record)
	private void myPrintRecordOnclick(View v){
		Intent intent = new Intent(MyBusinessActivity.this,MyPrintRecordActivity.class);
		startActivity(intent);
	}
}
