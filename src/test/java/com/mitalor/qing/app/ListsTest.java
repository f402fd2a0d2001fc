/*
 * Drives the Apps screen (TwoActivity) and the Games screen (ThreeActivity) under Robolectric and
 * checks their paged lists, top tab strip, row buttons and category grid against the apps the
 * server field of AppTest answers with. Tests in this file and in RulesTest share the three static
 * helpers. list finds a screen's list view and waits for an exact row count. scrollToEnd drives
 * the screen's own scroll listener to ask for the next page. text reads a label out of a row the
 * adapter builds. Every count includes one footer row, so a page of ten apps shows as 11 rows.
 */
package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.DesWebActivity;
import com.mitalor.qing.app.bean.DissubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Apps and Games tabs and the category list. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTest {

	/**
	 * The condition needs the exact count, so a list that has moved past it (13 when 11 is asked)
	 * never satisfies it; callers must add the footer row to the number of items.
	 */
	static ListView list(android.app.Activity screen, int size) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.activity_layout_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == size);
		return list;
	}

	/**
	 * Selecting getCount() - 1 brings the footer row into view, and the layout pass must run
	 * before the listener is called so the list's visible positions already include that last row;
	 * the listener registered on the list is then called directly with SCROLL_STATE_IDLE, which is
	 * when the screen decides whether to fetch more.
	 */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitForLayout();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Casts whatever view has the id to TextView, so Button labels can be read the same way.
	 */
	static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	/**
	 * The first row's title pins the order of the first page; the second scroll to the end, on a
	 * list already holding every app, must bring no new rows, only the end-of-data toast.
	 */
	@Test
	public void appsTabPagesOnScrollingToTheEndThenSaysNoMore() throws Exception {
		TwoActivity apps = tab(R.id.rb_tab2, TwoActivity.class);
		ListView list = list(apps, 11); // ten newest and the "more" footer
		assertEquals("酷狗音乐", text(list.getAdapter().getView(0, null, list), R.id.activity_one_item_title));
		scrollToEnd(list);
		list = list(apps, 13); // the second page holds the other two apps
		scrollToEnd(list);
		waitFor(() -> "无更多数据！".equals(toast()));
	}

	/**
	 * A fetched page is held in the fragment's Listentity1 apart from what the adapter reports, so
	 * the adapter count stays at 11 even after the data has grown; both the Apps and Games
	 * fragments are checked the same way.
	 */
	@Test
	public void theNextPageChangesNoRowThatAListShowsUntilItIsHandedOn() throws Exception {
		TwoActivity apps = start(TwoActivity.class, new Intent());
		ListView list = list(apps, 11);
		TwoActivity.PageFragmet newest = (TwoActivity.PageFragmet) page(apps, 0);
		scrollToEnd(list);
		// 12 is the ten first-page items plus the two from page two, matching the 13 rows the list
		// shows once it is handed them.
		waitFor(() -> newest.Listentity1.size() == 12, false); // fetched, not yet handed to the list
		assertEquals(11, list.getAdapter().getCount());

		ThreeActivity games = start(ThreeActivity.class, new Intent());
		ListView gameList = list(games, 11);
		ThreeActivity.PageFragmet newestGames = (ThreeActivity.PageFragmet) page(games, 0);
		scrollToEnd(gameList);
		waitFor(() -> newestGames.Listentity1.size() == 12, false);
		assertEquals(11, gameList.getAdapter().getCount());
	}

	/**
	 * Moving the pager three pages away and back lets the first page's view be made again after
	 * two pages are already loaded; the new view must show 11 rows, the first page once, not 13
	 * and not the first page added twice (21).
	 */
	@Test
	public void aTabWhoseViewIsMadeAgainShowsItsFirstPageOnce() throws Exception {
		TwoActivity apps = start(TwoActivity.class, new Intent());
		scrollToEnd(list(apps, 11));
		list(apps, 13);
		((ViewPager) apps.findViewById(R.id.pager)).setCurrentItem(3, false);
		waitForLayout();
		((ViewPager) apps.findViewById(R.id.pager)).setCurrentItem(0, false);
		TwoActivity.PageFragmet newest = (TwoActivity.PageFragmet) page(apps, 0);
		waitFor(() -> newest.listView.getAdapter() != null && newest.listView.getAdapter().getCount() == 11);

		ThreeActivity games = start(ThreeActivity.class, new Intent());
		scrollToEnd(list(games, 11));
		list(games, 13);
		((ViewPager) games.findViewById(R.id.pager)).setCurrentItem(3, false);
		waitForLayout();
		((ViewPager) games.findViewById(R.id.pager)).setCurrentItem(0, false);
		ThreeActivity.PageFragmet newestGames = (ThreeActivity.PageFragmet) page(games, 0);
		waitFor(() -> newestGames.listView.getAdapter() != null && newestGames.listView.getAdapter().getCount() == 11);
	}

	/**
	 * Clicking the second tab title must move the pager to item 1 and swap the selected and
	 * default text colours between the two titles.
	 */
	@Test
	public void topTabsColourTheirTextAndMoveTheLine() throws Exception {
		TwoActivity apps = start(TwoActivity.class, new Intent());
		TextView first = (TextView) apps.findViewById(R.id.tv_tab1);
		TextView second = (TextView) apps.findViewById(R.id.tv_tab2);
		second.performClick();
		waitForLayout();
		assertEquals(1, ((ViewPager) apps.findViewById(R.id.pager)).getCurrentItem());
		int selected = apps.getResources().getColor(R.color.tab_text_selected);
		assertEquals(selected, second.getCurrentTextColor());
		assertEquals(apps.getResources().getColor(R.color.tab_text_default), first.getCurrentTextColor());
		apps.onPageScrolled(1, 0.5f, 0); // half way from the second tab to the third
		float[] m = new float[9];
		((ImageView) apps.findViewById(R.id.tabLine)).getImageMatrix().getValues(m);
		// The line's x offset is a quarter of the screen width times position plus offset;
		// widthPixels / 4 is integer division first, so with 1080 pixels it is 270 * 1.5 = 405,
		// and the third argument allows one pixel either way.
		assertEquals(apps.getResources().getDisplayMetrics().widthPixels / 4 * 1.5f, m[Matrix.MTRANS_X], 1);
	}

	/**
	 * The picture table is cleared first so row 1's button starts with the add label; clicking the
	 * row starts DesWebActivity whose "list" extra starts with the app id, and clicking the button
	 * raises the server's addnumber by one, stores the app, sends one install-shortcut broadcast
	 * and relabels the button to open, after which a second click opens the detail.
	 */
	@Test
	public void rowOpensTheDetailAndAddMakesAShortcutThenOpens() throws Exception {
		Utils.delData(RuntimeEnvironment.getApplication(), "picture");
		TwoActivity apps = start(TwoActivity.class, new Intent());
		ListView list = list(apps, 11);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(apps).getNextStartedActivity();
		assertEquals(DesWebActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("11", detail.getStringArrayListExtra("list").get(0));

		int before = server.app("11").get("addnumber").getAsInt();
		Button add = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.activity_one_item_button);
		assertEquals("添加", add.getText());
		add.performClick();
		waitFor(() -> server.app("11").get("addnumber").getAsInt() == before + 1);
		assertTrue(DBUtils.isexite(apps, "picture", "title", "铁路12306"));
		List<String> shortcuts = new ArrayList<String>();
		// Only install-shortcut broadcasts are gathered, so other broadcasts the app sends don't
		// upset the comparison; the "[name]" form proves exactly one shortcut was asked for.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcuts.add(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals("[铁路12306]", shortcuts.toString());
		assertEquals("打开", add.getText());
		add.performClick();
		follow(apps, DesWebActivity.class);
	}

	/**
	 * Clicking the fourth tab title shows the category grid of three entries; entry 1 opens
	 * DissubjectActivity with four apps and a footer, and scrolling to its end gives that screen's
	 * end-of-data toast.
	 */
	@Test
	public void categoryOpensItsPagedList() throws Exception {
		TwoActivity apps = start(TwoActivity.class, new Intent());
		apps.findViewById(R.id.tv_tab4).performClick();
		waitFor(() -> apps.findViewById(R.id.activity_layout_commentgrid) != null
				&& ((GridView) apps.findViewById(R.id.activity_layout_commentgrid)).getAdapter() != null);
		GridView grid = (GridView) apps.findViewById(R.id.activity_layout_commentgrid);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		DissubjectActivity category = follow(apps, DissubjectActivity.class);
		final ListView list = (ListView) category.findViewById(R.id.activity_dis_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5); // four apps and the footer
		assertEquals("高德地图", text(list.getAdapter().getView(0, null, list), R.id.activity_one_item_title));
		scrollToEnd(list);
		waitFor(() -> "暂无更多数据！".equals(toast()));
		ShadowToast.reset();
		// After the toast is reset, the short sleep and layout pass give a request the time to
		// post any toast; a count of zero shows no page past the last one was asked for.
		scrollToEnd(list); // past the last page: nothing more is asked for
		Thread.sleep(300);
		waitForLayout();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/**
	 * The Games screen pages like the Apps screen, from 11 to 13 rows, but ends with its own toast
	 * text; its category entry 2 opens a list of four games and a footer.
	 */
	@Test
	public void gamesTabPagesAndItsCategoriesAreGames() throws Exception {
		ThreeActivity games = tab(R.id.rb_tab3, ThreeActivity.class);
		ListView list = list(games, 11);
		assertEquals("斗地主", text(list.getAdapter().getView(0, null, list), R.id.activity_one_item_title));
		scrollToEnd(list);
		scrollToEnd(list(games, 13));
		waitFor(() -> "暂未获取到数据！".equals(toast()));
		games.findViewById(R.id.tv_tab4).performClick();
		waitFor(() -> games.findViewById(R.id.activity_layout_commentgrid) != null
				&& ((GridView) games.findViewById(R.id.activity_layout_commentgrid)).getAdapter() != null);
		((GridView) games.findViewById(R.id.activity_layout_commentgrid)).performItemClick(null, 2, 2);
		DissubjectActivity category = follow(games, DissubjectActivity.class);
		final ListView chess = (ListView) category.findViewById(R.id.activity_dis_listview);
		waitFor(() -> chess.getAdapter() != null && chess.getAdapter().getCount() == 5);
		assertEquals("中国象棋", text(chess.getAdapter().getView(0, null, chess), R.id.activity_one_item_title));
	}
}
