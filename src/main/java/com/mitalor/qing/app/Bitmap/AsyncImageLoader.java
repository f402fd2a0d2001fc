package com.mitalor.qing.app.Bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads the logo whose URL is in the view's tag and shows it, if the view still asks for it.
 */
public class AsyncImageLoader extends AsyncTask<ImageView, Void, Bitmap> {
	private final Drawable failed;
	private ImageView view;
	private Object url;

	/**
	 * @param failed shown when the logo cannot be had; null keeps what the view shows
	 */
	public AsyncImageLoader(Context context, Drawable failed) {
		this.failed = failed;
	}

	@Override
	protected Bitmap doInBackground(ImageView... views) {
		view = views[0];
		url = view.getTag();
		return url == null ? null : BitmapList.getBitmap(url.toString());
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (url == null || !url.equals(view.getTag())) {
			return;
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else if (failed != null) {
			view.setImageDrawable(failed);
		}
	}
}
