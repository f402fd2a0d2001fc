/*
 * Contract for receiving handler messages through onMessage, with an app-exit message code.
 */
package com.mitalor.qing.app.Comment;

import android.os.Message;

public interface IHandler {
	int APP_EXIT =999999;
    
	void onMessage(Message msg);
}
