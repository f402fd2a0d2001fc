/*
 * Checks the search flow from the Apps screen: SearchActivity's box and its grid of saved
 * searches, then SearchResultActivity's result list. A search made from the box is written to the
 * search table, which is emptied first, so a new SearchActivity shows exactly that one saved
 * search. The results test checks that a result row opens the detail screen and that its add label
 * changes on the row view itself. The last test checks the empty-result state.
 */
package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.DesWebActivity;
import com.mitalor.qing.app.bean.SearchActivity;
import com.mitalor.qing.app.bean.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search box, its saved searches and the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

	/**
	 * Clicking search with an empty box must only show the toast; with text it must start
	 * SearchResultActivity with the text in the "text" extra and clear the box, and the new
	 * SearchActivity's grid must hold that one search and repeat it when tapped.
	 */
	@Test
	public void searchBoxSavesSearchesAndTappingOneSearchesAgain() throws Exception {
		Utils.delData(RuntimeEnvironment.getApplication(), "search");
		TwoActivity apps = start(TwoActivity.class, new Intent());
		apps.findViewById(R.id.search).performClick();
		SearchActivity search = follow(apps, SearchActivity.class);
		search.findViewById(R.id.activity_search_imgstarsearch).performClick();
		assertEquals("您还未输入！", toast());
		EditText box = (EditText) search.findViewById(R.id.activity_search_ettext);
		shadowOf(search).setCurrentFocus(box); // the user's tap on the box; Robolectric keeps focus apart
		box.setText("音乐");
		search.findViewById(R.id.activity_search_imgstarsearch).performClick();
		SearchResultActivity results = follow(search, SearchResultActivity.class);
		assertEquals("音乐", results.getIntent().getStringExtra("text"));
		assertEquals("", box.getText().toString());
		SearchActivity back = start(SearchActivity.class, new Intent());
		shadowOf(back).setCurrentFocus(back.findViewById(R.id.activity_search_ettext));
		GridView saved = (GridView) back.findViewById(R.id.activity_serach_listview);
		assertEquals(1, saved.getAdapter().getCount());
		saved.performItemClick(null, 0, 0);
		assertEquals("音乐", follow(back, SearchResultActivity.class).getIntent().getStringExtra("text"));
	}

	/**
	 * The query must give three results with the tested app at position 2; opening it starts
	 * DesWebActivity whose "list" extra starts with id "12".
	 */
	@Test
	public void resultsOpenTheDetailAndAddThenOpen() throws Exception {
		Utils.delData(RuntimeEnvironment.getApplication(), "picture");
		SearchResultActivity results = start(SearchResultActivity.class, new Intent().putExtra("text", "音乐"));
		final ListView list = (ListView) results.findViewById(R.id.activity_searchresult_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("酷狗音乐", ((TextView) row.findViewById(R.id.activity_searchresult_tvname)).getText());
		// The row view built above is passed in and later its add label is clicked, so the label
		// change is checked on that same view.
		list.performItemClick(row, 2, 2);
		assertEquals("12", follow(results, DesWebActivity.class).getIntent().getStringArrayListExtra("list").get(0));
		int before = server.app("12").get("addnumber").getAsInt();
		TextView add = (TextView) row.findViewById(R.id.activity_searchresult_start);
		// The label must read open right after the click, before the server's addnumber has risen,
		// so the row does not wait on the server to change.
		add.performClick();
		assertEquals("打开", add.getText());
		waitFor(() -> server.app("12").get("addnumber").getAsInt() == before + 1);
		add.performClick();
		follow(results, DesWebActivity.class);
	}

	/**
	 * A query that matches nothing must show the no-data text and hide the list entirely (GONE,
	 * not just empty).
	 */
	@Test
	public void aNameNothingHoldsShowsNoData() throws Exception {
		SearchResultActivity results = start(SearchResultActivity.class, new Intent().putExtra("text", "没有这个"));
		waitFor(() -> results.findViewById(R.id.activity_searchresult_gonetxt).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, results.findViewById(R.id.activity_searchresult_listview).getVisibility());
	}
}
