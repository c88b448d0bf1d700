/*
 * Shows an attendance list built from three fixed records through MyMeetingAdapter, plus a year
 * and month picker in a popup. Tapping time_ll calls shouPop, which inflates the picker layout and
 * opens it at the bottom through showPop. It then fills two TimeSelectView wheels with twenty
 * years and twelve months. Confirming joins the two selected texts into result and writes it to
 * the time label; cancelling only dismisses the popup.
 */
package cn.com.norbero.cbw.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.MyMeetingAdapter;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.util.TimeSelectView;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.view.annotation.event.OnClick;
import cn.com.norbero.cbw.listener.SelListener;
import cn.com.norbero.cbw.vo.MyAttendaceRecord;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的考勤记录
 * 
 */
public class MyAttendanceRecordActivity extends BaseActivity {

	@ViewInject(R.id.listview_attendace)
	private PullToRefreshListView listview = null;
	private List<MyAttendaceRecord> list = null;

	private MyMeetingAdapter adapter = null;

	/**
	 * First injected from the activity layout. shouPop then reassigns both fields to the wheels
	 * inside the popup, so after a popup opens they refer to its views.
	 */
	@ViewInject(R.id.tsView)
	private TimeSelectView tsView;
	@ViewInject(R.id.tsView_month)
	private TimeSelectView tsView_month;

	/**
	 * The popup last opened; the confirm and cancel listeners dismiss it through this field.
	 */
	PopupWindow mPopupWindow;

	@ViewInject(R.id.time_ll)
	private LinearLayout time_ll = null;
	@ViewInject(R.id.time)
	private TextView time = null;

	/**
	 * Root view of the screen, kept so showPop can use it as the anchor for showAtLocation.
	 */
	View user_activity;

	/**
	 * Last confirmed selection, for example "2015年" plus "3月" gives "2015年3月".
	 */
	private String result = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated by hand rather than by layout id so the root view is kept for anchoring the
		// popup.
		user_activity = LayoutInflater.from(this).inflate(
				R.layout.myattendance, null);
		setContentView(user_activity);

		ViewUtils.inject(this);

		init();
	}

	@OnClick(R.id.time_ll)
	private void myTimeOnclick(View v) {
		shouPop();
	}

	private void init() {
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.my_attendance_record));

		list = new ArrayList<MyAttendaceRecord>();
		MyAttendaceRecord myAttendaceRecord = new MyAttendaceRecord();
		myAttendaceRecord.setMonth("11-14");
		myAttendaceRecord.setWeek("星期六");
		myAttendaceRecord.setWorkShift("8:15:03");
		myAttendaceRecord.setWorkTime("17:25:33");
		list.add(myAttendaceRecord);

		MyAttendaceRecord myAttendaceRecord1 = new MyAttendaceRecord();
		myAttendaceRecord1.setMonth("11-16");
		myAttendaceRecord1.setWeek("星期一");
		myAttendaceRecord1.setWorkShift("8:03:11");
		myAttendaceRecord1.setWorkTime("19:25:43");
		list.add(myAttendaceRecord1);

		MyAttendaceRecord myAttendaceRecord2 = new MyAttendaceRecord();
		myAttendaceRecord2.setMonth("11-17");
		myAttendaceRecord2.setWeek("星期二");
		myAttendaceRecord2.setWorkShift("8:05:34");
		myAttendaceRecord2.setWorkTime("21:25:53");
		list.add(myAttendaceRecord2);

		adapter = new MyMeetingAdapter(list, this);
		listview.setAdapter(adapter);
	}

	public void shouPop() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.time_show, null);
		// Alpha 100 out of 255 makes the popup background partly transparent.
		layout.getBackground().setAlpha(100);
		Button queding = (Button) layout.findViewById(R.id.queding);
		Button quxiao = (Button) layout.findViewById(R.id.quxiao);
		// Width matches the parent and the y offset is 0 with bottom gravity; the popup layout
		// goes first in the varargs and the anchor second.
		mPopupWindow = showPop(LayoutParams.MATCH_PARENT, 0, false, Gravity.BOTTOM,
				layout, user_activity);

		tsView = (TimeSelectView) layout.findViewById(R.id.tsView);
		tsView_month = (TimeSelectView) layout.findViewById(R.id.tsView_month);
		ArrayList<String> lst = new ArrayList<String>();
		ArrayList<String> lst_month = new ArrayList<String>();
		// i runs from -10 to 9, so the wheel lists twenty years, "2005年" through "2024年".
		for (int i = -10; i < 10; i++) {
			lst.add((i + 2015) + "年");
		}
		// j runs from 1 to 12, giving "1月" through "12月".
		for (int j = 1; j < 13; j++) {
			lst_month.add(j + "月");
		}
		tsView.init(lst);
		tsView_month.init(lst_month);
		// Each wheel only toasts the text the user lands on; the value is read when confirm is
		// pressed.
		tsView.onSelectListener(new SelListener() {

			@Override
			public void onClick(String text) {
				Toast.makeText(MyAttendanceRecordActivity.this, text,
						Toast.LENGTH_SHORT).show();
			}
		});

		tsView_month.onSelectListener(new SelListener() {

			@Override
			public void onClick(String text) {
				Toast.makeText(MyAttendanceRecordActivity.this, text,
						Toast.LENGTH_SHORT).show();
			}
		});

		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Toast.makeText(
						MyAttendanceRecordActivity.this,
						tsView.getText().toString()
								+ tsView_month.getText().toString(),
						Toast.LENGTH_SHORT).show();

				result = tsView.getText().toString()
						+ tsView_month.getText().toString();

				time.setText(result);
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

	}

	/**
	 * Builds a full-height popup with the given width, lets outside touches and focus reach it,
	 * and shows it against view[1] with x offset 10 and y offset hight_bottom. A background
	 * drawable is set because PopupWindow needs one for an outside touch to dismiss it. view must
	 * hold at least one view, or view[0] throws. If view[1] is missing or showing fails, the
	 * exception is caught and printed, and the popup is returned without being shown.
	 */
	public PopupWindow showPop(int witch, int hight_bottom, boolean isDown,
			int gravity, View... view) {
		PopupWindow mPopupWindow = new PopupWindow(view[0],
				witch, LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		// 获取控件当前的位置
		try {
			view[1].getLocationOnScreen(location);
			// 显示Popupwindow
			mPopupWindow.showAtLocation(view[1], gravity, 10, hight_bottom);
			// 更新位置
			mPopupWindow.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mPopupWindow;
	}

}
