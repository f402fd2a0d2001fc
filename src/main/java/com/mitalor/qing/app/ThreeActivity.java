/*
 * Shows four tabs in a ViewPager whose pages come from a fragment pager adapter: tab labels and
 * the search and menu icons route clicks, page scrolling slides an underline bitmap, and page
 * selection recolors the labels. Each page is a PageFragmet that fetches entries on a background
 * thread and posts an outcome code to its own handler, which calls showData on the handler's
 * thread to rebuild the adapter. The three list tabs ask for the next page when scrolled to the
 * bottom, while the fourth tab shows a single response in a grid. The back key needs two presses
 * within waitTime before APP_EXIT is sent to the activity's handler.
 */
package com.mitalor.qing.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app_html.ApiStatus.Act_Status;
import com.mitalor.qing.app.Adapter.Act_Adapter;
import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.Utils.MyProgessbar;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.DesWebActivity;
import com.mitalor.qing.app.bean.MainTopRightDialog;
import com.mitalor.qing.app.bean.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class ThreeActivity extends BaseActivity implements
		OnPageChangeListener, OnClickListener {
	private ViewPager mViewPager;
	/**
	 * Set in onCreate to a quarter of the screen width in pixels; it is both the underline
	 * bitmap's width and the step between tab offsets.
	 */
	private static int tabWidth;
	private ImageView tabLine;
	private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
	/**
	 * Each fragment's onCreateView replaces this static field, so every page's show and dismiss
	 * calls act on the progress bar made most recently.
	 */
	static MyProgessbar myProgessbar;

	/**
	 * Milliseconds allowed between two back presses; touchTime starts at 0, so the first press
	 * always counts as a first press.
	 */
	long waitTime = 2000;
	long touchTime = 0;

	@Override
	protected void init() {

	}

	@Override
	public void onClick(View v) {
		// Pages are numbered 0 to 3 in label order; setCurrentItem ends in onPageSelected, which
		// recolors the labels.
		switch (v.getId()) {
		case R.id.tv_tab1:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_tab2:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tv_tab3:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.tv_tab4:
			mViewPager.setCurrentItem(3);
			break;
		case R.id.search:
			Utils.HeadIntent(this, SearchActivity.class);
			break;
		case R.id.menu:
			Utils.HeadIntent(this, MainTopRightDialog.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_three);
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
		tv_tab4 = (TextView) findViewById(R.id.tv_tab4);

		tabLine = (ImageView) findViewById(R.id.tabLine);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080-pixel-wide screen gives tabWidth 270.
		tabWidth = dm.widthPixels / 4;
		// A strip tabWidth wide and 5 pixels high, filled with the selected-tab color, then moved
		// under the current tab by the image matrix.
		Bitmap mbp = Bitmap.createBitmap(tabWidth, 5, Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(mbp);
		canvasTemp.drawColor(getResources().getColor(R.color.tab_text_selected));

		tabLine.setImageBitmap(mbp);
		final TabNavigationAdapter adapter = new TabNavigationAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(this);

		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);
		tv_tab3.setOnClickListener(this);
		tv_tab4.setOnClickListener(this);
		ImageView search, menu;
		search = (ImageView) findViewById(R.id.search);
		menu = (ImageView) findViewById(R.id.menu);
		search.setOnClickListener(this);
		menu.setOnClickListener(this);
	}

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the index of the page on the left and arg1 the fraction scrolled toward the next
		// one, so the base offset is arg0 tab widths plus that fraction of one. With tabWidth 270,
		// arg0 1 and arg1 0.5 the line sits at 270 + 135 = 405.
		Matrix matrix = new Matrix();
		switch (arg0) {
		case 0:
			matrix.setTranslate(0, 0);
			break;
		case 1:
			matrix.setTranslate(tabWidth, 0);
			break;
		case 2:
			matrix.setTranslate(tabWidth * 2, 0);
			break;
		case 3:
			matrix.setTranslate(tabWidth * 3, 0);
			break;
		}
		float t = tabWidth * arg1;
		matrix.postTranslate(t, 0);
		tabLine.setImageMatrix(matrix);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Every label is reset to the default color first, so exactly one label is highlighted
		// after the switch.
		tv_tab1.setTextColor(getResources().getColor(
				R.color.tab_text_default));
		tv_tab2.setTextColor(getResources().getColor(
				R.color.tab_text_default));
		tv_tab3.setTextColor(getResources().getColor(
				R.color.tab_text_default));
		tv_tab4.setTextColor(getResources().getColor(
				R.color.tab_text_default));
		switch (arg0) {
		case 0:
			tv_tab1.setTextColor(getResources().getColor(
					R.color.tab_text_selected));
			break;
		case 1:
			tv_tab2.setTextColor(getResources().getColor(
					R.color.tab_text_selected));
			break;
		case 2:
			tv_tab3.setTextColor(getResources().getColor(
					R.color.tab_text_selected));
			break;
		case 3:
			tv_tab4.setTextColor(getResources().getColor(
					R.color.tab_text_selected));
			break;
		}

	}

	public static class PageFragmet extends Fragment {

		/**
		 * Bundle key for the page index 0 to 3 that getItem stores and onCreateView reads.
		 */
		public static final String ARG_NUMBER = "number";
		private GridView gridView;
		private View rootView;
		private Act_Adapter adapter;
		List<Act_Entity> entity;
		/**
		 * First visible row at the last idle scroll, restored by setSelection after the list is
		 * rebuilt.
		 */
		int ListPos;
		public boolean isscoll = true;
		/**
		 * 1 to 3 for the list tabs (page index plus one) and 4 for the grid tab; it picks the
		 * request URL and which Listentity list grows.
		 */
		int type = 1;
		String UrlPath = null;
		private View v;
		Button more;
		ListView listView;
		/**
		 * Per-type page counters; typeflag is the page number the next request asks for.
		 */
		int type1flag = 1;
		int type2flag = 1;
		int type3flag = 1;
		int typeflag = 1;
		List<Act_Entity> totalList = new ArrayList<Act_Entity>();
		List<Act_Entity> Listentity1 = new ArrayList<Act_Entity>();
		List<Act_Entity> Listentity2 = new ArrayList<Act_Entity>();
		List<Act_Entity> Listentity3 = new ArrayList<Act_Entity>();

		@SuppressLint("HandlerLeak")
		Handler handler2 = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				// Codes from the worker thread: 3 when the list is null, 4 when entries were
				// stored, 5 when there was no response, 6 when the status was not "1".
				switch (msg.what) {
				case 3:
					// An empty or null entity falls through to the toast.
					if (entity != null && entity.size() > 0) {
						more.setVisibility(View.GONE);
						showData();
						return;
					}
					Utils.Toastmsg(getActivity(), "暂未获取到数据！");
					break;
				case 4:

					showData();
					return;
				// A failed request only says so; paging goes on with the next scroll.
				case 5:
					Utils.Toastmsg(getActivity(), "网络连接异常！");
					break;
				case 6:
					if (more != null) {
						more.setVisibility(View.GONE);
					}
					// isscoll belongs to this tab, so only its own scroll loading stops.
					isscoll = false;
					Utils.Toastmsg(getActivity(), "暂未获取到数据！");
					break;
				}
			}

		};

		Runnable thread = new Runnable() {
			@Override
			public void run() {
				// Each getListData call runs this Runnable on a new thread, so prepare is called
				// once per thread.
				Looper.prepare();
				// Builds the request from the tab type and the page number in typeflag.
				UrlPath = AdressManager.ThreeGetList(type, typeflag);
				Act_Status fEntity = CommentParse.Service(null,
						UrlPath, null, Act_Status.class);
				if (fEntity != null) {
					// Only status "1" stores data; any other status sends 6, which ends scroll
					// paging for this tab.
					if (fEntity.getStatus().equals("1")) {
						entity = fEntity.getList();

						if (entity != null) {
							// the first page replaces whatever this tab held before; the lists
							// change under this lock, and showData hands the adapter a copy
							synchronized (PageFragmet.this) {
								if (typeflag == 1) {
									if (type == 1) {
										Listentity1.clear();

									} else if (type == 2) {
										Listentity2.clear();
									} else if (type == 3) {
										Listentity3.clear();
									}

								}
								if (type == 1) {
									Listentity1.addAll(entity);

								} else if (type == 2) {
									Listentity2.addAll(entity);
								} else if (type == 3) {
									Listentity3.addAll(entity);
								}
							}
							handler2.obtainMessage(4).sendToTarget();
						} else {
							handler2.obtainMessage(3).sendToTarget();
						}
					} else
						handler2.obtainMessage(6).sendToTarget();
				} else {
					handler2.obtainMessage(5).sendToTarget();
				}

				// Runs after every outcome, including a failed request.
				myProgessbar.dismiss();
			}
		};

		/**
		 * Shows the progress bar, then runs the shared Runnable on a new thread, so the result
		 * arrives later through handler2.
		 */
		final void getListData() {
			myProgessbar.show();
			new Thread(thread).start();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			myProgessbar = new MyProgessbar(getActivity());
			int index = getArguments().getInt(ARG_NUMBER);
			// Index 3 gets the grid layout, with no footer button and no scroll paging; the other
			// indexes get a list with a "more" footer.
			if (index == 3) {
				rootView = inflater.inflate(
						R.layout.activity_layout_commentgrid, null);
				gridView = (GridView) rootView
						.findViewById(R.id.activity_layout_commentgrid);
			} else {
				rootView = inflater.inflate(R.layout.activity_layout_comment,
						null);
				listView = (ListView) rootView
						.findViewById(R.id.activity_layout_listview);
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.button_view, null, false);
				more = (Button) v.findViewById(R.id.activity_one__button_more);
				listView.addFooterView(v);
				listView.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
							ListPos = listView.getFirstVisiblePosition();
							// The footer is counted, so with 10 rows plus the footer the count is
							// 11 and a last visible position of 10 means the bottom was reached.
							if (view.getLastVisiblePosition() == view
									.getCount() - 1) {
								// The type's counter advances before isscoll is checked, so it
								// also advances when no request follows.
								if (type == 1) {
									type1flag++;
									typeflag = type1flag;
								} else if (type == 2) {
									type2flag++;
									typeflag = type2flag;
								} else if (type == 3) {
									type3flag++;
									typeflag = type3flag;
								}
								if (isscoll) {

									getListData();
								}
							}
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
			}
			myProgessbar.show();
			// A new view starts again from the first page, which replaces what the tab held.
			typeflag = type1flag = type2flag = type3flag = 1;
			isscoll = true;

			// Index 0 keeps the default type 1; indexes 1, 2 and 3 map to types 2, 3 and 4.
			if (index == 0)
				getListData();
			else if (index == 1) {
				type = 2;
				getListData();
			} else if (index == 2) {
				type = 3;
				getListData();
			} else {
				type = 4;
				getListData();
			}
			return rootView;
		}

		final void showData() {
			// The grid binds entity directly, which is only the latest response, not an
			// accumulated list.
			if (type == 4) {
				adapter = new Act_Adapter(getActivity(), entity, type);
				gridView.setAdapter(adapter);

				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						try {
							// Any exception from the lookup or the launch is caught and ignored.
							Utils.SubjectIntent(getActivity(), entity
									.get(arg2).getName(), entity.get(arg2)
									.getId(), false);
						} catch (Exception e) {
						}

					}
				});
			} else {
				// Each type adds to its own list, so totalList always holds every page loaded so
				// far for this tab: a copy, which the next page's thread can't change under the list.
				synchronized (this) {
					if (type == 1)
						totalList = new ArrayList<Act_Entity>(Listentity1);
					else if (type == 2) {
						totalList = new ArrayList<Act_Entity>(Listentity2);
					} else if (type == 3) {
						totalList = new ArrayList<Act_Entity>(Listentity3);
					}
				}
				// For example, a first page of 7 entries removes the footer; one of 10 or more
				// keeps it.
				if (totalList.size() < 10) {
					listView.removeFooterView(v);
				}

				adapter = new Act_Adapter(getActivity(), totalList, type);
				listView.setAdapter(adapter);
				// Clicks read from totalList, the copy the adapter shows, so the position matches
				// the displayed row.
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Builds the argument list from the clicked row of totalList for the
						// detail screen.
						ArrayList<String> list = Utils
								.getList(totalList, arg2);
						Utils.Intent(getActivity(), DesWebActivity.class, list);
					}
				});
				// Returns to the row recorded at the last idle scroll, because setting a new
				// adapter shows the list from the top.
				listView.setSelection(ListPos);
				adapter.notifyDataSetChanged();
			}

		}

	}

	private class TabNavigationAdapter extends FragmentPagerAdapter {
		public TabNavigationAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at four to match the four tab labels and the cases in onClick and
			// onPageScrolled.
			return 4;
		}

		@Override
		public Fragment getItem(int arg0) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position;
			// the index goes in the arguments, because onCreateView reads it from there.
			Fragment fragment = new PageFragmet();
			Bundle bundle = new Bundle();
			bundle.putInt(PageFragmet.ARG_NUMBER, arg0);
			fragment.setArguments(bundle);
			return fragment;
		}

	}

	// a second back press within waitTime exits
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling doesn't run.
		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// For example, a press at 5000 ms with touchTime 0 shows the toast and stores 5000; a
			// press at 6200 ms is 1200 ms later, under 2000, so APP_EXIT is sent.
			if (currentTime - touchTime >= waitTime) {
				Utils.Toastmsg(this, "再按一次退出");
				touchTime = currentTime;
			} else {
				handler.obtainMessage(APP_EXIT).sendToTarget();
			}
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
