/*
 * Checks FourActivity, the Mine screen: its grid of added apps from the picture table and its
 * history list from the history table. Each test empties its table with Utils.delData and inserts
 * one row through DBUtils before starting the screen, so the screen reads exactly that row when it
 * is made. Opening an entry starts WebActivity with the stored web address in the "des" extra, and
 * removing one must delete both the shown item and its table row. A further test checks the screen
 * unregisters its broadcast receiver when destroyed.
 */
package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mitalor.qing.app.Utils.AdressUtils;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab: added apps and history. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {
	/**
	 * Web address stored with the test rows; RulesTest reuses it.
	 */
	static final String URL = "http://www.app-server.example/qingad/app/10.html";

	/**
	 * A long click puts the grid into a delete state; the badge is read from a view the adapter
	 * builds after that click so it reflects the new state, and clicking it must send an
	 * uninstall-shortcut broadcast for the app, empty the grid and delete the table row.
	 */
	@Test
	public void addedGridOpensAndItsDeleteBadgeRemovesShortcutAndRow() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Utils.delData(app, "picture");
		DBUtils.intoData(app, app.getResources().getDrawable(R.drawable.ic_launcher), "知乎", URL, "有问题，就会有答案", "logo.png");
		FourActivity mine = start(FourActivity.class, new Intent());
		GridView grid = (GridView) mine.findViewById(R.id.actiity_four_add_gridview);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(URL, open.getStringExtra("des"));
		assertEquals("知乎", open.getStringExtra("name"));

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		View badge = grid.getAdapter().getView(0, null, grid).findViewById(R.id.activity_four_added_item_delete);
		assertEquals(View.VISIBLE, badge.getVisibility());
		badge.performClick();
		// Only the last broadcast is read, so the uninstall must be the final broadcast the badge
		// click sends.
		Intent removed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", removed.getAction());
		assertEquals("知乎", removed.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(0, grid.getAdapter().getCount());
		assertFalse(DBUtils.isexite(app, "picture", "title", "知乎"));
	}

	/**
	 * After the full create-to-destroy cycle no receiver may still match the AdressUtils.FLAGFILER
	 * action; a receiver left registered would make the list non-empty.
	 */
	@Test
	public void mineStopsListeningWhenClosed() {
		Robolectric.buildActivity(FourActivity.class).setup().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(AdressUtils.FLAGFILER)).isEmpty());
	}

	/**
	 * The sixth tab title switches to the history list; clicking its row must start a screen with
	 * flag 1 and the stored address.
	 */
	@Test
	public void historyOpensAndASwipeRemovesIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Utils.delData(app, "history");
		DBUtils.intohisData(app, app.getResources().getDrawable(R.drawable.ic_launcher), "知乎", URL, "有问题，就会有答案", "logo.png");
		FourActivity mine = start(FourActivity.class, new Intent());
		mine.findViewById(R.id.tv_tab6).performClick();
		waitForLayout();
		ListView history = (ListView) mine.findViewById(R.id.activity_four_used_listview);
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(null, 0, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("flag", 0));
		assertEquals(URL, open.getStringExtra("des"));

		// A left-to-right swipe from x = 10 to ten pixels short of the list's width, with y moving
		// only from 10 to 12, reads as horizontal and must remove the row from the adapter and the
		// history table.
		long t = SystemClock.uptimeMillis();
		history.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		history.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, history.getWidth() / 2, 12, 0));
		history.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, history.getWidth() - 10, 12, 0));
		assertEquals(0, history.getAdapter().getCount());
		assertFalse(DBUtils.isexite(app, "history", "his_title", "知乎"));
	}
}
