package com.mitalor.qing.app.Bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Gives a held logo at once, or loads it in the background and hands it to a callback on the main
 * thread.
 */
public class AsyncImageLoadera {
	private final Handler main = new Handler(Looper.getMainLooper());

	public interface ImageDownloadCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}

	public AsyncImageLoadera(Context context) {
	}

	/**
	 * @return the held logo, or null while it is being loaded
	 */
	public Bitmap loadImage(final ImageView imageView, final String url, final ImageDownloadCallBack callback) {
		synchronized (BitmapList.held) {
			if (BitmapList.held.containsKey(url)) {
				return BitmapList.held.get(url);
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapList.getBitmap(url);
				if (bitmap != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageDownloaded(imageView, bitmap);
						}
					});
				}
			}
		}.start();
		return null;
	}
}
