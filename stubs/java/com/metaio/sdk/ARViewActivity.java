// Stand-in for the metaio SDK's ARViewActivity: the base activity of an AR view. It puts the
// GUI layout over a plain view that stands for the camera surface, reports the SDK as ready and
// calls loadContents once the activity first resumes. There is no camera, tracking or rendering.
package com.metaio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.metaio.sdk.jni.IGeometry;
import com.metaio.sdk.jni.IMetaioSDKAndroid;
import com.metaio.sdk.jni.IMetaioSDKCallback;

public abstract class ARViewActivity extends Activity implements View.OnTouchListener {

	protected IMetaioSDKAndroid metaioSDK;
	protected MetaioSurfaceView mSurfaceView;
	protected View mGUIView;

	private boolean mContentsLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSurfaceView = new MetaioSurfaceView(this);
		metaioSDK = new IMetaioSDKAndroid(mSurfaceView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The views are made once, after the subclass's onCreate, so that its onResume finds them.
		if (mGUIView == null) {
			FrameLayout frame = new FrameLayout(this);
			frame.addView(mSurfaceView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mGUIView = getLayoutInflater().inflate(getGUILayout(), frame, false);
			frame.addView(mGUIView);
			setContentView(frame);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs once, after the subclass's onResume: the SDK is ready, then the contents load.
		if (!mContentsLoaded) {
			mContentsLoaded = true;
			IMetaioSDKCallback callback = getMetaioSDKCallbackHandler();
			metaioSDK.registerCallback(callback);
			callback.onSDKReady();
			loadContents();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	protected abstract int getGUILayout();

	protected abstract void loadContents();

	protected abstract void onGeometryTouched(IGeometry geometry);

	protected abstract IMetaioSDKCallback getMetaioSDKCallbackHandler();
}
