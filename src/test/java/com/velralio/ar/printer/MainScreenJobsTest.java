/*
 * Exercises the main AR screen after the splash: the first-run guide, choosing a model, the
 * rotating recommendation card, hiding and showing the 3D model, part animations, the options
 * panel and the overlay with its exit warning. Animations are checked as frame ranges on scene
 * geometries read from A4Model's private fields through ReflectionHelpers. Time-driven steps
 * advance the main looper's clock with idleFor, so card turns and print clips take no real time.
 * Only the Timer-driven panel hide and the exit window are waited for in real time.
 */
package com.velralio.ar.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.metaio.sdk.jni.ETrackingState;
import com.metaio.sdk.jni.IGeometry;
import com.velralio.db.DBUtils;
import com.velralio.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The main AR screen's jobs: guide, model choice, recommendation, hide/show, animations, options, overlay. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	// ---- guide pages (first run, About, close, Back) ----

	@Test
	public void guideShowsOnFirstRunAndEnjoySavesTheTipsAndCloses() throws Exception {
		// The tips flag is not set yet, so the guide is shown.
		A4Model a4 = AppRun.start().get();
		AppRun.idle();
		View guide = a4.findViewById(R.id.guidelayout);
		ViewPager pager = (ViewPager) a4.findViewById(R.id.guide);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(5, pager.getAdapter().getCount());
		// On a first run the guide has no close button.
		assertEquals(View.INVISIBLE, a4.findViewById(R.id.guide_close).getVisibility());
		int[] dots = {R.drawable.dot_page1, R.drawable.dot_page2, R.drawable.dot_page3,
				R.drawable.dot_page4, R.drawable.dot_page5};
		// Each page index shows its own dot drawable, compared by the resource id it was made
		// from.
		for (int i = 0; i < 5; i++) {
			pager.setCurrentItem(i);
			AppRun.idle();
			assertEquals(dots[i], shadowOf(((ImageView) a4.findViewById(R.id.guide_dot)).getDrawable())
					.getCreatedFromResId());
		}
		// Before the tips are checked Back does not close the guide: it is the exit warning.
		a4.onBackPressed();
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(a4.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());

		// Enjoy saves the tips flag and hides the guide.
		a4.findViewById(R.id.guide_enjoy).performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertTrue(prefs(a4).getBoolean(Utils.SP_tipsChecked, false));
	}

	@Test
	public void aboutOpensTheGuideAgainAndCloseOrBackCloseIt() throws Exception {
		A4Model a4 = AppRun.start().get();
		AppRun.idle();
		((ViewPager) a4.findViewById(R.id.guide)).setCurrentItem(4);
		AppRun.idle();
		// The first-run guide is finished from its last page, so the About guide that follows is
		// the one a returning user sees.
		a4.findViewById(R.id.guide_enjoy).performClick();
		View guide = a4.findViewById(R.id.guidelayout);

		// Reopened from About, the guide has a close button on every page but the last; there,
		// enjoy reads guide_enjoy_continue instead.
		click(a4, R.id.btn_about);
		assertEquals(View.VISIBLE, guide.getVisibility());
		View close = a4.findViewById(R.id.guide_close);
		assertEquals(View.VISIBLE, close.getVisibility());
		ViewPager pager = (ViewPager) a4.findViewById(R.id.guide);
		pager.setCurrentItem(4);
		AppRun.idle();
		assertEquals(View.INVISIBLE, close.getVisibility());
		assertEquals(a4.getString(R.string.guide_enjoy_continue),
				((Button) a4.findViewById(R.id.guide_enjoy)).getText().toString());
		pager.setCurrentItem(3);
		AppRun.idle();
		// Going back one page brings the close button back.
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		click(a4, R.id.btn_about);
		// Back closes the About guide without starting the exit.
		a4.onBackPressed();
		assertEquals(View.GONE, guide.getVisibility());
		assertFalse(a4.isFinishing());
	}

	// ---- choose a printer model ----

	@Test
	public void aListRowSwitchesTheModelAndEverythingFollows() throws Exception {
		// Row 0's model, SP 1907, is shown first: scan is marked absent, df is disabled and full
		// open is hidden. The print geometry is kept for comparison.
		A4Model a4 = startWithoutGuide();
		assertEquals("SP 1907", text(a4, R.id.cur_model_name));
		assertEquals(R.drawable.icon_func_no, rightIcon(a4, R.id.funScan));
		assertFalse(a4.findViewById(R.id.btn_df).isEnabled());
		assertEquals(View.GONE, a4.findViewById(R.id.btn_fullopen).getVisibility());
		IGeometry first = geometry(a4, "mPrint");

		click(a4, R.id.mode_selected);
		ListView list = (ListView) a4.findViewById(R.id.mode_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Row 1 switches to MP C2467. The name shows in both views, the list closes, and scan is
		// marked present. The picture is set, a new print geometry is built, and the buttons
		// follow the model. The row is saved as mode_item.
		pickRow(a4, 1);

		assertEquals("MP C2467", text(a4, R.id.cur_model_name));
		assertEquals("MP C2467", text(a4, R.id.mode_selected));
		assertEquals(View.INVISIBLE, list.getVisibility());
		assertEquals(R.drawable.functionhas, rightIcon(a4, R.id.funScan));
		assertNotNull(((ImageView) a4.findViewById(R.id.cur_mode_pic)).getDrawable());
		assertNotSame(first, geometry(a4, "mPrint"));
		assertTrue(a4.findViewById(R.id.btn_df).isEnabled());
		assertFalse(a4.findViewById(R.id.btn_duplex).isEnabled());
		assertEquals(View.VISIBLE, a4.findViewById(R.id.btn_fullopen).getVisibility());
		assertEquals(View.VISIBLE, a4.findViewById(R.id.btn_adf).getVisibility());
		assertEquals(View.VISIBLE, a4.findViewById(R.id.btn_others).getVisibility());
		assertEquals(View.GONE, a4.findViewById(R.id.btn_inner).getVisibility());
		assertEquals(1, prefs(a4).getInt("mode_item", 0));
		// 420×480×540 mm: width, length and height in cm on the cube labels
		assertEquals("42cm", text(a4, R.id.tr01_text));
		assertEquals("48cm", text(a4, R.id.tr02_text));
		assertEquals("54cm", text(a4, R.id.tr03_text));

		// the row of the model on show only closes the list
		IGeometry second = geometry(a4, "mPrint");
		click(a4, R.id.mode_selected);
		pickRow(a4, 1);
		assertEquals(View.INVISIBLE, list.getVisibility());
		// The same geometry object shows that no scene was rebuilt.
		assertSame(second, geometry(a4, "mPrint"));

		// rows tapped faster than the scenes are built: the cover is listed once
		for (int pos : new int[] {2, 1, 2, 1}) {
			// The taps go in with no idling between them, so each switch is queued before the
			// previous one is built.
			list.getAdapter().getView(pos, null, list).findViewById(R.id.mode_item).performClick();
		}
		AppRun.idle();
		assertEquals(1, a4.othersParameterList.size());
	}

	// ---- recommended-model card ----

	@Test
	public void theCardRotatesThroughTheOtherModelsAndGoShowsIt() throws Exception {
		A4Model a4 = startWithoutGuide();
		View go = a4.findViewById(R.id.recommend_model_go);
		// the card never shows the model on show (the first); it moves on every 6 s, pulsing
		// with its button off
		assertEquals("MP C2467", text(a4, R.id.recommend_model_name));
		// nextCard idles in 100 ms steps for up to 7 s, past one 6 s turn.
		assertEquals("MP 3581", nextCard(a4));
		// Right after a turn go is off while the card pulses; one 600 ms idle turns it back on.
		assertFalse(go.isEnabled());
		AppRun.idle();
		assertTrue(go.isEnabled());
		assertEquals("MP C2467", nextCard(a4));
		AppRun.idle();

		// Go switches the screen to the model on the card.
		go.performClick();
		AppRun.idle();
		assertEquals("MP C2467", text(a4, R.id.cur_model_name));
	}

	@Test
	public void aRegionWithOneModelOrNoneKeepsTheCardAndTheTapsHarmless() throws Exception {
		// Every model but model 1 gets a release date far ahead, so it is left alone in the US
		// list. Then 13 s, two turns' worth, must leave the card as it was, and go must not change
		// the model.
		A4Model one = startWithCatalogue("UPDATE modellisttable SET releaseDateUS='9999/12/29' WHERE modelId<>1");
		String card = text(one, R.id.recommend_model_name);
		idleFor(13000);
		assertEquals(card, text(one, R.id.recommend_model_name));
		click(one, R.id.recommend_model_go);
		assertEquals("SP 1907", text(one, R.id.cur_model_name));

		// With every date ahead no model is left. curPmlist is empty and the name blank, and the
		// taps and a tracking event below must set no model.
		A4Model none = startWithCatalogue("UPDATE modellisttable SET releaseDateUS='9999/12/29'");
		idleFor(13000);
		assertEquals(0, none.curPmlist.size());
		assertEquals("", text(none, R.id.cur_model_name));
		click(none, R.id.recommend_model_go);
		click(none, R.id.mode_selected);
		click(none, R.id.btn_print);
		click(none, R.id.btn_cover);
		AppRun.track(none, ETrackingState.ETS_FOUND, 1);
		assertEquals("", text(none, R.id.cur_model_name));
	}

	// ---- hide and show the model ----

	@Test
	public void showOrHiddenHidesTheModelAndBringsItBack() throws Exception {
		A4Model a4 = startWithoutGuide();
		// Marker system 1 is reported found, so the model is drawn.
		AppRun.track(a4, ETrackingState.ETS_FOUND, 1);
		IGeometry print = geometry(a4, "mPrint");
		assertTrue(print.isVisible());

		// Hiding turns off the print geometry, the cover and print buttons, and the option button.
		click(a4, R.id.showOrHidden);
		assertFalse(print.isVisible());
		assertEquals(View.GONE, a4.findViewById(R.id.btn_cover).getVisibility());
		assertEquals(View.INVISIBLE, a4.findViewById(R.id.btn_print).getVisibility());
		assertFalse(a4.findViewById(R.id.btn_option).isEnabled());
		// the marker seen again does not bring a hidden model back
		AppRun.track(a4, ETrackingState.ETS_LOST, 1);
		AppRun.track(a4, ETrackingState.ETS_FOUND, 1);
		assertFalse(print.isVisible());

		// Showing again with the marker in view redraws the model and brings back cover and
		// option.
		click(a4, R.id.showOrHidden);
		assertTrue(print.isVisible());
		assertEquals(View.VISIBLE, a4.findViewById(R.id.btn_cover).getVisibility());
		assertTrue(a4.findViewById(R.id.btn_option).isEnabled());
		// this model has no full-open animation: its button stays away
		assertEquals(View.GONE, a4.findViewById(R.id.btn_fullopen).getVisibility());

		// without a marker the model is not drawn again, only the buttons come back
		AppRun.track(a4, ETrackingState.ETS_LOST, 1);
		// The model is hidden and shown again while the marker is lost.
		click(a4, R.id.showOrHidden);
		click(a4, R.id.showOrHidden);
		assertFalse(print.isVisible());
		assertTrue(a4.findViewById(R.id.btn_option).isEnabled());
	}

	// ---- animations ----

	@Test
	public void partsOpenOneAtATimeAndPrintChainsItsClips() throws Exception {
		A4Model a4 = startWithoutGuide();
		IGeometry print = geometry(a4, "mPrint");
		// The default model's part buttons all start enabled.
		assertTrue(a4.findViewById(R.id.btn_cover).isEnabled());
		assertTrue(a4.findViewById(R.id.btn_tray).isEnabled());
		assertTrue(a4.findViewById(R.id.btn_duplex).isEnabled());
		assertTrue(a4.findViewById(R.id.btn_print).isEnabled());

		// Each part tap plays a range on mPrint: the cover opens on 0-20 and closes on 20-40, the
		// tray opens on 40-60, the duplex on 80-100.
		click(a4, R.id.btn_cover);
		assertRange(print, 0, 20);
		click(a4, R.id.btn_tray);
		assertRange(print, 40, 60);
		// the tray opened last; the cover counts as closed, so the next tap opens it
		click(a4, R.id.btn_cover);
		assertRange(print, 0, 20);
		click(a4, R.id.btn_cover);
		assertRange(print, 20, 40);
		click(a4, R.id.btn_duplex);
		assertRange(print, 80, 100);

		// print: print1, then print2 again 28 - 3 = 25 times
		a4.findViewById(R.id.btn_print).performClick();
		// print1 is 240-270. After one 500 ms idle, print2 (270-290) is playing and printCount is
		// 25.
		assertRange(print, 240, 270);
		idleFor(500);
		assertRange(print, 270, 290);
		assertEquals(25, (int) ReflectionHelpers.<Integer>getField(a4, "printCount"));
		// still printing after 20 clips, done after 26
		idleFor(500 * 20);
		assertTrue(ReflectionHelpers.<Boolean>getField(a4, "mPrintAnim"));
		idleFor(500 * 8);
		assertEquals(0, (int) ReflectionHelpers.<Integer>getField(a4, "printCount"));
		assertFalse(ReflectionHelpers.<Boolean>getField(a4, "mPrintAnim"));
		assertRange(print, 270, 290);

		// a second tap pauses; the next one plays the current clip again
		a4.findViewById(R.id.btn_print).performClick();
		idleFor(500);
		a4.findViewById(R.id.btn_print).performClick();
		// The second tap pauses: mPrintAnim goes false, and 2 s of idling leaves printCount at 25.
		assertFalse(ReflectionHelpers.<Boolean>getField(a4, "mPrintAnim"));
		idleFor(2000);
		assertEquals(25, (int) ReflectionHelpers.<Integer>getField(a4, "printCount"));
		// The third tap plays print2 again (270-290) and sets mPrintAnim back on.
		a4.findViewById(R.id.btn_print).performClick();
		assertRange(print, 270, 290);
		assertTrue(ReflectionHelpers.<Boolean>getField(a4, "mPrintAnim"));
	}

	@Test
	public void adfAndFullOpenPlayOnThePartEachModelHas() throws Exception {
		A4Model a4 = startWithoutGuide();
		click(a4, R.id.mode_selected);
		pickRow(a4, 1);
		// A4 MFP: the ADF is the feeder "others" part
		List<IGeometry> others = ReflectionHelpers.getField(a4, "otherIGlist");
		click(a4, R.id.btn_df);
		// For this model local_cover indexes the ADF geometry in otherIGlist. df plays 120-140 on
		// it, and full open plays 160-200 on mPrint.
		assertRange(others.get(a4.local_cover), 120, 140);
		click(a4, R.id.btn_fullopen);
		assertRange(geometry(a4, "mPrint"), 160, 200);

		click(a4, R.id.mode_selected);
		pickRow(a4, 2);
		assertEquals("MP 3581", text(a4, R.id.cur_model_name));
		// A3 MFP: the ADF is its own geometry
		click(a4, R.id.btn_df);
		// On the A3 model the first df tap opens on 120-140 and the second closes on 140-160. Its
		// duplex stays on mPrint, 80-100.
		assertRange(geometry(a4, "iAdf"), 120, 140);
		click(a4, R.id.btn_df);
		assertRange(geometry(a4, "iAdf"), 140, 160);
		click(a4, R.id.btn_duplex);
		assertRange(geometry(a4, "mPrint"), 80, 100);
	}

	// ---- options panel ----

	@Test
	public void optionSlidesThePanelInAndOut() throws Exception {
		A4Model a4 = startWithoutGuide();
		View options = a4.findViewById(R.id.options);
		assertEquals(View.VISIBLE, a4.findViewById(R.id.btn_option).getVisibility());
		// The cube is turned on first, so opening options must leave cube_controller GONE.
		click(a4, R.id.btn_cube);
		click(a4, R.id.btn_option);
		assertEquals(View.VISIBLE, options.getVisibility());
		assertEquals(View.GONE, a4.findViewById(R.id.cube_controller).getVisibility());

		click(a4, R.id.btn_option);
		// hidden by a Timer once the slide has played
		long end = System.currentTimeMillis() + 5000;
		// Real time passes here because the hide comes from a Timer; the looper is also run in
		// case the hide is posted to it.
		while (options.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, options.getVisibility());
	}

	// ---- overlay housekeeping ----

	@Test
	public void overlayFadesPanelCollapsesAndBackTwiceExits() throws Exception {
		A4Model a4 = startWithoutGuide();
		View overlay = a4.findViewById(R.id.alpha_ry);
		// A tap on content fades the overlay out, and a second tap fades it back; each 1 s idle
		// lets the fade end.
		click(a4, R.id.content);
		idleFor(1000);
		assertEquals(View.GONE, overlay.getVisibility());
		click(a4, R.id.content);
		idleFor(1000);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// bar_operate collapses currentlayout and shows bar_operate_out, and tapping
		// bar_operate_out undoes both.
		click(a4, R.id.bar_operate);
		assertEquals(View.GONE, a4.findViewById(R.id.currentlayout).getVisibility());
		assertEquals(View.VISIBLE, a4.findViewById(R.id.bar_operate_out).getVisibility());
		click(a4, R.id.bar_operate_out);
		assertEquals(View.VISIBLE, a4.findViewById(R.id.currentlayout).getVisibility());
		assertEquals(View.INVISIBLE, a4.findViewById(R.id.bar_operate_out).getVisibility());

		// while Settings show, a tap on the content does not fade the overlay
		click(a4, R.id.btn_set);
		click(a4, R.id.content);
		idleFor(1000);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// set_ok_btn closes the settings dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.set_ok_btn).performClick();
		AppRun.idle();

		// Back: a warning; after 2 s again a warning; a second Back within 2 s leaves
		a4.onBackPressed();
		assertEquals(a4.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		// The first Back's 2 s window is ended with a real 2.1 s wait, not looper time.
		Thread.sleep(2100);
		a4.onBackPressed();
		assertFalse(a4.isFinishing());
		AppRun.idle();
		// This Back comes within 2 s of the one before, so the screen finishes.
		a4.onBackPressed();
		assertTrue(a4.isFinishing());
	}

	// ---- helpers ----

	/** The app started with the guide already seen, as on every run after the first. */
	private static A4Model startWithoutGuide() throws Exception {
		Intent intent = AppRun.splash(new Intent());
		// The flag is written after the splash has run and before A4Model is built, which then
		// skips the guide.
		prefs(RuntimeEnvironment.getApplication()).edit().putBoolean(Utils.SP_tipsChecked, true).commit();
		A4Model a4 = Robolectric.buildActivity(A4Model.class, intent).setup().get();
		AppRun.idle();
		return a4;
	}

	/** The app started after the splash, with the catalogue changed by one SQL statement. */
	private static A4Model startWithCatalogue(String sql) throws Exception {
		Intent intent = AppRun.splash(new Intent());
		Context app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = app.openOrCreateDatabase(DBUtils.dbName, Context.MODE_PRIVATE, null);
		// The catalogue is changed after the splash has prepared the database and before A4Model
		// reads it.
		db.execSQL(sql);
		db.close();
		prefs(app).edit().putBoolean(Utils.SP_tipsChecked, true).commit();
		A4Model a4 = Robolectric.buildActivity(A4Model.class, intent).setup().get();
		AppRun.idle();
		return a4;
	}

	private static android.content.SharedPreferences prefs(Context c) {
		return c.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
	}

	private static void click(A4Model a4, int id) {
		a4.findViewById(id).performClick();
		// Idling after each click lets posted work and 600 ms of animation finish before the
		// asserts.
		AppRun.idle();
	}

	/** Taps the model list's row at pos, as the list (open) shows it. */
	private static void pickRow(A4Model a4, int pos) {
		ListView list = (ListView) a4.findViewById(R.id.mode_list);
		View row = list.getAdapter().getView(pos, null, list);
		row.findViewById(R.id.mode_item).performClick();
		AppRun.idle();
	}

	/** Waits for the recommendation card to change (one turn of its loop) and returns its name. */
	private static String nextCard(A4Model a4) {
		String card = text(a4, R.id.recommend_model_name);
		// At most 70 steps of 100 ms, 7 s, ends the wait even if the card never changes.
		for (int i = 0; i < 70 && card.equals(text(a4, R.id.recommend_model_name)); i++) {
			idleFor(100);
		}
		return text(a4, R.id.recommend_model_name);
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(A4Model a4, int id) {
		return ((TextView) a4.findViewById(id)).getText().toString();
	}

	private static int rightIcon(A4Model a4, int id) {
		// Index 2 of the compound drawables is the right one, in the order left, top, right,
		// bottom.
		Drawable d = ((TextView) a4.findViewById(id)).getCompoundDrawables()[2];
		return shadowOf(d).getCreatedFromResId();
	}

	private static IGeometry geometry(A4Model a4, String field) {
		return ReflectionHelpers.getField(a4, field);
	}

	private static void assertRange(IGeometry g, int start, int end) {
		// Start and end are compared as one "start-end" string, so a failure shows both frames.
		assertEquals(start + "-" + end, g.getAnimationStartFrame() + "-" + g.getAnimationEndFrame());
	}
}
