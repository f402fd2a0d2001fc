/*
 * Fetches data from the server and turns JSON replies into plain values or entity lists. Service
 * posts form fields through HttpClient and maps a 200 reply body onto the requested class; comment
 * and getSearchResult fetch a URL's text through HttpManager.connServerForResult and parse it.
 * Service and the parsing steps catch exceptions and print the stack trace, so a bad reply gives
 * null or an empty or short list instead of an exception.
 */
package com.mitalor.qing.app.Parse;

import android.content.Context;
import android.util.Log;

import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.HttpManager.HttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.prilelor.api.context.JsonAdapter;
import org.prilelor.api.io.HttpClient;
import org.prilelor.api.io.HttpResult;

/**
 * 解析评论的
 */
public class CommentParse {

    //HttpClient 请求
    public static  <T> T Service(String Login, String url, Map<String,String> fields, Class<T> clazz) {
        // Stays null unless the status is 200 and the body yields a parser; any exception along
        // the way also leaves it null.
        T tRet = null;
        int timeout = 10;

        try {
            //进行http交互
            HttpClient hc = new HttpClient(url, timeout);


            // Each map entry becomes one form field; a null map sends the request with no fields.
            if (fields != null) {
                for (String key : fields.keySet()) {
                    Object value = fields.get(key);
                    hc.addField(key, value);
                }
            }

            HttpResult hRet = hc.post(null, null);

            if (hRet.getStatus() == 200) {

                //创建json解析器
                JsonAdapter json = JsonAdapter.parse(hRet.getBody());
                if (json != null) {
                    //解析json
                    tRet = json.get(clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tRet;
    }

    public static List<String> comment(Context context,String url) {
        // The result holds the server's info text at index 0 and its status as a string at index
        // 1, or nothing if the reply can't be read.
        return Jsonparsefhui(getResult(url));
    }

    private static String getResult(String url) {
        return HttpManager.connServerForResult(url);
    }


    public static List<String> Jsonparsefhui(String strresult) {
        List<String> list = new ArrayList<String>();

        try {
            JSONObject info3 = new JSONObject(strresult);

            // Both keys are read before either is added, so bad JSON or a missing key gives an
            // empty list, never a one-item list. For {"status":1,"info":"ok"} the list is ["ok",
            // "1"].
            int status = info3.getInt("status");
            String name = info3.getString("info");

            list.add(name);
            list.add(status + "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;

    }
    public static List<Act_Entity> getSearchResult(Context context,String url){

        List<Act_Entity> entity = new ArrayList<Act_Entity>();
        String strResult = HttpManager.connServerForResult(url);
        JSONArray array;
        JSONObject obj;
        try {
            Log.w("info", strResult);

            obj = new JSONObject(strResult);
            array = obj.getJSONArray("list");
            Log.w("info", array.toString());

            // Every item must carry all eight keys; an item missing one throws, which ends the
            // loop with only the earlier items kept.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj2 = array.getJSONObject(i);

                String id =obj2.getString("id");
                String name = obj2.getString("name");
                String score = obj2.getString("score");
                String scorenumber =obj2.getString("scorenumber");
                String addnumber = obj2.getString("addnumber");
                String description = obj2.getString("description");
                String logourl = obj2.getString("logourl");
                String weburl = obj2.getString("weburl");

                Act_Entity arr = new Act_Entity(id, name, score, scorenumber, addnumber, description, logourl, weburl);
                entity.add(arr);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return entity;
    }
}
