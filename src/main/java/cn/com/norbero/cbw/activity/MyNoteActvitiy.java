/*
 * Lists note entries kept in memory, each with a date, a weekday and a long note text, and lets
 * the user choose a year and month from a popup at the bottom of the screen. onCreate inflates the
 * screen, keeps its root view, injects the annotated fields and calls init to build the adapter. A
 * tap on the time row opens the popup through shouPop and showPop. Confirming writes the joined
 * picker texts into result and the time label, and cancelling just closes the popup. The popup and
 * its pickers are rebuilt on each tap, and the picker fields are overwritten with the new ones.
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
import cn.com.norbero.cbw.adapter.MyNoteAdapter;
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
 * 我的备注
 * 
 */
public class MyNoteActvitiy extends BaseActivity {
    /**
     * Injected by ViewUtils.inject in onCreate. init calls setAdapter on it, so it must not be
     * used before injection.
     */
    @ViewInject(R.id.listview_note)
    private PullToRefreshListView listview = null;
    private List<MyAttendaceRecord> list = null;
    private MyNoteAdapter adapter = null;   
    @ViewInject(R.id.time_ll)
    private LinearLayout time_ll = null;
    @ViewInject(R.id.time)
    private TextView time = null;
    /**
     * Holds the last confirmed text, such as "2015年11月", and stays null until the first confirm.
     */
    private String result = null;
    /**
     * Root view of this screen. showPop anchors the popup to it.
     */
    View user_activity;
    /**
     * Starts as the injected view, but shouPop replaces both picker fields with the pickers in
     * each new popup.
     */
    @ViewInject(R.id.tsView)
    private TimeSelectView tsView;
    @ViewInject(R.id.tsView_month)
    private TimeSelectView tsView_month;
    PopupWindow mPopupWindow;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the inflated root here is what makes a popup anchor available later.
        user_activity = LayoutInflater.from(this).inflate(R.layout.mynote, null);
        setContentView(user_activity); 
        // Has to run before init, because init sets the adapter on the injected list view.
        ViewUtils.inject(this);
        init();
    }

    /**
     * Wired by the injection framework to the time row. Each tap builds a new popup.
     */
    @OnClick(R.id.time_ll)
    private void myTimeOnclick(View v){
        shouPop();
    }
    
    private void init() {
        setHeaderLeft();
        setHeaderTitle(getResources().getString(R.string.my_remarks));
        list = new ArrayList<MyAttendaceRecord>();
        // These records carry a date, a weekday and a note text only, and the adapter lists them
        // in the order they are added.
        MyAttendaceRecord myAttendaceRecord = new MyAttendaceRecord();
        myAttendaceRecord.setMonth("11-14");
        myAttendaceRecord.setWeek("星期六");
        myAttendaceRecord.setContent_note("1986年9月16日～18日，联合国粮农组织纸浆和纸专家顾问委员会在罗马召开会议，讨论了历时三年由43个国家130位专家制定的1995年纸浆及纸展望研究报告。\n" +
              		"FAO Advisory Committee of Experts on Pulp and paper held a meeting in Rome on 16 to 18, September, 1986. for discussing the Study Report of the Outlook for Pulp and Paper to 1995. About 80 represents including professors, economists, experts, financiers and entrepreneurs from 39 countries as well as international organizations attended the meeting.");
        list.add(myAttendaceRecord);

        MyAttendaceRecord myAttendaceRecord1 = new MyAttendaceRecord();
        myAttendaceRecord1.setMonth("11-16");
        myAttendaceRecord1.setWeek("星期一");
        myAttendaceRecord1.setContent_note("投资圣品：投资回报率领衔市场\n\n就目前上海古北板块而言，高端办公中心云集，大量中高端人士聚集。近年来区域内新项目匮乏，LOFT产品更是在新房市场及租赁市场供不应求。摩都LOFT以其优越地理位置，大品牌品质保障，填补区域新房空白，投资回报率领衔区域市场。新华·红星国际广场首开地铁上盖约40-105㎡摩都LOFT产品，84㎡2房2厅2卫的主力户型得房率达到160%，实际使用面积可达约135㎡，满足了您沐浴阳光，崇尚自由，张扬个性，追求品质的居住需求。");
        list.add(myAttendaceRecord1);

        MyAttendaceRecord myAttendaceRecord2 = new MyAttendaceRecord();
        myAttendaceRecord2.setMonth("11-17");
        myAttendaceRecord2.setWeek("星期二");
        myAttendaceRecord2.setContent_note("12月5日，在万众期待下位于古北-吴中路商圈最核心的商业旗舰——新华·红星国际广场开盘活动在 元一希尔顿酒店盛大举行！约40-105㎡摩都LOFT震撼面世！2015年岁末上海市场再次燃起对楼市投资前所未有的热情！在新项目极度稀缺的古北，新华·红星国际广场不愧为全上海为之疯狂的百年投资圣品！开盘当日劲销160余套，销售额超6亿。");
        list.add(myAttendaceRecord2);
        
        // MyNoteAdapter gets the three-entry list and the activity as its context.
        adapter = new MyNoteAdapter(list, this);
        listview.setAdapter(adapter);
    }
    /**
     * 开启popwindow
     */
    public void shouPop(){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.time_show, null);
        // setAlpha uses a 0 to 255 scale, so 100 gives a background about 39% opaque.
        layout.getBackground().setAlpha(100);

        Button queding = (Button)layout.findViewById(R.id.queding);
        Button quxiao = (Button)layout.findViewById(R.id.quxiao);
        // The layout is the content and the screen's own view the anchor. The popup is visible
        // before its pickers are filled.
        mPopupWindow = showPop(LayoutParams.MATCH_PARENT, 0, false, Gravity.BOTTOM,
                layout, user_activity);
        //年份和月份选择器
        tsView = (TimeSelectView) layout.findViewById(R.id.tsView);
        tsView_month = (TimeSelectView)layout.findViewById(R.id.tsView_month);
        ArrayList<String> lst = new ArrayList<String>();
        ArrayList<String> lst_month = new ArrayList<String>();
        // The loop gives 20 year labels from 2005年 to 2024年. (i+2015) is added as an int first,
        // then "年" is concatenated.
        for(int i = -10; i < 10; i ++){
            lst.add(i+2015+"年");
        }
        // Month labels 1月 through 12月, twelve in total.
        for(int j = 1 ; j < 13 ;j++){
            lst_month.add(j+"月");
        }
        tsView.init(lst);
        tsView_month.init(lst_month);
        // Both listeners only show the selected text as a toast. Neither updates result or the
        // label.
        tsView.onSelectListener(new SelListener() {
            @Override
            public void onClick(String text) {
                Toast.makeText(MyNoteActvitiy.this, text, Toast.LENGTH_SHORT)
                        .show();
            }
        });
        tsView_month.onSelectListener(new SelListener() {
            @Override
            public void onClick(String text) {
                Toast.makeText(MyNoteActvitiy.this, text, Toast.LENGTH_SHORT)
                        .show();
            }
        });
        queding.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // After dismissing, the picker fields still refer to this popup's pickers, so
                // choosing 2015年 and 11月 yields "2015年11月" for the toast, result and label.
                mPopupWindow.dismiss();
                Toast.makeText(MyNoteActvitiy.this, tsView.getText().toString()+tsView_month.getText().toString(), Toast.LENGTH_SHORT).show();
                result = tsView.getText().toString()+tsView_month.getText().toString();
                time.setText(result);
            }
        });
        quxiao.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancel closes the popup without touching result or the time label.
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
        // The height is fixed at MATCH_PARENT no matter what witch is. The focusable and
        // outside-touchable flags allow the back key or a tap outside the popup to close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // An empty BitmapDrawable background is what lets the popup handle outside touches and the
        // back key on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //outLocation 
        int[] location = new int[2];
        try {
            view[1].getLocationOnScreen(location);
            //设置pop的位置
            mPopupWindow.showAtLocation(view[1], gravity, 10, hight_bottom);
            // The popup is placed at the gravity edge of the anchor's window, offset by 10
            // horizontally and hight_bottom vertically. update then applies the flags set above to
            // the window now showing.
            mPopupWindow.update();
        } catch (Exception e) {
            // Errors are only logged. The window is still returned and stored as mPopupWindow by
            // the caller.
            e.printStackTrace();
        }
        // The returned window is what the confirm and cancel handlers dismiss.
        return mPopupWindow;
    }
}
