package com.mitalor.qing.app.Bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The logos by their URL: each is fetched once and then held.
 */
public class BitmapList {
	static final Map<String, Bitmap> held = new HashMap<String, Bitmap>();

	/**
	 * @return the logo behind url, or null when it cannot be had
	 */
	public static Bitmap getBitmap(String url) {
		synchronized (held) {
			if (held.containsKey(url)) {
				return held.get(url);
			}
		}
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(url).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w("BitmapList", url + ": " + e);
		}
		if (bitmap != null) {
			synchronized (held) {
				held.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * The bitmap with its corners rounded by the given radius in pixels.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
