/*
 * Starts HomeActivity, RecommandOrderDetailActivity, ServiceProjectActivity and MainActivity one
 * after another under Robolectric against the shared backend, and checks that each lays out and
 * fills its content. count reads the item count of any AdapterView by id. Counts asserted straight
 * after setup must already be filled at that point. Content that arrives from the backend is
 * awaited instead.
 */
package cn.com.norbero.cbw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.norbero.cbw.BackendTest;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.view.LazyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The screens the manifest declares but nothing in the app starts. */
public class RestTest extends BackendTest {

	private static int count(Activity activity, int id) {
		// The view must already have an adapter; a null adapter throws a NullPointerException
		// here.
		return ((AdapterView<?>) activity.findViewById(id)).getAdapter().getCount();
	}

	@Test
	public void eachScreenStartsAndShowsItsContent() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity h = home.get();
		assertEquals(View.VISIBLE, h.findViewById(R.id.relative2).getVisibility());
		assertEquals(View.VISIBLE, h.findViewById(R.id.classification).getVisibility());
		assertEquals(2, count(h, R.id.listvew));
		assertEquals(5, count(h, R.id.grid));
		// The notice text arrives from the backend, so it is awaited rather than asserted at once.
		await(() -> text(h, R.id.notice_content).startsWith("我想问一下"));
		// a page of each top ad the stand-in answers, the first one shown
		ViewPager ads = (ViewPager) h.findViewById(R.id.shangpin_pager);
		// The ad pager gets its adapter only once the ads arrive; three ads make three pages.
		await(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
		// The first page's view having the pager as its parent shows the page was attached, not
		// merely created.
		assertEquals(ads, ((FragmentPagerAdapter) ads.getAdapter()).getItem(0).getView().getParent());
		home.pause().stop().destroy();

		RecommandOrderDetailActivity detail = Robolectric.buildActivity(RecommandOrderDetailActivity.class).setup().get();
		assertEquals(12, count(detail, R.id.listvew));

		ServiceProjectActivity project = Robolectric.buildActivity(ServiceProjectActivity.class).setup().get();
		assertEquals(project.getString(R.string.my_order), text(project, R.id.titleText));
		assertEquals("默认排序", text(project, R.id.tab_sort));
		assertEquals("全部资质", text(project, R.id.tab_qulification));
		// Tapping the qualification tab moves the pager to page 2 and gives that tab the title bar
		// colour.
		click(project, R.id.tab_qulification);
		ViewPager pages = (ViewPager) project.findViewById(R.id.viewPager);
		assertEquals(2, pages.getCurrentItem());
		Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(2);
		// The page counts only once it is resumed and its view sits in this pager.
		await(() -> page.isResumed() && page.getView().getParent() == pages);
		assertEquals(project.getResources().getColor(R.color.title_bar),
				((TextView) project.findViewById(R.id.tab_qulification)).getCurrentTextColor());
	}

	@Test
	public void mainActivityTabsSwitchItsPages() throws Exception {
		// indusCode is static, so a value left by an earlier test in the same JVM would carry
		// over. It is cleared before MainActivity reads it.
		MainTabActivity.indusCode = null;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		LazyViewPager pager = (LazyViewPager) main.findViewById(R.id.id_viewpager);
		int[] tabs = { R.id.ll_project, R.id.ll_servicer, R.id.ll_mine, R.id.ll_home };
		int[] names = { R.id.tv_project, R.id.tv_servicer, R.id.tv_mine, R.id.tv_home };
		// a view each page has: the project class filter, the provider list, the personal data entry, the notice
		int[] views = { R.id.tab_class, R.id.servicerListview, R.id.personal_data, R.id.notice_content };
		int selected = main.getResources().getColor(R.color.title_bar);
		// The tabs are listed starting with project, which is page 1, so tab i lands on page (i +
		// 1) % 4. The last tab, home, wraps round to page 0.
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			int page = (i + 1) % tabs.length;
			assertEquals(page, pager.getCurrentItem());
			// names[i] is the label of the tab just clicked, and it turns the title bar colour.
			assertEquals(selected, ((TextView) main.findViewById(names[i])).getCurrentTextColor());
			Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
			await(() -> fragment.isResumed() && fragment.getView().getParent() == pager);
			assertNotNull(fragment.getView().findViewById(views[i]));
		}
		// the home and services pages, made again, start afresh: the notice turns, page 1 shows once
		PullToRefreshListView services = (PullToRefreshListView) main.findViewById(R.id.listview);
		await(() -> text(main, R.id.notice_content).length() > 0);
		settle();
		// Ten services from the first page, plus 2 further items the list's adapter holds.
		// Checking again after settle shows the first page was added only once.
		assertEquals(10 + 2, services.getRefreshableView().getAdapter().getCount());
		// consultlatin narrows the services to six, again plus the 2 extra items.
		click(main, R.id.consultlatin);
		await(() -> services.getRefreshableView().getAdapter().getCount() == 6 + 2);
		settle();
		assertEquals(6 + 2, services.getRefreshableView().getAdapter().getCount());
		controller.pause().stop().destroy();
	}
}
