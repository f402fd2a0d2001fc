package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import appstore.AppStoreServer;

/**
 * What the tests share: the stand-in server as this JVM's proxy, screens started as the app starts
 * them, and waiting for the app's background threads.
 */
public abstract class AppTest {
	protected static AppStoreServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new AppStoreServer(0);
		}
		server.useAsProxy();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that from asked for last, with its intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
		}
		return start(screen, next);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, true);
	}

	/** Waits until the condition holds (10 s at most), running the main looper or not. */
	protected static void waitFor(Callable<Boolean> condition, boolean looper) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			if (looper) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** MainActivity with the tab of this bottom button shown, and that tab's screen started. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T tab(int button, Class<T> screen) {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(button).performClick();
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
		Intent intent = shadowOf(spec).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** The page of a screen's pager at this position. */
	protected static Fragment page(FragmentActivity screen, int position) {
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Lets the main looper lay out and draw. */
	protected static void waitForLayout() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
