package com.mitalor.qing.app.Utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on the storage: the database, the web cache and downloads live there.
 */
public class FileUtils {
	public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingapp/";

	static {
		new File(PATH).mkdirs();
	}
}
