// Stand-in for the metaio SDK's TrackingValues: one tracking event, a coordinate system id and
// its state.
package com.metaio.sdk.jni;

public class TrackingValues {

	private final int mCoordinateSystemID;
	private final ETrackingState mState;

	public TrackingValues(int coordinateSystemID, ETrackingState state) {
		mCoordinateSystemID = coordinateSystemID;
		mState = state;
	}

	public int getCoordinateSystemID() {
		return mCoordinateSystemID;
	}

	public ETrackingState getState() {
		return mState;
	}
}
