/*
 * Lets the user type a suggestion and send it to the server. Pressing save copies non-empty text
 * into comment and runs runsuggest on a new thread, which builds the URL with
 * AdressManager.suggest and sends it through CommentParse.Service. The returned status info goes
 * to Utils.handmsg. onMessage toasts a connection failure on code 1, and on code 2 shows the
 * message's text and closes the screen.
 */
package com.mitalor.qing.app.bean;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.app_html.ApiStatus.Act_Status;
import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.Utils;

/**
 * 提交代提建议Activity
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private Button btnsave, btncancel;
	private EditText etText;
	/**
	 * Set on the UI thread just before the worker starts; runsuggest reads it to build the request
	 * URL.
	 */
	private String comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);

	}

	@Override
	public void onMessage(Message msg) {
		String text;
		switch (msg.what) {
		case 1:
			text = "联网失败！";
			Utils.Toastmsg(SuggestActivity.this, text);
			break;
		case 2:
			// Code 2 carries the text to show in msg.obj.
			text = (String) msg.obj;
			Utils.Toastmsg(SuggestActivity.this, text);
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 处理提交新意见子线程
	 */
	Runnable runsuggest = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			String url = AdressManager.suggest(comment);
			Act_Status status = CommentParse.Service(
					null, url, null, Act_Status.class);
			// A null status is treated as a connection failure and posts code 1.
			if (status != null) {
				String info = status.getInfo();
				Utils.handmsg(handler, info);
			} else {
				handler.obtainMessage(1).sendToTarget();
			}
		}
	};

	@Override
	protected void init() {
		back = (ImageView) findViewById(R.id.activity_suggest_back);
		btnsave = (Button) findViewById(R.id.activity_suggest_save);
		btncancel = (Button) findViewById(R.id.activity_suggest_cancel);
		etText = (EditText) findViewById(R.id.activity_suggest_text);
		back.setOnClickListener(this);
		btnsave.setOnClickListener(this);
		btncancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_suggest_back:
			this.finish();
			break;
		case R.id.activity_suggest_cancel:
			this.finish();
			break;
		case R.id.activity_suggest_save:
			// 判断输入值是否为空，若不为空，上传新建议，否则提示
			if (Utils.isnull(etText.getText().toString())) {
				comment = etText.getText().toString();
				// A new thread starts on every save press, and the screen stays open until code 2
				// arrives.
				new Thread(runsuggest).start();
			} else {
				String text = "还未输入！";
				Utils.Toastmsg(SuggestActivity.this, text);
			}
			break;
		default:
			break;
		}

	}

}
