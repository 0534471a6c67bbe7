/*
 * Drives the AR screen through the buy button, the marker PDF buttons, push notices, and a push
 * that opens printer management. Most tests start from the splash, so A4Model gets the intent the
 * splash builds. The region comes from the locale qualifier or from preferences written before
 * start. The market dialog filters countries off the main thread, so helpers poll until its
 * progress bar is gone before reading the grid. Each tap is followed by AppRun.idle so that posted
 * main-looper work has run before the asserts.
 */
package com.velralio.ar.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.ar.marker.dialog.MarketSelectDialog;
import com.velralio.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs J21 (buy), J23 (marker PDFs), J25 (push notice) and J26 (printer management from a push). */
@RunWith(RobolectricTestRunner.class)
public class BuyPushJobsTest {

	// J21 -------------------------------------------------------------------------------------

	@Test
	public void buyOpensTheRegionsMarketAndTheChosenCountrysShop() throws Exception {
		// Under the default locale the first model's buy button is shown, and a tap opens the
		// country picker rather than a shop.
		A4Model a4 = AppRun.start().get();
		View tmail = a4.findViewById(R.id.btn_tmail);
		assertEquals(View.VISIBLE, tmail.getVisibility());

		tmail.performClick();
		AppRun.idle();
		// The picker is the latest dialog Robolectric recorded, and countries blocks until its
		// filtering has ended.
		MarketSelectDialog msd = (MarketSelectDialog) ShadowDialog.getLatestDialog();
		GridView grid = countries(msd);
		assertEquals(a4.getString(R.string.location_us),
				((TextView) msd.findViewById(R.id.region_name)).getText().toString());
		// This model lists two countries for the US region, and each cell shows the country code
		// with the flag drawable named by that code.
		assertEquals(2, grid.getAdapter().getCount());
		assertCountry(grid, 0, "US", R.drawable.us);
		assertCountry(grid, 1, "CA", R.drawable.ca);

		// Position 1 (CA) is tapped without a row view, and the country's buy address must be
		// opened with ACTION_VIEW.
		grid.performItemClick(null, 1, 1);
		Intent shop = shadowOf(a4).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://shop.example/ca/m0001", shop.getDataString());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chinaOpensTheShopAtOnceAndHidesTheButtonWithoutABuyUrl() throws Exception {
		// In China the button goes straight to the model's shop, and no picker dialog is ever
		// created.
		A4Model a4 = AppRun.start().get();
		View tmail = a4.findViewById(R.id.btn_tmail);
		assertEquals(View.VISIBLE, tmail.getVisibility());
		tmail.performClick();
		AppRun.idle();
		assertEquals("http://shop.example/cn/m0001",
				shadowOf(a4).getNextStartedActivity().getDataString());
		assertNull(ShadowDialog.getLatestDialog());

		// Model row 1 has no buy address in this region, so picking it hides the button.
		pickModel(a4, 1);
		assertEquals(View.GONE, tmail.getVisibility());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void japanFallsBackToTheModelsBuyUrl() throws Exception {
		A4Model a4 = AppRun.start().get();
		// In Japan the address opened is the buy address of the model at row 1.
		pickModel(a4, 1);
		View tmail = a4.findViewById(R.id.btn_tmail);
		assertEquals(View.VISIBLE, tmail.getVisibility());
		tmail.performClick();
		AppRun.idle();
		assertEquals("http://shop.example/jp/m0002",
				shadowOf(a4).getNextStartedActivity().getDataString());
	}

	@Test
	public void marketShowsFlagNoOrNoCountryAndTheRegionFlagHidesTheButton() throws Exception {
		// Locale 3 with region state R_E puts the app in the Europe region, the one the picker
		// then names.
		prefs().edit().putInt(Utils.SP_LOCALE, 3).putString(Utils.SP_REGIONSTATE, "R_E").commit();
		A4Model a4 = AppRun.start().get();
		// a country list as the server may send it: model 2 has a country without a flag, model
		// 1 none in Europe, model 12 is not sold in Europe
		prefs().edit().putString(Utils.SP_ModelCountry, "{\"list\":["
				+ "{\"modelId\":1,\"regionList\":\"1111\",\"countryList\":[{\"countryName\":\"US\",\"buyUrl\":\"http://shop.example/us\"}]},"
				+ "{\"modelId\":2,\"regionList\":\"1111\",\"countryList\":[{\"countryName\":\"GB\",\"buyUrl\":\"http://shop.example/gb\"},"
				+ "{\"countryName\":\"ZZ\",\"buyUrl\":\"http://shop.example/zz\"}]},"
				+ "{\"modelId\":12,\"regionList\":\"1011\",\"countryList\":[]}]}").commit();
		// The country list is written after A4Model started, so the screen must read it when a
		// model is picked or the button tapped.
		View tmail = a4.findViewById(R.id.btn_tmail);

		// Row 1 yields model 2's countries, GB and ZZ.
		pickModel(a4, 1);
		tmail.performClick();
		AppRun.idle();
		MarketSelectDialog msd = (MarketSelectDialog) ShadowDialog.getLatestDialog();
		GridView grid = countries(msd);
		assertEquals(a4.getString(R.string.location_eu),
				((TextView) msd.findViewById(R.id.region_name)).getText().toString());
		assertCountry(grid, 0, "GB", R.drawable.gb);
		// ZZ has no flag drawable of its own, so its cell falls back to flag_no, while GB gets its
		// code's drawable.
		assertCountry(grid, 1, "ZZ", R.drawable.flag_no);
		grid.performItemClick(null, 1, 1);
		assertEquals("http://shop.example/zz", shadowOf(a4).getNextStartedActivity().getDataString());
		// The picker's close button must dismiss it.
		msd.findViewById(R.id.close_button).performClick();
		assertFalse(msd.isShowing());

		// Row 0's model has only a US country, so once filtering ends the grid is INVISIBLE and
		// the no_country text shows in its place.
		pickModel(a4, 0);
		tmail.performClick();
		AppRun.idle();
		msd = (MarketSelectDialog) ShadowDialog.getLatestDialog();
		waitFor(msd.findViewById(R.id.updatepbar), View.GONE);
		assertEquals(View.INVISIBLE, msd.findViewById(R.id.ms_grid).getVisibility());
		assertEquals(View.VISIBLE, msd.findViewById(R.id.no_country).getVisibility());
		msd.dismiss();

		// Row 2 is model 12, and its button is hidden.
		pickModel(a4, 2);
		assertEquals(View.GONE, tmail.getVisibility());

		// a model that the list leaves out has nothing to buy
		prefs().edit().putString(Utils.SP_ModelCountry,
				"{\"list\":[{\"modelId\":2,\"regionList\":\"1111\",\"countryList\":[]}]}").commit();
		// Model 2 is still listed, with an empty country list, and keeps its button.
		pickModel(a4, 1);
		assertEquals(View.VISIBLE, tmail.getVisibility());
		// Model 12 is no longer listed, so its button goes.
		pickModel(a4, 2);
		assertEquals(View.GONE, tmail.getVisibility());
	}

	// J23 -------------------------------------------------------------------------------------

	@Test
	public void markerButtonsCopyTheRegionsPdfAndOpenIt() throws Exception {
		// The copy goes to external storage, which is marked mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		A4Model a4 = AppRun.start().get();
		ViewPager guide = (ViewPager) a4.findViewById(R.id.guide);
		// The marker buttons sit on the last of the guide's five pages, index 4.
		guide.setCurrentItem(4);
		AppRun.idle();
		File a4pdf = new File(Environment.getExternalStorageDirectory(), "RICOH_Marker_en.pdf");
		assertFalse(a4pdf.exists());

		// The first tap shows the toast and sets the tips flag. AppRun.started then runs the
		// looper until the background copy has launched the viewer intent.
		guide.findViewById(R.id.guide_getmarker1).performClick();
		assertEquals(a4.getString(R.string.pdfshow1), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean(Utils.SP_tipsChecked, false));
		// assertPdf checks ACTION_VIEW, the PDF type, the file path, and a file length equal to
		// the raw resource's.
		assertPdf(AppRun.started(a4), a4pdf, R.raw.ricoh_marker_en);

		// the copy is there now: opened at once
		guide.findViewById(R.id.guide_getmarker1).performClick();
		// No looper run is needed here: the intent is already recorded when the click returns.
		assertPdf(shadowOf(a4).getNextStartedActivity(), a4pdf, R.raw.ricoh_marker_en);

		// The second button copies the A3 marker, with its own toast and file name.
		guide.findViewById(R.id.guide_getmarker2).performClick();
		assertEquals(a4.getString(R.string.pdfshow2), ShadowToast.getTextOfLatestToast());
		assertPdf(AppRun.started(a4), new File(Environment.getExternalStorageDirectory(),
				"RICOH_Marker_A3_MFP_en.pdf"), R.raw.ricoh_marker_a3_en);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void markerPdfFollowsTheRegion() throws Exception {
		// Under zh-rCN the A3 marker resource and its file name take the China variants.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		A4Model a4 = AppRun.start().get();
		ViewPager guide = (ViewPager) a4.findViewById(R.id.guide);
		guide.setCurrentItem(4);
		AppRun.idle();
		guide.findViewById(R.id.guide_getmarker2).performClick();
		assertPdf(AppRun.started(a4), new File(Environment.getExternalStorageDirectory(),
				"RICOH_Marker_A3_MFP_cn.pdf"), R.raw.ricoh_marker_a3_cn);
	}

	// J25 -------------------------------------------------------------------------------------

	@Test
	public void pushBroadcastShowsTheNoticeAndItsLinkOpensTheUrl() throws Exception {
		A4Model a4 = AppRun.start().get();
		assertNull(ShadowDialog.getLatestDialog());
		// without com.parse.Data printer management stays closed (J26)
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		// A broadcast with the push action and title, text and url extras shows the notice.
		// Because a url is present, line2 (the link row) shows and line1 is hidden.
		a4.sendBroadcast(push("Notice", "New model", "http://news.example/1").setAction("com.ARumengPush"));
		AppRun.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Notice", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals("New model", ((TextView) d.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.line2).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.line1).getVisibility());

		// a second push while the notice shows is dropped
		a4.sendBroadcast(push("Other", "Later", null).setAction("com.ARumengPush"));
		AppRun.idle();
		// The same dialog object with the first title means the second push built nothing.
		assertSame(d, ShadowDialog.getLatestDialog());
		assertEquals("Notice", ((TextView) d.findViewById(R.id.title)).getText().toString());

		// btn_exit opens the notice's url with ACTION_VIEW and closes the notice.
		d.findViewById(R.id.btn_exit).performClick();
		Intent link = shadowOf(a4).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://news.example/1", link.getDataString());
		assertFalse(d.isShowing());
	}

	@Test
	public void pushExtrasOnTheLaunchOrANewIntentShowTheNoticeOnlyWithTitleAndText() throws Exception {
		// The push extras go to the splash, which must pass them on to A4Model. With no url, line1
		// shows and the link row is hidden.
		ActivityController<A4Model> c = Robolectric.buildActivity(A4Model.class,
				AppRun.splash(push("Notice", "Service day", null))).setup();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Service day", ((TextView) d.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.line1).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.line2).getVisibility());
		// btn_ok only closes the notice.
		d.findViewById(R.id.btn_ok).performClick();
		assertFalse(d.isShowing());

		// A push with empty text shows no notice, so the latest dialog is still the closed one.
		c.newIntent(push("Notice", "", "http://news.example/2"));
		assertSame(d, ShadowDialog.getLatestDialog());
		// With both title and text set a new notice is built, with the link row because a url is
		// set.
		c.newIntent(push("Second", "Open the link", "http://news.example/2"));
		d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Second", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.line2).getVisibility());
		// btn_cancel closes the notice without opening the link, so no activity is started.
		d.findViewById(R.id.btn_cancel).performClick();
		assertFalse(d.isShowing());
		assertNull(shadowOf(c.get()).getNextStartedActivity());

		// An empty title on a fresh launch also shows no notice.
		Robolectric.buildActivity(A4Model.class, AppRun.splash(push("", "No title", null))).setup();
		assertSame(d, ShadowDialog.getLatestDialog());
	}

	// J26 -------------------------------------------------------------------------------------

	@Test
	public void parseDataOnTheLaunchOpensPrinterManagement() throws Exception {
		// A com.parse.Data extra on the launch must set a foreground on the main frame and show a
		// popup holding the printers pager.
		Intent launch = new Intent().putExtra("com.parse.Data", "{\"alert\":\"new printers\"}");
		A4Model a4 = Robolectric.buildActivity(A4Model.class, AppRun.splash(launch)).setup().get();
		AppRun.idle();
		assertNotNull(((FrameLayout) a4.findViewById(R.id.a4model_frame)).getForeground());
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertNotNull(pop.getContentView().findViewById(R.id.viewpager_printers));
	}

	// helpers ---------------------------------------------------------------------------------

	private static SharedPreferences prefs() {
		// The app's own preferences file, the one the screen reads its region and catalogue data
		// from.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
	}

	/**
	 * Notice extras as a push delivers them; a null url is stored as a null extra, which gives a
	 * notice with no link row.
	 */
	private static Intent push(String title, String text, String url) {
		return new Intent().putExtra("title", title).putExtra("text", text).putExtra("url", url);
	}

	/** Opens the model list and taps its row at pos. */
	private static void pickModel(A4Model a4, int pos) {
		// mode_selected opens the list. The row is then built straight from the adapter and its
		// mode_item view tapped.
		a4.findViewById(R.id.mode_selected).performClick();
		ListView list = (ListView) a4.findViewById(R.id.mode_list);
		list.getAdapter().getView(pos, null, list).findViewById(R.id.mode_item).performClick();
		AppRun.idle();
	}

	/** Waits for the dialog's country filter to end and returns its grid. */
	private static GridView countries(MarketSelectDialog msd) throws InterruptedException {
		// The bar turns GONE once filtering has ended.
		waitFor(msd.findViewById(R.id.updatepbar), View.GONE);
		return (GridView) msd.findViewById(R.id.ms_grid);
	}

	/**
	 * Polls for up to 10 s: it sleeps 20 ms, then runs the main looper so that results posted from
	 * the filter thread are handled. It fails if the visibility is still wrong at the end.
	 */
	private static void waitFor(View v, int visibility) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (v.getVisibility() != visibility && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(visibility, v.getVisibility());
	}

	private static void assertCountry(GridView grid, int pos, String name, int flag) {
		// A fresh cell is built for pos, and both the name text and the flag's source resource id
		// are compared.
		View item = grid.getAdapter().getView(pos, null, grid);
		assertEquals(name, ((TextView) item.findViewById(R.id.item_country_name)).getText().toString());
		ImageView image = (ImageView) item.findViewById(R.id.item_country_image);
		assertEquals(flag, ((ShadowDrawable) Shadow.extract(image.getDrawable())).getCreatedFromResId());
	}

	private static void assertPdf(Intent open, File file, int rawId) throws Exception {
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals(file.getAbsolutePath(), open.getData().getPath());
		assertTrue(file.exists());
		// The file must be as long as the resource stream reports as available, so a short copy
		// fails.
		assertEquals(RuntimeEnvironment.getApplication().getResources().openRawResource(rawId).available(),
				file.length());
	}
}
