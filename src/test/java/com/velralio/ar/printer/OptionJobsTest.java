package com.velralio.ar.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.metaio.sdk.ARViewActivity;
import com.metaio.sdk.jni.ETrackingState;
import com.metaio.sdk.jni.IGeometry;
import com.velralio.ar.marker.dialog.AdfSelectDialog;
import com.velralio.ar.marker.dialog.BankSelectDialog;
import com.velralio.ar.marker.dialog.BankSelectDialog_A3;
import com.velralio.ar.marker.dialog.InnerSelectDialog;
import com.velralio.ar.marker.dialog.LctSelectDialog;
import com.velralio.ar.marker.dialog.MiddleUnitSelectDialog;
import com.velralio.ar.marker.dialog.ModeParamsDialog;
import com.velralio.ar.marker.dialog.OthersSelectDialog;
import com.velralio.ar.marker.dialog.ShareAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The options panel's jobs (paper banks, option units, size cube) and the screenshot, model
 * specification and share buttons, run as the user does them on the AR screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionJobsTest {

	// Bundled models in the US list, in their order: SP 1907 (A4), MP C2467 (A4, banks, ADF,
	// "others"), MP 3581 (A3 MFP).
	static final int MODEL_A4 = 1;
	static final int MODEL_A3 = 2;

	/** Taps a model's row in the bottom model list. */
	static void pickModel(A4Model a4, int pos) {
		ListView list = (ListView) a4.findViewById(R.id.mode_list);
		// A row built fresh by the adapter is clicked directly; the list itself is never laid out.
		list.getAdapter().getView(pos, null, list).findViewById(R.id.mode_item).performClick();
		AppRun.idle();
	}

	/** Taps a button of the AR screen and returns the dialog it opened. */
	static Dialog open(A4Model a4, int buttonId) {
		a4.findViewById(buttonId).performClick();
		// This is the most recently shown dialog, so callers check its type to be sure the button
		// opened a new one.
		return ShadowDialog.getLatestDialog();
	}

	static GridView grid(Dialog d, int gridId) {
		GridView g = (GridView) d.findViewById(gridId);
		// The grid is measured and laid out at a fixed 1000 x 1000 so it has a size before its
		// cells are built, read or tapped.
		g.measure(0, 0);
		g.layout(0, 0, 1000, 1000);
		return g;
	}

	/** Taps one cell of a dialog's grid, then lets the queued geometry work run. */
	static void tap(Dialog d, int gridId, int pos) {
		GridView g = grid(d, gridId);
		// The cell's position doubles as its id.
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
		AppRun.idle();
	}

	static String cellText(Dialog d, int gridId, int textId, int pos) {
		GridView g = grid(d, gridId);
		return ((TextView) g.getAdapter().getView(pos, null, g).findViewById(textId)).getText().toString();
	}

	static IGeometry geometry(A4Model a4, String name) throws Exception {
		// Private fields are read by name; renaming one in A4Model breaks these tests only when
		// they run.
		Field f = A4Model.class.getDeclaredField(name);
		f.setAccessible(true);
		return (IGeometry) f.get(a4);
	}

	static float z(IGeometry g) {
		return g.getTranslation().getZ();
	}

	static String text(A4Model a4, int id) {
		return ((TextView) a4.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs(A4Model a4) {
		// The file name and mode 0 (MODE_PRIVATE) must match what the app writes its choices to.
		return a4.getSharedPreferences("ar_mode_sp", 0);
	}

	/** Presses a view, keeps it held for the given time, and lets it go. */
	static void hold(View v, long millis) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Running the main looper for the held time lets the repeat callbacks posted on
		// ACTION_DOWN fire before the release is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// The release keeps the press's down time t and is stamped t + millis, so the view sees
		// one continuous press.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 1, 1, 0));
		AppRun.idle();
	}

	/** Taps a key of the cube keypad: 0-8 digits 1-9, 9 backspace, 10 zero, 11 confirm. */
	static void key(A4Model a4, int pos) {
		GridView dial = (GridView) a4.findViewById(R.id.dial_grid);
		// The keypad listener gets no view, only the position, so it must act on the position
		// alone.
		dial.performItemClick(null, pos, pos);
	}

	static int drawableRes(Dialog d, int id) {
		// The ImageView's drawable is checked by the resource it was made from.
		return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void a4BankChoiceRebuildsTheStackUnderThePrinter() throws Exception {
		A4Model a4 = AppRun.start().get();
		pickModel(a4, MODEL_A4);

		Dialog d = open(a4, R.id.btn_bank);
		assertTrue(d instanceof BankSelectDialog);
		// The model's feeder value 1 picks the option-bank note.
		assertEquals(a4.getString(R.string.optionbankmsg), ((TextView) d.findViewById(R.id.bankremark)).getText().toString());
		// "no bank", then 250 x1, x2, 500 x1, x2 (bankMax 2), then 250+500.
		assertEquals(6, grid(d, R.id.bs_grid).getAdapter().getCount());
		assertEquals(a4.getString(R.string.bank_no), cellText(d, R.id.bs_grid, R.id.item_bs_text, 0));

		tap(d, R.id.bs_grid, 5);
		// A tap closes the bank dialog, unlike the "others" dialog below.
		assertFalse(d.isShowing());
		assertEquals(5, prefs(a4).getInt("bank_item", -1));
		assertEquals(2, a4.bankIGlist.size());
		// Flag "10": the 500 tray (130 high) at the bottom, the 250 tray (90) on it, the printer
		// on both.
		assertEquals(0f, z(a4.bankIGlist.get(0)), 0.01f);
		// The upper tray sits on the 500 tray, 130 high.
		assertEquals(a4.f_bank_h * 130, z(a4.bankIGlist.get(1)), 0.01f);
		// The printer sits at 130 + 90 = 220.
		assertEquals(a4.f_bank_h * 220, z(geometry(a4, "mPrint")), 0.01f);
		assertEquals(220, a4.iHeight);

		// The reopened dialog marks the saved cell; "no bank" takes the trays away.
		d = open(a4, R.id.btn_bank);
		GridView g = grid(d, R.id.bs_grid);
		// The saved cell shows its check mark.
		assertEquals(View.VISIBLE, g.getAdapter().getView(5, null, g).findViewById(R.id.item_bs_choose).getVisibility());
		tap(d, R.id.bs_grid, 0);
		assertEquals(0, prefs(a4).getInt("bank_item", -1));
		assertEquals(0, a4.bankIGlist.size());
		assertEquals(0f, z(geometry(a4, "mPrint")), 0.01f);
	}

	@Test
	public void a3BankChoiceStacksItsUnitAndShowsItsLct() throws Exception {
		A4Model a4 = AppRun.start().get();
		pickModel(a4, MODEL_A3);
		View lct = a4.findViewById(R.id.btn_lct);
		// The first bank is fitted on loading; it has no LCT of its own.
		assertEquals(1, a4.bankIGlist.size());
		assertEquals(View.GONE, lct.getVisibility());

		Dialog d = open(a4, R.id.btn_bank);
		assertTrue(d instanceof BankSelectDialog_A3);
		assertEquals(5, grid(d, R.id.bs_grid).getAdapter().getCount());
		assertEquals("500" + a4.getString(R.string.bank250) + "x2" + a4.getString(R.string.bankunit_1)
				+ "+" + a4.getString(R.string.bankcaster), cellText(d, R.id.bs_grid, R.id.item_bs_text, 2));
		assertEquals(a4.getString(R.string.bankname5), cellText(d, R.id.bs_grid, R.id.item_bs_text, 3));
		tap(d, R.id.bs_grid, 3);
		assertEquals(3, prefs(a4).getInt("bank_item", -1));
		assertEquals(1, a4.bankIGlist.size());
		// The 2000-sheet bank at position 3 raises the printer to f_bank_h * 260.
		assertEquals(a4.f_bank_h * 260, z(geometry(a4, "mPrint")), 0.01f);
		assertEquals(View.VISIBLE, lct.getVisibility());

		// The cabinet has its own finisher: the LCT and the middle unit go, as the model allows.
		tap(open(a4, R.id.btn_bank), R.id.bs_grid, 4);
		assertEquals(4, prefs(a4).getInt("bank_item", -1));
		assertEquals(View.GONE, lct.getVisibility());
		assertFalse(a4.findViewById(R.id.btn_mu).isEnabled());
		assertEquals(a4.f_bank_h * 260, z(geometry(a4, "mPrint")), 0.01f);

		// Without an A3 bank, the finisher that needs one (flag 1) cannot be chosen.
		tap(open(a4, R.id.btn_bank), R.id.bs_grid, 0);
		assertEquals(0, a4.bankIGlist.size());
		// a choice saved for a longer list marks nothing
		prefs(a4).edit().putInt("inner_item", 9).commit();
		d = open(a4, R.id.btn_inner);
		GridView g = grid(d, R.id.is_grid);
		assertTrue(g.getAdapter().isEnabled(1));
		assertFalse(g.getAdapter().isEnabled(2));
	}

	@Test
	public void optionUnitsReplaceTheirPartsAndSaveTheirChoice() throws Exception {
		A4Model a4 = AppRun.start().get();
		pickModel(a4, MODEL_A3);
		View print = a4.findViewById(R.id.btn_print);
		View mu = a4.findViewById(R.id.btn_mu);
		// h is the stack height with the bank fitted on loading; the parts on top are placed
		// relative to it.
		int h = a4.iHeight;

		// ADF: the second one replaces the first on top of the stack.
		IGeometry adf = geometry(a4, "iAdf");
		Dialog d = open(a4, R.id.btn_adf);
		assertTrue(d instanceof AdfSelectDialog);
		tap(d, R.id.as_grid, 1);
		assertEquals(1, prefs(a4).getInt("adf_item", -1));
		assertNotSame(adf, geometry(a4, "iAdf"));
		// A replaced part must leave the scene list as well as its field.
		assertFalse(a4.geometrys.contains(adf));
		// The ADF sits 700 above the top of the stack: f_bank_h * (700 + h).
		assertEquals(a4.f_bank_h * (700 + h), z(geometry(a4, "iAdf")), 0.01f);

		// An inner finisher (flag 0) sits on the stack and stops the print animation.
		d = open(a4, R.id.btn_inner);
		assertTrue(d instanceof InnerSelectDialog);
		tap(d, R.id.is_grid, 1);
		assertEquals(1, prefs(a4).getInt("inner_item", -1));
		assertEquals(a4.f_bank_h * (420 + h), z(geometry(a4, "iInner")), 0.01f);
		assertFalse(print.isEnabled());
		assertFalse(mu.isEnabled());

		// The booklet finisher (flag 1) stands on the floor and brings the middle unit.
		tap(open(a4, R.id.btn_inner), R.id.is_grid, 2);
		// A finisher of flag 1 stands on the floor, at Z 0.
		assertEquals(0f, z(geometry(a4, "iInner")), 0.01f);
		assertTrue(a4.geometrys.contains(geometry(a4, "iMiddleUnit")));
		assertTrue(mu.isEnabled());

		IGeometry unit = geometry(a4, "iMiddleUnit");
		d = open(a4, R.id.btn_mu);
		assertTrue(d instanceof MiddleUnitSelectDialog);
		tap(d, R.id.ms_grid, 1);
		assertEquals(1, prefs(a4).getInt("mu_item", -1));
		assertNotSame(unit, geometry(a4, "iMiddleUnit"));
		assertEquals(a4.f_bank_h * (420 + h), z(geometry(a4, "iMiddleUnit")), 0.01f);

		// "None" takes inner and middle unit away and lets the printer print again.
		tap(open(a4, R.id.btn_inner), R.id.is_grid, 0);
		assertFalse(a4.geometrys.contains(geometry(a4, "iInner")));
		// "None" clears the fields to null, not only the scene list.
		assertNull(geometry(a4, "iInner"));
		assertNull(geometry(a4, "iMiddleUnit"));
		assertTrue(print.isEnabled());
		assertFalse(mu.isEnabled());
		// an inner and then "none", both before the scene is built: no inner is left
		a4.chooseInner(a4.curPmlist.get(a4.flag_mode).getModelInnerList().get(1));
		a4.chooseNoInner();
		AppRun.idle();
		assertNull(geometry(a4, "iInner"));

		// LCT: offered by the 2000-sheet bank; it stands beside the printer.
		tap(open(a4, R.id.btn_bank), R.id.bs_grid, 3);
		d = open(a4, R.id.btn_lct);
		assertTrue(d instanceof LctSelectDialog);
		assertEquals(a4.getString(R.string.lct_no), cellText(d, R.id.ls_grid, R.id.item_ls_text, 0));
		tap(d, R.id.ls_grid, 1);
		assertEquals(1, prefs(a4).getInt("lct_item", -1));
		IGeometry lct = geometry(a4, "iLct");
		// The LCT stands 600 units along X, beside the printer, on the floor.
		assertEquals(a4.f_bank_w * 600, lct.getTranslation().getX(), 0.01f);
		assertEquals(0f, z(lct), 0.01f);
		tap(open(a4, R.id.btn_lct), R.id.ls_grid, 0);
		assertEquals(0, prefs(a4).getInt("lct_item", -1));
		assertFalse(a4.geometrys.contains(lct));
		assertNull(geometry(a4, "iLct"));

		// "Others": a tap swaps the cover for the option of the same id, and back; the dialog
		// stays open until closed.
		pickModel(a4, MODEL_A4);
		assertEquals("A4/m0002/cover.png", a4.othersParameterList.get(0).getOthersPath());
		IGeometry cover = a4.otherIGlist.get(0);
		d = open(a4, R.id.btn_others);
		assertTrue(d instanceof OthersSelectDialog);
		tap(d, R.id.os_grid, 0);
		// A tap here leaves the dialog open; only the close button shuts it.
		assertTrue(d.isShowing());
		assertEquals(0, prefs(a4).getInt("other_item", -1));
		assertEquals(1, a4.othersParameterList.size());
		assertEquals("A4/m0002/feeder.png", a4.othersParameterList.get(0).getOthersPath());
		assertEquals(1, a4.otherIGlist.size());
		assertFalse(a4.geometrys.contains(cover));
		// A second tap on the same cell swaps the option back for the cover.
		tap(d, R.id.os_grid, 0);
		assertEquals("A4/m0002/cover.png", a4.othersParameterList.get(0).getOthersPath());
		d.findViewById(R.id.otherCloseBtn).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void partsFollowTheModelFile() throws Exception {
		// The splash has copied the model files into the app's files, so edits made now are what
		// the activity reads when it is built below.
		Intent launch = AppRun.splash(new Intent());
		// SP 1907 on a tripod; MP C2467 without banks in any region, its cover without a file of
		// its own and a second option whose image is missing
		edit("A4/m0001/m0001.xml", " \"modelId\": 1,", " \"modelId\": 1, \"tripod\": {\"tripodPath\": "
				+ "\"A4/m0001/bank_250.zip\", \"tripodHeight\": 50, \"tripodisNeeded\": 1},");
		edit("A4/m0002/m0002.xml", "\"modelBank\": [\n   1,\n   2\n  ]", "\"modelBank\": null",
				"\"othersPath\": \"A4/m0002/cover.png\"", "\"othersPath\": \"\"",
				"  }\n ],\n \"bankMax\"", "  }, {\"othersId\": 2, \"othersParameter\": [{\"othersPath\": "
				+ "\"A4/m0002/gone.png\", \"othersType\": 2, \"othersOptionId\": 2}, {\"othersOptionId\": 2}]}\n ],\n \"bankMax\"");
		A4Model a4 = Robolectric.buildActivity(A4Model.class, launch).setup().get();
		AppRun.idle();
		assertNotNull(geometry(a4, "mTripod"));
		// The tripod height of 50 lifts the printer: its Z is f_bank_h * 50.
		assertEquals(a4.f_bank_h * 50, z(geometry(a4, "mPrint")), 0.01f);

		pickModel(a4, MODEL_A4);
		// The tripod belongs to the first model's file only, so changing model takes it away.
		assertNull(geometry(a4, "mTripod"));
		// the ADF follows the region's ADF list, not its bank list
		assertNotNull(geometry(a4, "iAdf"));
		// neither option has a part on show
		assertEquals(0, a4.othersParameterList.size());
		assertEquals(0, a4.otherIGlist.size());
		tap(open(a4, R.id.btn_others), R.id.os_grid, 0);
		assertEquals("A4/m0002/feeder.png", a4.othersParameterList.get(0).getOthersPath());
		assertEquals(1, a4.otherIGlist.size());
		AppRun.track(a4, ETrackingState.ETS_FOUND, 2);
		// Tracking found on coordinate system 2 attaches the printer to that system.
		assertEquals(2, geometry(a4, "mPrint").getCoordinateSystemID());
	}

	/** Replaces text in a model file that the splash put in the app's files. */
	static void edit(String path, String... fromTo) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		// fromTo holds pairs of text to find and its replacement, so an odd count throws on the
		// missing replacement.
		for (int i = 0; i < fromTo.length; i += 2) {
			// A search text that is not in the file fails here, rather than leaving the file
			// unchanged and letting the test pass against the bundled data.
			assertTrue(text.contains(fromTo[i]));
			text = text.replace(fromTo[i], fromTo[i + 1]);
		}
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void sizeCubeIsTypedAndHeldToSizeAndShowsWhetherThePrinterFits() throws Exception {
		A4Model a4 = AppRun.start().get();
		// SP 1907: 370 x 392 x 262 mm, so the cube starts at 37 x 39 x 26 cm, the printer's size.
		View btnCube = a4.findViewById(R.id.btn_cube);
		assertEquals(View.INVISIBLE, btnCube.getVisibility());

		// Settings: switching "cube display" off offers the cube.
		Dialog set = open(a4, R.id.btn_set);
		set.findViewById(R.id.set_cubedisplay_switch).performClick();
		set.findViewById(R.id.set_ok_btn).performClick();
		assertFalse(prefs(a4).getBoolean("cubedisplay", true));
		assertEquals(View.VISIBLE, btnCube.getVisibility());

		btnCube.performClick();
		assertEquals(View.VISIBLE, a4.findViewById(R.id.cube_controller).getVisibility());
		assertEquals("37cm", text(a4, R.id.tr01_text));

		// Width on the keypad: clear, a leading 0 is ignored, 120 is typed, a fourth digit would
		// pass 150 and is refused with a toast.
		a4.findViewById(R.id.tr01_text).performClick();
		GridView dial = (GridView) a4.findViewById(R.id.dial_grid);
		assertEquals(View.VISIBLE, dial.getVisibility());
		assertEquals(12, dial.getAdapter().getCount());
		assertFalse(a4.findViewById(R.id.tr01_plus).isEnabled());
		// A long press on the backspace key clears the whole field; the single backspace after it
		// checks that an empty field stays "cm".
		dial.getOnItemLongClickListener().onItemLongClick(dial, null, 9, 9);
		key(a4, 9);
		assertEquals("cm", text(a4, R.id.tr01_text));
		key(a4, 10);
		assertEquals("cm", text(a4, R.id.tr01_text));
		// Keys 0, 1 and 10 are the digits 1, 2 and 0, typing "120".
		key(a4, 0);
		key(a4, 1);
		key(a4, 10);
		assertEquals("120cm", text(a4, R.id.tr01_text));
		// Key 4 is the digit 5; 1205 would pass 150 and is refused.
		key(a4, 4);
		assertEquals(a4.getString(R.string.value999), ShadowToast.getTextOfLatestToast());
		assertEquals("120cm", text(a4, R.id.tr01_text));
		key(a4, 11);
		assertEquals(View.INVISIBLE, dial.getVisibility());
		assertTrue(a4.findViewById(R.id.tr01_plus).isEnabled());
		// The width lands on the cube's Z scale: 120 / 50 = 2.4 times scale_cube.
		assertEquals(a4.scale_cube * 120 / 50, geometry(a4, "mCube").getScale().getZ(), 0.001f);
		assertSame(geometry(a4, "cube_yellow"), geometry(a4, "mCube"));

		// Height 10 cm: the printer (26 cm) does not fit, the cube turns red.
		a4.findViewById(R.id.tr03_text).performClick();
		dial.getOnItemLongClickListener().onItemLongClick(dial, null, 9, 9);
		key(a4, 9);
		key(a4, 0);
		key(a4, 10);
		key(a4, 11);
		assertEquals("10cm", text(a4, R.id.tr03_text));
		assertSame(geometry(a4, "cube_red"), geometry(a4, "mCube"));
		assertTrue(geometry(a4, "cube_red").isVisible());
		assertFalse(geometry(a4, "cube_yellow").isVisible());

		// Holding + steps 1, then 5 every 100 ms: 11, 16, 21, 26, 31; at 26 the printer fits.
		hold(a4.findViewById(R.id.tr03_plus), 450);
		assertEquals("31cm", text(a4, R.id.tr03_text));
		assertSame(geometry(a4, "cube_yellow"), geometry(a4, "mCube"));
		// The height lands on the Y scale: 31 / 50 = 0.62 times scale_cube.
		assertEquals(a4.scale_cube * 31 / 50, geometry(a4, "mCube").getScale().getY(), 0.001f);
		// Let go: it stays.
		AppRun.idle();
		assertEquals("31cm", text(a4, R.id.tr03_text));
		// Holding - never goes below 1 cm; holding + never above 150 cm.
		hold(a4.findViewById(R.id.tr03_minus), 1000);
		assertEquals("1cm", text(a4, R.id.tr03_text));
		hold(a4.findViewById(R.id.tr01_plus), 1000);
		assertEquals("150cm", text(a4, R.id.tr01_text));

		// Holding an arrow moves the cube one unit every 100 ms.
		hold(a4.findViewById(R.id.direction_right), 250);
		assertEquals(3f, geometry(a4, "mCube").getTranslation().getX(), 0.001f);
		hold(a4.findViewById(R.id.direction_top), 150);
		assertEquals(2f, geometry(a4, "mCube").getTranslation().getY(), 0.001f);

		btnCube.performClick();
		assertEquals(View.GONE, a4.findViewById(R.id.cube_controller).getVisibility());

		// Switching "cube display" back on takes the cube and its button away.
		btnCube.performClick();
		set = open(a4, R.id.btn_set);
		// Only the switch is pressed here, without OK: the button and the cube must react to the
		// switch itself.
		set.findViewById(R.id.set_cubedisplay_switch).performClick();
		assertEquals(View.INVISIBLE, btnCube.getVisibility());
		assertEquals(View.GONE, a4.findViewById(R.id.cube_controller).getVisibility());
		assertFalse(geometry(a4, "mCube").isVisible());
	}

	@Test
	public void screenshotIsSavedAndHandedToTheGallery() throws Exception {
		A4Model a4 = AppRun.start().get();
		// Screenshots are written to DCIM/Camera of public external storage.
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

		a4.findViewById(R.id.btn_takepic).performClick();
		AppRun.idle();
		File[] shots = camera.listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().startsWith("artakepicture"));
		assertTrue(shots[0].getName().endsWith(".jpg"));
		// The picture is what the render surface draws, at the surface's size.
		Field f = ARViewActivity.class.getDeclaredField("mSurfaceView");
		f.setAccessible(true);
		View surface = (View) f.get(a4);
		Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
		assertTrue(surface.getWidth() > 0);
		assertEquals(surface.getWidth(), shot.getWidth());
		assertEquals(surface.getHeight(), shot.getHeight());
		assertEquals(a4.getString(R.string.onsavescreen), ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(a4.getApplication()).getBroadcastIntents();
		// The scan request is the last broadcast sent.
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// The scan is asked for by a file URI of the picture's absolute path.
		assertEquals(Uri.parse("file://" + shots[0].getAbsolutePath()), scan.getData());
	}

	/** A device without a DCIM folder: the public folder is not made on asking for it. */
	@Implements(Environment.class)
	public static class ShadowNoDcim extends ShadowEnvironment {
		@Implementation
		protected static File getExternalStoragePublicDirectory(String type) {
			// The temporary folder exists but the DCIM folder under it is never made, so the save
			// finds no place to write.
			return new File(RuntimeEnvironment.getTempDirectory().create("no-storage").toFile(), type);
		}
	}

	@Test
	@Config(shadows = ShadowNoDcim.class)
	public void screenshotWithoutStorageTellsTheUser() throws Exception {
		A4Model a4 = AppRun.start().get();
		// The count taken first shows that a failed save sends no scan broadcast.
		int before = shadowOf(a4.getApplication()).getBroadcastIntents().size();
		a4.findViewById(R.id.btn_takepic).performClick();
		AppRun.idle();
		assertEquals(a4.getString(R.string.sd_notexist), ShadowToast.getTextOfLatestToast());
		assertEquals(before, shadowOf(a4.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void specificationsShowTheRegionsValuesAndOpenTheDetailPage() throws Exception {
		A4Model a4 = AppRun.start().get();
		// SP 1907 in the US: the region gives dimensions and speeds and defers (-1) its OS values
		// to the model's: Windows 1, Unix 0, Android 2; it has no paper size of its own.
		Dialog d = open(a4, R.id.model_specs);
		assertTrue(d instanceof ModeParamsDialog);
		assertEquals("370 x 392 x 262 mm", ((TextView) d.findViewById(R.id.param_dimensions_what)).getText().toString());
		assertEquals("A4", ((TextView) d.findViewById(R.id.param_paper_what)).getText().toString());
		assertEquals(R.drawable.icon_os_win, drawableRes(d, R.id.param_os_win));
		assertEquals(View.GONE, d.findViewById(R.id.param_os_unix).getVisibility());
		assertEquals(R.drawable.icon_os_android_option, drawableRes(d, R.id.param_os_android));
		assertEquals(R.drawable.icon_wifi_option, drawableRes(d, R.id.param_networt_wifi));
		assertEquals(View.GONE, d.findViewById(R.id.param_networt_bluetooth).getVisibility());
		// No colour speed: the colour line is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.param_speed_color).getVisibility());

		d.findViewById(R.id.param_showdetail).performClick();
		Intent web = shadowOf(a4).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://shop.example/spec/m0001"), web.getData());
		d.findViewById(R.id.close_btn).performClick();
		assertFalse(d.isShowing());

		// MP 3581 has its own paper size and a dimension note in the US.
		pickModel(a4, MODEL_A3);
		d = open(a4, R.id.model_specs);
		assertEquals("A3/Ledger", ((TextView) d.findViewById(R.id.param_paper_what)).getText().toString());
		assertEquals("*with document feeder", ((TextView) d.findViewById(R.id.param_dimensions_tag)).getText().toString());
	}

	@Test
	public void shareListsTheTextAppsAndStartsTheChosenOne() throws Exception {
		A4Model a4 = AppRun.start().get();
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "org.example.messenger";
		app.activityInfo.name = "org.example.messenger.SendActivity";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "org.example.messenger";
		app.nonLocalizedLabel = "Messenger";
		// Exactly one app answers a plain-text ACTION_SEND, so the share grid holds exactly one
		// cell.
		shadowOf(a4.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), app);

		Dialog d = open(a4, R.id.ar_share);
		assertTrue(d instanceof ShareAppDialog);
		GridView g = grid(d, R.id.shareapp_grid);
		assertEquals(1, g.getAdapter().getCount());
		TextView cell = (TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.shared_app);
		assertEquals("Messenger", cell.getText().toString());
		// The app icon is the top compound drawable and must have bounds to be drawn.
		assertTrue(cell.getCompoundDrawables()[1].getBounds().width() > 0);

		cell.performClick();
		assertFalse(d.isShowing());
		Intent chooser = shadowOf(a4).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent already bound to the tapped app's package.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("org.example.messenger", send.getPackage());
		assertEquals(a4.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(a4.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
