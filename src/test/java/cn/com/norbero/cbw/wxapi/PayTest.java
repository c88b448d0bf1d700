/*
 * Pays for the unpaid order D20160301001 by Alipay and by WeChat. It reuses OrderTest's detail and
 * field to open the order and to read the backend's records. payScreen opens the detail, raises
 * the quantity to 2 and taps pay, then builds the pay screen from the intent that was sent. It
 * keeps the detail in a field so tests can check that screen finishes too. In each test the first
 * payment fails or is cancelled, and only after succeedNextPayment does the next one succeed.
 */
package cn.com.norbero.cbw.wxapi;

import static cn.com.norbero.cbw.activity.OrderTest.detail;
import static cn.com.norbero.cbw.activity.OrderTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.norbero.cbw.BackendTest;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.MyOrderActivity;
import cn.com.norbero.cbw.activity.OrderDetailActivity;
import cn.com.norbero.cbw.activity.ZfbResultActivity;
import cn.com.norbero.cbw.framework.util.SharedManager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PayTest extends BackendTest {
	private static final String ORDER = "D20160301001";
	private OrderDetailActivity detail;

	@Before
	public void logIn() {
		SharedManager.userConfig.edit().putString("id", "U0001").putString("telphone", "13800000001").commit();
	}

	/** The pay screen of the unpaid order, opened from its detail with a quantity of 2 (600.00). */
	private OrderPayActivity payScreen() throws Exception {
		detail = detail(ORDER, "1", "300.00");
		TextView toPay = (TextView) detail.findViewById(R.id.to_pay);
		await(() -> "立即支付".equals(toPay.getText().toString()));
		click(detail, R.id.plus);
		await(() -> "2".equals(((TextView) detail.findViewById(R.id.num)).getText().toString()));
		click(detail, R.id.to_pay);
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		await(() -> text(pay, R.id.coupon_available).length() > 0);
		return pay;
	}

	/** The next screen the app started, once it has. */
	private static Intent started(Activity activity) throws Exception {
		// peekNextStartedActivity leaves the intent in place, so polling doesn't consume it;
		// getNextStartedActivity then takes it.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void paysByAlipayWithTheChosenCoupon() throws Exception {
		OrderPayActivity pay = payScreen();
		// With 600.00 due, the coupon offered first saves 20.00, leaving 580.00.
		assertEquals("省20.00元优惠券", text(pay, R.id.coupon_available));
		assertEquals("￥580.00", text(pay, R.id.actual_amount));
		click(pay, R.id.coupon_available_ll);
		ListView coupons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listivewPop);
		assertEquals(2, coupons.getAdapter().getCount());
		// Choosing the second of the two coupons saves 50.00 instead, leaving 550.00.
		coupons.performItemClick(null, 1, 1);
		await(() -> "省50.00元优惠券".equals(text(pay, R.id.coupon_available)));
		assertEquals("￥550.00", text(pay, R.id.actual_amount));

		click(pay, R.id.zfb);
		ZfbResultActivity result = Robolectric.buildActivity(ZfbResultActivity.class, started(pay)).setup().get();
		// Without the switch the payment fails: the result screen says so and the order stays at
		// status 1.
		assertEquals("支付失败", text(result, R.id.pay_success_pic));
		assertEquals("1", field(backend, "orders", ORDER, "status"));

		PayTask.succeedNextPayment();
		click(pay, R.id.zfb);
		// A successful payment opens the order list, finishes the pay and detail screens, and
		// moves the order to status 2. The chosen coupon P002 goes to 3 while the unchosen P001
		// stays at 1.
		assertEquals(MyOrderActivity.class.getName(), started(pay).getComponent().getClassName());
		assertTrue(pay.isFinishing() && detail.isFinishing());
		assertEquals("2", field(backend, "orders", ORDER, "status"));
		assertEquals("3", field(backend, "coupons", "P002", "status"));
		assertEquals("1", field(backend, "coupons", "P001", "status"));
	}

	@Test
	public void paysByWeChat() throws Exception {
		OrderPayActivity pay = payScreen();
		click(pay, R.id.wx);
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, started(pay)).setup().get();
		// The first WeChat payment is cancelled, and the order stays unpaid.
		assertEquals("取消支付", text(entry, R.id.pay_success_pic));
		assertEquals("1", field(backend, "orders", ORDER, "status"));

		WXAPIFactory.succeedNextPayment();
		click(pay, R.id.wx);
		WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, started(pay)).setup().get();
		assertEquals(MyOrderActivity.class.getName(), started(paid).getComponent().getClassName());
		assertTrue(paid.isFinishing() && pay.isFinishing() && detail.isFinishing());
		assertEquals("2", field(backend, "orders", ORDER, "status"));
		// The coupon offered by default, P001, was never changed here, so it is the one marked
		// used.
		assertEquals("3", field(backend, "coupons", "P001", "status"));
	}
}
