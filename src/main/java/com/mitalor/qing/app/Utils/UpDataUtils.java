package com.mitalor.qing.app.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.mitalor.qing.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks whether to update, downloads the new version from path with a progress dialog, then starts
 * its install. A failed download sends 2 to the caller's handler.
 */
public class UpDataUtils {
	private final Context context;
	private final Handler handler;
	private final String path;
	private final int versionCode;
	private final Handler main = new Handler(Looper.getMainLooper());
	private ProgressBar progressBar;
	private Dialog downloadDialog;
	private volatile boolean cancelled = false;

	public UpDataUtils(Context context, Handler handler, String path, int versionCode) {
		this.context = context;
		this.handler = handler;
		this.path = path;
		this.versionCode = versionCode;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public void updatadialog(boolean cancelable) {
		new AlertDialog.Builder(context).setTitle(R.string.updata)
				.setMessage("当前版本 " + versionCode + "，发现新版本，是否更新？").setCancelable(cancelable)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		downloadDialog = new AlertDialog.Builder(context).setTitle(R.string.soft_updating).setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelled = true;
					}
				}).setCancelable(false).show();
		new Thread(download).start();
	}

	private final Runnable download = new Runnable() {
		@Override
		public void run() {
			final File apk = new File(FileUtils.PATH, Uri.parse(path).getLastPathSegment());
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				final int length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(apk);
				byte[] buf = new byte[4096];
				int count = 0;
				int n;
				while (!cancelled && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					count += n;
					final int progress = length > 0 ? count * 100 / length : 0;
					main.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(progress);
						}
					});
				}
				out.close();
				in.close();
				conn.disconnect();
			} catch (Exception e) {
				Log.e("UpDataUtils", path, e);
				cancelled = true;
				handler.obtainMessage(2).sendToTarget();
			}
			main.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					if (!cancelled) {
						install(apk);
					}
				}
			});
		}
	};

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
