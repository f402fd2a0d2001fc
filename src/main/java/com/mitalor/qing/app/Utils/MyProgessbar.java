package com.mitalor.qing.app.Utils;

import android.app.Activity;
import android.content.Context;

import com.mitalor.qing.app.MyView.CustomProgressDialog;

public class MyProgessbar {

    /**
     * One dialog is shared by all instances. The first constructor call creates it with that
     * context, and later calls reuse it until that screen finishes: a dialog of a finished screen
     * can't be shown. context is the screen the dialog was made with.
     */
    public static CustomProgressDialog  progressDialog = null;

    static Context context;

    public MyProgessbar(Context context) {
        if (progressDialog == null || ((Activity) MyProgessbar.context).isFinishing()) {
            this.context = context;
            progressDialog = CustomProgressDialog.createDialog(context);
        }
    }

    public static void show()
    {
        try {
            // If no instance was ever constructed, the dialog is null. The resulting exception is
            // caught, so nothing is shown.
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public static void dismiss()
    {
        if (progressDialog!=null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
