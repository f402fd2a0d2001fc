/*
 * Static helpers used by the app's screens: they post Handler messages, format the current time,
 * show toasts, start activities or browser views, and send broadcasts. addShortcut chains several
 * steps. It broadcasts a launcher install request whose inner intent opens WebActivity, saves the
 * icon and fields through DBUtils, then reports the shortcut id to the server on a background
 * thread in UpMessage. The only shared state is exitTime, which exit uses to spot a second back
 * press within two seconds. The rest are standalone checks plus a ListView height adjustment.
 */
package com.mitalor.qing.app.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.app_html.ApiStatus.ApiStatus;
import com.mitalor.qing.app.Comment.IHandler;
import com.mitalor.qing.app.DataBase.PictureDatabase;
import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.bean.DissubjectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公共处理类
 */
public class Utils {

	// 上次按下退出的时间
	private static long exitTime = 0;

	/**
	 * 发送信息
	 * 
	 * @param hand
	 *            Handler
	 * @param mes
	 *            信息内容
	 */
	public static void handmsg(Handler hand, String mes) {
		// The what code is fixed at 2, so any handler receiving this must treat what 2 as a String
		// in obj.
		Message me = new Message();
		me.what = 2;
		me.obj = mes;
		hand.sendMessage(me);
	}

	/**
	 * General form: the caller picks the what code, and obj may be any object.
	 */
	public static void handmsg(Handler hand, Object mes, int flag) {
		Message me = new Message();
		me.what = flag;
		me.obj = mes;
		hand.sendMessage(me);
	}

	/**
	 * 获得当前时间
	 * 
	 * @return String
	 */
	public static String getCurrentTime() {
		// The default pattern has two spaces between the date part and the time part.
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

	/**
	 * 获得指定格式的时间
	 * 
	 * @return String
	 */
	public static String getCurrentTime(String format) {
		Date date = new Date();
		// A new formatter is built on each call, so no SimpleDateFormat is shared between threads.
		// An invalid pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * Toast的封装
	 * 
	 * @param context
	 *            上下文对象
	 * @param info
	 *            需要显示的文字
	 */
	public static void Toastmsg(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * @param name
	 *            快捷方式的名字
	 * @param context
	 *            上下文对象
	 * @param path
	 *            跳转连接
	 * @param drawable
	 *            图标
	 */
	public static void addShortcut(String shortid, String name, Context context, String path, String miaoshu,
			String img, Bitmap drawable) {
		// Launcher broadcast; the "duplicate" extra set to false asks the launcher not to add a
		// second icon with the same name.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, drawable);// 快捷方式的图标
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		Intent i = new Intent();
		// The inner intent names WebActivity explicitly, and the extras below travel with it. flag
		// is 2 here, while the other callers in this code pass 0 and 4.
		ComponentName cn = new ComponentName("com.mitalor.qing.app", "com.mitalor.qing.app.bean.WebActivity");
		i.setComponent(cn);
		i.putExtra("des", path);
		i.putExtra("flag", 2);
		i.putExtra("logurl", img);
		i.putExtra("name", name);
		i.putExtra("miaoshu", miaoshu);
		i.setAction("android.intent.action.web");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
		// 快捷方式的动作
		context.sendBroadcast(shortcut);
		// Steps run in this order: launcher broadcast, then a local save of the icon, name, path,
		// description and image URL, then UpMessage, which returns at once and does its network
		// call on another thread.
		BitmapDrawable bd = new BitmapDrawable(drawable);
		DBUtils.intoData(context, bd, name, path, miaoshu, img);
		UpMessage(context, shortid);
	}

	/**
	 * Builds the same inner component and action as addShortcut, without its extras, and
	 * identifies the shortcut to remove by name.
	 */
	public static void delShortcut(String name, Context context, String path) {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);// 快捷方式的标题
		Intent i = new Intent();
		ComponentName cn = new ComponentName("com.mitalor.qing.app", "com.mitalor.qing.app.bean.WebActivity");
		i.setComponent(cn);
		i.setAction("android.intent.action.web");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
		// 快捷方式的动作
		context.sendBroadcast(shortcut);
	}

	/**
	 * 判断是否全是数字
	 * 
	 * @param str
	 *            字符串
	 * @return boolean
	 */
	public static boolean isNumeric(String str) {
		// An empty string returns true because the loop never runs, and null throws.
		// Character.isDigit also accepts non-ASCII Unicode digits, while signs and decimal points
		// return false.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获得要跳转的界面的内容列表
	 * 
	 * @param entiy
	 *            跳转界面的实例对象
	 * @param i
	 *            索引
	 * @return
	 */
	public static ArrayList<String> getList(List<Act_Entity> entiy, int i) {
		// Fixed positional layout: 0 id, 1 logo URL, 2 name, 3 score, 4 add count, 5 web URL, 6
		// description, 7 score count. The + "" turns a null field into the text "null". An
		// out-of-range i throws.
		ArrayList<String> al = new ArrayList<String>();
		// 关于界面的取值
		al.add(0, entiy.get(i).getId());
		al.add(1, entiy.get(i).getLogourl() + "");
		al.add(2, entiy.get(i).getName() + "");
		al.add(3, entiy.get(i).getScore() + "");
		al.add(4, entiy.get(i).getAddnumber() + "");
		al.add(5, entiy.get(i).getWeburl() + "");
		al.add(6, entiy.get(i).getDescription() + "");
		al.add(7, entiy.get(i).getScorenumber() + "");

		return al;
	}

	/**
	 * "1" to "4" pick the matching image. Every other value, such as "0", "5" or "4.5", falls to
	 * xin5, and null throws.
	 */
	public static void getstar(ImageView image, String str) {
		if (str.equals("1")) {
			image.setBackgroundResource(R.drawable.xin1);
		} else if (str.equals("2")) {
			image.setBackgroundResource(R.drawable.xin2);
		} else if (str.equals("3")) {
			image.setBackgroundResource(R.drawable.xin3);
		} else if (str.equals("4")) {
			image.setBackgroundResource(R.drawable.xin4);
		} else {
			image.setBackgroundResource(R.drawable.xin5);
		}
	}

	/**
	 * Each call starts a new thread, so the request stays off the caller's thread. The server
	 * reply is only logged, and a null result is dropped without notice.
	 */
	public static void UpMessage(Context c, final String id) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				String url = AdressManager.AddShortcut(id);
				ApiStatus status = CommentParse.Service(null, url, null, ApiStatus.class);
				if (status != null) {
					Log.e("info", status.getInfo() + ":" + status.getStatus());
				}
			}
		}.start();
	}

	/**
	 * 跳转到详细介绍页面的公共处理类
	 * 
	 * @param s
	 *            要到新Activity的内容
	 */
	public static <T> void Intent(Context c, Class<T> a, ArrayList<String> s) {
		Intent it = new Intent();
		// flag 0 marks this route, and the list is normally the eight-entry layout built by
		// getList.
		it.putExtra("flag", 0);
		it.putStringArrayListExtra("list", s);
		it.setClass(c, a);
		c.startActivity(it);
	}

	public static <T> void HeadIntent(Context c, Class<T> cla) {
		Intent it = new Intent();
		// CLEAR_TOP: if the target is already in the task, the activities above it are closed
		// rather than another copy being stacked on top.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.setClass(c, cla);
		c.startActivity(it);
	}

	/**
	 * 跳转到专题页面的公共处理类
	 * 
	 * @param context
	 *            上下文对象
	 */
	public static void SubjectIntent(Context context, String tittle, String id, boolean bol) {
		Intent it = new Intent();
		it.setClass(context, DissubjectActivity.class);
		// These three extra keys must match what DissubjectActivity reads.
		it.putExtra("headtitle", tittle);
		it.putExtra("id", id);
		it.putExtra("bol", bol);
		context.startActivity(it);
	}

	/**
	 * 跳转到WebView页面的公共处理类
	 * 
	 * @param c
	 *            上下文对象
	 * @param path
	 *            跳转的链接
	 */
	public static void WebIntent(Context c, String path) {
		Intent me = new Intent();
		// Implicit VIEW intent, so the system chooses the handler for the URI. If nothing can
		// handle it, startActivity throws ActivityNotFoundException.
		me.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(path);
		me.setData(content_url);
		c.startActivity(me);
	}

	/**
	 * 第一个界面的总量发生变化就调用他
	 * 
	 * @param context
	 *            上下文对象
	 * @param number
	 *            词条 总量
	 */
	public static void sendBrCa(Context context, int number) {
		Intent it = new Intent();
		// Custom broadcast; receivers registered for "com.action.add" get the new total, with
		// isreuse always false from this method.
		it.setAction("com.action.add");
		it.putExtra("number", number);
		it.putExtra("isreuse", false);
		context.sendBroadcast(it);
	}

	/**
	 * listView的高度根据adapter的高度设置
	 * 
	 * @param listView
	 *            listView的实例
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh (null convertView). measure(0, 0) passes UNSPECIFIED specs,
			// so each row reports its natural height. The cost grows with the item count.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between items. For example, 3 items of 100 px with 2 px dividers give
		// 300 + 2 × 2 = 304, and no items give 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 判断字符串是否为null或""
	 */
	public static boolean isnull(String str) {
		// The sense is inverted compared with the name: it returns true when the string has
		// content, and false for null or "". A string of spaces counts as content.
		boolean flag = true;
		// 判断字符串的判定条件
		if (str == null || str.equals("")) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取当前包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	// 判断是否存在网络
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active, which is reported as false.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (null != info) {
			return info.isConnected();
		}
		return false;
	}

	/**
	 * 调用默认系统浏览器
	 */
	public static void getDefaultWeb(Context context, String path) {
		Intent me = new Intent();
		me.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(path);
		me.setData(content_url);
		context.startActivity(me);
	}

	// 退出程序
	public static void exit(Context context, Handler hand) {
		// Two presses within 2000 ms send APP_EXIT to hand. Otherwise a toast is shown and the
		// window restarts from now.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// 退出程序
			hand.obtainMessage(IHandler.APP_EXIT).sendToTarget();
		}
	}

	/**
	 * 获取Deviceid
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager reports, which can be null on devices without
		// telephony.
		return tm.getDeviceId();
	}

	/**
	 * 清空数据库
	 */
	public static void delData(Context context, String tbName) {
		PictureDatabase pd = new PictureDatabase(context);
		SQLiteDatabase sd = pd.getWritableDatabase();
		// Removes every row but keeps the table. tbName is joined into the SQL unquoted, so it
		// must be a plain table name.
		sd.execSQL("DELETE FROM " + tbName);
		sd.close();
	}

}
