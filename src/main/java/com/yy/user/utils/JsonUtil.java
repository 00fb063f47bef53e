/*
 * Wraps fastjson parsing so callers deal only with org.json's checked JSONException. Fields bind
 * by property name into the class, or into a list of it.
 */
package com.yy.user.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

import java.util.List;

/**
 * JSON解析工具，按属性名绑定（fastjson）
 */
public class JsonUtil {

	/**
	 * 解析对象，空串返回null，格式错误抛出JSONException
	 */
	public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
		try {
			return JSON.parseObject(json, clazz);
		} catch (com.alibaba.fastjson.JSONException e) {
			// Rethrows as the checked org.json type, carrying over only the message text.
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * 解析数组，空串返回null，格式错误抛出JSONException
	 */
	public static <T> List<T> parseArray(String json, Class<T> clazz) throws JSONException {
		try {
			return JSON.parseArray(json, clazz);
		} catch (com.alibaba.fastjson.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}
}
