/*
 * Exercises the browsing screens against the backend's seeded data: keyword search over services
 * and providers with its history, the two-level category picker, the provider and service pages,
 * and the notices. Results are read through the ListView adapters, so the tests check the data a
 * screen holds even for rows that are not laid out. Paging is triggered by pulling up a screen's
 * scroll view and checked by the count growing, for example from ten rows to seventeen with the
 * first ten kept in order. A row click is checked through the intent it records, and that screen
 * is opened only when its own content matters.
 */
package cn.com.norbero.cbw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.com.norbero.cbw.BackendTest;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.NewsNotice;
import cn.com.norbero.cbw.vo.ServiceProject;
import cn.com.norbero.cbw.vo.Servicer;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends BackendTest {

	private static ListAdapter list(Activity activity, int id) {
		return ((ListView) activity.findViewById(id)).getAdapter();
	}

	/** The names in a list of services, or of providers. */
	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Service lists hold ServiceProject items and provider lists hold Servicer items; an
			// item of any other type fails the cast.
			names.add(item instanceof ServiceProject ? ((ServiceProject) item).getSrvName() : ((Servicer) item).getShopName());
		}
		return names;
	}

	private static Intent search(String flag) {
		// The flag_fragment extra picks what SearchActivity searches: "0" for services and "1" for
		// providers, each with its own history, as the tests below show.
		return new Intent().putExtra("flag_fragment", flag);
	}

	private static void searchFor(Activity search, String keyword) {
		type(search, R.id.auto_search, keyword);
		click(search, R.id.search_btn);
	}

	private static Intent clickRow(Activity activity, int id, int position) {
		((ListView) activity.findViewById(id)).performItemClick(null, position, position);
		// Robolectric records started intents instead of launching them; this is the latest one,
		// or null if the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void searchesServicesPagesAndKeepsTheKeyword() throws Exception {
		SearchActivity search = start(SearchActivity.class, search("0"));
		searchFor(search, "服务");
		// The first page holds ten rows; one pull-up brings the count to 17, so seven more
		// services match this keyword.
		await(() -> list(search, R.id.mainlistivew).getCount() == 10);
		List<String> first = names(list(search, R.id.mainlistivew));
		pullUp(search.findViewById(R.id.search_scrollview));
		await(() -> list(search, R.id.mainlistivew).getCount() == 17);
		List<String> all = names(list(search, R.id.mainlistivew));
		// The second page is appended below the first rather than replacing it.
		assertEquals(first, all.subList(0, 10));
		assertTrue(all.stream().allMatch(name -> name.contains("服务")));
		Intent detail = clickRow(search, R.id.mainlistivew, 0);
		assertEquals(ServiceProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("V001", detail.getStringExtra("id"));
		assertEquals("35", detail.getStringExtra("orderNum"));
		// a new keyword starts at page one
		searchFor(search, "咨询");
		// One row, not eleven, so a new keyword replaces the list instead of adding to it.
		await(() -> list(search, R.id.mainlistivew).getCount() == 1);
		assertEquals("企业战略咨询服务", names(list(search, R.id.mainlistivew)).get(0));

		// past the end of 咨询, then 服务 again from the history
		ShadowToast.reset();
		pullUp(search.findViewById(R.id.search_scrollview));
		// Past the last page no rows come, only the 暂无服务信息 toast; the reset above ensures that
		// toast is fresh.
		await(() -> "暂无服务信息".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the input brings the history list back; tapping its first row reruns the 服务
		// search from page one, ten rows again.
		type(search, R.id.auto_search, "");
		((ListView) search.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		await(() -> list(search, R.id.mainlistivew).getCount() == 10);

		// a prefix of the history brings the suggestions back over the results
		type(search, R.id.auto_search, "咨");
		// A history prefix swaps the two lists: suggestions shown, results hidden.
		assertEquals(View.VISIBLE, search.findViewById(R.id.listview).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.mainlistivew).getVisibility());
		assertEquals("咨询", list(search, R.id.listview).getItem(0));
		// a keyword with no results leaves no rows of the last one
		ShadowToast.reset();
		searchFor(search, "无此服务");
		await(() -> "暂无服务信息".equals(ShadowToast.getTextOfLatestToast()));
		// The empty search clears the results rather than leaving the 咨询 row behind.
		assertEquals(0, list(search, R.id.mainlistivew).getCount());

		// A newly built screen reads the history back, so it outlives the activity that wrote it.
		SearchActivity again = start(SearchActivity.class, search("0"));
		assertEquals("服务", list(again, R.id.listview).getItem(0));
		click(again, R.id.clear_history);
		assertEquals(0, list(again, R.id.listview).getCount());
		// 取消 on a blank input closes the screen and searches nothing
		assertEquals("取消", text(again, R.id.search_btn));
		click(again, R.id.search_btn);
		settle();
		assertTrue(again.isFinishing());
		assertEquals(0, list(again, R.id.mainlistivew).getCount());
		// The cleared history stays empty for a later screen as well.
		assertEquals(0, list(start(SearchActivity.class, search("0")), R.id.listview).getCount());
	}

	@Test
	public void searchesProvidersWithTheirOwnHistory() throws Exception {
		SearchActivity search = start(SearchActivity.class, search("1"));
		searchFor(search, "营销");
		await(() -> list(search, R.id.mainlistivew).getCount() == 1);
		assertEquals("吉林星火营销", names(list(search, R.id.mainlistivew)).get(0));
		assertEquals("市场调查、品牌推广一站式服务。", ((Servicer) list(search, R.id.mainlistivew).getItem(0)).getShopDesc());
		Intent shop = clickRow(search, R.id.mainlistivew, 0);
		assertEquals(ServicerDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("S002", shop.getStringExtra("ShopId"));

		// Provider history keeps its keyword, while the service search screen still shows an empty
		// history, so the two are stored apart.
		assertEquals("营销", list(start(SearchActivity.class, search("1")), R.id.listview).getItem(0));
		assertEquals(0, list(start(SearchActivity.class, search("0")), R.id.listview).getCount());
	}

	/** Taps the category tag of the given code in the right panel. */
	private static void tapCode(ClassTypeActivity screen, String code) {
		// Category tags inside ll2 carry their category code as the view tag, so findViewWithTag
		// picks them by code.
		screen.findViewById(R.id.ll2).findViewWithTag(code).performClick();
	}

	@Test
	public void picksACategoryAndOpensAService() throws Exception {
		ClassTypeActivity screen = start(ClassTypeActivity.class, new Intent());
		// Six first-level categories arrive before any tag can be used.
		await(() -> list(screen, R.id.Shoplist_onelist1).getCount() == 6);
		assertEquals("管理咨询", ((TextView) screen.findViewById(R.id.ll2).findViewWithTag("002001")).getText().toString());
		((ListView) screen.findViewById(R.id.Shoplist_onelist1)).performItemClick(null, 2, 2);
		tapCode(screen, "005001");
		await(() -> list(screen, R.id.mainlistivew).getCount() == 4);
		assertEquals(List.of("市场调查服务", "渠道代理服务", "公关代理服务", "网络营销服务"), names(list(screen, R.id.mainlistivew)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.mainlistivew).getVisibility());

		Intent detail = clickRow(screen, R.id.mainlistivew, 1);
		assertEquals(ServiceProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("V008", detail.getStringExtra("id"));

		ShadowToast.reset();
		tapCode(screen, "005002001");
		await(() -> "暂无服务信息".equals(ShadowToast.getTextOfLatestToast()));
		// A category without services empties the list and toasts instead of keeping the last
		// rows.
		assertEquals(0, list(screen, R.id.mainlistivew).getCount());
	}

	@Test
	public void aCategoryKeepsItsCodeForTheNextPageAndANewOneStartsAtPageOne() throws Exception {
		// Appends to the backend's seeded data a copy of the first shop's first service under a
		// new name, before the screen asks for anything.
		JsonArray services = backend.list("shops").get(0).getAsJsonObject().getAsJsonArray("services");
		JsonObject sixth = services.get(0).getAsJsonObject().deepCopy();
		sixth.addProperty("srvName", "商业计划书服务");
		services.add(sixth);
		ClassTypeActivity screen = start(ClassTypeActivity.class, new Intent());
		await(() -> list(screen, R.id.Shoplist_onelist1).getCount() == 6);
		tapCode(screen, "002001");
		// Five rows fill the first page, so the added sixth service can only come with the next
		// page.
		await(() -> list(screen, R.id.mainlistivew).getCount() == 5);
		// another first-level category is shown, but the next page is still of 002001
		((ListView) screen.findViewById(R.id.Shoplist_onelist1)).performItemClick(null, 2, 2);
		pullUp(screen.findViewById(R.id.mscrollview));
		await(() -> list(screen, R.id.mainlistivew).getCount() == 6);
		// The added copy is appended as the last row.
		assertEquals("商业计划书服务", names(list(screen, R.id.mainlistivew)).get(5));
		tapCode(screen, "005001");
		// A newly tapped code restarts at page one: four rows, not four added to six.
		await(() -> list(screen, R.id.mainlistivew).getCount() == 4);
	}

	@Test
	public void opensAProviderAndPagesPastItsServices() throws Exception {
		ServicerDetailActivity shop = start(ServicerDetailActivity.class, new Intent().putExtra("ShopId", "S003"));
		// This provider offers two services, all on the first page.
		await(() -> list(shop, R.id.listview).getCount() == 2);
		assertEquals("王工作室", text(shop, R.id.titleText));
		assertEquals("个人", text(shop, R.id.individul));
		assertEquals("长春市", text(shop, R.id.qrea));
		assertEquals("13700000003", text(shop, R.id.tel));
		int[] badges = { R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5 };
		// The five badge images are shown or hidden one by one, in this order, from this
		// provider's data.
		int[] shown = { View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE };
		for (int i = 0; i < badges.length; i++) {
			assertEquals(shown[i], shop.findViewById(badges[i]).getVisibility());
		}
		assertEquals("V013", clickRow(shop, R.id.listview, 1).getStringExtra("id"));
		click(shop, R.id.contactServicer);
		// Contact starts a dial intent whose data is a tel: URI of the provider's phone.
		assertEquals("tel:13700000003", shadowOf(shop).getNextStartedActivity().getData().toString());

		pullUp(shop.findViewById(R.id.scrollviewss));
		// Pulling past the end toasts 已无更多数据 and leaves the count at two.
		await(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list(shop, R.id.listview).getCount());
		// The description WebView is left with JavaScript turned off.
		assertFalse(((WebView) shop.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void opensAServiceAndThenItsProvider() throws Exception {
		ServiceProjectDetailActivity service = start(ServiceProjectDetailActivity.class,
				new Intent().putExtra("id", "V001").putExtra("orderNum", "35").putExtra("praise", "100"));
		// orderNum is taken from the intent and shown as 成交35次; the other fields come with the
		// backend's answer, awaited here through the title.
		await(() -> text(service, R.id.titleText).equals("企业战略咨询服务"));
		assertEquals("￥2000.00", text(service, R.id.recommend_price));
		assertEquals("98%", text(service, R.id.good_praise_rate));
		assertEquals("成交35次", text(service, R.id.orderd_person_num));
		assertEquals("为初创企业梳理发展战略。", text(service, R.id.srv_desc));
		click(service, R.id.contactServicer);
		// The service page dials the number the backend gives for this service.
		assertEquals("tel:043188880001", shadowOf(service).getNextStartedActivity().getData().toString());

		click(service, R.id.to_servicer);
		Intent next = shadowOf(service).getNextStartedActivity();
		assertEquals("S001", next.getStringExtra("ShopId"));
		ServicerDetailActivity shop = start(ServicerDetailActivity.class, next);
		// The title and the first five services must both arrive before paging; the pull-up then
		// adds the sixth.
		await(() -> text(shop, R.id.titleText).equals("长春启明咨询") && list(shop, R.id.listview).getCount() == 5);
		pullUp(shop.findViewById(R.id.scrollviewss));
		await(() -> list(shop, R.id.listview).getCount() == 6);
	}

	@Test
	public void unknownServicesAndNoticesAreRefused() throws Exception {
		start(ServiceProjectDetailActivity.class, new Intent().putExtra("id", "V999"));
		// Each unknown id ends in its own toast; the second screen is started only after the first
		// toast is seen, so the waits can't mix them up.
		await(() -> "服务不存在".equals(ShadowToast.getTextOfLatestToast()));
		start(NewsNoticeContentActivity.class, new Intent().putExtra("id", "N999"));
		await(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void readsTheNoticesAndOpensOne() throws Exception {
		NewsNoticeActivity notices = start(NewsNoticeActivity.class, new Intent());
		await(() -> list(notices, R.id.listview).getCount() == 3);
		// Notice rows hold NewsNotice items.
		assertEquals("创业园新入驻企业名单", ((NewsNotice) list(notices, R.id.listview).getItem(1)).getTitle());
		Intent next = clickRow(notices, R.id.listview, 1);
		assertEquals(NewsNoticeContentActivity.class.getName(), next.getComponent().getClassName());

		NewsNoticeContentActivity notice = start(NewsNoticeContentActivity.class, next);
		await(() -> text(notice, R.id.title).equals("创业园新入驻企业名单"));
		// The notice's time is shown as a full date and time string.
		assertEquals("2016-02-20 14:30:00", text(notice, R.id.time));
		assertEquals("本月共有五家企业入驻延边创业园。", text(notice, R.id.content));
	}
}
