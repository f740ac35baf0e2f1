/*
 * Logs debug and info lines under one tag; a null message prints as the text null.
 */
package com.fenronex.vendors.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	private static final String TAG = "vendors";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
