/*
 * Reads and writes booleans and strings in one private preferences file shared by the whole app.
 */
package com.fenronex.vendors.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（SharedPreferences）
 */
public class SharedUtils {

	private static final String NAME = "vendors";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		// A key never written reads as false.
		return sp(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes to disk before returning, so it blocks the calling thread.
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}
}
