/*
 * Creates and versions the app's SQLite store of four tables: picture and history rows of image
 * bytes with title, description and path; saved entries with score and count fields; and search
 * terms. Column names come from PictureColumns, and every table keys rows on an autoincrement _ID.
 * getPicture turns a bitmap drawable into PNG bytes, which initDataBase inserts into the picture
 * table through a database handle the caller supplies.
 */
package com.mitalor.qing.app.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.BaseColumns;

import com.mitalor.qing.app.Utils.FileUtils;

import java.io.ByteArrayOutputStream;

public class PictureDatabase extends SQLiteOpenHelper {
	private static final String HISTORYTABLE_NAME = "history";
	/**
	 * The name carries FileUtils.PATH as its prefix, so the database file sits under that path.
	 */
	private static final String DATABASE_NAME = FileUtils.PATH + "apphtml.db";
	private static final String TABLE_NAME = "picture";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which rebuilds every table empty.
	 */
	private static final int DATABASE_Version = 1;
	private Context mContext;

	/**
	 * Column names for all four tables; the prefixes H_ and SAVE_ mark the history and savedata
	 * columns, and SERACH is the search table's only data column.
	 */
	public static class PictureColumns implements BaseColumns {
		public final static String SAVE_TABNAME = "savedata";
		public final static String TABNAME = "search";
		public final static String H_DBNAME = "history";
		public final static String PICTURE = "picture";
		public final static String TITLE = "title";
		public final static String DES = "des";
		public final static String PATH = "path";

		public final static String SERACH = "search_title";
		public final static String H_PICTURE = "his_pic";
		public final static String H_TITLE = "his_title";
		public final static String H_DES = "his_des";
		public final static String H_PATH = "his_path";

		public final static String SAVE_ID = "save_id";
		public final static String SAVE_SCORE = "save_score";
		public final static String SAVE_ADDNUMBER = "save_addnum";
		public final static String SAVE_SCORENUM = "save_scorenub";
		public final static String SAVE_PICTURE = "save_pic";
		public final static String SAVE_TITLE = "save_title";
		public final static String SAVE_DES = "save_des";
		public final static String SAVE_PATH = "save_path";
	}

	public PictureDatabase(Context context) {
		// 第三个参数是用来重写cursor
		super(context, DATABASE_NAME, null, DATABASE_Version);
		this.mContext = context;
	}

	/**
	 * Runs only when the database file does not exist yet, building the four tables in one pass.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		final String sql = "Create table " + TABLE_NAME + "(" + PictureColumns._ID
				+ " integer primary key autoincrement," + PictureColumns.PICTURE
				+ " blob not null," + PictureColumns.TITLE + " text not null,"
				+ PictureColumns.DES + " text not null," + PictureColumns.PATH
				+ " text not null" + ");";
		final String his_sql = "Create table " + HISTORYTABLE_NAME + "("
				+ PictureColumns._ID + " integer primary key autoincrement,"
				+ PictureColumns.H_PICTURE + " blob not null,"
				+ PictureColumns.H_TITLE + " text not null,"
				+ PictureColumns.H_DES + " text not null," + PictureColumns.H_PATH
				+ " text not null" + ");";
		// SAVE_ID is declared with type name id, which SQLite accepts and maps to NUMERIC
		// affinity; SAVE_PICTURE is text here, unlike the blob picture columns of the other
		// tables.
		final String save_sql = "Create table " + PictureColumns.SAVE_TABNAME + "("
				+ PictureColumns._ID + " integer primary key autoincrement,"
				+ PictureColumns.SAVE_ID + " id not null,"
				+ PictureColumns.SAVE_SCORE + " text not null,"
				+ PictureColumns.SAVE_ADDNUMBER + " text not null,"
				+ PictureColumns.SAVE_SCORENUM + " text not null,"
				+ PictureColumns.SAVE_PICTURE + " text not null,"
				+ PictureColumns.SAVE_TITLE + " text not null,"
				+ PictureColumns.SAVE_DES + " text not null,"
				+ PictureColumns.SAVE_PATH + " text not null" + ");";

		final String search_sql = "Create table " + PictureColumns.TABNAME + "("
				+ PictureColumns._ID + " integer primary key autoincrement,"
				+ PictureColumns.SERACH + " text not null" + ");";
		db.execSQL(sql);
		db.execSQL(his_sql);
		db.execSQL(save_sql);
		db.execSQL(search_sql);
	}

	/**
	 * Fills only the picture column of a new picture row, using the db passed in rather than one
	 * opened by this helper.
	 */
	public void initDataBase(SQLiteDatabase db, Context context, Drawable pic) {
		ContentValues cv = new ContentValues();
		cv.put(PictureColumns.PICTURE, getPicture(pic));
		db.insert(TABLE_NAME, null, cv);
	}

	/**
	 * Returns null for a null drawable; any other drawable must be a BitmapDrawable or the cast
	 * throws ClassCastException.
	 */
	public byte[] getPicture(Drawable pic) {
		if (pic == null) {
			return null;
		}
		BitmapDrawable bd = (BitmapDrawable) pic;
		Bitmap bitmap = bd.getBitmap();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 必须要先进行压缩数据类型
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All four tables are dropped, and all of their rows are lost, since onCreate rebuilds
		// each of them.
		final String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		db.execSQL(" DROP TABLE IF EXISTS " + HISTORYTABLE_NAME);
		db.execSQL(" DROP TABLE IF EXISTS " + PictureColumns.SAVE_TABNAME);
		db.execSQL(" DROP TABLE IF EXISTS " + PictureColumns.TABNAME);
		onCreate(db);
	}
}
