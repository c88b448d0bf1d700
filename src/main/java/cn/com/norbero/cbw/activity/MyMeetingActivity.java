/*
 * Shows a list of meeting records built in memory and lets the user pick a year and month from a
 * popup at the bottom of the screen. onCreate inflates the screen, keeps its root view, injects
 * the annotated fields and then calls init, which fills the list adapter. Tapping the time row
 * calls shouPop, which builds the popup through showPop, fills two pickers and wires the confirm
 * and cancel buttons. Confirming joins the two picker texts, stores the result and shows it in the
 * time label. Cancelling only closes the popup.
 */
package cn.com.norbero.cbw.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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
 * 我的会议
 * 
 */
public class MyMeetingActivity extends BaseActivity {
	/**
	 * Filled by ViewUtils.inject in onCreate. init calls setAdapter on it, so it is null until
	 * injection has run.
	 */
	@ViewInject(R.id.listview_attendace)
	private PullToRefreshListView listview = null;
	private List<MyAttendaceRecord> list = null;
	private MyMeetingAdapter adapter = null;	
	@ViewInject(R.id.time_ll)
	private LinearLayout time_ll = null;
	@ViewInject(R.id.time)
	private TextView time = null;
	/**
	 * Last confirmed year-and-month text, such as "2015年11月". It stays null until the user
	 * confirms once.
	 */
	private String result = null;
	/**
	 * Root view of the inflated screen, kept so shouPop can pass it to showPop as the popup's
	 * anchor.
	 */
	View user_activity;
    /**
     * Injected at start, but each shouPop call reassigns both picker fields to the pickers inside
     * the new popup, so the confirm handler reads the latest popup.
     */
    @ViewInject(R.id.tsView)
    private TimeSelectView tsView;
    @ViewInject(R.id.tsView_month)
    private TimeSelectView tsView_month;
    PopupWindow mPopupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating by hand rather than by resource id keeps a reference to the root view for
		// anchoring popups.
		user_activity = LayoutInflater.from(this).inflate(R.layout.myattendance, null);
        setContentView(user_activity);	
		// Must run before init, which uses the injected list view.
		ViewUtils.inject(this);

		init();

	}

	/**
	 * Bound by the injection framework to taps on the time row, and opens a fresh popup on every
	 * tap.
	 */
	@OnClick(R.id.time_ll)
	private void myTimeOnclick(View v){
	    shouPop();
	}
	

	private void init() {
		setHeaderLeft();
		setHeaderTitle(getResources().getString(R.string.my_meeting));
		list = new ArrayList<MyAttendaceRecord>();

		// The list holds three fixed records, and the adapter shows them in the order they are
		// added.
		MyAttendaceRecord myAttendaceRecord = new MyAttendaceRecord();
		myAttendaceRecord.setMonth("11-14");
		myAttendaceRecord.setWeek("星期六");
		myAttendaceRecord.setWorkShift("8:15:03");
		myAttendaceRecord.setWorkTime("17:25:33");
		myAttendaceRecord.setDurition("3小时45分");
		list.add(myAttendaceRecord);

		MyAttendaceRecord myAttendaceRecord1 = new MyAttendaceRecord();
		myAttendaceRecord1.setMonth("11-16");
		myAttendaceRecord1.setWeek("星期一");
		myAttendaceRecord1.setWorkShift("8:03:11");
		myAttendaceRecord1.setWorkTime("19:25:43");
		myAttendaceRecord1.setDurition("1小时2分");
		list.add(myAttendaceRecord1);

		MyAttendaceRecord myAttendaceRecord2 = new MyAttendaceRecord();
		myAttendaceRecord2.setMonth("11-17");
		myAttendaceRecord2.setWeek("星期二");
		myAttendaceRecord2.setWorkShift("8:05:34");
		myAttendaceRecord2.setWorkTime("21:25:53");
		myAttendaceRecord2.setDurition("2小时30分");
		list.add(myAttendaceRecord2);
		
        // The adapter is given the list built above, with the activity as its context.
        adapter = new MyMeetingAdapter(list, this);
        listview.setAdapter(adapter);
    }
    
    /**
     * 开启popwindow
     */
    public void shouPop(){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.time_show, null);
    	// Drawable alpha runs from 0 to 255, so 100 leaves the popup background about 39% opaque
    	// and the screen shows through.
    	layout.getBackground().setAlpha(100);

    	Button queding = (Button)layout.findViewById(R.id.queding);
    	Button quxiao = (Button)layout.findViewById(R.id.quxiao);
    	// The layout is the content and the screen's own view the anchor. The popup is already
    	// visible before the pickers below are filled.
    	mPopupWindow = showPop(LayoutParams.MATCH_PARENT, 0, false, Gravity.BOTTOM,
                layout, user_activity);
    	//年份和月份选择器
        tsView = (TimeSelectView) layout.findViewById(R.id.tsView);
        tsView_month = (TimeSelectView)layout.findViewById(R.id.tsView_month);
		ArrayList<String> lst = new ArrayList<String>();
		ArrayList<String> lst_month = new ArrayList<String>();
		// i runs from -10 to 9, which gives 20 entries, 2005年 through 2024年. The int sum i+2015 is
		// computed before "年" is appended, because + groups left to right.
		for(int i = -10; i < 10; i ++){
			lst.add(i+2015+"年");
		}
		// Twelve entries, 1月 through 12月.
		for(int j = 1 ; j < 13 ;j++){
			lst_month.add(j+"月");
		}
        tsView.init(lst);
        tsView_month.init(lst_month);
        // Each picker shows a toast with its text when it reports a selection. This does not
        // change result.
        tsView.onSelectListener(new SelListener() {
            @Override
            public void onClick(String text) {
                Toast.makeText(MyMeetingActivity.this, text, Toast.LENGTH_SHORT)
                        .show();
            }
        });
        tsView_month.onSelectListener(new SelListener() {
            @Override
            public void onClick(String text) {
                Toast.makeText(MyMeetingActivity.this, text, Toast.LENGTH_SHORT)
                        .show();
            }
        });
        queding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker fields still point at this popup's pickers after dismissing, so for
				// 2015年 and 11月 the text becomes "2015年11月".
				mPopupWindow.dismiss();
				Toast.makeText(MyMeetingActivity.this, tsView.getText().toString()+tsView_month.getText().toString(), Toast.LENGTH_SHORT).show();
				result = tsView.getText().toString()+tsView_month.getText().toString();
				time.setText(result);
			}
		});
        quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling discards the picker choice and leaves result and the time label
				// unchanged.
				mPopupWindow.dismiss();
			}
		});
    }
    /**
     * popuwindow
     * @param witch 宽度
     * @param hight_bottom 纵向偏移
     * @param isDown 未使用
     * @param gravity 显示位置
     * @param view 第一个为内容视图，第二个为定位视图
     * @return 已显示的popuwindow
     */
    public PopupWindow showPop(int witch, int hight_bottom, boolean isDown, int gravity,
                                      View... view) {
    	//选时间的view（显示）
        PopupWindow mPopupWindow = new PopupWindow(view[0], witch, WindowManager.LayoutParams.MATCH_PARENT);
        // The height is always MATCH_PARENT, whatever witch is. The focusable and
        // outside-touchable flags let a tap outside the popup or the back key close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // On older Android versions a PopupWindow only reacts to outside touches and the back key
        // when it has a background, and an empty BitmapDrawable provides one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //outLocation 
        int[] location = new int[2];
        try {
            view[1].getLocationOnScreen(location);
        	//设置pop的位置
            mPopupWindow.showAtLocation(view[1], gravity, 10, hight_bottom);
            // The popup is placed at the gravity edge with an x offset of 10 and a y offset of
            // hight_bottom. update applies the flags set above to the window that is now showing.
            mPopupWindow.update();
        } catch (Exception e) {
            // A failure is only logged. The caller still receives the window and keeps it in
            // mPopupWindow.
            e.printStackTrace();
        }
        return mPopupWindow;
    }
    
}
