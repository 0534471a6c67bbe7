// Stand-in for the Umeng push SDK's InAppMessageManager: there is no network, so no card message
// is ever shown and the close callback is never called.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;

public class InAppMessageManager {

	private static InAppMessageManager sInstance;

	private InAppMessageManager() {
	}

	public static synchronized InAppMessageManager getInstance(Context context) {
		if (sInstance == null)
			sInstance = new InAppMessageManager();
		return sInstance;
	}

	public void setInAppMsgDebugMode(boolean debug) {
	}

	public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
	}
}
