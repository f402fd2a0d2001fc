/*
 * At process start, installs CrashHandler with the application context and then starts a
 * background thread. That thread reads the device id, builds a URL from it with
 * AdressManager.SumNub and requests it through CommentParse.Service, parsing into ApiStatus.
 */
package com.mitalor.qing.app;

import android.app.Application;
import android.os.Looper;

import com.android.app_html.ApiStatus.ApiStatus;
import com.android.app_html.ErrorMessage.CrashHandler;
import com.mitalor.qing.app.HttpManager.AdressManager;
import com.mitalor.qing.app.Parse.CommentParse;
import com.mitalor.qing.app.Utils.Utils;

public class MyAppliction extends Application{
    Runnable sendImei=new Runnable() {

        @Override
        public void run() {
            // Gives this worker thread a Looper so that code needing one, such as a Handler, can
            // run; loop() is never called, so no messages are processed.
            Looper.prepare();
           String imei= Utils.getDeviceId(getApplicationContext())    ;
            String url= AdressManager.SumNub(imei);
            CommentParse.Service(null,url,null,ApiStatus.class);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        new Thread(sendImei).start();

    }
}
