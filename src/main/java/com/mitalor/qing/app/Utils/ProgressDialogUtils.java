/*
 * Configures and shows a spinner ProgressDialog with a fixed loading message, and hides it again.
 */
package com.mitalor.qing.app.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {
	public static void getMyprogressBar(Context context,ProgressDialog progressDialog){
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置圆圈形式的进度条
		progressDialog.setMessage("正在努力加载，请稍候");// 设置进度条的内容变化
		progressDialog.setIndeterminate(false);// 设置进度条
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setCancelable(false);
	
	}
	public static void exitMyprogressBar(ProgressDialog progressDialog){
		// Dismissing only while showing means a second call does nothing.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
