/*
 * Reads and writes the app's local SQLite data through PictureDatabase: saved pictures,
 * favourites, browsing history and search terms, each in its own table. Every method opens its own
 * writable connection and closes it before returning, so calls don't share a handle. Each insert
 * method first asks isexite or getsrachdata, which open a second connection, and skips the insert
 * when the key is already stored. Titles in the picture and history tables are stored as
 * name;logourl, and isexite compares only the part before the first semicolon, so lookups use the
 * bare name.
 */
package com.mitalor.qing.app.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.mitalor.qing.app.DataBase.PictureDatabase;
import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.Entity.DataEntity;
import com.mitalor.qing.app.Entity.HistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具类
 */
public class DBUtils {

    /*
     * 转图片到数据库
     *   drawable  要转换到库的图片
     *名   name
     * 链  path
     * 描述des
     */
    public static void intoData(Context context, Drawable drawable, String name, String path, String des, String logourl) {

        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();

        // Checked against the bare name while the stored title appends the logo URL: with name A
        // and logourl L the row gets title A;L, and a later call with A finds it and inserts
        // nothing.
        boolean isex = DBUtils.isexite(context, "picture", "title", name);
        if (!isex) {
            ContentValues cv = new ContentValues();
            cv.put("title", name + ";" + logourl);
            cv.put("path", path);
            cv.put("des", des);
            // The blob must be encoded image bytes, since getDrawable decodes it with
            // BitmapFactory.
            cv.put("picture", pd.getPicture(drawable));

            sd.insert("picture", null, cv);
        }
        sd.close();

    }

    /*
     * 保存页面信息到数据库
     */
    public static void Canintodata(Context context, String id, String name, String path, String des, String logo, String score, String addnum, String scorenub) {

        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();

        // savedata titles are stored without a logo suffix, so the duplicate check compares the
        // whole name.
        boolean isex = DBUtils.isexite(context, "savedata", "save_title", name);
        if (!isex) {
            // Column order differs from the parameter order; saveReadData maps these columns back
            // into Act_Entity's constructor order.
            ContentValues cv = new ContentValues();

            cv.put("save_id", id);
            cv.put("save_title", name);
            cv.put("save_path", path);
            cv.put("save_des", des);
            cv.put("save_pic", logo);
            cv.put("save_score", score);
            cv.put("save_scorenub", scorenub);
            cv.put("save_addnum", addnum);

            sd.insert("savedata", null, cv);
        }
        sd.close();

    }
    /*
     * 添加历史到数据库
     *   drawable  要转换到库的图片
     *名   name
     * 链  path
     * 描述des
     */
    public static void intohisData(Context context, Drawable drawable, String name, String path, String des, String logourl) {

        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();

        boolean isex = DBUtils.isexite(context, "history", "his_title", name);

        // An existing entry is only logged; its row is left as it was, so revisiting an item does
        // not move it up gethisDrawable's list.
        if (isex) {
            Log.e("info", "存在");

        } else {
            ContentValues cv = new ContentValues();
            cv.put("his_title", name + ";" + logourl);
            cv.put("his_path", path);
            cv.put("his_des", des);
            cv.put("his_pic", pd.getPicture(drawable));

            sd.insert("history", null, cv);
        }
        sd.close();

    }
    /*
     * 加搜索数据进数据库
     */
    public static void intosearchData(Context context, String name) {

        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("search_title", name);

        // Loads every stored term and compares exactly, so Abc and abc are kept as separate
        // entries.
        List<String> str = DBUtils.getsrachdata(context);

        if (!str.contains(name)) {
            sd.insert("search", null, cv);
        }
        sd.close();

    }

    /*
         * 访问图片在数据库中
         */
    public static List<DataEntity> getDrawable(Context context) {

        SQLiteDatabase sd = new PictureDatabase(context).getWritableDatabase();
        Drawable drawable;
        List<DataEntity> list = new ArrayList<DataEntity>();
        // No order is given, so rows come back in whatever order SQLite returns them.
        Cursor c = sd.query("picture", null, null, null, null, null, null);

        if (c != null && c.getCount() != 0) {

            while (c.moveToNext()) {
                byte b[] = c.getBlob(c.getColumnIndexOrThrow("picture"));
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, null);
                drawable = new BitmapDrawable(bitmap);
                // The title still carries the ;logourl suffix written by intoData and is passed on
                // unsplit.
                String title = c.getString(c.getColumnIndexOrThrow("title"));
                String path = c.getString(c.getColumnIndexOrThrow("path"));
                String des = c.getString(c.getColumnIndexOrThrow("des"));
                DataEntity data = new DataEntity(title, drawable, path, des);
                list.add(data);
            }

            // The cursor and connection are closed on both the filled and the empty path; an empty
            // table returns an empty list, never null.
            c.close();
            sd.close();
            return list;
        }
        if (c != null) c.close();
        sd.close();
        return list;
    }

    /*
     * 访问历史在数据库中
     */
    public static List<HistoryEntity> gethisDrawable(Context context) {

        SQLiteDatabase sd = new PictureDatabase(context).getWritableDatabase();
        Drawable drawable;
        List<HistoryEntity> list = new ArrayList<HistoryEntity>();
        // Sorted by _id descending, so rows with larger ids come first.
        Cursor c = sd.query("history", null, null, null, null, null, "_id desc");

        if (c != null && c.getCount() != 0) {
            while (c.moveToNext()) {
                byte b[] = c.getBlob(c.getColumnIndexOrThrow("his_pic"));
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, null);
                drawable = new BitmapDrawable(bitmap);
                String title = c.getString(c.getColumnIndexOrThrow("his_title"));
                String path = c.getString(c.getColumnIndexOrThrow("his_des"));
                String des = c.getString(c.getColumnIndexOrThrow("his_path"));
                HistoryEntity data = new HistoryEntity(title, drawable, path, des);
                list.add(data);
            }
            c.close();
            sd.close();
            return list;
        }

        if (c != null) c.close();
        sd.close();
        return list;
    }

    /*
         * 访问我收藏的数据库中
         */
    public static List<Act_Entity> saveReadData(Context context) {

        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();

        List<Act_Entity> list = new ArrayList<Act_Entity>();
        Cursor c = sd.query("savedata", null, null, null, null, null, null);
        if (c != null && c.getCount() != 0) {

            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndexOrThrow("save_id"));
                String name = c.getString(c.getColumnIndexOrThrow("save_title"));
                String path = c.getString(c.getColumnIndexOrThrow("save_path"));
                String scorenumber = c.getString(c.getColumnIndexOrThrow("save_scorenub"));
                String score = c.getString(c.getColumnIndexOrThrow("save_score"));
                String addnum = c.getString(c.getColumnIndexOrThrow("save_addnum"));
                String logo = c.getString(c.getColumnIndexOrThrow("save_pic"));
                String des = c.getString(c.getColumnIndexOrThrow("save_des"));
                // save_pic fills the logourl slot and save_path the weburl slot, undoing the
                // reordering done by Canintodata.
                Act_Entity data = new Act_Entity(id, name, score, scorenumber, addnum, des, logo, path);
                list.add(data);
            }

            c.close();
            sd.close();
            return list;
        }

        if (c != null) c.close();
        sd.close();
        return list;
    }

    /*
         * 访问搜索记录数据库中
         */
    public static List<String> getsrachdata(Context context) {

        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();

        List<String> list = new ArrayList<String>();
        Cursor c = sd.query("search", null, null, null, null, null, null);
        if (c != null && c.getCount() != 0) {

            // Every stored term is returned in table order; this is the list intosearchData checks
            // for duplicates.
            while (c.moveToNext()) {
                String title = c.getString(c.getColumnIndexOrThrow("search_title"));
                list.add(title);
            }

            c.close();
            sd.close();
            return list;
        }

        if (c != null) c.close();
        sd.close();
        return list;
    }
    /*
     * 根据内容删除内容
     * 表   DBname
     * 表列   tabcol
     * str
     */
    public static void delbystr(Context context, String DBname, String tabcol, String str) {

        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();

        Cursor cursor = sd.query(DBname, new String[]{tabcol}, null, null, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {

            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndexOrThrow(tabcol));
                if (title.equals(str)) {
                    // Deletes every row whose column equals str exactly; for picture and history
                    // titles str must be the full name;logourl value, since no split is done here.
                    sd.delete(DBname, tabcol + "=?", new String[]{str});

                }
            }
        }
        if (cursor != null) cursor.close();
        sd.close();

    }
    /*
     * 判断数据库中有没有
     * 表   DBname
     * 表列   tabcol
     * str
     */
    public static boolean isexite(Context context, String DBname, String tabcol, String str) {
        // Starts false, so an empty table or a scan with no match reports absence.
        boolean isex = false;
        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();

        Cursor cursor = sd.query(DBname, new String[]{tabcol}, null, null, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {

            while (cursor.moveToNext()) {
                // Only text before the first semicolon is compared: A;L matches A, while a value
                // with no semicolon is compared whole.
                String title = cursor.getString(cursor.getColumnIndexOrThrow(tabcol)).split(";")[0];
                if (title.equals(str)) {
                    // The scan continues after a match; the result records only whether any row
                    // matched.
                    isex = true;
                }

            }
            cursor.close();
            sd.close();
            return isex;
        }
        if (cursor != null) cursor.close();
        sd.close();
        return isex;
    }

    public static Drawable getDBdrawable(Context context, String str) {

        Drawable drawable = null;

        PictureDatabase pd = new PictureDatabase(context);
        SQLiteDatabase sd = pd.getWritableDatabase();
        // str is used as the whole WHERE clause with no arguments bound, so it must be a complete
        // SQL condition on the history table.
        Cursor cursor = sd.query("history", null, str, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {

            // When several rows match, each is decoded and the last one wins; no match returns
            // null.
            while (cursor.moveToNext()) {
                byte b[] = cursor.getBlob(cursor.getColumnIndexOrThrow("his_pic"));
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, null);
                drawable = new BitmapDrawable(bitmap);
            }
            cursor.close();
            sd.close();
            return drawable;
        }
        if (cursor != null) cursor.close();
        sd.close();
        return drawable;
    }

}
