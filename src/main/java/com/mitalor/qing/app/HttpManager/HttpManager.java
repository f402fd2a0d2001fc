package com.mitalor.qing.app.HttpManager;

import android.util.Log;

import org.prilelor.api.io.HttpClient;

/**
 * Asks the server for a URL and gives back the answer's body.
 */
public class HttpManager {

	/**
	 * @return the body, or null when the server cannot be reached
	 */
	public static String connServerForResult(String url) {
		try {
			return new HttpClient(url, 10).post(null, null).getBody();
		} catch (Exception e) {
			Log.e("HttpManager", url, e);
			return null;
		}
	}
}
