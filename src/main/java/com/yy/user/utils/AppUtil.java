/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.yy.user.utils;

import android.content.Context;

/**
 * 设备信息
 */
public class AppUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getPhoneHW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
