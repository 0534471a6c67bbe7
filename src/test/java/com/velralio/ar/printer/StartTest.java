/*
 * Runs the app under Robolectric through AppRun and checks what a user would meet: the splash
 * hands off to the A4Model AR screen, and that screen shows the region's first model, its features
 * and options, and a printer geometry that follows tracking events. Each test starts the app
 * afresh with AppRun.start().get() and drives markers with AppRun.track, which takes a tracking
 * state and a coordinate system id. Private fields are read by name through ReflectionHelpers, so
 * renaming them in the app breaks these tests.
 */
package com.velralio.ar.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.metaio.sdk.jni.ETrackingState;
import com.rits.lib.view.RotationView;
import com.metaio.sdk.jni.IGeometry;
import com.velralio.db.MySQLiteHelper;
import com.velralio.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLoadsTheRawCatalogueWhenTheServerIsOutOfReach() throws Exception {
		// The extras imitate a push payload that the splash has to pass on to the AR screen.
		Intent launch = new Intent().putExtra("com.parse.Data", "{}").putExtra("title", "t")
				.putExtra("text", "x").putExtra("url", "http://shop.example/");
		Intent next = AppRun.splash(launch);

		assertEquals(A4Model.class.getName(), next.getComponent().getClassName());
		// Only the payload changes key, from com.parse.Data to tuisong; title, text and url keep
		// their names.
		assertEquals("{}", next.getStringExtra("tuisong"));
		assertEquals("t", next.getStringExtra("title"));
		assertEquals("x", next.getStringExtra("text"));
		assertEquals("http://shop.example/", next.getStringExtra("url"));

		// With no server reachable, the catalogue comes only from the app's own resources, so
		// exactly four model rows are expected.
		Cursor c = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select modelId from modellisttable order by modelId", null);
		assertEquals(4, c.getCount());
		c.close();
		InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.modelcountrylist);
		// The \A delimiter matches only at the start of input, so the next token is the whole
		// file, which the preference must equal verbatim.
		String countries = new Scanner(raw, "UTF-8").useDelimiter("\\A").next();
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(Utils.SP_Name, 0);
		assertEquals(countries, sp.getString(Utils.SP_ModelCountry, null));
	}

	@Test
	public void theArScreenShowsTheRegionsFirstModel() throws Exception {
		A4Model a4 = AppRun.start().get();

		assertEquals("SP 1907", ((TextView) a4.findViewById(R.id.cur_model_name)).getText().toString());
		assertTrue(((ImageView) a4.findViewById(R.id.cur_mode_pic)).getDrawable() instanceof BitmapDrawable);
		// Index 2 of getCompoundDrawables is the right-hand drawable, the mark for whether the
		// model has that feature.
		Object has = ((TextView) a4.findViewById(R.id.funPrint)).getCompoundDrawables()[2];
		Object hasNot = ((TextView) a4.findViewById(R.id.funCopy)).getCompoundDrawables()[2];
		assertNotNull(has);
		assertNotSame(has, hasNot);
		// Copy and scan share one drawable instance and print has another, so the model has
		// printing but lacks copying and scanning.
		assertSame(hasNot, ((TextView) a4.findViewById(R.id.funScan)).getCompoundDrawables()[2]);
		assertTrue(a4.findViewById(R.id.btn_cover).isEnabled());
		assertTrue(a4.findViewById(R.id.btn_duplex).isEnabled());
		assertFalse(a4.findViewById(R.id.btn_df).isEnabled());
		assertFalse(a4.geometrys.isEmpty());
	}

	@Test
	public void aMarkerShowsThePrinterAtItsScaleAndTwoMarkersHideIt() throws Exception {
		A4Model a4 = AppRun.start().get();
		// The printer is taken to be the first geometry loaded.
		IGeometry printer = a4.geometrys.get(0);

		AppRun.track(a4, ETrackingState.ETS_FOUND, 1);
		assertTrue(printer.isVisible());
		// Marker 1 puts the printer in coordinate system 1 at scale 3.63.
		assertEquals(1, printer.getCoordinateSystemID());
		assertEquals(3.63f, printer.getScale().getX(), 0.001f);

		AppRun.track(a4, ETrackingState.ETS_LOST, 1);
		AppRun.track(a4, ETrackingState.ETS_FOUND, 2);
		assertEquals(2, printer.getCoordinateSystemID());
		// After marker 1 is lost, marker 2 moves the printer into system 2 at scale 2.41, so the
		// scale depends on which marker is found.
		assertEquals(2.41f, printer.getScale().getX(), 0.001f);

		// Marker 2 is still found, so two markers are tracked at once and every geometry must be
		// hidden.
		AppRun.track(a4, ETrackingState.ETS_FOUND, 1);
		for (IGeometry g : a4.geometrys) {
			assertFalse(g.isVisible());
		}
	}

	@Test
	public void theMarkerScanLineStopsWithItsSurface() throws Exception {
		A4Model a4 = AppRun.start().get();
		a4.initQrShowView();
		RotationView scan = ReflectionHelpers.getField(a4, "rview");
		// the scan line moves 13 px a step while the surface lives
		scan.surfaceChanged(scan.getHolder(), 0, 800, 480);
		// Idling the main looper runs the steps that surfaceChanged posts, which sets changeRate.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(13, (int) ReflectionHelpers.getField(scan, "changeRate"));
		scan.surfaceDestroyed(scan.getHolder());
		AppRun.idle();
		assertEquals(13, (int) ReflectionHelpers.getField(scan, "changeRate"));
	}
}
