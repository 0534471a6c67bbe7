// Stand-in for the Umeng analytics SDK's MobclickAgent: nothing is sent; in debug mode events are
// written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static boolean sDebug = false;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		if (sDebug)
			Log.d("MobclickAgent", "onEvent " + eventId + " " + map);
	}
}
