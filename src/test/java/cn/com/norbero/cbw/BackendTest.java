/*
 * Base class for Robolectric screen tests. Before each test it starts a BackendServer over
 * stubs/backend and points NetApi's static URL prefixes at it; after each test it stops the
 * server. Its helpers build activities, type and read text, click, trigger a load-more, and run
 * the main looper so that answers to background requests are delivered.
 */
package cn.com.norbero.cbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.com.norbero.cbw.net.NetApi;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/** Runs each test against a fresh backend stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets a free port be chosen. The prefixes are then set from url(), so screens
		// built during the test reach this server.
		backend = new BackendServer(new File("stubs/backend"), 0);
		NetApi.Base_URL = backend.url();
		NetApi.IMAGE_PRE = backend.url() + "image/";
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Asks a pull-to-refresh view for its next page, as a pull from its end does: the library calls
	 * the listener the screen set on release, which a test cannot reach by a drag here.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void pullUp(View view) throws Exception {
		PullToRefreshBase refresh = (PullToRefreshBase) view;
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, refresh.getCurrentMode());
		// The library keeps this listener private, so it is read by reflection.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(refresh)).onRefresh(refresh);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Lets the answers to the requests already sent arrive. */
	protected static void settle() throws InterruptedException {
		// Waits a fixed half second, then idle() runs everything already posted to the main
		// looper.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, where the answers of background calls arrive, until the condition holds. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Tries at most 500 rounds of 10 ms, about five seconds in all, before the assertion below
		// fails with "timed out".
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
