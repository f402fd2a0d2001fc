package com.mitalor.qing.app.Comment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hands each message to its activity's onMessage; APP_EXIT finishes every activity instead.
 */
public class BaseHandler<T extends IHandler> extends Handler {
	private final WeakReference<T> target;

	public BaseHandler(T target) {
		this.target = new WeakReference<T>(target);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == IHandler.APP_EXIT) {
			AppManager.getAppManager().finishAllActivity();
			return;
		}
		T t = target.get();
		if (t != null) {
			t.onMessage(msg);
		}
	}
}
