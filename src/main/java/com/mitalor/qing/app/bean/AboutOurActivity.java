/*
 * Shows the about screen and checks for app updates. Tapping update records the installed version
 * code and runs isupdata on a new thread. isupdata queries the server, stores the download URL in
 * path, and posts a code to the handler. onMessage then opens the UpDataUtils dialog or shows a
 * toast. The other items open the suggestion screen, the company screen, or WebActivity with the
 * address text.
 */
package com.mitalor.qing.app.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.Entity.Act_UpData_Entity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.UpDataUtils;
import com.mitalor.qing.app.Utils.Utils;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvtittle;
	private TextView tvsuggest;
	private ImageView back;
	private TextView tvcomp;
	private TextView tvupdata;
	private TextView address;
	/**
	 * vesion is set just before each check and read by both the worker and the update dialog. path
	 * is written by the worker before message 1 is posted, so onMessage sees it.
	 */
	private int vesion = 0;
	private String path = null;
	private Act_UpData_Entity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutour);
	}

	@Override
	public void onMessage(Message arg0) {
		// Codes come from isupdata: 1 update found, 2 no response, 3 already latest.
		String ms = "";
		switch (arg0.what) {
		case 1:
			// Relies on path and vesion having been set by isupdata before it posted message 1.
			UpDataUtils up = new UpDataUtils(this, handler, path, vesion);
			up.updatadialog(true);
			break;
		case 2:
			ms = "联网超时";
			Utils.Toastmsg(this, ms);
			break;
		case 3:
			ms = "当前是最新版本";
			Utils.Toastmsg(this, ms);
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		tvsuggest = (TextView) findViewById(R.id.activity_about_suggest);
		tvtittle = (TextView) findViewById(R.id.activity_comment_text);
		tvtittle.setText("关于我们");
		tvcomp = (TextView) findViewById(R.id.activity_about_ourcomp);
		tvupdata = (TextView) findViewById(R.id.activity_about_updata);
		back = (ImageView) findViewById(R.id.activity_comment_back);
		address = (TextView) findViewById(R.id.activity_aboutour_address);
		back.setOnClickListener(this);
		tvsuggest.setOnClickListener(this);
		tvcomp.setOnClickListener(this);
		tvupdata.setOnClickListener(this);
		address.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_about_updata:
			// 检查是否有更新软件
			vesion = UpDataUtils.getVersionCode(this);
			// Each click starts another thread running isupdata.
			new Thread(isupdata).start();
			break;
		case R.id.activity_about_suggest:
			Utils.HeadIntent(this, SuggestActivity.class);
			break;
		case R.id.activity_about_ourcomp:
			// 关于我们公司的界面
			Utils.HeadIntent(this, AboutOurCompActivity.class);
			break;
		case R.id.activity_aboutour_address:
			// 跳转到我们的界面
			Intent it = new Intent(this, WebActivity.class);
			// flag 4 with the on-screen address text as path, the same form AboutOurCompActivity
			// uses.
			it.putExtra("flag", 4);
			it.putExtra("path", address.getText().toString());
			startActivity(it);
			break;
		case R.id.activity_comment_back:
			finish();
		default:
			break;
		}
	}

	Runnable isupdata = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			// Runs off the UI thread. The parsed result is kept in the entity field, and only the
			// handler messages reach the UI.
			String url = AdressManager.updata(vesion);
			entity = CommentParse.Service(null, url, null,
					Act_UpData_Entity.class);
			if (entity != null) {
				// Status 1 means the server has a newer version. Any other status is treated as
				// already up to date.
				if (entity.getStatus() == 1) {
					path = entity.getDownurl();// 获取网址信息
					handler.obtainMessage(1).sendToTarget();
				} else {
					// 当前是最新的 不需要更新
					handler.obtainMessage(3).sendToTarget();
				}
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		}
	};
}
