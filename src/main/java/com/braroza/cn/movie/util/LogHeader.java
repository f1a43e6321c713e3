package com.braroza.cn.movie.util;

import android.text.Html;

/**
 * Small string helpers for log lines and share text.
 */
public class LogHeader {

	/** A fresh builder for one log line. */
	public static StringBuilder builder() {
		return new StringBuilder();
	}

	/** True for null, "" and "null", as the server sends an absent value. */
	public static boolean isEmpty(String s) {
		return CommonUtils.isEmpty(s);
	}

	/** The plain text of an HTML fragment: line breaks and paragraphs become new lines, tags go. */
	public static String formatText(String s) {
		// Null and the other empty forms give "" without reaching Html.fromHtml.
		if (isEmpty(s)) {
			return "";
		}
		// Entities such as &amp; also come back decoded.
		return Html.fromHtml(s).toString();
	}
}
