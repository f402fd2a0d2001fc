/*
 * Lists the apps or games of one category a page at a time and opens the detail screen for a
 * tapped row. init reads the title, id and the app-or-game flag from the intent, adds a footer
 * view and starts page 1. Scrolling to the end while idle raises number and fetches the next page
 * on a worker thread, which appends it to Totalentity and posts 1, 2 or 3 for onMessage. Each
 * successful page rebuilds the adapter and restores the scroll spot from ListPos.
 */
package com.mitalor.qing.app.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app_html.ApiStatus.Act_Status;
import com.mitalor.qing.app.Adapter.Act_Adapter;
import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.MyProgessbar;
import com.mitalor.qing.app.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DissubjectActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private MyProgessbar myProgessbar;
	private TextView tvtitle;
	// 页面标题
	private String title;
	// 请求Url；标识
	private String url, id;
	// 判断(游戏，应用)
	private Boolean isapp;

	/**
	 * entity is only the latest page; Totalentity holds every page and backs both the adapter copy
	 * and item clicks.
	 */
	private List<Act_Entity> entity, Totalentity = new ArrayList<Act_Entity>();
	private ListView listView;
	private Button more;
	/**
	 * Page number for the URL, starting at 1 and raised by the scroll listener before each further
	 * request.
	 */
	private int number = 1;
	private View v;
	private int ListPos;
	// Whether reaching the end may load the next page: not while one loads, nor after the last.
	private boolean isscoll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dis);

		myProgessbar = new MyProgessbar(this);
	}

	@Override
	protected void init() {

		// 获取意图跳转传过来的id
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("headtitle");
			id = intent.getStringExtra("id");
			isapp = intent.getBooleanExtra("bol", false);
		}

		// 初始化控件
		tvtitle = (TextView) findViewById(R.id.activity_comment_text);
		back = (ImageView) findViewById(R.id.activity_comment_back);
		listView = (ListView) findViewById(R.id.activity_dis_listview);

		// 列表底部的加载更多按钮
		v = LayoutInflater.from(this).inflate(R.layout.button_view, null, false);
		more = (Button) v.findViewById(R.id.activity_one__button_more);

		listView.addFooterView(v);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// Example: first visible row 12 gives ListPos 13, which showData selects after
					// the new adapter is set.
					ListPos = listView.getFirstVisiblePosition() + 1;

					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1) && isscoll) {

						// Cleared before the request so further idle events at the bottom start no
						// second load; onMessage cases 1 and 2 set it back, while case 3 leaves it
						// false.
						isscoll = false;
						number++;
						netData();

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		tvtitle.setText(title + " ");
		back.setOnClickListener(this);
		// 配置网络代码
		netData();
	}

	@Override
	protected void onDestroy() {

		if (myProgessbar != null) {
			MyProgessbar.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_comment_back:
			finish();
			break;
		}
	}

	@Override
	public void onMessage(Message msg) {

		String str = null;

		switch (msg.what) {
		case 1:

			// A page shorter than 10 rows hides the footer button: 7 rows hide it, 10 keep it.
			if (entity.size() < 10) {
				more.setVisibility(View.GONE);
			}
			isscoll = true;

			showData();

			break;
		case 2:
			str = (String) msg.obj;
			isscoll = true;
			Utils.Toastmsg(this, str);
			break;
		case 3:
			str = "暂无更多数据！";
			more.setVisibility(View.GONE);
			Utils.Toastmsg(this, str);
			break;

		}

	}

	// 网络连接获取页面内容

	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			Looper.prepare();

			// isapp picks between the two URL builders; both take the same id and page number.
			if (isapp) {
				// 获取应用分类页面
				url = AdressManager.appbyid(id, number);
			} else {
				// 获取游戏分类页面
				url = AdressManager.gamebyid(id, number);
			}

			Act_Status status = CommentParse.Service(null, url,
					null, Act_Status.class);

			if (status != null) {

				entity = status.getList();

				if (entity != null) {

					// Pages are only ever appended; nothing here clears the list. It changes under
					// this lock, and showData hands the adapter a copy.
					synchronized (DissubjectActivity.this) {
						Totalentity.addAll(entity);
					}

					handler.obtainMessage(1).sendToTarget();

				} else {
					handler.obtainMessage(3).sendToTarget();
				}
			} else {
				Utils.handmsg(handler, "连接网络失败！");
			}

			MyProgessbar.dismiss();

		}
	};

	private void netData() {
		// 请求后台获取网络数据
		MyProgessbar.show();

		// 执行子线程
		new Thread(runnable).start();

	}

	private void showData() {

		// A new adapter over a copy of all pages, which the next page's thread can't change under
		// the list, resets the position, so ListPos is applied after setAdapter.
		Act_Adapter adapter;
		synchronized (this) {
			adapter = new Act_Adapter(DissubjectActivity.this,
					new ArrayList<Act_Entity>(Totalentity), 0);
		}
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes straight into Totalentity, the list the adapter was copied
				// from.
				ArrayList<String> list = Utils.getList(Totalentity, position);
				Utils.Intent(DissubjectActivity.this, DesWebActivity.class,
						list);

			}
		});

		listView.setSelection(ListPos);
		adapter.notifyDataSetChanged();

	}

}
