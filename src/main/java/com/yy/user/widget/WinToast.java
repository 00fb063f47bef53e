/*
 * Shows short toasts. Both toastWithCat variants only delegate: one goes to toast, and the other
 * passes the caller's duration straight to Toast.
 */
package com.yy.user.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框
 */
public class WinToast {

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastWithCat(Context context, String text) {
		toast(context, text);
	}

	/** duration as in Toast: LENGTH_LONG (1) shows long, other values short. */
	public static void toastWithCat(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
