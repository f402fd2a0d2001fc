/*
 * Company info screen. init sets the title from a string resource. Tapping the address opens
 * WebActivity with flag 4 and the displayed address as path, and back closes the screen. onMessage
 * ignores every message.
 */
package com.mitalor.qing.app.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.R;

/**
 * 关于我们公司的介绍
 *
 */
public class AboutOurCompActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titile;
	private ImageView back;
	private TextView address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutourcomp);
	}

	@Override
	public void onMessage(Message arg0) {

	}

	@Override
	protected void init() {
		titile = (TextView) findViewById(R.id.activity_comment_text);
		titile.setText(getResources().getString(R.string.aboutourcop));
		back = (ImageView) findViewById(R.id.activity_comment_back);
		address = (TextView) findViewById(R.id.activity_aboutourcompany);
		address.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_aboutourcompany:
			// 跳转到我们的界面
			Intent it = new Intent(this, WebActivity.class);
			// flag 4 with the address text as path, the same form AboutOurActivity sends.
			it.putExtra("flag", 4);
			it.putExtra("path", address.getText().toString());
			startActivity(it);
			break;
		case R.id.activity_comment_back:
			finish();
			break;
		default:
			break;
		}
	}
}
