/*
 * Covers the "my business" screens, which show their content without any backend wait: the five
 * menu entries, partners grouped by pinyin initial, the year and month picker, meeting notes,
 * print records with the monthly bill, messages, personal data and the about page. follow clicks a
 * view and builds the activity from the intent that click records, so each navigation is checked
 * by the title of the screen that opens. Tab switches in the bill are flushed by idling the main
 * looper before their views are read.
 */
package cn.com.norbero.cbw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.norbero.cbw.BackendTest;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.util.PinyinUtil;
import cn.com.norbero.cbw.framework.util.TimeSelectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyBusinessTest extends BackendTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks a view and starts the screen it asks for, as the system would. */
	private static Activity follow(Activity from, View view) {
		view.performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The class named by the recorded intent is loaded by reflection and started with that
			// same intent; an unknown class fails the test as an AssertionError.
			return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void myBusinessOpensEachOfItsFiveEntries() {
		MyBusinessActivity business = start(MyBusinessActivity.class, null);
		int[] entries = { R.id.my_partner, R.id.my_attendance, R.id.my_meeting, R.id.my_note, R.id.my_print_record };
		String[] titles = { "我的合作伙伴", "我的考勤记录", "我的会议", "我的备注", "我的打印记录" };
		for (int i = 0; i < entries.length; i++) {
			assertEquals(titles[i], text(follow(business, business.findViewById(entries[i])), R.id.titleText));
		}
	}

	@Test
	public void partnersAreListedUnderTheirIndexLetters() {
		MyPartnerActivity partners = start(MyPartnerActivity.class, null);
		ListView list = (ListView) partners.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		assertEquals(39, adapter.getCount());
		String letter = "";
		List<String> underD = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			String name = text(row, R.id.name);
			// Only the first row under each letter shows its catalog header, and the letters must
			// rise strictly, so every initial has exactly one header.
			if (row.findViewById(R.id.catalog).getVisibility() == View.VISIBLE) {
				assertTrue(text(row, R.id.catalog).compareTo(letter) > 0);
				letter = text(row, R.id.catalog);
			}
			// Each name's pinyin, first letter uppercased, must equal the header above it; names
			// in Latin letters keep their own first letter, so D collects them too.
			assertEquals(name, letter, PinyinUtil.getPinyin(name).substring(0, 1).toUpperCase());
			if (letter.equals("D")) {
				underD.add(name);
			}
		}
		assertEquals(Arrays.asList("Diary of a Wimpy Kid 6: Cabin Fever", "都维思科技有限公司", "dddddddddddddddd是维思科技有限公司"), underD);
	}

	/** Drags the picker a few pixels at a time, as a finger does, until it shows the text. */
	private static void drag(TimeSelectView picker, String text, int step) {
		long t = SystemClock.uptimeMillis();
		float y = 500;
		// All events share one down time; the finger starts at y 500 and moves by step pixels,
		// upward when step is negative.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Stops as soon as the picker shows the text, or after 2000 moves, at most 10000 pixels
		// with a step of 5.
		for (int i = 0; i < 2000 && !picker.getText().equals(text); i++) {
			y += step;
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
	}

	private static PopupWindow openPicker(Activity screen) {
		screen.findViewById(R.id.time_ll).performClick();
		// Robolectric keeps the latest popup window shown in the app, which here is the picker.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void pickAYearAndAMonthInTheAttendanceMeetingAndNoteScreens() {
		for (Class<? extends Activity> screen : Arrays.asList(MyAttendanceRecordActivity.class,
				MyMeetingActivity.class, MyNoteActvitiy.class)) {
			Activity activity = start(screen, null);
			PopupWindow popup = openPicker(activity);
			View content = popup.getContentView();
			TimeSelectView year = (TimeSelectView) content.findViewById(R.id.tsView);
			TimeSelectView month = (TimeSelectView) content.findViewById(R.id.tsView_month);
			// Both pickers open on 2015年 and 7月.
			assertEquals("2015年", year.getText());
			assertEquals("7月", month.getText());
			drag(year, "2016年", -5);
			// Changing the year toasts the newly picked year.
			assertEquals("2016年", ShadowToast.getTextOfLatestToast());
			drag(month, "3月", 5);
			content.findViewById(R.id.queding).performClick();
			assertFalse(popup.isShowing());
			// Confirming closes the popup and writes the year and month into the time field.
			assertEquals("2016年3月", text(activity, R.id.time));
		}
	}

	@Test
	public void aMeetingsNoteButtonOpensSubmitNoteWhichGoesBack() {
		MyMeetingActivity meeting = start(MyMeetingActivity.class, null);
		// The list is nested inside listview_attendace under android's standard list id.
		ListView list = (ListView) meeting.findViewById(R.id.listview_attendace).findViewById(android.R.id.list);
		// Positions count header views too, so the header count is skipped to reach the second
		// meeting row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("1小时2分", text(row, R.id.conference_durition_value));
		Activity submit = follow(meeting, row.findViewById(R.id.note));
		assertEquals("提交备注", text(submit, R.id.titleText));
		submit.findViewById(R.id.mysubmit_back).performClick();
		assertTrue(submit.isFinishing());
	}

	@Test
	public void aPrintRecordMonthOpensTheMonthlyBillWithThreeTabs() {
		MyPrintRecordActivity records = start(MyPrintRecordActivity.class, null);
		ExpandableListView list = (ExpandableListView) records.findViewById(R.id.expandableListView);
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		View child = list.getExpandableListAdapter().getChildView(1, 1, false, null, list);
		assertEquals("复印208张", text(child, R.id.print_num));
		// A click on a group needs its flat position, the group's place among all visible rows.
		int month = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
		View group = list.getExpandableListAdapter().getGroupView(1, true, null, list);
		assertEquals("11月", text(group, R.id.group_month));
		// Clicking the month's group with id 1 starts the monthly bill rather than only expanding
		// the group.
		list.performItemClick(group, month, 1);
		Intent next = shadowOf(records).getNextStartedActivity();
		assertEquals(MothlyBillActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<MothlyBillActivity> screen = Robolectric.buildActivity(MothlyBillActivity.class, next).setup();
		MothlyBillActivity bill = screen.get();
		assertEquals("月账单", text(bill, R.id.titleText));
		ListView details = (ListView) bill.findViewById(R.id.listview_detail);
		assertEquals(7, details.getAdapter().getCount());
		assertEquals("打印200张", text(details.getAdapter().getView(0, null, details), R.id.print_num));

		bill.findViewById(R.id.tab_tv_centersel).performClick();
		// Tab clicks leave work on the main looper; idling runs it before the new tab's views are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("打印336张", text(bill, R.id.print_total));
		assertEquals("￥268.00", text(bill, R.id.print_amount));
		assertEquals("复印608张", text(bill, R.id.copy_total));
		assertEquals("￥304.00", text(bill, R.id.copy_amount));
		// The selected tab's text turns white.
		assertEquals(bill.getResources().getColor(R.color.white), ((TextView) bill.findViewById(R.id.tab_tv_centersel)).getCurrentTextColor());

		bill.findViewById(R.id.tab_tv_rightsel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView accounts = (ListView) bill.findViewById(R.id.listview_account);
		assertEquals(5, accounts.getAdapter().getCount());
		assertEquals("尾号5688储值卡", text(accounts.getAdapter().getView(0, null, accounts), R.id.prepaid_card));

		bill.findViewById(R.id.tab_tv_leftsel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] { R.id.listview_detail, R.id.print_total, R.id.listview_account }) {
			// Back on the first tab, only the details list is shown; the totals and the accounts
			// list are hidden.
			assertEquals(id == R.id.listview_detail, bill.findViewById(id).isShown());
		}
		// made again, as on a rotation, it shows one details tab
		screen.recreate();
		// One child means the recreated screen did not add a second details view to the one it
		// restored.
		assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fragment_content)).getChildCount());
	}

	@Test
	public void myMessagesAreListed() {
		MyMessageActivity messages = start(MyMessageActivity.class, null);
		ListView list = (ListView) messages.findViewById(R.id.listview_message);
		assertEquals(2, list.getAdapter().getCount());
		// Skips any header rows to reach the second message.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("百草味聚划算", text(row, R.id.title));
		assertEquals("2015-11-11", text(row, R.id.time));
		assertTrue(text(row, R.id.content).startsWith("百草味家庭装大礼包"));
	}

	@Test
	public void personalDataShowsTheValuesItIsGiven() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class)
				.putExtra("nickName", "张三").putExtra("phone", "13800000001")
				.putExtra("available_amount", "12.5").putExtra("score", "88").putExtra("recomCode", "ZS2016");
		PersonalDataActivity data = start(PersonalDataActivity.class, intent);
		assertEquals("张三", text(data, R.id.nick_value));
		assertEquals("13800000001", text(data, R.id.phone_value));
		// The amount string 12.5 is shown with two decimals after a ￥ and a space.
		assertEquals("￥ 12.50", text(data, R.id.available_balance_value));
		assertEquals("88分", text(data, R.id.mypionts_value));
		assertEquals("ZS2016", text(data, R.id.invitationcode_value));
		data.findViewById(R.id.llyt_user_logo).performClick();
		// The logo row only toasts that the feature is not yet open.
		assertEquals("功能暂未开启！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsOpens() {
		AbautUsActivity about = start(AbautUsActivity.class, null);
		assertEquals("关于我们", text(about, R.id.titleText));
		int width = about.getResources().getDisplayMetrics().widthPixels;
		// The logo's width is set to 40% of the screen width, truncated to an int: 480 pixels give
		// 192.
		assertEquals((int) (width * 0.4f), about.findViewById(R.id.logo_image).getLayoutParams().width);
	}
}
