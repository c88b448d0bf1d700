/*
 * Writes error-level lines under tag "cbw" only in debug builds; a null message prints as "null".
 */
package cn.com.norbero.cbw.framework.util;

import android.util.Log;

import cn.com.norbero.cbw.BuildConfig;

public class LogUtils {
	private static final String TAG = "cbw";

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
