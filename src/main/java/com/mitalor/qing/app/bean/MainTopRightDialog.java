/*
 * Shows the top-right menu as its own activity, in a window stretched to full width and anchored
 * to the right. Each entry either broadcasts a code to the main screen, opens the about page,
 * shares the app or posts APP_EXIT, and the other four entries close the menu afterwards.
 */
package com.mitalor.qing.app.bean;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.ShreaUtils;
import com.mitalor.qing.app.Utils.Utils;

public class MainTopRightDialog extends BaseActivity implements
		View.OnClickListener {

	private TextView tvadd, tvhistory, tvsuggest, tvexit, tvshare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popwindow);

		// setAttributes pushes the edited width and gravity back to the window; editing lp alone
		// would not apply them.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		// 生成效果,Gravity.RIGHT表示从右边弹出
		lp.gravity = Gravity.RIGHT;
		getWindow().setAttributes(lp);

	}

	// 点击外面area窗口就退出当前Dialog窗口
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, not only a full tap, closes it, since its first
		// event already calls finish.
		finish();
		return true;
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void init() {
		// 初始化控件
		tvadd = (TextView) findViewById(R.id.pop_added);
		tvhistory = (TextView) findViewById(R.id.pop_history);
		tvsuggest = (TextView) findViewById(R.id.pop_about);
		tvexit = (TextView) findViewById(R.id.pop_exit);
		tvshare = (TextView) findViewById(R.id.pop_aboutshare);

		// 设置监听事件
		tvadd.setOnClickListener(this);
		tvhistory.setOnClickListener(this);
		tvsuggest.setOnClickListener(this);
		tvexit.setOnClickListener(this);
		tvshare.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pop_added:
			// 发送广播，通知主页面进行数据变化
			Utils.sendBrCa(this, 0);
			finish();

			break;
		case R.id.pop_history:
			// 发送广播，通知主页面进行数据变化
			Utils.sendBrCa(this, 1);
			 finish();

			break;
		case R.id.pop_about:
			Utils.HeadIntent(MainTopRightDialog.this, AboutOurActivity.class);
			finish();
			break;
		case R.id.pop_exit:
			// This case does not call finish; it leaves APP_EXIT to the shared handler.
			handler.obtainMessage(APP_EXIT).sendToTarget();
			break;
			case R.id.pop_aboutshare:
				// Shares the app name and share text from string resources, together with
				// AdressManager.app_url and app_icon.
				ShreaUtils.showShare(MainTopRightDialog.this,getResources().getString(R.string.app_name) , AdressManager.app_url, getResources().getString(R.string.share_app), AdressManager.app_icon);
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
