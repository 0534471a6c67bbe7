// Stand-in for the metaio SDK's TrackingValuesVector: the list of tracking events handed to
// IMetaioSDKCallback.onTrackingEvent.
package com.metaio.sdk.jni;

import java.util.ArrayList;

public class TrackingValuesVector {

	private final ArrayList<TrackingValues> mValues = new ArrayList<TrackingValues>();

	public void add(TrackingValues values) {
		mValues.add(values);
	}

	public int size() {
		return mValues.size();
	}

	public TrackingValues get(int i) {
		return mValues.get(i);
	}
}
