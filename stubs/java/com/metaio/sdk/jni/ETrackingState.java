// Stand-in for the metaio SDK's ETrackingState: the state a tracking event reports.
package com.metaio.sdk.jni;

public enum ETrackingState {
	ETS_FOUND, ETS_LOST
}
