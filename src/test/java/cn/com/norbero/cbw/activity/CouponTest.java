/*
 * Checks the personal coupon screen: each of its three tabs lists the logged-in user's coupons of
 * one state, a user without coupons gets a toast, and answers that arrive after the screen is
 * destroyed do no harm. The user is chosen by the id written to SharedManager.userConfig before
 * the screen is built. Rows are read by asking the tab fragment's list adapter for fresh row views
 * and joining their texts.
 */
package cn.com.norbero.cbw.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.norbero.cbw.BackendTest;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.util.SharedManager;
import cn.com.norbero.cbw.framework.view.LazyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends BackendTest {

	/** My coupons, opened by the logged-in user as the personal centre opens it. */
	private static MyCouponsActivity open(String userId) {
		SharedManager.userConfig.edit().putString("id", userId).commit();
		return Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
	}

	/** The list of a tab's coupons, as each row shows them: title, value, days and minimum spend. */
	private static List<String> rows(MyCouponsActivity coupons, int tab) {
		LazyViewPager pager = (LazyViewPager) coupons.findViewById(R.id.viewPager);
		// The tab's fragment is taken from the pager's adapter by its index: 0, 1 or 2.
		return rows(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab));
	}

	private static List<String> rows(Fragment page) {
		List<String> rows = new ArrayList<String>();
		// A page whose view isn't created yet gives an empty list, which the waits in the test
		// read as not loaded.
		ListView list = page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.listview_coupon);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String text = "";
			for (int id : new int[] { R.id.name, R.id.value, R.id.durition, R.id.limitMin }) {
				// Fields are joined by one space with none after the minimum spend, giving title,
				// value, dates and minimum in one string.
				text += ((TextView) row.findViewById(id)).getText() + (id == R.id.limitMin ? "" : " ");
			}
			rows.add(text);
		}
		return rows;
	}

	@Test
	public void showsMyCouponsOfEachStateOnItsTab() throws Exception {
		MyCouponsActivity coupons = open("U0001");
		await(() -> !rows(coupons, 0).isEmpty());
		assertEquals(Arrays.asList("新用户专享 20.00 2016-01-01至2030-12-31 满100.00元使用",
				"满500减50 50.00 2016-01-01至2030-12-31 满500.00元使用"), rows(coupons, 0));
		click(coupons, R.id.tab_going);
		// The second tab is awaited only after it is clicked, and is checked for its own coupon
		// alone.
		await(() -> !rows(coupons, 1).isEmpty());
		assertEquals(Arrays.asList("春节特惠 30.00 2016-01-20至2016-02-20 满200.00元使用"), rows(coupons, 1));
		click(coupons, R.id.tab_completed);
		await(() -> !rows(coupons, 2).isEmpty());
		assertEquals(Arrays.asList("注册礼 10.00 2015-12-01至2016-12-01 满50.00元使用"), rows(coupons, 2));

		MyCouponsActivity none = open("U0002");
		// A user without coupons gets the 暂无优惠券 toast and an empty first tab.
		await(() -> "暂无优惠券".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(none, 0).size());

		// left before its coupons come: their answers find no screen to show them on
		ActivityController<MyCouponsActivity> left = Robolectric.buildActivity(MyCouponsActivity.class);
		// Inside backend's lock the screen is created, its third tab clicked and the screen
		// destroyed; settle then lets the pending replies run against the destroyed screen, and
		// the test passes only if none of them throws.
		synchronized (backend) {
			click(left.setup().get(), R.id.tab_completed);
			left.pause().stop().destroy();
		}
		settle();
	}
}
