package com.velralio.ar.printer;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.metaio.sdk.jni.ETrackingState;
import com.velralio.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its users do, in its host: the splash, then the AR screen with a printer on
 * the A4 marker, and writes the screen to target/start.png. Not part of the test run:
 * mvn -B -ntp test -Dtest=StartExample [-Dar.host=http://127.0.0.1:8080/]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartExample {

	@Test
	public void start() throws Exception {
		// The host is optional; without -Dar.host the app starts with the host it already has
		// stored.
		String host = System.getProperty("ar.host");
		if (host != null) {
			SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(Utils.SP_Name, 0);
			// commit() writes synchronously, so both keys hold the host before AppRun.start reads
			// the preferences.
			sp.edit().putString(Utils.SP_ARHOST, host).putString(Utils.SP_ARHOSTS, host).commit();
		}
		A4Model a4 = AppRun.start().get();
		// A single marker found on coordinate system 1 makes the printer visible, so it appears in
		// the picture.
		AppRun.track(a4, ETrackingState.ETS_FOUND, 1);
		View screen = a4.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("target/start.png");
		// PNG is lossless, so the quality argument of 100 is ignored.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
