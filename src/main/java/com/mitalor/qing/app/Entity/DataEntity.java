package com.mitalor.qing.app.Entity;

import android.graphics.drawable.Drawable;

/**
 * An added app as the picture table stores it: title "name;logourl", icon, path and description.
 */
public class DataEntity {
	private String title;
	private Drawable drawable;
	private String path;
	private String des;

	public DataEntity(String title, Drawable drawable, String path, String des) {
		this.title = title;
		this.drawable = drawable;
		this.path = path;
		this.des = des;
	}

	public String getTitile() {
		return title;
	}

	public Drawable getRes() {
		return drawable;
	}

	public String getPath() {
		return path;
	}

	public String getDes() {
		return des;
	}
}
