/*
 * Two-page screen whose ViewPager shows a grid of saved entries from DBUtils.getDrawable on page 0
 * and a swipe-to-remove history list from DBUtils.gethisDrawable on page 1. One PageFragmet class
 * builds both pages, and its ARG_NUMBER argument picks which. init wires the tabs, the pager and a
 * cursor bitmap half the screen wide, and onResume reruns init whenever the static isReuse flag is
 * true. Page scroll and selection callbacks move the cursor and recolor the tab labels. A receiver
 * for the "com.action.add" broadcast switches pages, updates isReuse and refreshes whichever
 * static adapter the fragments last assigned.
 */
package com.mitalor.qing.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalor.qing.app.Adapter.Act_FourAdapter;
import com.mitalor.qing.app.Adapter.Act_HistoryAdapter;
import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.Entity.DataEntity;
import com.mitalor.qing.app.Entity.HistoryEntity;
import com.mitalor.qing.app.MyView.MyRemoveListview;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.MyProgessbar;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.MainTopRightDialog;
import com.mitalor.qing.app.bean.SearchActivity;
import com.mitalor.qing.app.bean.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class FourActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager mViewPager;
	private TextView tv_tab1, tv_tab2;
	private ImageView tabLine;
	/**
	 * Half the screen width in pixels, set in init; it is both the cursor bitmap's width and the
	 * cursor's offset for page 1.
	 */
	private static int tabWidth;

	private MyBroadcast myBroadcast;
	/**
	 * Static so the fragments and MyBroadcast share them: getGridData and getListData assign them
	 * each time those pages build their views, and the receiver refreshes them.
	 */
	public static Act_FourAdapter adapter;
	public static Act_HistoryAdapter hisadapter;

	/**
	 * Static and initially true; MyBroadcast overwrites it with the "isreuse" extra, which
	 * defaults to false, so after a broadcast without that extra, later resumes skip init.
	 */
	public static Boolean isReuse = true;
	protected boolean bInited = false;

	@Override
	protected void init() {
		bInited = true;
		tv_tab1 = (TextView) findViewById(R.id.tv_tab5);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab6);
		tabLine = (ImageView) findViewById(R.id.tabLine);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab takes half the width, so a 1080-pixel-wide screen gives tabWidth 540 and a 540
		// by 5 pixel cursor bitmap.
		tabWidth = dm.widthPixels / 2;
		Bitmap mbp = Bitmap.createBitmap(tabWidth, 5, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(mbp);
		canvasTemp.drawColor(getResources().getColor(R.color.tab_text_selected));// 按照绘制背景绘制游标
		tabLine.setImageBitmap(mbp);
		// This local variable shadows the static field adapter, which keeps referring to the grid
		// page's Act_FourAdapter.
		TabNavigationAdapter adapter = new TabNavigationAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// The activity itself receives page events, so onPageScrolled slides the cursor and
		// onPageSelected recolors the labels.
		mViewPager.setOnPageChangeListener(this);

		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);

		ImageView search = (ImageView) findViewById(R.id.search);
		ImageView menu = (ImageView) findViewById(R.id.menu);
		search.setOnClickListener(this);
		menu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The two tab labels select pages 0 and 1; search and menu open other screens through
		// Utils.HeadIntent.
		switch (v.getId()) {
		case R.id.tv_tab5:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_tab6:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.search:
			Utils.HeadIntent(FourActivity.this, SearchActivity.class);
			break;
		case R.id.menu:
			Utils.HeadIntent(FourActivity.this, MainTopRightDialog.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onMessage(Message msg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_four);
		myBroadcast = new MyBroadcast();
		IntentFilter filter = new IntentFilter("com.action.add");
		// Registered once per instance in onCreate and unregistered in onDestroy, so the two calls
		// stay paired.
		registerReceiver(myBroadcast, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myBroadcast);
		super.onDestroy();
	}

	/**
	 * Builds either page: ARG_NUMBER 0 gives the grid layout and getGridData, any other value
	 * gives the history list and getListData.
	 */
	public static class PageFragmet extends Fragment {
		public static final String ARG_NUMBER = "number";
		private MyProgessbar myProgessbar;
		private MyRemoveListview list;
		Animation myanimation;
		private View rootView;
		private Button btn;
		boolean isShowDelete = false;
		GridView gridView;
		List<DataEntity> data;
		List<HistoryEntity> hisdata;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			myProgessbar = new MyProgessbar(getActivity());
			myanimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
			// Arguments must be set before the view is created, as TabNavigationAdapter.getItem
			// does; the Bundle returns 0 if the key is absent.
			int index = getArguments().getInt(ARG_NUMBER);
			if (index == 0) {
				rootView = inflater.inflate(R.layout.activity_four_added, null);
				rootdata(0);
			} else {
				rootView = inflater.inflate(R.layout.activity_four_useed, null);
				rootdata(1);
			}

			return rootView;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (myProgessbar != null)
				MyProgessbar.dismiss();
		}

		/**
		 * 
		 * @param m
		 *            0:gridview; 1:listview
		 */
		private void rootdata(int m) {
			// The loaders run synchronously and each calls dismiss as its first step, so the
			// progress bar shows only briefly.
			MyProgessbar.show();
			if (m == 0) {
				getGridData();
			} else {
				getListData();
			}
		}

		/**
		 * gridview
		 */
		private void getGridData() {
			MyProgessbar.dismiss();
			btn = (Button) rootView.findViewById(R.id.nbbb);
			gridView = (GridView) rootView.findViewById(R.id.actiity_four_add_gridview);
			// data is replaced only when the query returns a non-empty list; otherwise it keeps
			// its earlier value, which is null on the first build, and that value goes to the
			// adapter.
			if (DBUtils.getDrawable(getActivity()).size() != 0) {
				data = DBUtils.getDrawable(getActivity());
			}

			adapter = new Act_FourAdapter(getActivity(), data);
			gridView.setAdapter(adapter);
			rootView.setOnTouchListener(new OnTouchListener());
			longListen();
			// Tapping the button always leaves delete mode: isShowDelete ends false and the
			// adapter is told so.
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isShowDelete) {
						isShowDelete = false;
					}
					adapter.setIsShowDelete(isShowDelete);
				}
			});
		}

		/**
		 * listview
		 */
		private void getListData() {
			MyProgessbar.dismiss();
			rootView.invalidate();
			list = (MyRemoveListview) rootView.findViewById(R.id.activity_four_used_listview);
			if (DBUtils.gethisDrawable(getActivity()).size() != 0) {
				hisdata = DBUtils.gethisDrawable(getActivity());
			}
			hisadapter = new Act_HistoryAdapter(getActivity(), hisdata, 0);

			list.setAdapter(hisadapter);
			// The database row in table "history" whose his_title matches is deleted first, while
			// position still indexes the same entry, and then the in-memory list and adapter are
			// updated.
			list.setRemoveListener(new MyRemoveListview.RemoveListener() {
				@Override
				public void removeItem(MyRemoveListview.RemoveDirection direction, int position) {

					DBUtils.delbystr(getActivity(), "history", "his_title", hisdata.get(position).getTitile());
					hisdata.remove(position);
					hisadapter.notifyDataSetChanged();
				}
			});
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("flag", 1);
					// A title holds "name;logurl" joined by a semicolon, so "News;logo.png" gives
					// name "News" and logurl "logo.png"; a title without a semicolon makes
					// result[1] throw ArrayIndexOutOfBoundsException.
					String[] result = hisdata.get(position).getTitile().split(";");
					intent.putExtra("logurl", result[1]);
					intent.putExtra("name", result[0]);
					intent.putExtra("path", hisdata.get(position).getPath());
					intent.putExtra("des", hisdata.get(position).getDes());
					startActivity(intent);
				}
			});
		}

		/**
		 * On a touch-down, a point below the grid's measured height, or one whose x is not exactly
		 * the grid's measured width, turns delete mode off; returning true consumes every event on
		 * the root view.
		 */
		class OnTouchListener implements View.OnTouchListener {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					float h = gridView.getMeasuredHeight();
					float w = gridView.getMeasuredWidth();
					float y = event.getY();
					float x = event.getX();
					if (y > h) {
						if (isShowDelete) {
							isShowDelete = false;
						}
						adapter.setIsShowDelete(isShowDelete);
					} else {
						if (x != w) {
							if (isShowDelete) {
								isShowDelete = false;
							}
							adapter.setIsShowDelete(isShowDelete);
						}
					}
					break;
				}
				return true;
			}
		}

		/**
		 * A tap while in delete mode only leaves that mode; otherwise it opens WebActivity with
		 * flag 1 and the entry's split title. A long press toggles delete mode and plays the shake
		 * animation only on entering it, and returning true keeps the long press from also firing
		 * the click.
		 */
		private void longListen() {
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (isShowDelete) {
						isShowDelete = false;
						adapter.setIsShowDelete(isShowDelete);
					} else {

						Intent intent = new Intent(getActivity(), WebActivity.class);
						String[] result = data.get(position).getTitile().split(";");
						intent.putExtra("flag", 1);
						intent.putExtra("name", result[0]);
						intent.putExtra("logurl", result[1]);
						intent.putExtra("path", data.get(position).getDes());
						intent.putExtra("des", data.get(position).getPath());
						startActivity(intent);
					}
				}
			});
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					if (isShowDelete) {
						isShowDelete = false;
					} else {
						isShowDelete = true;
						gridView.startAnimation(myanimation);
					}
					adapter.setIsShowDelete(isShowDelete);
					return true;
				}
			});
		}
	}

	/**
	 * Serves a fixed two pages and creates a fresh PageFragmet for each, tagged with its position.
	 * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep
	 * existing ones.
	 */
	private class TabNavigationAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;

		public TabNavigationAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public void setFragments(ArrayList<Fragment> fragments) {
			// The old fragments are removed in one transaction that executePendingTransactions
			// runs at once, so they are gone before the new list is installed and the pages
			// rebuilt.
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int arg0) {
			PageFragmet fragment = new PageFragmet();
			Bundle bundle = new Bundle();
			bundle.putInt(PageFragmet.ARG_NUMBER, arg0);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	private class MyBroadcast extends BroadcastReceiver {
		private int to = 0;

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "number" extra defaults to 0; 0 refreshes the grid adapter, and any other value
			// refreshes the history adapter.
			to = intent.getIntExtra("number", 0);
			mViewPager.setCurrentItem(to);
			isReuse = intent.getBooleanExtra("isreuse", false);
			if (to == 0) {
				adapter.notifyDataSetChanged();
			} else {
				hisadapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * position is the page at the left edge of the swipe, so the base shift is 0 or tabWidth, and
	 * the fraction scrolled adds to it: with tabWidth 540, a swipe halfway from page 0 gives
	 * offset 0.5 and a shift of 270 pixels.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Matrix matrix = new Matrix();

		switch (position) {
		case 0:
			matrix.setTranslate(0, 0);
			break;
		case 1:
			matrix.setTranslate(tabWidth, 0);
			break;
		}

		float t = tabWidth * positionOffset; // 位移的偏移量

		matrix.postTranslate(t, 0f);

		tabLine.setImageMatrix(matrix);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int position) {
		// Both labels are reset to the default color first, so only the selected page's label
		// stays highlighted.
		tv_tab1.setTextColor(getResources().getColor(R.color.tab_text_default));
		tv_tab2.setTextColor(getResources().getColor(R.color.tab_text_default));
		switch (position) {
		case 0:
			tv_tab1.setTextColor(getResources().getColor(R.color.tab_text_selected));
			break;
		case 1:
			tv_tab2.setTextColor(getResources().getColor(R.color.tab_text_selected));
			break;
		}
	}

	@Override
	protected void onResume() {
		// init() runs before super.onResume(), and only while isReuse is true.
		if (isReuse) {
			init();
		}

		super.onResume();
	}

	// 捕获退出事件，实现再按一次退出操作
	long waitTime = 2000;
	/**
	 * Time of the last back press that showed the hint; it starts at 0, so the first press always
	 * shows the hint.
	 */
	long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
			long currentTime = System.currentTimeMillis();
			// A second press within 2000 ms sends APP_EXIT to the activity's handler.
			// Otherwise the hint shows and the window restarts.
			if ((currentTime - touchTime) >= waitTime) {
				Utils.Toastmsg(FourActivity.this, "再按一次退出");
				touchTime = currentTime;
			} else {
				FourActivity.this.handler.obtainMessage(APP_EXIT).sendToTarget();
			}
			return true;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
