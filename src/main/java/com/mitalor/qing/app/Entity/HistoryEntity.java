package com.mitalor.qing.app.Entity;

import android.graphics.drawable.Drawable;

/**
 * A visited page as the history table stores it; the same fields as an added app.
 */
public class HistoryEntity extends DataEntity {

	public HistoryEntity(String title, Drawable drawable, String path, String des) {
		super(title, drawable, path, des);
	}
}
