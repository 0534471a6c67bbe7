/*
 * Drives the app under Robolectric against a local file server to check three jobs: the splash's
 * catalogue download, the printer-management popup, and the download and delete of a model. Each
 * test starts a FileServer on the stubs, calls pointApp, starts A4Model through AppRun and, where
 * needed, opens printer management with openManagement. The static helpers tile, select, shows,
 * thumbnail and download find grid tiles, tap them and pump the main looper until their work has
 * run. ServerRulesTest calls these helpers too. The server field is shared with the @After method,
 * which stops it after each test.
 */
package com.velralio.ar.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rits.lib.view.DownView;
import com.velralio.ar.marker.model.ManagedPrinter;
import com.velralio.ar.marker.model.ServerModel;
import com.velralio.db.DbOperate;
import com.velralio.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Jobs that need the vendor's file server: the splash's lists, printer management, download and
 * delete of a model. Each test serves stubs/server (or a copy) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * Set by each test and stopped in stopServer; it stays null if a test fails before
	 * FileServer.start returns, and the null check covers that case.
	 */
	FileServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void splashTakesBothListsFromTheServerOverHttp() throws Exception {
		// pointApp is called before AppRun.start, so the splash launched next runs against this
		// server.
		server = FileServer.start(FileServer.STUBS).pointApp();
		// the secure host is out of reach, so the splash goes on over http (arHost)
		RuntimeEnvironment.getApplication().getSharedPreferences(Utils.SP_Name, 0).edit()
				.putString(Utils.SP_ARHOSTS, FileServer.closedHttps()).commit();
		// The controller is kept, not just the activity, because restart needs it to pause, stop
		// and destroy this first run.
		ActivityController<A4Model> first = AppRun.start();
		A4Model a4 = first.get();
		SharedPreferences sp = a4.getSharedPreferences(Utils.SP_Name, 0);
		// The expected text is read straight from the stub file, so the check holds byte for byte
		// whatever the stub lists.
		String countries = new String(Files.readAllBytes(new File(FileServer.STUBS, "modelcountrylist.txt").toPath()),
				StandardCharsets.UTF_8);
		assertEquals(countries, sp.getString(Utils.SP_ModelCountry, null));
		// https failed, so the server's HOSTURL/HOSTURLS did not replace the hosts
		assertEquals(server.host, sp.getString(Utils.SP_ARHOST, null));
		// After the first run the bundled model 1 has version status 0. Only the second start,
		// through restart, compares it with the server's version 2 and yields status 2.
		assertEquals(0, model(a4, 1, 1).getVersionStatus());
		// the next start compares: the server lists version 2 of the bundled model 1, an update
		a4 = restart(first);
		assertEquals(2, model(a4, 1, 1).getVersionStatus());
	}

	@Test
	public void printerManagementPagesThroughTheTypesWithServerThumbnails() throws Exception {
		server = FileServer.start(FileServer.STUBS).pointApp();
		// restart is needed here so that version statuses are computed; that is what gives SP 1907
		// its update badge and update button below.
		A4Model a4 = restart(AppRun.start());
		View pop = openManagement(a4);
		ViewPager pager = (ViewPager) pop.findViewById(R.id.viewpager_printers);
		TextView title = (TextView) pop.findViewById(R.id.pm_title);
		View pre = pop.findViewById(R.id.pm_btn_pre);
		View next = pop.findViewById(R.id.pm_btn_next);

		// Three pages, whose titles the clicks below walk through in order: A4 Printers, A4 MFPs,
		// A3 MFPs.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("A4 Printers", title.getText().toString());
		assertEquals(View.INVISIBLE, pre.getVisibility());
		View sp1907 = tile(pager, 1);
		View spc344 = tile(pager, 11);
		assertEquals("SP 1907", ((TextView) sp1907.findViewById(R.id.ingrid_pm_name)).getText().toString());
		assertTrue(shows(sp1907, R.id.ingrid_pm_status, R.drawable.icon_update));
		assertTrue(shows(sp1907, R.id.item_operate_au, R.drawable.btn_pm_update));
		// Installed model 1 is drawn at full alpha. Model 11 is not installed, so it is drawn at
		// half alpha with a download button and no status badge.
		assertEquals(1.0f, sp1907.findViewById(R.id.ingrid_pm_image).getAlpha(), 0);
		assertEquals(0.5f, spc344.findViewById(R.id.ingrid_pm_image).getAlpha(), 0);
		assertTrue(shows(spc344, R.id.ingrid_pm_status, 0));
		assertTrue(shows(spc344, R.id.item_operate_au, R.drawable.btn_pm_download));
		// Blocks for up to 20 seconds until the server's thumbnail reaches model 11's tile.
		thumbnail(spc344);

		next.performClick();
		assertEquals("A4 MFPs", title.getText().toString());
		assertEquals(View.VISIBLE, pre.getVisibility());
		next.performClick();
		assertEquals("A3 MFPs", title.getText().toString());
		assertEquals(View.INVISIBLE, next.getVisibility());
		pre.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("A4 MFPs", title.getText().toString());
		// swiping back to the first page
		pager.setCurrentItem(0);
		assertEquals("A4 Printers", title.getText().toString());
		assertEquals(View.INVISIBLE, pre.getVisibility());

		// a tile tap selects it (operate buttons shown); a tap on another page moves the selection
		select(pager, 11);
		// The operate row is visible, but the delete button stays hidden for model 11 because it
		// is not installed.
		assertEquals(View.VISIBLE, tile(pager, 11).findViewById(R.id.item_layout_operate).getVisibility());
		assertEquals(View.INVISIBLE, tile(pager, 11).findViewById(R.id.item_operate_delete).getVisibility());
		pager.setCurrentItem(1);
		select(pager, 2);
		assertEquals(View.VISIBLE, tile(pager, 2).findViewById(R.id.item_layout_operate).getVisibility());
		// Selecting a tile on page 1 clears model 11's selection on page 0. tile can still find
		// model 11 because the ViewPager keeps the neighbouring page as a child.
		assertEquals(View.INVISIBLE, tile(pager, 11).findViewById(R.id.item_layout_operate).getVisibility());
	}

	@Test
	public void downloadFetchesUnzipsRegistersAndShowsTheModel() throws Exception {
		server = FileServer.start(FileServer.STUBS).pointApp();
		// There is no restart here, so versions are not compared and model 11's button is the
		// download one.
		A4Model a4 = AppRun.start().get();
		ViewPager pager = (ViewPager) openManagement(a4).findViewById(R.id.viewpager_printers);

		// The value is the highest DownView rate seen while the main looper ran, so a positive
		// value means progress was reported during the fetch.
		float progress = download(pager, 11);

		assertTrue(progress > 0);
		// The zip is kept next to the unpacked xml, and the xml path is registered in the
		// database.
		assertTrue(new File(a4.getFilesDir(), "A4/m0011/m0011.xml").exists());
		assertTrue(new File(a4.getFilesDir(), "A4/m0011/m0011.zip").exists());
		assertTrue(new DbOperate().getXmlPath(a4).contains(new File(a4.getFilesDir(), "A4/m0011/m0011.xml").getPath()));
		// The downloaded model becomes the current model on the main screen.
		assertEquals("SP C344", ((TextView) a4.findViewById(R.id.cur_model_name)).getText().toString());
		View tile = tile(pager, 11);
		assertEquals(1.0f, tile.findViewById(R.id.ingrid_pm_image).getAlpha(), 0);
		// Install status 0 means installed. The delete test expects -1 after removal, and
		// ServerRulesTest expects 1 for a model that was never fetched.
		assertEquals(0, model(a4, 1, 11).getInstallStatus());
		// a ring made in code draws as the inflated one does
		new DownView(a4).draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void deleteRemovesTheDownloadedModelAndShowsTheRegionsFirst() throws Exception {
		server = FileServer.start(FileServer.STUBS).pointApp();
		A4Model a4 = AppRun.start().get();
		ViewPager pager = (ViewPager) openManagement(a4).findViewById(R.id.viewpager_printers);
		// download leaves model 11 installed. select then shows its operate row so that its delete
		// button can be tapped.
		download(pager, 11);
		select(pager, 11);

		tile(pager, 11).findViewById(R.id.item_operate_delete).performClick();
		// Runs the main-looper work the delete posted before the checks.
		AppRun.idle();

		assertFalse(new File(a4.getFilesDir(), "A4/m0011/m0011.xml").exists());
		assertFalse(new File(a4.getFilesDir(), "A4/m0011/tag.png").exists());
		assertFalse(new DbOperate().getXmlPath(a4).contains(new File(a4.getFilesDir(), "A4/m0011/m0011.xml").getPath()));
		// With the current model removed, the main screen falls back to SP 1907.
		assertEquals("SP 1907", ((TextView) a4.findViewById(R.id.cur_model_name)).getText().toString());
		assertEquals(-1, model(a4, 1, 11).getInstallStatus());
		assertEquals(0.5f, tile(pager, 11).findViewById(R.id.ingrid_pm_image).getAlpha(), 0);
		// installed again, it is listed once
		download(pager, 11);
		// Counts the US preference rows for printer 11; a second install must not add a duplicate
		// row.
		int listed = 0;
		for (ManagedPrinter mp : new DbOperate().getPrintersPerference(a4, Utils.LocationAR.us)) {
			listed += mp.getPrinterId() == 11 ? 1 : 0;
		}
		assertEquals(1, listed);

		// built-in models (id < 5) stay
		select(pager, 1);
		tile(pager, 1).findViewById(R.id.item_operate_delete).performClick();
		// Model 1 is built in, so tapping delete only shows the cannotdelete toast, and its files
		// and install status stay as they were.
		assertEquals(a4.getString(R.string.cannotdelete), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(a4.getFilesDir(), "A4/m0001/m0001.xml").exists());
		assertEquals(0, model(a4, 1, 1).getInstallStatus());
	}

	/** Settings (btn_set), then its set_manage_btn; returns the popup's content. */
	static View openManagement(A4Model a4) {
		// Settings is a Dialog, so it is taken as the latest dialog. Management opens as a popup
		// window, which is read from the application shadow after idle.
		a4.findViewById(R.id.btn_set).performClick();
		Dialog set = ShadowDialog.getLatestDialog();
		set.findViewById(R.id.set_manage_btn).performClick();
		AppRun.idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The catalogue row of one model as printer management reads it, in the US region. */
	static ServerModel model(A4Model a4, int type, int modelId) {
		// Today's date is passed in the yyyy/MM/dd form that the catalogue's release dates use.
		for (ServerModel sm : new DbOperate().getServerModel_new(a4, Utils.LocationAR.us, type,
				Utils.getNowTime("yyyy/MM/dd"))) {
			if (sm.getModelId() == modelId) {
				return sm;
			}
		}
		// Returns null when the model is not listed, so a caller that reads from the result then
		// fails with a NullPointerException.
		return null;
	}

	/** The tile of a model on the pages the pager holds. */
	static View tile(ViewPager pager, int modelId) {
		// Idles first, so that pages and grids created by earlier taps exist before the search.
		AppRun.idle();
		// Only the pages the pager holds as children are searched; a model on a page too far from
		// the current one ends in the AssertionError.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			for (int j = 0; j < grid.getChildCount(); j++) {
				// Child j of a grid shows adapter position firstVisible + j, which maps each
				// visible child back to its model.
				ServerModel sm = (ServerModel) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + j);
				if (sm.getModelId() == modelId) {
					return grid.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no tile for model " + modelId);
	}

	/**
	 * Taps a tile through performItemClick so the grid's item-click listener runs, passing the
	 * position again as the row id.
	 */
	static void select(ViewPager pager, int modelId) {
		View tile = tile(pager, modelId);
		GridView grid = (GridView) tile.getParent();
		int position = grid.getPositionForView(tile);
		grid.performItemClick(tile, position, position);
		AppRun.idle();
	}

	/** True when the view shows the drawable resId (0: shows nothing). */
	static boolean shows(View tile, int viewId, int resId) {
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) tile.findViewById(viewId)).getDrawable();
		// Handles both empty cases. Asking for 0 succeeds only when nothing is shown, and asking
		// for a drawable fails when nothing is shown.
		if (resId == 0 || shown == null || shown.getBitmap() == null) {
			return resId == 0 && (shown == null || shown.getBitmap() == null);
		}
		BitmapDrawable res = (BitmapDrawable) tile.getResources().getDrawable(resId);
		// Compared pixel by pixel with sameAs, because the view's drawable and a freshly loaded
		// resource are different objects.
		return shown.getBitmap().sameAs(res.getBitmap());
	}

	/** A second start of the app: the first run made the catalogue, this one compares versions. */
	static A4Model restart(ActivityController<A4Model> first) throws InterruptedException {
		// Tears the first activity fully down before the second start.
		first.pause().stop().destroy();
		return AppRun.start().get();
	}

	/** Waits for the tile's thumbnail from the server (stubs/server/img, 96 x 72). */
	static void thumbnail(View tile) throws InterruptedException {
		ImageView image = (ImageView) tile.findViewById(R.id.ingrid_pm_image);
		// Polls for up to 20 seconds, idling the main looper every 20 ms so that the image load's
		// result can be set on the view.
		long end = System.currentTimeMillis() + 20000;
		while (!(image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap() != null)
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// If the wait timed out without a bitmap, this line fails.
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Selects the tile and taps its download button, then runs the main looper until the download
	 * ends. Returns the highest progress its DownView showed.
	 */
	static float download(ViewPager pager, int modelId) throws Exception {
		select(pager, modelId);
		View tile = tile(pager, modelId);
		DownView ring = (DownView) tile.findViewById(R.id.item_progress);
		// rate is private to DownView, so it is read by reflection after each task runs.
		Field rate = DownView.class.getDeclaredField("rate");
		rate.setAccessible(true);
		View button = tile.findViewById(R.id.item_operate_au);
		// Checked first, so that a button that cannot be clicked fails here rather than as a
		// 30-second wait.
		assertTrue(button.isClickable());
		button.performClick();
		// Utils.isZipDown turns true on the click, and the loop below waits for it to go false.
		assertTrue(Utils.isZipDown);
		assertEquals(View.VISIBLE, ring.getVisibility());
		float shown = 0;
		long end = System.currentTimeMillis() + 30000;
		// Waits up to 30 seconds. Tasks run one at a time so the ring's rate can be sampled
		// between them, and the test sleeps while the looper is empty so the download thread can
		// post more work.
		while (Utils.isZipDown && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
				shown = Math.max(shown, rate.getFloat(ring));
			}
		}
		assertFalse(Utils.isZipDown);
		// Runs whatever the end of the download posted, such as the toast or the tile refresh,
		// before the caller checks.
		AppRun.idle();
		return shown;
	}
}
