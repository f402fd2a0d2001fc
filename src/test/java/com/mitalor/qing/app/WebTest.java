/*
 * Checks WebActivity: which address it loads for each "flag" value, the progress dialog it shows
 * while loading, the history row written when it is opened from a shortcut, and its options menu.
 * The helper loaded reads the last address handed to the page's WebView through the Robolectric
 * shadow. Intents are built by hand with the extras each flag reads, so no other screen is
 * involved. The menu test follows the app-page item, the share panel's send intent and the back
 * item in turn.
 */
package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.MyProgessbar;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The web page for each way in, its menu and sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTest {

	static String loaded(WebActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/**
	 * Flag 0 takes the address from the last field of the entity in the "list" extra, flag 1 from
	 * "des", flags 3 and 4 from "path"; the flag 4 page must finish on a back press.
	 */
	@Test
	public void eachFlagLoadsItsPage() throws Exception {
		List<Act_Entity> one = Arrays.asList(new Act_Entity("5", "滴滴出行", "4", "7", "248", "打车", "l.png", "http://a/5.html"));
		Intent detail = new Intent().putExtra("flag", 0).putStringArrayListExtra("list", Utils.getList(one, 0));
		assertEquals("http://a/5.html", loaded(start(WebActivity.class, detail)));
		assertEquals("http://a/h.html", loaded(start(WebActivity.class, new Intent().putExtra("flag", 1).putExtra("des", "http://a/h.html"))));
		assertEquals("http://a/3.html", loaded(start(WebActivity.class, new Intent().putExtra("flag", 3).putExtra("path", "http://a/3.html"))));
		WebActivity own = start(WebActivity.class, new Intent().putExtra("flag", 4).putExtra("path", AdressManager.app_url));
		assertEquals(AdressManager.app_url, loaded(own));
		own.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(own.isFinishing());
	}

	@Test
	public void aPageStillLoadingFiveSecondsAfterItStartedLosesTheProgressBar() throws Exception {
		MyProgessbar.progressDialog = null; // one of this test's screen, not of an earlier test's
		WebActivity page = start(WebActivity.class, new Intent().putExtra("flag", 3).putExtra("path", "http://a/3.html"));
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertTrue(MyProgessbar.progressDialog.isShowing());
		// The page's registered client is called directly to mark the load as started; the dialog
		// must then stop showing with no page finished.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://a/3.html", null);
		waitFor(() -> !MyProgessbar.progressDialog.isShowing());
	}

	@Test
	public void shortcutLaunchRecordsHistory() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Utils.delData(app, "history");
		Utils.addShortcut("9", "QQ音乐", app, "http://a/9.html", "正版音乐", "http://www.app-server.example/qingad/logo/9.png",
				BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_launcher));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(WebActivity.class.getName(), app.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);
		assertEquals("http://a/9.html", loaded(start(WebActivity.class, shortcut)));
		waitFor(() -> DBUtils.isexite(app, "history", "his_title", "QQ音乐"));
	}

	/**
	 * Opening the menu shows a dialog whose app item must start WebActivity with flag 4 and
	 * AdressManager.app_url.
	 */
	@Test
	public void menuOpensTheAppsPageSharesAndGoesBack() throws Exception {
		WebActivity page = start(WebActivity.class, new Intent().putExtra("flag", 1).putExtra("name", "知乎")
				.putExtra("des", "http://a/10.html").putExtra("path", "有问题"));
		page.onMenuOpened(0, null);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.web_meun_pop_app).performClick();
		Intent own = shadowOf(page).getNextStartedActivity();
		assertEquals(4, own.getIntExtra("flag", 0));
		assertEquals(AdressManager.app_url, own.getStringExtra("path"));

		// The dialog is not fetched again after the second opening; the share click goes to the
		// dialog object got the first time.
		page.onMenuOpened(0, null);
		menu.findViewById(R.id.web_meun_pop_share).performClick();
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The share panel holds six items; item 0 must start a chooser wrapping an ACTION_SEND
		// intent.
		assertEquals(6, panel.getItems().length);
		panel.clickOnItem(0); // 微信
		Intent chooser = shadowOf(page).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("知乎", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text joins the name, the "path" extra and the "des" address in that order with
		// single spaces.
		assertEquals("知乎 有问题 http://a/10.html", send.getStringExtra(Intent.EXTRA_TEXT));

		// The back item must finish the page.
		menu.findViewById(R.id.web_meun_pop_back).performClick();
		assertTrue(page.isFinishing());
	}
}
