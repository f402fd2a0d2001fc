package com.android.app_html.ErrorMessage;

import android.content.Context;
import android.util.Log;

import com.mitalor.qing.app.Utils.FileUtils;
import com.mitalor.qing.app.Utils.Utils;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to crash.log in FileUtils.PATH, then hands it to the handler that
 * was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", thread.getName(), ex);
        try (PrintWriter out = new PrintWriter(new FileWriter(FileUtils.PATH + "crash.log", true))) {
            out.println(Utils.getCurrentTime() + " " + context.getPackageName() + " " + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
            Log.e("CrashHandler", "crash.log", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
