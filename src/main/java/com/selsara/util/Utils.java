/*
 * Small static helpers: fixed-decimal formatting, date parsing that returns null on failure, a
 * shared double-click guard and hiding the keyboard.
 */
package com.selsara.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * Shared by every caller of isFastDoubleClick, so a tap on one button counts against a tap on
	 * another.
	 */
	private static long lastClickTime;

	public static String formatTwoFractionDigits(double value) {
		return formatFractionDigits(value, 2);
	}

	public static String formatFractionDigits(double value, int digits) {
		// Locale.US keeps "." as the decimal mark whatever the device locale; e.g. 3.14159 with 2
		// digits gives "3.14" and 5 gives "5.00".
		return String.format(Locale.US, "%." + digits + "f", value);
	}

	/**
	 * 按格式解析日期，解析失败返回 null
	 */
	public static Date formatDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 500 毫秒内的第二次点击算作重复点击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long delta = time - lastClickTime;
		// Only a positive gap under 500 ms counts as a repeat, and lastClickTime does not move on
		// a repeat, so taps at 0, 300 and 600 ms give false, true, false.
		if (0 < delta && delta < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static void hideSoft(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
