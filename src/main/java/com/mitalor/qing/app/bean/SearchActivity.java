/*
 * Lets the user type a query or pick one from saved history, and opens the result screen for it.
 * init loads the stored queries into a grid, and picking one fills the field and runs the same
 * searchgo path as the search button. searchgo starts the result screen with the text, stores the
 * query, empties the field and hides the keyboard; when the check fails it shows a toast instead.
 * Since onResume calls init, the grid is reloaded whenever the screen comes back.
 */
package com.mitalor.qing.app.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.Utils;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private TextView search;
	private ImageView back;
	private EditText etText;
	private GridView gvGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serch);
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void init() {
		// 初始化控件
		back = (ImageView) findViewById(R.id.activity_search_back);
		search = (TextView) findViewById(R.id.activity_search_imgstarsearch);
		etText = (EditText) findViewById(R.id.activity_search_ettext);
		
		//动态配置editText的相关参数
		SpannableString ss = new SpannableString(getResources().getString(R.string.edit_text_hint));
		
		// With dip set to true the size is 14 density-independent pixels, and the span covers the
		// whole hint text.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true); 
		ss.setSpan(ass, 0,ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		etText.setHint(new SpannableString(ss));
		
		gvGridView = (GridView) findViewById(R.id.activity_serach_listview);
		
		// 设置重要的监听事件
		search.setOnClickListener(this);
		back.setOnClickListener(this);

		gvGridView = (GridView) findViewById(R.id.activity_serach_listview);

		// Final so the click listener reads the same list the adapter shows, with position mapping
		// straight into it.
		final List<String> searchHistory = DBUtils.getsrachdata(this);

		Log.e("info", searchHistory.toString());

		gvGridView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.activity_serch_item, searchHistory));

		gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				etText.setText(searchHistory.get(position));
				searchgo();
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_search_back:
			finish();
			break;
		case R.id.activity_search_imgstarsearch:
			searchgo();
			break;
		}
	}

	private void searchgo() {
		// Only a true result from Utils.isnull lets the search go ahead; otherwise the toast asks
		// for input.
		if (Utils.isnull(etText.getText().toString())) {

			Intent intent = new Intent(this, SearchResultActivity.class);

			// The intent and the stored query both read the text before clear empties the field;
			// clearing first would send and save an empty query.
			intent.putExtra("text", etText.getText().toString());

			// 搜索结果
			startActivity(intent);

			DBUtils.intosearchData(SearchActivity.this, etText.getText()
					.toString());
			
			etText.getText().clear();
			// 隐藏输入法
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
		} else {

			Utils.Toastmsg(SearchActivity.this, "您还未输入！");

		
		}
	}
	
	@Override
	protected void onResume() {
		// init runs before super.onResume on each resume, so coming back from the results rebuilds
		// the grid with the query just saved and binds the listeners again.
		init();
		super.onResume();
	}
}
