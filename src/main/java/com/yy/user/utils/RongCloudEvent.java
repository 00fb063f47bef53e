/*
 * Keeps one lazily made instance: the first init creates it, later init calls keep it, and
 * getInstance returns null until init has run.
 */
package com.yy.user.utils;

import android.content.Context;

/**
 * 融云事件（单例）：应用启动时init，连接成功后setOtherListener
 */
public class RongCloudEvent {

	private static RongCloudEvent mRongCloudInstance;

	public static void init(Context context) {
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent();
		}
	}

	public static RongCloudEvent getInstance() {
		return mRongCloudInstance;
	}

	/**
	 * 连接成功后设置其它监听（IM替身不推送消息，无监听可设）
	 */
	public void setOtherListener() {
	}
}
