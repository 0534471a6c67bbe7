// Stand-in for the metaio SDK's ImageStruct: a camera or screenshot image; only its timestamp is
// kept.
package com.metaio.sdk.jni;

public class ImageStruct {

	private double mTimestamp;

	public double getTimestamp() {
		return mTimestamp;
	}
}
