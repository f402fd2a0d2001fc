/*
 * Checks app start-up and leaving the app: the application's onCreate, the splash hand-over, tab
 * switching from the bottom bar and from MainTopRightDialog's menu items, and closing every screen
 * by a double back press or the menu's exit item. After a menu click the main looper is idled so
 * work posted by the click runs before tabs and pagers are read. Menu and Mine screens are started
 * separately with start or tab and then checked against MainActivity's TabHost.
 */
package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.app_html.ErrorMessage.CrashHandler;
import com.mitalor.qing.app.bean.AboutOurActivity;
import com.mitalor.qing.app.bean.MainTopRightDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** App start, splash, the tab bar, the menu and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/**
	 * The device id is set on the telephony shadow before onCreate is called again, so the id the
	 * server's devices set must contain is the one set here.
	 */
	@Test
	public void appStartInstallsCrashHandlerAndReportsTheDevice() throws Exception {
		MyAppliction app = (MyAppliction) RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
		app.onCreate();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		waitFor(() -> server.devices.contains("860000000000042"));
	}

	/**
	 * After three seconds of looper time the splash must have started MainActivity and be
	 * finishing.
	 */
	@Test
	public void splashOpensMainAndFinishes() throws Exception {
		LoadingActivity loading = start(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		follow(loading, MainActivity.class);
		assertTrue(loading.isFinishing());
	}

	/**
	 * The default tab tag is "two"; the history item must switch to "four" with the pager on item
	 * 1 and the added item back to item 0, about must open AboutOurActivity and share must show a
	 * dialog with the share title.
	 */
	@Test
	public void bottomTabsAndTheMenuSwitchScreens() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		assertEquals("two", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.rb_tab3).performClick();
		assertEquals("three", main.getTabHost().getCurrentTabTag());
		FourActivity mine = tab(R.id.rb_tab4, FourActivity.class);
		MainTopRightDialog menu = start(MainTopRightDialog.class, new Intent());
		menu.findViewById(R.id.pop_history).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
		assertEquals("four", main.getTabHost().getCurrentTabTag());
		assertEquals(1, ((ViewPager) mine.findViewById(R.id.pager)).getCurrentItem());
		start(MainTopRightDialog.class, new Intent()).findViewById(R.id.pop_added).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewPager) mine.findViewById(R.id.pager)).getCurrentItem());
		menu = start(MainTopRightDialog.class, new Intent());
		menu.findViewById(R.id.pop_about).performClick();
		follow(menu, AboutOurActivity.class);
		start(MainTopRightDialog.class, new Intent()).findViewById(R.id.pop_aboutshare).performClick();
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void menuHistoryBeforeMineWasShownOpensMinesHistory() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// A one-element array holds the screen because the lambda can only capture effectively
		// final locals; the listener makes FourActivity only on the first tab change and keeps it
		// after that.
		FourActivity[] mine = new FourActivity[1];
		// The real TabHost makes a tab's screen when the tab is first shown; Robolectric's makes none.
		main.getTabHost().setOnTabChangedListener(tag -> mine[0] = mine[0] != null ? mine[0]
				: start(FourActivity.class, shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent()));
		start(MainTopRightDialog.class, new Intent()).findViewById(R.id.pop_history).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("four", main.getTabHost().getCurrentTabTag());
		assertEquals(1, ((ViewPager) mine[0].findViewById(R.id.pager)).getCurrentItem());
	}

	/**
	 * The first back press must only show the press-again toast and leave both screens open; the
	 * second must finish both the tab screen and MainActivity.
	 */
	@Test
	public void backTwiceOnATabClosesEveryScreen() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		TwoActivity apps = tab(R.id.rb_tab2, TwoActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		apps.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再按一次退出", toast());
		assertTrue(!apps.isFinishing() && !main.isFinishing());
		apps.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(apps.isFinishing() && main.isFinishing());
	}

	@Test
	public void menuExitClosesEveryScreen() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		MainTopRightDialog menu = start(MainTopRightDialog.class, new Intent());
		menu.findViewById(R.id.pop_exit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing() && main.isFinishing());
	}
}
