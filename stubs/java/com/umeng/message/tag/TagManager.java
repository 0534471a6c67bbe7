// Stand-in for the Umeng push SDK's TagManager: the device's tags are kept in memory and every
// request reports success to its callback at once.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagManager {

	public interface TagListCallBack {
		void onMessage(boolean success, List<String> tags);
	}

	public interface TCallBack {
		void onMessage(boolean success, ITagManager.Result result);
	}

	private final List<String> mTags = new ArrayList<String>();

	public void getTags(TagListCallBack callback) {
		callback.onMessage(true, new ArrayList<String>(mTags));
	}

	public void addTags(TCallBack callback, String... tags) {
		for (String tag : tags) {
			if (!mTags.contains(tag))
				mTags.add(tag);
		}
		callback.onMessage(true, new ITagManager.Result());
	}

	public void deleteTags(TCallBack callback, String... tags) {
		mTags.removeAll(Arrays.asList(tags));
		callback.onMessage(true, new ITagManager.Result());
	}
}
