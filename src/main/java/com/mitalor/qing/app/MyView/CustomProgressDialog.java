package com.mitalor.qing.app.MyView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.mitalor.qing.app.R;

/**
 * The loading dialog: a turning image and a line of text in the middle of the screen.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
