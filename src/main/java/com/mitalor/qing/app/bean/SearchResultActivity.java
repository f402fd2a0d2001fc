/*
 * Shows the server's results for a search text passed in the starting intent. init reads that text
 * and the views, shows the progress bar and starts SearchRun on a new thread. SearchRun fetches
 * and parses the results into the shared entity field, then posts a code that onMessage turns into
 * the list, an empty notice or a network-error notice. Tapping a row opens DesWebActivity with the
 * string list Utils.getList builds from that row's entity.
 */
package com.mitalor.qing.app.bean;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qing.app.Adapter.Act_SRAdapter;
import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.MyProgessbar;
import com.mitalor.qing.app.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;
	private String text;
	/**
	 * Written by SearchRun on its worker thread and read by showData and the row click handler;
	 * null is treated as a network failure and an empty list as no matches.
	 */
	private List<Act_Entity> entity;
	private ListView listview;
	private TextView nodata;
	private View view;
	private MyProgessbar myProgessbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		myProgessbar = new MyProgessbar(SearchResultActivity.this);
	}

	@Override
	public void onMessage(Message msg) {
		// The codes come from SearchRun: 1 means results, 2 none found, 3 the parse returned null.
		switch (msg.what) {
		case 1:
			showData();
			break;
		case 2:
			listview.setVisibility(View.GONE);
			// Only code 2 hides this extra view; code 3 leaves it visible.
			view.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			break;
		case 3:
			listview.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			nodata.setText("网络连接异常！请检查网络！");
			Utils.Toastmsg(SearchResultActivity.this, "网络连接异常！");
			break;
		default:
			break;
		}
	}

	private void initview() {
		MyProgessbar.show();
		new Thread(SearchRun).start();
	}

	/*
	 * 子线程查询服务器数据
	 */
	Runnable SearchRun = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			String url = AdressManager.SearchInfator(text);
			entity = CommentParse.getSearchResult(SearchResultActivity.this,
					url);
			// Example: a parse yielding three entities posts 1, an empty list posts 2, and null
			// posts 3.
			if (entity != null) {
				if (entity == null || entity.size() == 0) {
					handler.obtainMessage(2).sendToTarget();
				} else {
					handler.obtainMessage(1).sendToTarget();
				}
			} else {
				handler.obtainMessage(3).sendToTarget();
			}
			// The progress bar is dismissed after the code is posted, whatever the outcome.
			MyProgessbar.dismiss();
		}
	};

	@Override
	protected void init() {
		/* title */
		TextView txtTitle = (TextView) findViewById(R.id.activity_comment_text);
		txtTitle.setText("搜索结果");
		// The search text must be set before initview starts SearchRun, which builds the URL from
		// it.
		text = getIntent().getStringExtra("text");
		nodata = (TextView) findViewById(R.id.activity_searchresult_gonetxt);
		back = (ImageView) findViewById(R.id.activity_comment_back);
		listview = (ListView) findViewById(R.id.activity_searchresult_listview);
		back.setOnClickListener(this);
		view = findViewById(R.id.searvh_result_view);
		initview();
	}

	/**
	 * 显示搜索结果数据
	 */
	private void showData() {
		Act_SRAdapter adapter = new Act_SRAdapter(SearchResultActivity.this,
				entity);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, used as an index into entity, the same list
				// the adapter was built from.
				ArrayList<String> list = Utils.getList(entity, arg2);
				Utils.Intent(SearchResultActivity.this, DesWebActivity.class,
						list);
			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_comment_back:
			finish();
			break;
		default:
			break;
		}
	}

}
