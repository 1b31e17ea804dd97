/*
 * Sends tagged info and error messages to the Android log with the caller's line number. Info
 * needs LOG_LEVEL at most 3 and error at most 1, so the default of 6 logs nothing.
 */
package com.obvovik.dabai.util;

import android.util.Log;

public class LogUtil {
	
	public static int LOG_LEVEL = 6;
	
	public static void logInfo(String tag, String message) {
		if (3 >= LOG_LEVEL) {
			Log.i(tag, formatMessage(tag, message));
		}
	}

	public static void logError(String tag, String message) {
		if (1 >= LOG_LEVEL) {
			Log.e(tag, formatMessage(tag, message));
		}
	}

	private static String formatMessage(String tag, String message) {
		return "[ " + tag + "]  Line: " + getCallerLineNumber() + " : " +  message;
	}

	// Frame 5 is the code that called logInfo or logError
	private static int getCallerLineNumber() {
		return Thread.currentThread().getStackTrace()[5].getLineNumber();
	}

}
