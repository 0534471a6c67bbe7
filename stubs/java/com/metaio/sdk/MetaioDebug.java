// Stand-in for the metaio SDK's MetaioDebug: logs through android.util.Log while logging is
// enabled.
package com.metaio.sdk;

import android.util.Log;

public class MetaioDebug {

	private static final String TAG = "MetaioDebug";
	private static boolean sLogging = false;

	public static void enableLogging(boolean enable) {
		sLogging = enable;
	}

	public static void log(String message) {
		log(Log.DEBUG, message);
	}

	public static void log(int level, String message) {
		if (sLogging)
			Log.println(level, TAG, String.valueOf(message));
	}

	public static void printStackTrace(int level, Throwable e) {
		log(level, Log.getStackTraceString(e));
	}
}
