/*
 * Comment-posting screen. It takes the target id from index 0 of the "list" extra, in the layout
 * built by Utils.getList. The user types text and sets a star rating. Save starts AssertRun on a
 * new thread, which builds a URL from the id, text and rating, calls CommentParse.comment, and
 * posts the first returned string as message 1. onMessage shows that string in a toast and closes
 * the screen.
 */
package com.mitalor.qing.app.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表评论
 * 
 */
public class AssessActivity extends BaseActivity implements View.OnClickListener {
	private TextView save;
	private ImageView back;
	private EditText etassert;
	private String id;
	private RatingBar ratingbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assert);
		Intent it = getIntent();
		if (it != null) {
			ArrayList<String> as = it.getStringArrayListExtra("list");
			// If the "list" extra is missing, as is null and this line throws.
			id = as.get(0);
		}
	}

	@Override
	public void onMessage(Message arg0) {
		switch (arg0.what) {
		case 1:
			// Message 1 carries the server's reply text, put there by AssertRun.
			String m = (String) arg0.obj;
			Utils.Toastmsg(this, m);
			finish();
		default:
			break;
		}
	}

	@Override
	protected void init() {
		ratingbar = (RatingBar) findViewById(R.id.activity_assert_star);
		save = (TextView) findViewById(R.id.activity_assert_save);
		etassert = (EditText) findViewById(R.id.activity_assert_text);
		back = (ImageView) findViewById(R.id.activity_assert_back);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		ratingbar.setOnRatingBarChangeListener(new MyRatingBar());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_assert_back:
			finish();
			break;
		case R.id.activity_assert_star:
			ratingbar.setRating(ratingbar.getRating() + 1);
			break;
		case R.id.activity_assert_save:
			// 上传评论
			if (Utils.isnull(etassert.getText().toString())) {
				new Thread(AssertRun).start();
			} else {
				Utils.Toastmsg(this, "您还未输入！");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 评论的实现
	 */
	Runnable AssertRun = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			// The cast truncates, so 3.5 stars is sent as 3.
			int star = (int) ratingbar.getRating();
			String url = AdressManager.AddComment(id, etassert.getText()
					.toString(), star);
			List<String> mess = CommentParse.comment(AssessActivity.this, url);
			// When the parse returns null, no message is posted and the screen stays open with no
			// feedback.
			if (mess != null) {
				String info = mess.get(0);
				handler.obtainMessage(1, info).sendToTarget();
			}
		}
	};

	class MyRatingBar implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Only logs the new rating. The value sent is read from the bar when saving.
			Log.w("info", "==" + rating);
		}
	}
}
