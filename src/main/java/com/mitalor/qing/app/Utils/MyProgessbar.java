package com.mitalor.qing.app.Utils;

import android.content.Context;

import com.mitalor.qing.app.MyView.CustomProgressDialog;

public class MyProgessbar {

    /**
     * One dialog is shared by all instances. The first constructor call creates it with that
     * context, and later calls reuse it.
     */
    public static CustomProgressDialog  progressDialog = null;

    static Context context;

    public MyProgessbar(Context context) {
        this.context = context;
        if (progressDialog == null) {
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
