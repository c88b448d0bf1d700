/*
 * Exercises the shell of the app under Robolectric against the shared backend: the welcome screen
 * and its no-network retry, the update offer, and the four tabs of MainTabActivity. Those tabs
 * cover the home links, the services list and its category popup, the provider filters, and the
 * mine page with logout. mainTab builds a fresh tab screen after clearing its static indusCode.
 * next, texts and rows read what a screen started or shows, and pick drives a provider filter
 * popup. awaitView and awaitText wait for views that the tabs make lazily. A few steps run inside
 * synchronized (backend), acting while the backend object's monitor is held.
 */
package cn.com.norbero.cbw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.norbero.cbw.BackendTest;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.util.SharedManager;

import com.android.volley.NetworkDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShellTest extends BackendTest {

	private static ActivityController<MainTabActivity> mainTab() {
		MainTabActivity.indusCode = null; // a static of the app's process, which each test starts afresh
		return Robolectric.buildActivity(MainTabActivity.class).setup();
	}

	private static String next(android.app.Activity activity) {
		// getNextStartedActivity takes the intent it returns, so successive calls see successive
		// starts. When nothing was started it gives null and getComponent throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The visible texts under a view, list rows included, one per line. */
	private static void texts(View view, List<String> out) {
		// A view that is invisible or gone contributes nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews, so their non-empty texts are collected too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ListView) {
			// A ListView's rows are built from its adapter rather than read from its children, so
			// rows that are off screen or not yet laid out still count. Each getView with a null
			// convertView makes a new row.
			ListAdapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				texts(adapter.getView(i, null, (ViewGroup) view), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The rows of a list as their texts. */
	private static String rows(View list) {
		List<String> out = new ArrayList<String>();
		texts(list, out);
		// Joined with spaces, so a contains check can match the text of any row.
		return String.join(" ", out);
	}

	@Test
	public void launchesIntoTheHomeTab() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("V1.0", ((TextView) welcome.findViewById(R.id.version_code)).getText().toString());
		// Advances the main looper by three seconds of simulated time, so a start the welcome
		// screen posted with a delay of up to that long runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent main = shadowOf(welcome).getNextStartedActivity();
		// The intent the welcome screen sent is built by hand into the tab screen, since
		// Robolectric does not launch it.
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, main).setup();
		MainTabActivity tab = controller.get();
		ListView services = (ListView) tab.findViewById(R.id.listvew);
		await(() -> services.getAdapter().getCount() == 5
				&& ((TextView) tab.findViewById(R.id.notice_content)).getText().length() > 0);
		// the notice goes on turning once a screen opened over home is closed
		String notice = text(tab, R.id.notice_content);
		// Stopping and then starting again mimics a screen being opened over home and then closed.
		controller.pause().stop().start().resume();
		await(() -> !notice.equals(text(tab, R.id.notice_content)));
		List<String> home = new ArrayList<String>();
		texts(tab.findViewById(R.id.content_layout), home);
		// Printed for whoever reads the test output. Only the one service name below is asserted.
		System.out.println("The home tab shows:\n  " + String.join("\n  ", home));
		assertTrue(home.contains("会议室租用服务"));
		// made again, as on a rotation, it shows one home tab
		controller.recreate();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.content_layout)).getChildCount());
	}

	@Test
	public void withoutANetworkShowsTheNoticeAndRetries() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be put back for the retry.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Tapping the no-wifi image retries. Without a network it only toasts and starts nothing.
		// Once the network is back, the same tap opens MainTabActivity.
		click(welcome, R.id.iv_wifi_none);
		assertEquals("网络不给力呀！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(network);
		click(welcome, R.id.iv_wifi_none);
		assertEquals(MainTabActivity.class.getName(), next(welcome));
	}

	@Test
	public void offersANewerVersionAndDownloadsIt() throws Exception {
		MainTabActivity tab = mainTab().get();
		// The backend's update record offers a newer version by default, so the dialog appears
		// without any tap.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The first positive button starts the download. The dialog that follows is titled
		// download complete, and its positive button asks for the install.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "下载完成".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(tab).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent carries the APK MIME type and points at a downloaded file that is not
		// empty.
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void theSameVersionOffersNothing() throws Exception {
		// With the backend's version set to 1, a manual check from the mine page only toasts that
		// there is no new version, and no dialog is made.
		backend.data.getAsJsonObject("update").addProperty("version", 1);
		MainTabActivity tab = mainTab().get();
		click(tab, R.id.ll_mine);
		// The mine page is made on switching to it. Idling lets it lay out before its version
		// check item is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		click(tab, R.id.version_ditection);
		await(() -> "未检测到新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void homeLinksToItsScreensAndTheServicesTab() throws Exception {
		MainTabActivity tab = mainTab().get();
		await(() -> ((ViewPager) tab.findViewById(R.id.shangpin_pager)).getAdapter() != null
				&& ((ListView) tab.findViewById(R.id.listvew)).getAdapter().getCount() == 5);
		assertEquals(3, ((ViewPager) tab.findViewById(R.id.shangpin_pager)).getAdapter().getCount());
		// The first recommended provider's image opens that provider's shop, S004.
		click(tab, R.id.imageview1);
		Intent shop = shadowOf(tab).getNextStartedActivity();
		assertEquals("S004", shop.getStringExtra("ShopId"));
		click(tab, R.id.relative2);
		assertEquals("0", shadowOf(tab).getNextStartedActivity().getStringExtra("flag_fragment"));
		click(tab, R.id.classification);
		assertEquals(ClassTypeActivity.class.getName(), next(tab));

		// consultlatin switches to the services tab with a filter applied: six services plus the 2
		// extra adapter items.
		click(tab, R.id.consultlatin);
		PullToRefreshListView services = awaitView(tab, R.id.listview);
		await(() -> services.getRefreshableView().getAdapter().getCount() == 6 + 2);
		assertTrue(rows(services).contains("代理记账服务"));
		// the categories' grid is as wide as its five columns, which the 320 px screen scrolls
		GridView grid = (GridView) tab.findViewById(R.id.grid);
		// The fifth column's right edge equals the grid's width, so the grid is laid out as wide
		// as all five columns.
		assertEquals(grid.getChildAt(4).getRight(), grid.getWidth());

		// a recommended provider's image does nothing before they arrive, nor when fewer came
		while (backend.list("shops").size() > 1) {
			backend.list("shops").remove(1);
		}
		MainTabActivity one;
		// The new screen is made and its first image tapped while this block holds the backend's
		// monitor. No intent is taken between that tap and the assertNull below, so the assertion
		// covers the first tap too.
		synchronized (backend) {
			one = mainTab().get();
			click(one, R.id.imageview1);
		}
		settle();
		click(one, R.id.imageview2);
		assertNull(shadowOf(one).getNextStartedActivity());
	}

	@Test
	public void theServicesTabNarrowsByTheCategoryPopup() throws Exception {
		RuntimeEnvironment.setQualifiers("xhdpi"); // the popup's texts are scaled once, as the layouts' are
		MainTabActivity tab = mainTab().get();
		click(tab, R.id.rl_want_know);
		PullToRefreshListView services = awaitView(tab, R.id.listview);
		// rl_want_know opens the services tab without a filter: ten rows plus the 2 extra items.
		await(() -> services.getRefreshableView().getAdapter().getCount() == 10 + 2);
		click(tab, R.id.tab_class);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView tag = awaitText(popup.getContentView(), "战略咨询");
		// At xhdpi the density is 2, so 32 px and 28 px are 16 and 14 before scaling. Scaling a
		// second time would double them again.
		assertEquals(32f, awaitText(popup.getContentView(), "管理咨询").getTextSize(), 0);
		assertEquals(28f, tag.getTextSize(), 0);
		tag.performClick();
		// Picking the category narrows the list to two services, both of which are named below.
		await(() -> services.getRefreshableView().getAdapter().getCount() == 2 + 2);
		assertTrue(rows(services).contains("企业战略咨询服务"));
		assertTrue(rows(services).contains("股权设计服务"));
	}

	@Test
	public void theProvidersTabFiltersByAreaTypeAndSort() throws Exception {
		for (int i = 0; i < 7; i++) { // 11 providers: a page of 10 and one more
			backend.list("shops").add(backend.list("shops").get(0));
		}
		ActivityController<MainTabActivity> controller = mainTab();
		MainTabActivity tab = controller.get();
		click(tab, R.id.rl_me);
		ListView shops = awaitView(tab, R.id.servicerListview);
		await(() -> shops.getAdapter().getCount() == 10);
		// The popup is dismissed without a choice.
		click(tab, R.id.tab_sort); // closed without a choice: the next page still adds to the list
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// Pulling up the scroll view loads the second page, which adds the eleventh provider.
		pullUp(tab.findViewById(R.id.servicer_scrollview));
		await(() -> shops.getAdapter().getCount() == 11);
		pick(tab, R.id.tab_area, "延边");
		await(() -> shops.getAdapter().getCount() == 1);
		pick(tab, R.id.tab_area, "长春市");
		// 2 + 7: two original providers are in 长春市, one of them the first provider, whose seven
		// copies match as well.
		await(() -> shops.getAdapter().getCount() == 2 + 7);
		pick(tab, R.id.tab_qulification, "个人");
		// Adding the 个人 qualification on top of the area leaves one provider, 王工作室.
		await(() -> shops.getAdapter().getCount() == 1 && rows(shops).contains("王工作室"));
		pick(tab, R.id.tab_sort, "咨询服务");
		// No provider matches this sort, so the toast reports there is no service information.
		await(() -> "暂无服务信息".equals(ShadowToast.getTextOfLatestToast()));
		controller.pause().resume(); // as when a provider's detail is closed
		pick(tab, R.id.tab_sort, "技术服务");
		await(() -> rows(shops).contains("王工作室"));
		settle();
		// Checked again after settle, so a late or repeated answer adding rows would show up here.
		assertEquals(1, shops.getAdapter().getCount());
		// a row still shown while the next choice's page is on its way opens its provider
		synchronized (backend) {
			// Per the comment above, the next choice's page is still on its way while this block
			// holds the backend's monitor. The row from the previous answer is clicked meanwhile
			// and opens its provider, S003.
			pick(tab, R.id.tab_sort, "技术服务");
			shadowOf(Looper.getMainLooper()).idle();
			shops.performItemClick(null, 0, 0);
		}
		assertEquals("S003", shadowOf(tab).getNextStartedActivity().getStringExtra("ShopId"));
	}

	@Test
	public void mineShowsTheUserOpensItsEntriesAndLogsOut() throws Exception {
		MainTabActivity tab = mainTab().get();
		click(tab, R.id.ll_mine);
		// With no user id in the config, the login text opens LoginActivity.
		awaitView(tab, R.id.login_text).performClick();
		assertEquals(LoginActivity.class.getName(), next(tab));

		// A user is written to the shared config and a new tab screen is built, so the mine page
		// reads it.
		SharedManager.userConfig.edit().putString("id", "U0001").putString("nickname", "张三").commit();
		ActivityController<MainTabActivity> mine = mainTab();
		tab = mine.get();
		click(tab, R.id.ll_mine);
		TextView amount = awaitView(tab, R.id.amount);
		await(() -> "￥88.50".equals(amount.getText().toString()));
		// NetworkDispatcher threads are counted before a pause and resume. Getting back to the
		// same count shows the queue of the earlier resume ended, rather than a second set of
		// threads being added.
		long dispatchers = dispatchers();
		mine.pause().resume(); // each resume's request queue ends at the pause after it
		await(() -> dispatchers() == dispatchers);
		assertEquals("2张", ((TextView) tab.findViewById(R.id.counpons)).getText().toString());
		click(tab, R.id.personal_data);
		// The personal data entry passes on the recommendation code the backend holds for this
		// user.
		assertEquals("ZS2016", shadowOf(tab).getNextStartedActivity().getStringExtra("recomCode"));
		int[] entries = { R.id.my_order, R.id.my_coupons, R.id.my_message, R.id.my_business_park, R.id.update_pass,
				R.id.about_us };
		Class<?>[] screens = { MyOrderActivity.class, MyCouponsActivity.class, MyMessageActivity.class,
				MyBusinessActivity.class, MyUpdatePass.class, AbautUsActivity.class };
		// next takes each intent in turn, so each entry is matched only with the screen it
		// started.
		for (int i = 0; i < entries.length; i++) {
			click(tab, entries[i]);
			assertEquals(screens[i].getName(), next(tab));
		}
		// Logging out asks first. Confirming clears the user id from the config and opens the
		// login screen.
		click(tab, R.id.cancel_login);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(SharedManager.userConfig.getString("id", null));
		assertEquals(LoginActivity.class.getName(), next(tab));
	}

	/** The live threads of the request queues. */
	private static long dispatchers() {
		// Counts every live NetworkDispatcher thread in the JVM, whichever queue it belongs to.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** Opens a provider filter tab and picks one of its items. */
	private static void pick(MainTabActivity tab, int tabId, String item) throws Exception {
		click(tab, tabId);
		// The popup's content view is taken to be the ListView itself.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		await(() -> rows(items).contains(item));
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Items are matched by toString, and every matching item is clicked, not only the
			// first.
			if (item.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(null, i, i);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V awaitView(MainTabActivity tab, int id) throws Exception {
		// Tab pages are made lazily, so the view may not exist until the pager builds its page.
		await(() -> tab.findViewById(id) != null);
		return (V) tab.findViewById(id);
	}

	private static TextView awaitText(View root, String text) throws Exception {
		List<View> found = new ArrayList<View>();
		await(() -> {
			// found keeps what earlier polls added, since findViewsWithText appends to it.
			// Matching is on contained text, and the first view found is returned.
			root.findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		});
		return (TextView) found.get(0);
	}
}
