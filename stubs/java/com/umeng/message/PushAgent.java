// Stand-in for the Umeng push SDK's PushAgent: no push service and no network; it only hands out
// the in-memory TagManager.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

	private static PushAgent sInstance;

	private final TagManager mTagManager = new TagManager();

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null)
			sInstance = new PushAgent();
		return sInstance;
	}

	public void onAppStart() {
	}

	public TagManager getTagManager() {
		return mTagManager;
	}
}
