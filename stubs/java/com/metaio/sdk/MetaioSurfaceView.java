// Stand-in for the metaio SDK's MetaioSurfaceView: a plain dark view in place of the camera and
// render surface. queueEvent runs the runnable on the UI thread instead of a render thread.
package com.metaio.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MetaioSurfaceView extends View {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public MetaioSurfaceView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	public void queueEvent(Runnable r) {
		mHandler.post(r);
	}
}
