/*
 * Drives the order screens under Robolectric against the BackendServer that BackendTest provides.
 * It checks what each tab of the order list shows, how the detail screen changes an unpaid order's
 * quantity, and how a paid order is confirmed with the pay password. Every test first logs user
 * U0001 in by writing the shared user config, which the screens read. list and codes read a tab
 * fragment's rows. detail and field are public static so PayTest can open an order's detail the
 * same way and read back what the screens wrote to the backend.
 */
package cn.com.norbero.cbw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.norbero.cbw.BackendTest;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.util.SharedManager;
import cn.com.norbero.cbw.framework.view.LazyViewPager;
import cn.com.norbero.cbw.vo.MicroOrder;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

public class OrderTest extends BackendTest {

	@Before
	public void logIn() {
		// commit() writes synchronously, so activities built later in the test already see this id
		// and phone.
		SharedManager.userConfig.edit().putString("id", "U0001").putString("telphone", "13800000001").commit();
	}

	private static PullToRefreshListView list(Fragment page) {
		// A fragment whose view has not been made yet, or has been dropped by the pager, gives
		// null. codes turns that into an empty list, so a polling await keeps waiting instead of
		// failing.
		return page.getView() == null ? null : (PullToRefreshListView) page.getView().findViewById(R.id.listview_all);
	}

	/** The codes of the orders a tab's list shows. */
	private static List<String> codes(Fragment page) {
		List<String> codes = new ArrayList<String>();
		// With no list or no adapter, the loop never runs. Only MicroOrder items are collected, so
		// any other items the adapter holds don't change the result.
		ListAdapter adapter = list(page) == null ? null : list(page).getRefreshableView().getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MicroOrder) {
				codes.add(((MicroOrder) adapter.getItem(i)).getCode());
			}
		}
		return codes;
	}

	/** A field of an order (by code) or a coupon (by id) in the stand-in's data. */
	public static String field(BackendServer backend, String list, String id, String key) {
		// Scans the named JSON list in order: orders match on code, any other list on id. The
		// first match wins, so when entries are duplicated the first copy answers. Nothing
		// matching gives null.
		for (int i = 0; i < backend.list(list).size(); i++) {
			JsonObject o = backend.list(list).get(i).getAsJsonObject();
			if (o.get(list.equals("orders") ? "code" : "id").getAsString().equals(id)) {
				return o.get(key).getAsString();
			}
		}
		return null;
	}

	/** The detail of one of U0001's orders, opened as a tap on it in the order list opens it. */
	public static OrderDetailActivity detail(String code, String num, String price) {
		// Fills the extras the detail screen reads. cash and itemcash both get price, and the
		// phone matches the one logIn wrote. For example, D20160301001 with "1" and "300.00" shows
		// a total of 300.00.
		Intent intent = new Intent().putExtra("num", num).putExtra("flag", "0").putExtra("cash", price)
				.putExtra("itemcash", price).putExtra("orderNo", code).putExtra("praise", "100%")
				.putExtra("orderedNum", "0").putExtra("telphone", "13800000001");
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}

	@Test
	public void listsMyOrdersByStateOnEachTab() throws Exception {
		// The controller is kept so the screen can be paused, stopped and destroyed at the end.
		ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
		MyOrderActivity orders = screen.get();
		LazyViewPager pager = (LazyViewPager) orders.findViewById(R.id.viewPager);
		FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
		Fragment all = pages.getItem(0);
		await(() -> !codes(all).isEmpty());
		assertEquals(Arrays.asList("D20160301001", "D20160302002", "D20160215003"), codes(all));
		// Asking the adapter for position 1 with a null convertView builds a fresh row, so its
		// texts come straight from the adapter's binding.
		View row = list(all).getRefreshableView().getAdapter().getView(1, null, list(all).getRefreshableView());
		assertEquals("待支付", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
		assertEquals("合计：￥300.00", ((TextView) row.findViewById(R.id.order_cash)).getText().toString());
		// All three orders already fit on the first page, so a pull past the end gets the
		// no-more-data toast and the count stays at 3.
		pullUp(list(all));
		await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, codes(all).size());

		// Switching tabs moves the pager. The going tab lists two of the three orders and the
		// completed tab one.
		click(orders, R.id.tab_going);
		await(() -> !codes(pages.getItem(1)).isEmpty());
		assertEquals(Arrays.asList("D20160301001", "D20160302002"), codes(pages.getItem(1)));
		click(orders, R.id.tab_completed);
		assertEquals(2, pager.getCurrentItem());
		await(() -> !codes(pages.getItem(2)).isEmpty());
		assertEquals(Arrays.asList("D20160215003"), codes(pages.getItem(2)));
		// Cleared so that the await below can only match a toast caused by this pull, not the one
		// left from the all tab.
		ShadowToast.reset();
		pullUp(list(pages.getItem(2)));
		await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// each tab the pager made again starts at its first page, however far it was pulled
		click(orders, R.id.tab_all);
		await(() -> codes(all).size() == 3);
		click(orders, R.id.tab_completed);
		await(() -> !codes(pages.getItem(2)).isEmpty());
		assertEquals(Arrays.asList("D20160215003"), codes(pages.getItem(2)));
		// a pull past the end asks for the same page again: here it has come to hold a sixth order
		ShadowToast.reset();
		pullUp(list(pages.getItem(2)));
		await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Five copies of backend.list("orders").get(2), a completed order, make six completed
		// orders. The list reaching exactly 2 shows that the repeated pull added only what lies
		// past the rows already shown, not the first page again.
		for (int i = 0; i < 5; i++) {
			backend.list("orders").add(backend.list("orders").get(2));
		}
		pullUp(list(pages.getItem(2)));
		await(() -> codes(pages.getItem(2)).size() == 2);
		// the pay-result listener leaves with the screen
		screen.pause().resume().pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.getBroadcastReceiver().getClass().getName().startsWith(MyOrderActivity.class.getName())));
	}

	@Test
	public void changesTheQuantityAndTotalOfAnUnpaidOrder() throws Exception {
		// D20160301001 is the unpaid order: quantity 1 at 300.00, so the button reads pay-now.
		OrderDetailActivity detail = detail("D20160301001", "1", "300.00");
		TextView num = (TextView) detail.findViewById(R.id.num);
		TextView total = (TextView) detail.findViewById(R.id.order_actual_money);
		await(() -> "立即支付".equals(((TextView) detail.findViewById(R.id.to_pay)).getText().toString()));
		assertEquals("待支付", ((TextView) detail.findViewById(R.id.order_status)).getText().toString());
		assertEquals("300.00", total.getText().toString());

		// Each tap updates the shown total (2 × 300.00 = 600.00) and also writes num to the
		// backend's order, which field reads back.
		click(detail, R.id.plus);
		await(() -> "2".equals(num.getText().toString()));
		assertEquals("600.00", total.getText().toString());
		assertEquals("2", field(backend, "orders", "D20160301001", "num"));
		click(detail, R.id.minus);
		await(() -> "1".equals(num.getText().toString()));
		assertEquals("300.00", total.getText().toString());
		assertEquals("1", field(backend, "orders", "D20160301001", "num"));
	}

	@Test
	public void confirmsAPaidOrderOnlyWithThePayPassword() throws Exception {
		// D20160302002 is already paid (status 2 in the backend), so the detail offers to confirm
		// payment rather than pay.
		OrderDetailActivity detail = detail("D20160302002", "2", "800.00");
		await(() -> "确认付款".equals(((TextView) detail.findViewById(R.id.to_pay)).getText().toString()));
		click(detail, R.id.to_pay);
		// Robolectric records started intents without launching them, so the confirm screen is
		// built by hand from the intent the detail sent.
		Comfirm_PayActivity confirm = Robolectric.buildActivity(Comfirm_PayActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		type(confirm, R.id.confirm_password, "123456");
		click(confirm, R.id.confirm_pay_button);
		// A wrong password only toasts an error; the order's status stays at 2.
		await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", field(backend, "orders", "D20160302002", "status"));

		type(confirm, R.id.confirm_password, "888888");
		click(confirm, R.id.confirm_pay_button);
		// The right password finishes both the confirm and the detail screens, opens the order
		// list and moves the order to status 3.
		await(confirm::isFinishing);
		assertEquals("确认支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertEquals(MyOrderActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
		assertEquals("3", field(backend, "orders", "D20160302002", "status"));
	}
}
