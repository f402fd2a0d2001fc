/*
 * Runs the launch path once and prints what each screen shows, with no assertions beyond the
 * conditions it waits on. It starts LoadingActivity, lets the main looper run so the splash can
 * hand over to MainActivity, then starts TwoActivity from the intent of MainActivity's current
 * tab. It prints the server port, the current tab tag, the first tab title and, for each app row,
 * its title, number, description and button label.
 */
package com.mitalor.qing.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The start (README): the launcher screen under Robolectric against the stand-in server, followed
 * into MainActivity's first tab, printing what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
		LoadingActivity loading = start(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
		System.out.println("screen: LoadingActivity (splash)");
		// Idles the main looper for three seconds of clock time so the splash's scheduled work
		// runs before the next started activity is followed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivity main = follow(loading, MainActivity.class);
		TabHost tabs = main.getTabHost();
		System.out.println("screen: MainActivity, tab " + tabs.getCurrentTabTag());
		// Robolectric's TabHost makes no screen for a tab, so the current tab's spec is looked up
		// by its tag and its content intent is started directly.
		TabHost.TabSpec first = Shadows.shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag());
		TwoActivity apps = start(TwoActivity.class, Shadows.shadowOf(first).getContentAsIntent());
		final ListView list = (ListView) apps.findViewById(R.id.activity_layout_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		System.out.println("screen: TwoActivity, " + ((TextView) apps.findViewById(R.id.tv_tab1)).getText() + ":");
		// Stops one short of the count to leave out the footer row.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + text(row, R.id.activity_one_item_title) + "  " + text(row, R.id.activity_one_item_nub)
					+ "  " + text(row, R.id.activity_one_item_desc) + "  [" + text(row, R.id.activity_one_item_button) + "]");
		}
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
