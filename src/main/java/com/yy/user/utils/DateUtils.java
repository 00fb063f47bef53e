/*
 * Turns millisecond timestamps, given as text, into display strings: a date to the minute, or a
 * weekday name.
 */
package com.yy.user.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 毫秒数转日期文本，如 2016-05-20 13:14
	 */
	public static String getMilliToDate(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
	}

	/**
	 * "/Date(毫秒)/" 转星期，如 星期五
	 */
	public static String getWeek(String dateText) {
		// Takes the digits between the first '(' and the last ')'; a text lacking either makes
		// substring or parseLong throw.
		String millis = dateText.substring(dateText.indexOf("(") + 1, dateText.lastIndexOf(")"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(millis));
		String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Friday gives 6 and selects index 5.
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
