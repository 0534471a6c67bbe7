// Stand-in for the metaio SDK's ImageStruct: a camera or screenshot image; only its timestamp is
// kept.
package com.metaio.sdk.jni;

public class ImageStruct {

	private final double mTimestamp;

	public ImageStruct(double timestamp) {
		mTimestamp = timestamp;
	}

	public double getTimestamp() {
		return mTimestamp;
	}
}
