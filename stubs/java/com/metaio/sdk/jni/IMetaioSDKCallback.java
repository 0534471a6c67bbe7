// Stand-in for the metaio SDK's IMetaioSDKCallback: the callback class an app extends; every
// method does nothing unless overridden.
package com.metaio.sdk.jni;

import java.io.File;

public class IMetaioSDKCallback {

	public void onSDKReady() {
	}

	public void onAnimationEnd(IGeometry geometry, String animationName) {
	}

	public void onCameraImageSaved(File filePath) {
	}

	public void onNewCameraFrame(ImageStruct cameraFrame) {
	}

	public void onScreenshotImage(ImageStruct image) {
	}

	public void onScreenshotSaved(File filePath) {
	}

	public void onTrackingEvent(TrackingValuesVector trackingValues) {
	}

	public void delete() {
	}
}
