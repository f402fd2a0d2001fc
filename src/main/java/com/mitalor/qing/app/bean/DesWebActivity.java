/*
 * Shows the detail screen for one entry whose fields arrive as a string list extra, and pages in
 * its comments from the network. onCreate keeps the list, with its first element as id; init fills
 * the header views from fixed list positions and starts the first comment request. A worker thread
 * builds the page URL from id and flag, parses the reply, merges rows into Totalentity and posts a
 * what code that onMessage turns into the list, the empty text or a toast. The start button opens
 * the web screen and, on a second thread, records a history entry with the entry's bitmap or the
 * launcher icon.
 */
package com.mitalor.qing.app.bean;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app_html.ApiStatus.Act_Status_Comment;
import com.mitalor.qing.app.Adapter.Act_Des_Adapter;
import com.mitalor.qing.app.Bitmap.AsyncImageLoader;
import com.mitalor.qing.app.Bitmap.BitmapList;
import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.Entity.Act_CommentEntity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.MyProgessbar;
import com.mitalor.qing.app.Utils.ShreaUtils;
import com.mitalor.qing.app.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DesWebActivity extends BaseActivity implements View.OnClickListener {
	public static final String ARG_NUMBER = "number";

	private TextView title, tvname, tvnub, tvpf, tvdes, tvstart, tvNoData,
			tvpingjia, share;

	private ListView listView;

	private ImageView logoimg, starimg, back;

	private String UrlPath = null;
	private Bitmap bitmap;

	/**
	 * Static, as is id, so the worker threads read whatever the most recent onCreate stored;
	 * positions 0 to 7 are read below.
	 */
	public static ArrayList<String> list = null;

	public static String id;

	private List<Act_CommentEntity> entity;

	/**
	 * Every page fetched so far, while entity holds only the latest page; onMessage case 3 reads
	 * both.
	 */
	private List<Act_CommentEntity> Totalentity = new ArrayList<Act_CommentEntity>();

	private Button btnMore;

	/**
	 * Page number sent in the comment URL, starting at 1; the more button raises it before each
	 * further request.
	 */
	private int flag = 1;

	private Act_Des_Adapter adapter;

	MyProgessbar myProgessbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_desweb_one);

		myProgessbar = new MyProgessbar(this);

		Intent intent = getIntent();
		if (intent != null) {

			// initData reads up to list.get(7), so positions 0 to 7 must exist; id is taken here
			// so the comment thread can build its URL.
			list = intent.getStringArrayListExtra("list");
			if (list != null) {
				id = list.get(0);
			}
		}
	}

	@Override
	protected void init() {
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 初始化控件

		listView = (ListView) findViewById(R.id.activity_desweb_listview);

		tvNoData = (TextView) findViewById(R.id.activity_desweb_one_gonetxt);

		btnMore = (Button) findViewById(R.id.activity_desweb_one_item_button_more);
		btnMore.setOnClickListener(this);

		logoimg = (ImageView) findViewById(R.id.activity_desweb_one_img);
		// 星级
		starimg = (ImageView) findViewById(R.id.activity_desweb_imgstar);
		tvname = (TextView) findViewById(R.id.activity_desweb_tvname);
		tvnub = (TextView) findViewById(R.id.activity_desweb_tvnumber);
		tvpf = (TextView) findViewById(R.id.activity_desweb_tvstar);
		tvdes = (TextView) findViewById(R.id.activity_desweb_tvdes);

		back = (ImageView) findViewById(R.id.activity_comment_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.activity_comment_text);
		title.setText("应用详情");

		// AsyncImageLoader receives this tag with the view, and the same element is passed to
		// BitmapList.getBitmap when start is pressed.
		logoimg.setTag(list.get(1));
		new AsyncImageLoader(this, null).execute(logoimg);

		share = (TextView) findViewById(R.id.share);

		Utils.getstar(starimg, list.get(3));

		// 控件配置参数
		tvname.setText(list.get(2));

		tvnub.setText(list.get(4) + "次");

		tvpf.setText(list.get(7) + "次评分");

		tvdes.setText(list.get(6));

		tvpingjia = (TextView) findViewById(R.id.activity_desweb_one_tvpj);
		tvstart = (TextView) findViewById(R.id.activity_desweb_start);
		tvpingjia.setOnClickListener(this);
		tvstart.setOnClickListener(this);
		share.setOnClickListener(this);

		// 一级listview获取数据
		getListData();
	}

	private void getListData() {
		// 开启progressbar
		MyProgessbar.show();

		new Thread(thread).start();
	}

	Runnable thread = new Runnable() {

		@Override
		public void run() {
			Looper.prepare();

			// 获取评论列表Url地址
			UrlPath = AdressManager.GetCommentListData(id, flag);

			Log.e("info", UrlPath);

			// Results leave this thread only as handler messages: 4 for new rows, 3 for a reply
			// without a list, 5 for no reply, and Utils.handmsg with the server's info for any
			// other status.
			Act_Status_Comment fEntity = CommentParse
					.Service(null, UrlPath, null, Act_Status_Comment.class);

			if (fEntity != null) {
				String status = fEntity.getStatus();
				String info = fEntity.getInfo();

				// Only status "1" counts as success; info is passed on for any other value.
				if (status.equals("1")) {
					entity = fEntity.getList();
					if (entity != null) {

						// flag is the page number and starts at 1. Page 1 replaces the accumulated
						// comments; later pages append. Two pages of 10 leave 20 rows. They change
						// under this lock, and showData hands the adapter a copy.
						synchronized (DesWebActivity.this) {
							if (flag == 1) {
								Totalentity.clear();
							}

							Totalentity.addAll(entity);
						}

						handler.obtainMessage(4).sendToTarget();

					} else {
						handler.obtainMessage(3).sendToTarget();
					}
				} else {
					Utils.handmsg(handler, info);
				}

			} else {
				handler.obtainMessage(5).sendToTarget();
			}

			// The progress bar is dismissed on every path, after the message has been posted.
			MyProgessbar.dismiss();

		}
	};

	private void showData() {

		// The adapter is rebuilt over a copy of the whole accumulated list, which the next
		// page's thread can't change under the list. The height fix runs after setAdapter so it
		// measures the new rows.
		synchronized (this) {
			adapter = new Act_Des_Adapter(DesWebActivity.this, new ArrayList<Act_CommentEntity>(Totalentity));
		}

		listView.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(listView);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onMessage(Message msg) {
		String message = null;

		switch (msg.what) {
		case 1:

			// runnable sets bitmap just before it sends 1, so it is non-null here.
			BitmapDrawable bd = new BitmapDrawable(bitmap);

			// Saves a history row from positions 2, 5, 6 and 1; case 2 writes the same fields with
			// the launcher icon when no bitmap was found.
			DBUtils.intohisData(DesWebActivity.this, bd, list.get(2),
					list.get(5), list.get(6), list.get(1));

			break;
		case 2:
			DBUtils.intohisData(
					DesWebActivity.this,
					getResources().getDrawable(
							R.drawable.ic_launcher),
					list.get(2), list.get(5), list.get(6), list.get(1));

			break;
		case 3:
			// Code 3 means the latest page had no list, so entity is null here and the toast test
			// reduces to flag != 1. Example: an empty page 1 leaves Totalentity empty and shows
			// tvNoData; an empty page 3 after 20 rows keeps the list and shows the no-more toast.
			if (Totalentity == null || Totalentity.size() <= 0) {
				tvNoData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				tvNoData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				showData();

				if (entity == null && flag != 1) {
					message = "无更多消息！";
					Utils.Toastmsg(this, message);
				}

			}

			break;
		case 4:
			tvNoData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			showData();
			break;
		case 5:
			message = "网络连接异常！";
			Utils.Toastmsg(DesWebActivity.this, message);
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_desweb_start:

			// The history write happens in runnable, which answers with code 1 or 2.
			Utils.Intent(this, WebActivity.class, list);

			new Thread(runnable).start();

			break;
		case R.id.activity_desweb_one_tvpj:
			Utils.Intent(this, AssessActivity.class, list);
			break;
		case R.id.activity_desweb_one_item_button_more:
			// The page number rises before the request, so the first press asks for page 2; an
			// empty or failed page keeps the raised value, and the next press asks for the page
			// after it.
			flag++;
			tvNoData.setVisibility(View.GONE);
			getListData();
			break;
		case R.id.share:

			ShreaUtils.showShare(this, list.get(2), list.get(5), list.get(6),
					list.get(1));
			
			Log.e("info", list.get(2) +","+list.get(5) + "," +  list.get(6)+ "," + list.get(1));
			
			break;
		case R.id.activity_comment_back:
		
			finish();
			
			break;
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Looper.prepare();

			bitmap = BitmapList.getBitmap(list.get(1));

			if (bitmap != null) {
				handler.obtainMessage(1).sendToTarget();
			} else {

				handler.obtainMessage(2).sendToTarget();
			}

		}

	};

	@Override
	protected void onResume() {
		super.onResume();

	}
}
