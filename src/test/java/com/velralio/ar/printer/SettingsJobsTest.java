/*
 * Runs the Settings dialog and the region and language popups as taps on A4Model's views. The
 * results are checked in its fields, its shared preferences and its AR geometries. Helpers open
 * Settings, pick a language or model row, read model ids from curPmlist, and read private geometry
 * fields by reflection. AppRun.idle after each tap lets posted work finish before the checks.
 * Utils.isZipDown is static, so it is reset after every test because one test sets it to simulate
 * a download in progress.
 */
package com.velralio.ar.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.metaio.sdk.jni.ETrackingState;
import com.metaio.sdk.jni.IGeometry;
import com.velralio.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings (btn_set), and from it the region and language choices, run as the user does them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@After
	public void noDownload() {
		// Utils.isZipDown is static and would outlive the test that sets it true.
		Utils.isZipDown = false;
	}

	@Test
	public void settingsOpensOverADimmedFrameAndItsSwitchHidesOrShowsTheCube() throws Exception {
		A4Model a4 = AppRun.start().get();
		// A found tracking state is reported before Settings opens, so the switch's effect on the
		// geometries can be seen.
		AppRun.track(a4, ETrackingState.ETS_FOUND, 1);
		assertEquals(View.INVISIBLE, a4.btn_cube.getVisibility());

		Dialog set = openSettings(a4);
		assertTrue(set.isShowing());
		// Settings dims the main frame by setting a foreground, and closing the dialog clears it.
		assertNotNull(a4.a4model_frame.getForeground());
		a4.btn_set.performClick();
		assertSame("a second tap opens no second dialog", set, ShadowDialog.getLatestDialog());

		CompoundButton hide = (CompoundButton) set.findViewById(R.id.set_cubedisplay_switch);
		// The switch is checked while cubedisplay is true, which keeps the cube button invisible.
		// Unchecking stores false, shows the button and, with a marker tracked, makes the cube and
		// tag visible.
		assertTrue(hide.isChecked());
		hide.performClick();
		assertFalse(a4.sp.getBoolean("cubedisplay", true));
		assertEquals(View.VISIBLE, a4.btn_cube.getVisibility());
		assertTrue(geometry(a4, "mCube").isVisible());
		assertTrue(geometry(a4, "mTag").isVisible());

		hide.performClick();
		assertTrue(a4.sp.getBoolean("cubedisplay", false));
		assertEquals(View.INVISIBLE, a4.btn_cube.getVisibility());
		assertFalse(geometry(a4, "mCube").isVisible());
		assertFalse(geometry(a4, "mTag").isVisible());

		set.findViewById(R.id.set_ok_btn).performClick();
		assertFalse(set.isShowing());
		assertNull(a4.a4model_frame.getForeground());
	}

	@Test
	public void theSwitchShowsTheSavedStateAndTheCubeOnlyOnATrackedMarker() throws Exception {
		// Stored before the app starts, so the first screen reads false.
		prefs().edit().putBoolean("cubedisplay", false).commit();
		A4Model a4 = AppRun.start().get();
		assertEquals(View.VISIBLE, a4.btn_cube.getVisibility());

		Dialog set = openSettings(a4);
		CompoundButton hide = (CompoundButton) set.findViewById(R.id.set_cubedisplay_switch);
		assertFalse(hide.isChecked());
		hide.performClick();
		hide.performClick();
		// hidden, then shown with no marker in view: the button comes back, the cube and the tag
		// stay hidden
		assertEquals(View.VISIBLE, a4.btn_cube.getVisibility());
		assertFalse(geometry(a4, "mCube").isVisible());
		assertFalse(geometry(a4, "mTag").isVisible());

		// Back closes the dialog and clears the dim, just as set_ok_btn does.
		set.onBackPressed();
		assertFalse(set.isShowing());
		assertNull(a4.a4model_frame.getForeground());
	}

	@Test
	public void aRegionShowsItsReleasedModelsKeepsTheCurrentOneAndSetsTheLanguage() throws Exception {
		A4Model a4 = AppRun.start().get();
		// Row 2 of the model list is model 12.
		chooseModel(a4, 2);
		assertEquals(12, a4.model_curId);

		Dialog set = openSettings(a4);
		set.findViewById(R.id.country_selected).performClick();
		AppRun.idle();
		assertFalse(set.isShowing());
		PopupWindow regions = a4.m_popupWindow;
		assertTrue(regions.isShowing());
		// The stored region, shown as selected in the next test, lists models 1, 2 and 12.
		assertEquals(Arrays.asList(1, 2, 12), modelIds(a4));

		regions.getContentView().findViewById(R.id.region_latin).performClick();
		// Latin America drops model 2; model 12 is still listed, so it stays current.
		assertEquals(Arrays.asList(1, 12), modelIds(a4));
		assertEquals(12, a4.model_curId);
		assertEquals("MP 3581", a4.cur_model_name.getText().toString());
		assertRegion(a4, 5, 0, "R_LA");

		regions.getContentView().findViewById(R.id.region_asia).performClick();
		assertEquals("12's AP release date is in the future", Arrays.asList(1, 2), modelIds(a4));
		// When the current model is not released in the new region, the first listed model becomes
		// current.
		assertEquals(1, a4.model_curId);
		assertEquals("SP 1907", a4.cur_model_name.getText().toString());
		assertRegion(a4, 4, 0, "R_AP");

		regions.getContentView().findViewById(R.id.region_jp).performClick();
		// A region choice also writes the language: Japan stores 2 and China stores 1, and visible
		// labels switch at once.
		assertRegion(a4, 1, 2, "R_JP");
		assertEquals("仕様", a4.model_specs.getText().toString());

		regions.getContentView().findViewById(R.id.region_cn).performClick();
		assertRegion(a4, 0, 1, "R_CN");
		assertEquals("规格", a4.model_specs.getText().toString());
		assertEquals("确定", ((TextView) regions.getContentView().findViewById(R.id.pop_backToSet)).getText().toString());

		// pop_backToSet closes the regions popup and shows Settings again as a new dialog, already
		// in the new region and language.
		regions.getContentView().findViewById(R.id.pop_backToSet).performClick();
		assertFalse(regions.isShowing());
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals("China", ((TextView) again.findViewById(R.id.country_selected)).getText().toString());
		assertEquals("设置", ((TextView) again.findViewById(R.id.set_title)).getText().toString());
	}

	@Test
	public void theRegionPopupMarksTheStoredRegionAndWaitsForADownload() throws Exception {
		A4Model a4 = AppRun.start().get();
		openSettings(a4).findViewById(R.id.country_selected).performClick();
		PopupWindow regions = a4.m_popupWindow;
		View na = regions.getContentView().findViewById(R.id.region_na);
		View eu = regions.getContentView().findViewById(R.id.region_eu);
		assertTrue(na.isSelected());
		assertFalse(eu.isSelected());

		eu.performClick();
		assertTrue(eu.isSelected());
		assertFalse(na.isSelected());
		assertEquals("EU shows all three", Arrays.asList(1, 2, 12), modelIds(a4));
		assertRegion(a4, 3, 0, "R_E");

		// While a download runs, the popup stays open and a toast is shown instead.
		Utils.isZipDown = true;
		regions.getContentView().findViewById(R.id.pop_backToSet).performClick();
		assertEquals("downloading...", ShadowToast.getTextOfLatestToast());
		assertTrue(regions.isShowing());
	}

	@Test
	public void aLanguageRelabelsTheScreenAndKeepsTheRegion() throws Exception {
		A4Model a4 = AppRun.start().get();
		Dialog set = openSettings(a4);
		TextView language = (TextView) set.findViewById(R.id.language_selected);
		assertEquals("English", language.getText().toString());

		// Row 2 is Japanese. A language choice writes SP_LANGUAGE only and keeps locale 2, R_NA
		// and the model list.
		chooseLanguage(a4, language, 2);
		assertFalse(a4.m_popupWindow.isShowing());
		assertEquals("Japanese", language.getText().toString());
		assertEquals("設定", ((TextView) set.findViewById(R.id.set_title)).getText().toString());
		assertEquals("閉じる", ((TextView) set.findViewById(R.id.set_ok_btn)).getText().toString());
		assertEquals("仕様", a4.model_specs.getText().toString());
		assertEquals("原稿送り装置", a4.btn_adf.getText().toString());
		assertRegion(a4, 2, 2, "R_NA");
		assertEquals(Arrays.asList(1, 2, 12), modelIds(a4));

		chooseLanguage(a4, language, 1);
		assertEquals("设置", ((TextView) set.findViewById(R.id.set_title)).getText().toString());
		assertEquals("输稿器", a4.btn_adf.getText().toString());
		assertRegion(a4, 2, 1, "R_NA");
	}

	/** Taps btn_set and returns the Settings dialog it shows. */
	static Dialog openSettings(A4Model a4) {
		a4.btn_set.performClick();
		AppRun.idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the language drop-down from Settings and taps its row. */
	static void chooseLanguage(A4Model a4, TextView language, int row) {
		language.performClick();
		AppRun.idle();
		ListView rows = (ListView) a4.m_popupWindow.getContentView().findViewById(R.id.lang_list);
		// The row index is used as a child index, so all three rows must be laid out as children.
		assertEquals(3, rows.getChildCount());
		rows.getChildAt(row).findViewById(R.id.lang_item).performClick();
		AppRun.idle();
	}

	/** Opens the model list below the screen and taps its row. */
	static void chooseModel(A4Model a4, int row) {
		a4.findViewById(R.id.mode_selected).performClick();
		AppRun.idle();
		// The row is taken as a child index of mode_list, so it must be a visible child.
		a4.mode_list.getChildAt(row).findViewById(R.id.mode_item).performClick();
		AppRun.idle();
	}

	/**
	 * Checks the three preferences a region or language choice writes; the defaults -1 and null
	 * make an unwritten key fail.
	 */
	static void assertRegion(A4Model a4, int locale, int language, String regionState) {
		assertEquals(locale, a4.sp.getInt(Utils.SP_LOCALE, -1));
		assertEquals(language, a4.sp.getInt(Utils.SP_LANGUAGE, -1));
		assertEquals(regionState, a4.sp.getString(Utils.SP_REGIONSTATE, null));
	}

	/**
	 * Returns the curPmlist ids in order, which are the models listed for the current region.
	 */
	static List<Integer> modelIds(A4Model a4) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < a4.curPmlist.size(); i++) {
			ids.add(a4.curPmlist.get(i).getModelId());
		}
		return ids;
	}

	/**
	 * Reads a private A4Model field by name; the cast fails if that field does not hold an
	 * IGeometry.
	 */
	static IGeometry geometry(A4Model a4, String name) throws Exception {
		Field f = A4Model.class.getDeclaredField(name);
		f.setAccessible(true);
		return (IGeometry) f.get(a4);
	}

	/**
	 * Opens the same preferences file as the app, and works before any activity has started.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Utils.SP_Name, 0);
	}
}
