package com.mitalor.qing.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.mitalor.qing.app.Utils.FileUtils;
import com.mitalor.qing.app.bean.AboutOurActivity;
import com.mitalor.qing.app.bean.AboutOurCompActivity;
import com.mitalor.qing.app.bean.SuggestActivity;
import com.mitalor.qing.app.bean.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** About: the update check, feedback and the company and address pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTest {

	static void setVersionCode(int code) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		info.versionCode = code;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void updateCheckSaysLatestWhenTheServerHasNoNewerVersion() throws Exception {
		setVersionCode(2);
		AboutOurActivity about = start(AboutOurActivity.class, new Intent());
		about.findViewById(R.id.activity_about_updata).performClick();
		waitFor(() -> "当前是最新版本".equals(toast()));
	}

	@Test
	public void updateAsksDownloadsAndStartsTheInstall() throws Exception {
		File apk = new File(FileUtils.PATH, "qing.apk");
		apk.delete();
		AboutOurActivity about = start(AboutOurActivity.class, new Intent());
		about.findViewById(R.id.activity_about_updata).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(64 * 1024, apk.length());
	}

	@Test
	public void feedbackIsSentEmptyTextToastsAndCancelCloses() throws Exception {
		AboutOurActivity about = start(AboutOurActivity.class, new Intent());
		about.findViewById(R.id.activity_about_suggest).performClick();
		SuggestActivity suggest = follow(about, SuggestActivity.class);
		suggest.findViewById(R.id.activity_suggest_save).performClick();
		assertEquals("还未输入！", toast());
		((EditText) suggest.findViewById(R.id.activity_suggest_text)).setText("希望 多一些游戏");
		suggest.findViewById(R.id.activity_suggest_save).performClick();
		waitFor(suggest::isFinishing);
		assertEquals("感谢您的反馈！", toast());
		assertTrue(server.feedback.contains("希望 多一些游戏"));
		SuggestActivity again = start(SuggestActivity.class, new Intent());
		again.findViewById(R.id.activity_suggest_cancel).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void companyAndAddressOpenTheirPages() throws Exception {
		AboutOurActivity about = start(AboutOurActivity.class, new Intent());
		about.findViewById(R.id.activity_aboutour_address).performClick();
		Intent address = shadowOf(about).getNextStartedActivity();
		assertEquals(4, address.getIntExtra("flag", 0));
		assertEquals(about.getString(R.string.address), address.getStringExtra("path"));
		about.findViewById(R.id.activity_about_ourcomp).performClick();
		AboutOurCompActivity company = follow(about, AboutOurCompActivity.class);
		company.findViewById(R.id.activity_aboutourcompany).performClick();
		WebActivity page = follow(company, WebActivity.class);
		assertEquals(company.getString(R.string.company), page.getIntent().getStringExtra("path"));
	}
}
