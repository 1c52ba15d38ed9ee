/*
 * Soft keyboard helpers built on InputMethodManager. They show or hide the keyboard for a given
 * view, do the same after a delay on a Timer thread, or make it visible through the window's soft
 * input mode. Hiding uses a window token, so the view must be attached to a window for it to have
 * effect.
 */
package com.evbetor.huanlejiab.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class K {
	/**
	 * The constructor is public but throws, so any instance creation fails at run time.
	 */
	public K() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 打开软键盘
	 *
	 * @param mEditText 输入框
	 * @param mContext  上下文
	 */
	public static void openKeybord(View mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 关闭软键盘
	 *
	 * @param mEditText 输入框
	 * @param mContext  上下文
	 */
	public static void closeKeybord(View mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

	}

	//edittext 延时打开 或者关闭软键盘
	public static void KeyBoard(final EditText txtSearchKey, final String status) {
		// Each call starts a new Timer whose own thread runs the task after 300 ms, off the main
		// thread. Any status other than exactly "open" hides the keyboard, and a null status
		// throws inside that thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (status.equals("open")) {
					imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
				} else {
					imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
				}
			}
		}, 300);
	}

	/**
	 * 显示键盘
	 */
	public static void showSoftInputFromWindow(Activity activity, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// Focus is requested first so that the EditText is the target when the window's
		// always-visible mode brings the keyboard up.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public static void hideSoftInput(final Activity activity) {
		InputMethodManager systemService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (systemService == null) {
			return;
		}
		View localView = activity.getCurrentFocus();
		// When nothing has focus, a fresh View stands in so the call has a view. That View is not
		// attached to a window, so its token is null.
		if (localView == null) {
			localView = new View(activity);
		}
		systemService.hideSoftInputFromWindow(localView.getWindowToken(), 0);
	}
}
