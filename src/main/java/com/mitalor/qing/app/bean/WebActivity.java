/*
 * Shows a web page in a WebView, reading its URL and details from the intent in a layout chosen by
 * the int extra flag. For flag 2 a worker thread loads the logo bitmap, and onMessage saves a
 * history entry with that logo or the launcher icon. Each page start posts code 4, which restarts
 * a 5-second timer that closes the progress bar if the page is still below 100 percent;
 * onPageFinished also closes it. A menu dialog offers sharing, opening the app page in a new
 * WebActivity with flag 4, or closing.
 */
package com.mitalor.qing.app.bean;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mitalor.qing.app.Bitmap.BitmapList;
import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.FileUtils;
import com.mitalor.qing.app.Utils.MyProgessbar;
import com.mitalor.qing.app.Utils.ShreaUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 展示网页
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled by init according to flag and used for the history entry and the share sheet; weburl
	 * is the first page loaded.
	 */
	private String logurl, name, des, weburl;
	/**
	 * Chooses how init reads the intent, defaulting to 0; when 4, back closes the screen at once.
	 */
	private int flag;
	private WebView webView;
	private MyProgessbar myProgessbar;
	// flag=0时传入的数据list
	private ArrayList<String> list;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		myProgessbar = new MyProgessbar(WebActivity.this);
		menuView = View.inflate(this, R.layout.meun_popwd, null);
		// Built once here and shown by onMenuOpened; PopInstance wires up its items.
		menuDialog = new AlertDialog.Builder(this,R.style.MyDialogStyleTop).create();
		menuDialog.setInverseBackgroundForced(true);
		// 让popupwindow显示在下方
		menuDialog.getWindow().setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		menuDialog.setView(menuView);
		// Dialog中监听菜单键消失
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Pressing menu while the dialog is open dismisses it; returning false leaves the
				// key unconsumed.
				if (keyCode == KeyEvent.KEYCODE_MENU)
					dialog.dismiss();
				return false;
			}
		});
		PopInstance();
	}

	@Override
	public void onMessage(Message msg) {
		// 1 means the logo loaded and is saved to history with it. 2 saves history with the
		// launcher icon. 3 closes the progress bar if the page is still loading. 4 means a page
		// started, so the 5-second check begins.
		switch (msg.what) {
		case 1:
			BitmapDrawable bmpDra = new BitmapDrawable(bitmap);
			DBUtils.intohisData(WebActivity.this, bmpDra, name, weburl, des,
					logurl);
			break;
		case 2:
			Drawable drawable = getResources()
					.getDrawable(R.drawable.ic_launcher);
			DBUtils.intohisData(WebActivity.this, drawable, name, weburl, des,
					logurl);
			break;
		case 3:
			if (myProgessbar != null && webView.getProgress() < 100) {
				MyProgessbar.dismiss();
			}
			break;
		case 4:
			timer();
			break;
		default:
			break;

		}
	}

	/**
	 * 定时器设置5秒后关闭加载进度条
	 */
	private Timer timer;
	private long timeout = 5000;

	private void timer() {
		// A page that starts again replaces the check of the page before.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				// The WebView is read on the UI thread, where code 3 is handled.
				handler.obtainMessage(3).sendToTarget();
				timer.cancel();
				timer.purge();
			}
		};
		// The one check runs 5000 ms after a page starts; then the timer ends.
		timer.schedule(tt, timeout);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {
		Intent intent = getIntent();
		// 判断打开页面的方式
		flag = intent.getIntExtra("flag", 0);
		// Flag 0 reads list indexes 0 through 7, so the list needs at least eight entries: index 1
		// is the logo URL, 2 the name, 5 the page URL and 6 the description.
		if (flag == 0) {
			list = intent.getStringArrayListExtra("list");
			if (list != null) {
				list.get(0);
				logurl = list.get(1);
				name = list.get(2);
				list.get(3);
				list.get(4);
				weburl = list.get(5);
				des = list.get(6);
				list.get(7);
			}

		} else if (flag == 1) {
			// For flag 1 the page URL comes from the des extra and the description from path.
			name = intent.getStringExtra("name");
			weburl = intent.getStringExtra("des");
			logurl = intent.getStringExtra("logurl");
			des = intent.getStringExtra("path");

		} else if (flag == 2) {
			weburl = intent.getStringExtra("des");
			logurl = intent.getStringExtra("logurl");
			name = intent.getStringExtra("name");
			des = intent.getStringExtra("miaoshu");
			// Only flag 2 starts the logo worker, so only it writes a history entry.
			new Thread(runnable).start();
		} else if (flag == 3) {
			// Flags 3 and 4 set only weburl, so name, des and logurl stay null when shared.
			weburl = intent.getStringExtra("path");

		} else if (flag == 4) {
			// 表示从菜单中的应用入口打开
			weburl = intent.getStringExtra("path");

		}
		// Shown before any load; onPageFinished or code 3 from the timer closes it.
		MyProgessbar.show();
		webView = (WebView) findViewById(R.id.webview);
		initWebView();
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Restarts the 5-second check for each page that starts.
				handler.obtainMessage(4).sendToTarget();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView; returning true tells WebView that the load is
				// handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e("info", "1111111");
				super.onPageFinished(view, url);
				MyProgessbar.dismiss();
			}



		});
		if (weburl != null)
			webView.loadUrl(weburl);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In mode 4, back finishes the page without stepping back in it.
		if (flag == 4 && keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} else {
			// Back first steps through the WebView history; only a key event with no repeats
			// counts, so holding back does not skip several pages.
			if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			// Loads the logo for logurl off the UI thread, then posts 1 if a bitmap came back and
			// 2 otherwise.
			bitmap = BitmapList.getBitmap(logurl);
			if (bitmap != null) {
				handler.obtainMessage(1).sendToTarget();
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		}
	};

	/**
	 * 初始化WebView控件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// 支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置webview最好与主线程相同步。
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置默认缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		// 开启 database storage API 功能
		webView.getSettings().setDatabaseEnabled(true);
		/* 设置缓存路径 */
		String cacheDirPath = FileUtils.PATH;
		// This one directory serves as both the database path and the app cache path below.
		Log.i("info", "cacheDirPath=" + cacheDirPath);
		// 设置数据库缓存路径，这个数据库缓存记录了状态信息
		webView.getSettings().setDatabasePath(cacheDirPath);
		// 设置 Application Caches 缓存目录
		webView.getSettings().setAppCachePath(cacheDirPath);
		// 开启 Application Caches 功能
		webView.getSettings().setAppCacheEnabled(true);
	}

	View menuView;
	AlertDialog menuDialog;
	private TextView tvshare, tvapp, tvback;

	/**
	 * menuView must already be inflated, which onCreate does before calling this.
	 */
	private void PopInstance() {
		tvshare = (TextView) menuView.findViewById(R.id.web_meun_pop_share);
		tvapp = (TextView) menuView.findViewById(R.id.web_meun_pop_app);
		tvback = (TextView) menuView.findViewById(R.id.web_meun_pop_back);
		tvshare.setOnClickListener(this);
		tvapp.setOnClickListener(this);
		tvback.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_meun_pop_share:
			ShreaUtils.showShare(WebActivity.this, name, weburl, des, logurl);
			menuDialog.dismiss();
			break;
		case R.id.web_meun_pop_app:
			// The new screen uses flag 4, so back there closes it instead of browsing back.
			Intent intent = new Intent(WebActivity.this, WebActivity.class);
			intent.putExtra("path", AdressManager.app_url);
			intent.putExtra("flag", 4);
			startActivity(intent);
			menuDialog.dismiss();
			break;
		case R.id.web_meun_pop_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one item so an options menu exists; onMenuOpened then shows the dialog.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView)
					.show();
		} else {
			menuDialog.show();
		}
		// Returning false keeps the system menu from opening, so only the dialog appears.
		return false;
	}

}
