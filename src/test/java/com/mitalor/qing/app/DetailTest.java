package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.AssessActivity;
import com.mitalor.qing.app.bean.DesWebActivity;
import com.mitalor.qing.app.bean.SearchResultActivity;
import com.mitalor.qing.app.bean.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail screen and posting a rating with a comment. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {

	/** The detail of the only search result for name, opened by tapping it. */
	static DesWebActivity detail(String name) throws Exception {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("text", name);
		SearchResultActivity results = start(SearchResultActivity.class, search);
		final ListView list = (ListView) results.findViewById(R.id.activity_searchresult_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		return follow(results, DesWebActivity.class);
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void headerCommentsAndMore() throws Exception {
		DesWebActivity detail = detail("微信读书");
		assertEquals("微信读书", text(detail, R.id.activity_desweb_tvname));
		assertEquals("读好书，交书友，海量正版书籍随心读", text(detail, R.id.activity_desweb_tvdes));
		final ListView comments = (ListView) detail.findViewById(R.id.activity_desweb_listview);
		waitFor(() -> comments.getAdapter() != null);
		assertEquals(2, comments.getAdapter().getCount());
		View newest = comments.getAdapter().getView(0, null, comments);
		assertEquals("想读的书都有", ((TextView) newest.findViewById(R.id.activity_desweb_item_tv_pjia)).getText());
		detail.findViewById(R.id.activity_desweb_one_item_button_more).performClick();
		waitFor(() -> "无更多消息！".equals(toast()));
		assertEquals(2, comments.getAdapter().getCount());
	}

	@Test
	public void startOpensThePageAndRecordsHistory() throws Exception {
		Utils.delData(RuntimeEnvironment.getApplication(), "history");
		DesWebActivity detail = detail("高德地图");
		detail.findViewById(R.id.activity_desweb_start).performClick();
		WebActivity page = follow(detail, WebActivity.class);
		assertEquals("http://www.app-server.example/qingad/app/2.html", shadowOf(
				(android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		waitFor(() -> DBUtils.isexite(detail, "history", "his_title", "高德地图"));
	}

	@Test
	public void ratingWithACommentShowsOnTheDetail() throws Exception {
		DesWebActivity detail = detail("五子棋");
		waitFor(() -> detail.findViewById(R.id.activity_desweb_one_gonetxt).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.activity_desweb_one_tvpj).performClick();
		AssessActivity assess = follow(detail, AssessActivity.class);
		assess.findViewById(R.id.activity_assert_save).performClick();
		assertEquals("您还未输入！", toast());
		((RatingBar) assess.findViewById(R.id.activity_assert_star)).setRating(4);
		((EditText) assess.findViewById(R.id.activity_assert_text)).setText("很好玩 值得下载");
		assess.findViewById(R.id.activity_assert_save).performClick();
		waitFor(assess::isFinishing);
		assertEquals("评论成功！", toast());
		DesWebActivity again = detail("五子棋");
		final ListView comments = (ListView) again.findViewById(R.id.activity_desweb_listview);
		waitFor(() -> comments.getAdapter() != null);
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("很好玩 值得下载", ((TextView) row.findViewById(R.id.activity_desweb_item_tv_pjia)).getText());
		assertEquals(4, server.app("18").get("scorenumber").getAsInt());
	}
}
