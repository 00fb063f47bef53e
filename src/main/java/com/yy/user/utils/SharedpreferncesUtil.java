/*
 * Stores user data in one private preferences file: ints, strings, and any object that survives
 * Java serialization, kept as Base64 text. saveObj and readObj go through putString and getString,
 * so object keys and string keys share one namespace. The boolean helpers take their own file
 * name, so flags kept there outlive clearAll. Every write uses apply, which queues the disk write
 * while in-process readers see the new value at once.
 */
package com.yy.user.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences存取工具；对象以序列化后的Base64文本保存
 */
public class SharedpreferncesUtil {
	/**** 用户数据文件，退出登录时清空 ************/
	private static final String FILE_NAME = "onedu_p_user";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		// A missing key reads as 0, the same as a stored 0.
		return sp(context).getInt(key, 0);
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		// A missing key reads as null.
		return sp(context).getString(key, null);
	}

	public static void putBoolean(Context context, String fileName, String key, boolean value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	/**
	 * 保存对象（可为null，readObj随后返回null）
	 */
	public static void saveObj(Context context, Object obj, String key) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing flushes the object stream's buffered bytes into bos before they are taken.
			oos.close();
			putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			Log.e("SharedpreferncesUtil", "保存对象失败:" + key, e);
		}
	}

	public static Object readObj(Context context, String key) {
		String value = getString(context, key);
		// A key never written, or since cleared, yields null without any decoding.
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			return ois.readObject();
		} catch (Exception e) {
			Log.e("SharedpreferncesUtil", "读取对象失败:" + key, e);
			return null;
		}
	}

	public static void clearByKey(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}

	/**
	 * 清空用户数据（引导等全局设置另存，不受影响）
	 */
	public static void clearAll(Context context) {
		sp(context).edit().clear().apply();
	}
}
