// Stand-in for the metaio SDK's IGeometry: a 3D model or image billboard. It keeps the pose and
// visibility set on it; an animation over a frame range ends shortly after it starts, reported to
// the SDK's callback on the UI thread.
package com.metaio.sdk.jni;

public class IGeometry {

	// How long an animation range plays before onAnimationEnd is called.
	public static final long ANIMATION_MILLIS = 500;

	private final IMetaioSDKAndroid mSDK;
	private boolean mVisible = true;
	private Vector3d mScale = new Vector3d(1f);
	private Rotation mRotation = new Rotation(0f, 0f, 0f);
	private Vector3d mTranslation = new Vector3d(0f);
	private int mCoordinateSystemID = 1;
	private int mAnimationStart = 0;
	private int mAnimationEnd = 0;
	private Runnable mAnimationEndRunnable;

	IGeometry(IMetaioSDKAndroid sdk) {
		mSDK = sdk;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setScale(float scale) {
		mScale = new Vector3d(scale);
	}

	public void setScale(Vector3d scale) {
		mScale = scale;
	}

	public Vector3d getScale() {
		return mScale;
	}

	public void setRotation(Rotation rotation) {
		mRotation = rotation;
	}

	public void setTranslation(Vector3d translation) {
		mTranslation = translation;
	}

	public void setTranslation(Vector3d translation, boolean concat) {
		if (concat)
			mTranslation = new Vector3d(mTranslation.getX() + translation.getX(),
					mTranslation.getY() + translation.getY(),
					mTranslation.getZ() + translation.getZ());
		else
			mTranslation = translation;
	}

	public Vector3d getTranslation() {
		return mTranslation;
	}

	public void setCoordinateSystemID(int coordinateSystemID) {
		mCoordinateSystemID = coordinateSystemID;
	}

	public int getCoordinateSystemID() {
		return mCoordinateSystemID;
	}

	public void startAnimationRange(final int startFrame, final int endFrame, boolean loop) {
		pauseAnimation();
		mAnimationStart = startFrame;
		mAnimationEnd = endFrame;
		// A single frame only sets the pose; a looping range never ends.
		if (startFrame == endFrame || loop)
			return;
		mAnimationEndRunnable = new Runnable() {
			@Override
			public void run() {
				mAnimationEndRunnable = null;
				if (mSDK.mCallback != null)
					mSDK.mCallback.onAnimationEnd(IGeometry.this, "frame" + startFrame + "-" + endFrame);
			}
		};
		mSDK.mHandler.postDelayed(mAnimationEndRunnable, ANIMATION_MILLIS);
	}

	public int getAnimationStartFrame() {
		return mAnimationStart;
	}

	public int getAnimationEndFrame() {
		return mAnimationEnd;
	}

	public void pauseAnimation() {
		if (mAnimationEndRunnable != null) {
			mSDK.mHandler.removeCallbacks(mAnimationEndRunnable);
			mAnimationEndRunnable = null;
		}
	}
}
