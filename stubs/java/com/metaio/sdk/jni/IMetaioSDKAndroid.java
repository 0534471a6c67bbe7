// Stand-in for the metaio SDK's IMetaioSDKAndroid: the SDK object behind ARViewActivity's
// metaioSDK. Geometries are made for files that exist; nothing is tracked or rendered, and there
// is no camera. A screenshot is the picture that its render surface draws.
package com.metaio.sdk.jni;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.metaio.sdk.MetaioDebug;
import com.metaio.sdk.MetaioSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IMetaioSDKAndroid {

	final Handler mHandler = new Handler(Looper.getMainLooper());
	IMetaioSDKCallback mCallback;
	private final MetaioSurfaceView mSurfaceView;

	public IMetaioSDKAndroid(MetaioSurfaceView surfaceView) {
		mSurfaceView = surfaceView;
	}

	public static Camera getCamera(Activity activity) {
		return null;
	}

	public void registerCallback(IMetaioSDKCallback callback) {
		mCallback = callback;
	}

	public boolean setTrackingConfiguration(String trackingConfig) {
		return "QRCODE".equals(trackingConfig) || new File(trackingConfig).exists();
	}

	public IGeometry createGeometry(String filepath) {
		if (!new File(filepath).exists())
			return null;
		return new IGeometry(this);
	}

	public IGeometry createGeometryFromImage(File imageFile) {
		if (!imageFile.exists())
			return null;
		return new IGeometry(this);
	}

	public boolean unloadGeometry(IGeometry geometry) {
		if (geometry == null)
			return false;
		geometry.pauseAnimation();
		return true;
	}

	// Saves what the render surface draws, at its size, to the path and reports it to the callback.
	public void requestScreenshot(String filepath) {
		Bitmap bitmap = Bitmap.createBitmap(mSurfaceView.getWidth(), mSurfaceView.getHeight(),
				Bitmap.Config.ARGB_8888);
		mSurfaceView.draw(new Canvas(bitmap));
		Bitmap.CompressFormat format = filepath.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(filepath);
			try {
				bitmap.compress(format, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			MetaioDebug.log("Screenshot not saved: " + e);
			return;
		}
		if (mCallback != null)
			mCallback.onScreenshotSaved(new File(filepath));
	}
}
