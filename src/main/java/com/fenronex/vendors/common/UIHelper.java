/*
 * Static shortcuts for opening and closing activities, showing short toasts and checking a server
 * reply. The startActivity overloads build an explicit Intent. Those that take a request code use
 * startActivityForResult, so the result comes back to the caller's onActivityResult.
 */
package com.fenronex.vendors.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 界面跳转与提示
 */
public class UIHelper {

	public static void startActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		// A null bundle is skipped, so the started activity simply gets no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	public static void startActivity(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	public static void startActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Starts the next activity before finishing this one, so the new screen replaces the current
	 * one in the back stack.
	 */
	public static void startActivityFinish(Activity activity, Class<?> cls) {
		startActivity(activity, cls);
		activity.finish();
	}

	public static void startActivityFinish(Activity activity, Class<?> cls, Bundle bundle) {
		startActivity(activity, cls, bundle);
		activity.finish();
	}

	public static void finish(Activity activity) {
		activity.finish();
	}

	public static void toastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 服务器的回复是否成功（code 为 100）；不成功时提示它的 msg，读不出或没有 msg 时提示 failText
	 */
	public static boolean isReplyOk(Context context, String response, String failText) {
		String msg = failText;
		try {
			JSONObject json = new JSONObject(response);
			// optString turns a numeric code into text, so both 100 and "100" count as success.
			if ("100".equals(json.optString("code"))) {
				return true;
			}
			// For example, {"code":"101","msg":"no stock"} shows "no stock" and returns false. A
			// reply that is not JSON at all ends in the catch and shows failText.
			msg = json.optString("msg", failText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		toastMessage(context, msg);
		return false;
	}
}
