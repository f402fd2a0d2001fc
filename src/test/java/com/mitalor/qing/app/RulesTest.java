/*
 * Checks the low-level rules the screens rely on: HttpClient status codes, JsonAdapter parsing,
 * the progress dialog helpers, per-tab page counters, the saved-app table and its upgrade, and
 * what each screen shows when no connection can be made. Most tests call library or DBUtils
 * methods directly rather than going through a screen. The paging test reuses ListsTest.list and
 * ListsTest.scrollToEnd, and the table test reuses MineTest.URL.
 */
package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.app_html.ApiStatus.ApiStatus;
import com.mitalor.qing.app.DataBase.PictureDatabase;
import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.ProgressDialogUtils;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.AboutOurActivity;
import com.mitalor.qing.app.bean.DesWebActivity;
import com.mitalor.qing.app.bean.SuggestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelor.api.context.JsonAdapter;
import org.prilelor.api.io.HttpClient;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

/** The rules the jobs rest on: answers that are not 200 or not JSON, paging, a server that is down. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {
	/**
	 * Base path of the server's API; "nothing" below is a path the server does not answer with
	 * data.
	 */
	static final String API = "http://www.app-server.example/jf/platform/app/api/";

	/**
	 * HttpClient built with the URL and 10 posts with no body and reports the 404 status;
	 * CommentParse.Service for the same path must then give null instead of parsing the body.
	 */
	@Test
	public void anAnswerThatIsNot200GivesNoResult() throws Exception {
		assertEquals(404, new HttpClient(API + "nothing", 10).post(null, null).getStatus());
		assertNull(CommentParse.Service(null, API + "nothing", null, ApiStatus.class));
	}

	/**
	 * parse gives null both for HTML and for a top-level JSON array, so only an object can be
	 * mapped; the numeric status is read back as the string "1".
	 */
	@Test
	public void jsonAdapterReadsObjectsAndRefusesOtherText() {
		assertNull(JsonAdapter.parse("<html>not found</html>"));
		assertNull(JsonAdapter.parse("[1, 2]"));
		ApiStatus status = JsonAdapter.parse("{\"status\":1,\"info\":\"成功\"}").get(ApiStatus.class);
		assertEquals("1", status.getStatus());
		assertEquals("成功", status.getInfo());
	}

	/**
	 * The helper must show the dialog and make it not cancelable; dismissing twice must not throw
	 * and leaves it hidden.
	 */
	@Test
	public void progressDialogIsShownNotCancelableAndDismissedOnce() {
		ProgressDialog dialog = new ProgressDialog(start(AboutOurActivity.class, new Intent()));
		ProgressDialogUtils.getMyprogressBar(dialog.getContext(), dialog);
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		ProgressDialogUtils.exitMyprogressBar(dialog);
		ProgressDialogUtils.exitMyprogressBar(dialog);
		assertFalse(dialog.isShowing());
	}

	/**
	 * The newest tab reaching its end must not stop the second tab: scrolling the second tab's
	 * list to its end must take it from 11 to 13 rows, its own page two, where a shared counter
	 * would ask for page three and leave it at 11.
	 */
	@Test
	public void eachListTabKeepsItsOwnPageCounterAndEnd() throws Exception {
		TwoActivity apps = start(TwoActivity.class, new Intent());
		ListView newest = ListsTest.list(apps, 11);
		ListsTest.scrollToEnd(newest);
		ListsTest.list(apps, 13);
		ListsTest.scrollToEnd(newest);
		waitFor(() -> "无更多数据！".equals(toast())); // the newest apps ran out, the most added not
		apps.findViewById(R.id.tv_tab2).performClick();
		waitForLayout();
		// The second child view of the pager is searched for its own list view, as both pages use
		// the same list id.
		ListView mostAdded = (ListView) ((ViewGroup) apps.findViewById(R.id.pager)).getChildAt(1)
				.findViewById(R.id.activity_layout_listview);
		waitFor(() -> mostAdded.getAdapter() != null && mostAdded.getAdapter().getCount() == 11);
		ListsTest.scrollToEnd(mostAdded);
		waitFor(() -> mostAdded.getAdapter().getCount() == 13); // its own page 2, not page 3
	}

	/**
	 * Reading the saved row back checks that description and web address are stored in their own
	 * columns; onUpgrade from 1 to 2 must then leave the savedata table empty.
	 */
	@Test
	public void savedAppsKeepTheirFieldsAndAnUpgradeRebuildsEveryTable() {
		Context app = RuntimeEnvironment.getApplication();
		Utils.delData(app, "savedata");
		DBUtils.Canintodata(app, "10", "知乎", MineTest.URL, "有问题，就会有答案", "logo.png", "5", "100", "3");
		Act_Entity saved = DBUtils.saveReadData(app).get(0);
		assertEquals("有问题，就会有答案", saved.getDescription());
		assertEquals(MineTest.URL, saved.getWeburl());
		PictureDatabase helper = new PictureDatabase(app);
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		helper.close();
		assertTrue(DBUtils.saveReadData(app).isEmpty());
	}

	@Test
	public void aServerThatIsDownIsToldOnEachScreen() throws Exception {
		// Port 0 makes the operating system pick a free port; once the socket is closed nothing
		// listens there, and http.proxyPort is pointed at it so the requests the screens make
		// can't connect.
		ServerSocket free = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		free.close();
		// Each screen reports the failure with its own toast: the about screen's update check, the
		// suggestion save, and the detail screen.
		start(AboutOurActivity.class, new Intent()).findViewById(R.id.activity_about_updata).performClick();
		waitFor(() -> "联网超时".equals(toast()));
		SuggestActivity suggest = start(SuggestActivity.class, new Intent());
		((EditText) suggest.findViewById(R.id.activity_suggest_text)).setText("好");
		suggest.findViewById(R.id.activity_suggest_save).performClick();
		waitFor(() -> "联网失败！".equals(toast()));
		Act_Entity app = new Act_Entity("1", "微信读书", "5", "3", "100", "读书", "l.png", "http://a/1.html");
		// Utils.getList turns the entity at index 0 into the string list DesWebActivity reads from
		// the "list" extra.
		Intent detail = new Intent().putStringArrayListExtra("list", Utils.getList(Arrays.asList(app), 0));
		start(DesWebActivity.class, detail);
		waitFor(() -> "网络连接异常！".equals(toast()));
		// The Apps list must report the connection error and not the end-of-data toast, so a
		// failed fetch is not taken for the end of the list.
		ShadowToast.reset();
		start(TwoActivity.class, new Intent());
		waitFor(() -> ShadowToast.showedToast("网络连接异常！"));
		assertFalse(ShadowToast.showedToast("无更多数据！"));
	}
}
