// Stand-in for ShareSDK's entry point (a sharing service that can't be had here): nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Does nothing, unlike ShareSDK, which sets itself up here.
	 */
	public static void initSDK(Context context) {
	}
}
