/*
 * Toast helper: both forms end in ToastUtils.show, and the resource-id form first resolves the
 * string through the App instance.
 */
package com.evbetor.huanlejiab.util;

import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.evbetor.huanlejiab.App;

public class T {

	private static String msg = "";
	private static Toast toast;

	// 私有化构造函数
	private T() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void toast(String text) {
		ToastUtils.show(text);
	}

	public static void toast(int resId) {
		T.toast(App.getInstance().getResources().getString(resId));
	}
}
