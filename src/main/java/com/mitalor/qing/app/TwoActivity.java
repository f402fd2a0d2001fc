/*
 * Shows four swipeable tabs, each a fragment that fetches pages of entries from a server on a
 * background thread and displays them in a list or, for the fourth tab, a grid. The activity
 * builds the pager and keeps a coloured bar under the selected tab title in step with swiping. It
 * also opens search or menu screens from the header. Each fragment asks for page 1 when its view
 * is created and for the next page when its list is scrolled to the footer; results go to its
 * main-thread handler, which rebuilds the adapter. A Back press must be repeated within 2000 ms to
 * send the exit message.
 */
package com.mitalor.qing.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class TwoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
	private ViewPager mViewPager;
	private ImageView tabLine;
	/**
	 * Width of one tab title, a quarter of the screen width in pixels. It is set in onCreate and
	 * used both for the bar bitmap and for its offset in onPageScrolled; on a 1080-pixel screen it
	 * is 270.
	 */
	private static int tabWidth;
	@Override
	protected void init() {
		
		
	}
	
	

	
	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two);
		// 得到四个Textview
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
		tv_tab4 = (TextView) findViewById(R.id.tv_tab4);
		// 得到滑动的图片
		tabLine = (ImageView) findViewById(R.id.tabLine);
		// 得到ViewPager
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// 得到屏幕的宽度，根据宽度求出滑动屏幕所需要的缩放比例
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / 4;
		// 为滑动屏幕的图片动态赋值
		Bitmap mbp = Bitmap.createBitmap(tabWidth, 5, Bitmap.Config.ARGB_8888);
		// The bar is a solid bitmap one tab wide and 5 pixels tall; onPageScrolled moves it
		// sideways with an image matrix instead of resizing it.
		Canvas canvasTemp = new Canvas(mbp);
		// 滑动页填充的颜色
		canvasTemp.drawColor(getResources().getColor(R.color.tab_text_selected));
		tabLine.setImageBitmap(mbp);
		// 加载ViewPage的布局用的Adapter
		TabNavigationAdapter adapter = new TabNavigationAdapter(
				getSupportFragmentManager());
		// The pager's four pages come from TabNavigationAdapter, one PageFragmet per position.
		mViewPager.setAdapter(adapter);
		// 设置页面切换监听
		mViewPager.setOnPageChangeListener(this);
		// 设置每个textview的点击时间
		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);
		tv_tab3.setOnClickListener(this);
		tv_tab4.setOnClickListener(this);
		
		//讲头部的两个待添加的按钮进行设置监听
		ImageView search=(ImageView) findViewById(R.id.search);
		ImageView menu=(ImageView) findViewById(R.id.menu);
		search.setOnClickListener(this);
		menu.setOnClickListener(this);
		
	}
	
	//头部按钮点击
	@Override
	public void onClick(View v) {
		// Each tab title selects the page at its own index, 0 to 3, while the two header icons
		// open other screens through Utils.HeadIntent.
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

	/**
	 * Shared by all tab fragments; each fragment's onCreateView replaces it with a new instance,
	 * while loading calls MyProgessbar.show and dismiss statically.
	 */
	static MyProgessbar myProgessbar;

	/**
	 * Fragment for one tab. Its position argument picks the layout and request type: positions 0
	 * to 2 give a list with types 1 to 3, and position 3 gives a grid with type 4. Paging state
	 * lives in its fields, written by the loading thread and read by handler2 on the main thread.
	 */
	public static class PageFragmet extends Fragment {

		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_NUMBER = "number";
        /**
         * Whether reaching the footer starts another load; handler2 clears it when a page comes
         * back empty, and onCreateView sets it again.
         */
        public boolean isscoll=true;
		int type = 1;
		int ListPos;
		// 服务器地址
		String UrlPath = null;
		/**
		 * Page counters for types 1 to 3. The scroll listener raises the one for the current type
		 * and copies it into typeflag, the page number sent with the next request; the first
		 * scroll to the end of tab 2 makes both type2flag and typeflag 2.
		 */
		int type1flag = 1;
		int type2flag = 1;
		int type3flag = 1;
		int typeflag = 1;
		// 本次获取的数据
		List<Act_Entity> entity;
		// 布局视图
		private View rootView;
		// 尾部视图
		private View v;
		// adpter
		private Act_Adapter adapter;
		// List展示
		ListView listView;
		// 网格展示
		private GridView gridView;
		// more
		Button more;
		// 数据
		List<Act_Entity> totalList = new ArrayList<Act_Entity>();
		/**
		 * Pages accumulated so far for types 1, 2 and 3; the grid, type 4, uses only the latest
		 * batch in entity.
		 */
		List<Act_Entity> Listentity1 = new ArrayList<Act_Entity>();
		List<Act_Entity> Listentity2 = new ArrayList<Act_Entity>();
		List<Act_Entity> Listentity3 = new ArrayList<Act_Entity>();
		

		// 加载数据
		final void getListData() {
			// Each load runs on a new thread so the network request stays off the main thread, and
			// results come back through handler2.
			MyProgessbar.show();
			new Thread(thread).start();
		}
		
		// 获取数据
		Runnable thread = new Runnable() {
			@Override
			public void run() {
				// Each load gets a fresh thread, so preparing a looper here never meets one
				// already prepared on the same thread.
				Looper.prepare();
				// 获取地址
				UrlPath = AdressManager.TwoGetList(type,typeflag );
			
				// 解析服务器数据
				Act_Status fEntity = CommentParse.Service(null, UrlPath,
						null, Act_Status.class);
				// 数据不为空
				if (fEntity != null) {
					// 获取解析数据里的数据
					entity = fEntity.getList();

					// 解析赋值不为空
					if (entity != null && entity.size() > 0) {
                        // A typeflag of 1 means the first page of that tab, so its list is cleared
                        // before adding and a reload replaces the data; later pages append to it.
						// The lists change under this lock; showData hands the adapter a copy.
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
							// 更新数据
							if (type == 1) {
								Listentity1.addAll(entity);
							} else if (type == 2) {
								Listentity2.addAll(entity);
							} else if (type == 3) {
								Listentity3.addAll(entity);
							}
						}
						
						
						// Message 4 makes handler2 rebuild the view with showData; 6 means an
						// empty page and ends auto-loading; 5 means a null result, shown as a
						// network error.
						handler2.obtainMessage(4).sendToTarget();

					} else {  
						handler2.obtainMessage(6).sendToTarget();

					}
				} else {
					handler2.obtainMessage(5).sendToTarget();
				}
				// Every path reaches this dismissal, which runs on the worker thread after the
				// message is queued.
				MyProgessbar.dismiss();

			}
		};

		@SuppressLint("HandlerLeak")
		Handler handler2 = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(android.os.Message msg) {

				String msgString;
				switch (msg.what) {
				// Case 3 hides the footer button and shows the data when a batch is at hand;
				// otherwise it tells the user there is nothing more.
				case 3:
					//还有更多
					if (entity != null && entity.size() > 0) {
						more.setVisibility(View.GONE);
						showData();
						
					} else {
						msgString = "无更多数据！";
						Utils.Toastmsg(getActivity(), msgString);
					}
					break;

				case 4:
					showData();
					break;

				case 5:
					msgString = "网络连接异常！";
					Utils.Toastmsg(getActivity(), msgString);
					break;
				case 6:
					if (more != null) {
						more.setVisibility(View.GONE);
					}
					// isscoll belongs to this tab, so only its own auto-loading stops at the end
					// of its list.
					isscoll=false;
					msgString = "无更多数据！";
					Utils.Toastmsg(getActivity(), msgString);
					break;

				}
			};
		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// 获取数据参数
			Bundle args = getArguments();
			// The pager position, 0 to 3, set by TabNavigationAdapter.getItem.
			int index = args.getInt(ARG_NUMBER);
			// 初始化进度条
			myProgessbar = new MyProgessbar(getActivity());
			// 展示方式：网格展示还是列表展示
			// 网格展示
			if (index == 3) {
				// 获取布局
				rootView = inflater
						.inflate(R.layout.activity_layout_commentgrid, null);
				// 获取网格空间
				gridView = (GridView) rootView
						.findViewById(R.id.activity_layout_commentgrid);
			} else {
				// 获取布局
				rootView = inflater
						.inflate(R.layout.activity_layout_comment, null);
				// 获取列表空间listView
				listView = (ListView) rootView
						.findViewById(R.id.activity_layout_listview);
				// The footer row holds the more button and is added before any adapter is set;
				// showData removes it when a tab has fewer than 10 rows.
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.button_view, null, false);
				more = (Button) v.findViewById(R.id.activity_one__button_more);
				// 添加尾部button
				listView.addFooterView(v);
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Loading starts only when scrolling has stopped with the last row, the
						// footer, in view.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// The first visible row plus one is kept in this tab's field and
							// restored by showData after the adapter is replaced.
							ListPos = listView.getFirstVisiblePosition() + 1;
							// getCount includes the footer, so with 10 rows the count is 11 and
							// the test holds when position 10, the footer, is the last one
							// visible.
							if (view.getLastVisiblePosition() == (view
									.getCount() - 1)) {
								// The page counter rises even when isscoll is false, so it keeps
								// counting past the last page although no request is made.
								if (type == 1) {
									typeflag = ++type1flag;

								} else if (type == 2) {
									typeflag = ++type2flag;

								} else if (type == 3) {
									typeflag = ++type3flag;
								}
								//是否自动更新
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
			MyProgessbar.dismiss();
			// A new view starts again from the first page, which replaces what the tab held.
			typeflag = type1flag = type2flag = type3flag = 1;
			isscoll = true;
			// 首次加载
			if (index == 0) {
				// Position 0 keeps the default type 1; the other positions set type before the
				// first load, so both the request and showData use it.
				getListData();

			} else if (index == 1) {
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

		/**
		 * Runs on the main thread from handler2. The grid shows only the latest batch in entity,
		 * while a list shows a copy of all pages so far, with a new adapter each time and the
		 * position from ListPos restored.
		 */
		final void showData() {
			if (type == 4) {
				adapter = new Act_Adapter(getActivity(), entity, type);
				gridView.setAdapter(adapter);
				// 详情监听
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						// The grid has no header or footer, so the tapped index maps straight into
						// entity.
						Utils.SubjectIntent(getActivity(), entity.get(arg2).getName(),entity.get(arg2).getId(), true);
					}
				});
			} else {
				// totalList is a copy of the per-type list, which the next page's thread may change
				// while the list shows this one; the adapter is rebuilt for each page.
				synchronized (this) {
					if (type == 1) {
						totalList = new ArrayList<Act_Entity>(Listentity1);
					} else if (type == 2) {
						totalList = new ArrayList<Act_Entity>(Listentity2);
					} else if (type == 3) {
						totalList = new ArrayList<Act_Entity>(Listentity3);
					}
				}
				
				//数据少于十条时移除尾部的加载更多
				if (totalList.size()<10) {
					// Fewer than 10 rows means a short page, so the footer is dropped; nothing in
					// this fragment adds it back for the current view.
					listView.removeFooterView(v);
				}
				
				adapter = new Act_Adapter(getActivity(), totalList, type);
				listView.setAdapter(adapter);
				// 详情监听
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						try {
							// Utils.getList builds the arguments for DesWebActivity from the
							// tapped row; any exception thrown while building them or starting the
							// screen is dropped.
							ArrayList<String> list= Utils.getList(totalList, arg2);
							Utils.Intent(getActivity(), DesWebActivity.class,list);
							
							
							
						} catch (Exception e) {
						}

					}
				});
				// ListPos is one more than the first visible row at the last idle scroll, so after
				// a page is appended the list opens one row below where it stood.
				listView.setSelection(ListPos);
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Creates a new PageFragmet for each of the four positions, passing the position under
	 * ARG_NUMBER so the fragment can choose its layout and type.
	 */
	private class TabNavigationAdapter extends FragmentPagerAdapter {

		public TabNavigationAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new PageFragmet();
			Bundle args = new Bundle();
			args.putInt(PageFragmet.ARG_NUMBER, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {


	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The bar starts at the left edge of the tab at position arg0 and then moves by the swipe
		// fraction arg1 of one tab width. With tabWidth 270, position 1 and arg1 0.5, it sits at
		// 270 + 135 = 405 pixels.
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

		default:
			break;
		}
		float t = tabWidth * arg1;
		matrix.postTranslate(t, 0);
		tabLine.setImageMatrix(matrix);

	}

	@Override
	public void onPageSelected(int arg0) {
		// 重置所有的textview颜色到普通状态
		tv_tab1.setTextColor(getResources().getColor(R.color.tab_text_default));
		tv_tab2.setTextColor(getResources().getColor(R.color.tab_text_default));
		tv_tab3.setTextColor(getResources().getColor(R.color.tab_text_default));
		tv_tab4.setTextColor(getResources().getColor(R.color.tab_text_default));
		// 根据当前Pageview的位置显示当前的位置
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
	
	//退出事件
	long waitTime = 2000;
    /**
     * Time of the last first press; starting at 0 makes the first press always show the toast.
     */
    long touchTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN &&
                KeyEvent.KEYCODE_BACK == keyCode){

            long currentTime = System.currentTimeMillis();

            // The first Back press, or one made 2000 ms or more after the last, shows a toast; a
            // second press within 2000 ms sends APP_EXIT to handler.
            if((currentTime-touchTime)>=waitTime)
            {

                Utils.Toastmsg(TwoActivity.this, "再按一次退出");
                touchTime = currentTime;
            }else{
            	 
            	 handler.obtainMessage(APP_EXIT).sendToTarget();
            }

            // Back is consumed here in both cases, so the default handling is skipped; other keys
            // go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
