/*
 * Logging wrapper over android.util.Log that does nothing unless App.isDebug is set. The
 * one-argument forms use a fixed tag built from the app name, and the error form splits long
 * messages into several entries.
 */
package com.evbetor.huanlejiab.util;

import android.util.Log;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;

public class L {

	/**
	 * Built when the class loads from a string resource, so App.getInstance() must already be
	 * available.
	 */
	private static final String TAG = App.getInstance().getString(R.string.app_name) + "—Test";

	// 私有化构造函数
	private L() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void i(String msg) {
		if (App.isDebug) {
			L.i(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (App.isDebug) {
			L.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (App.isDebug) {
			L.e(TAG, msg);
		}
	}

	public static void v(String msg) {
		if (App.isDebug) {
			L.v(TAG, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (App.isDebug) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (App.isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (App.isDebug) {
			// Chunk length is 2001 minus the tag length. With an 11-character tag, a
			// 5000-character message is logged as 1990, 1990 and then 1020 characters.
			int p = 2001 - tag.length();
			while (msg.length() > p) {// 分段循环显示日志
				String logContent = msg.substring(0, p);
				msg = msg.substring(p);
				Log.e(tag, logContent);
			}
			Log.e(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (App.isDebug) {
			Log.v(tag, msg);
		}
	}
}
