package com.velralio.ar.printer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.metaio.sdk.jni.ETrackingState;
import com.metaio.sdk.jni.TrackingValues;
import com.metaio.sdk.jni.TrackingValuesVector;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Runs the app as its user starts it: the splash, then the AR screen it opens.
 */
public class AppRun {

	/** Starts SplashActivity with the given intent and returns the intent it starts A4Model with. */
	public static Intent splash(Intent launch) throws InterruptedException {
		// setup runs create, start and resume, so the splash has begun its work before the wait.
		return started(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
	}

	/** Waits for the next activity that the given one starts, running the main looper meanwhile. */
	public static Intent started(Activity activity) throws InterruptedException {
		// Polls every 20 ms for up to 60 s of wall time, idling the main looper each round so work
		// posted back from other threads runs.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nothing was started");
	}

	/** The splash started from the launcher, then A4Model with the intent that the splash built. */
	public static ActivityController<A4Model> start() throws InterruptedException {
		// The splash's own intent is used, so A4Model gets whatever extras the splash added.
		return Robolectric.buildActivity(A4Model.class, splash(new Intent())).setup();
	}

	/** Plays the camera: one tracking event per coordinate system id, all in one frame. */
	public static void track(A4Model activity, ETrackingState state, int... systems) {
		TrackingValuesVector v = new TrackingValuesVector();
		for (int id : systems) {
			// All events go into one vector, so the handler sees them as one frame.
			v.add(new TrackingValues(id, state));
		}
		activity.getMetaioSDKCallbackHandler().onTrackingEvent(v);
		idle();
	}

	/** Runs what the main looper holds, animation ends included. */
	public static void idle() {
		// Advances the looper clock by 600 ms, so posts delayed within that span run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}
}
