/*
 * Checks printer management's rules against the stub server, sometimes an edited copy of it. The
 * rules are release dates deciding the pages and the new badge, the download's error toasts, and
 * the update of an installed model. Tests that change the catalogue copy the stubs into a
 * TemporaryFolder and edit modellist.txt before starting the server, so FileServer.STUBS is not
 * written to. All app work goes through ServerJobsTest's static helpers. The server field is
 * stopped after each test.
 */
package com.velralio.ar.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velralio.db.DbOperate;
import com.velralio.utils.Utils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The rules printer management rests on: badges and pages by release date, the download's error
 * toasts, and the update of an installed model.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

	/**
	 * Gives each test a new folder, which JUnit deletes afterwards, to hold the edited server
	 * copy.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	FileServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void releaseDatesDecideThePagesAndTheNewBadge() throws Exception {
		// copyStubs returns the copy's directory, and that directory is what the server is started
		// on below.
		File dir = FileServer.copyStubs(tmp.newFolder("server"));
		File list = new File(dir, "modellist.txt");
		String text = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8);
		// model 11 released in the US today, model 2 (the only A4 MFP) not before 2099
		text = text.replace("\"releaseDateUS\": \"2017/2/20\"", "\"releaseDateUS\": \"" + Utils.getNowTime("yyyy/MM/dd") + "\"")
				.replace("\"releaseDateUS\": \"2015/6/15\"", "\"releaseDateUS\": \"2099/1/1\"");
		// String.replace changes nothing when the exact date text is not found, so these edits
		// depend on the stub's literal strings.
		Files.write(list.toPath(), text.getBytes(StandardCharsets.UTF_8));
		server = FileServer.start(dir).pointApp();
		A4Model a4 = AppRun.start().get();
		View pop = ServerJobsTest.openManagement(a4);
		ViewPager pager = (ViewPager) pop.findViewById(R.id.viewpager_printers);

		// Only two pages: the A4 MFP page is dropped because model 2, its only model, is not
		// released yet.
		assertEquals(2, pager.getAdapter().getCount());
		View spc344 = ServerJobsTest.tile(pager, 11);
		// A US release date of today gives model 11 the new badge.
		assertTrue(ServerJobsTest.shows(spc344, R.id.ingrid_pm_status, R.drawable.icon_new));
		assertTrue(ServerJobsTest.shows(spc344, R.id.item_operate_au, R.drawable.btn_pm_download));
		// installed and current: no badge
		assertTrue(ServerJobsTest.shows(ServerJobsTest.tile(pager, 1), R.id.ingrid_pm_status, 0));
		// From A4 Printers the next page is A3 MFPs, which confirms the A4 MFP page was skipped.
		pop.findViewById(R.id.pm_btn_next).performClick();
		assertEquals("A3 MFPs", ((TextView) pop.findViewById(R.id.pm_title)).getText().toString());
	}

	@Test
	public void theTitleNamesTheFirstTypeWithReleasedModels() throws Exception {
		File dir = FileServer.copyStubs(tmp.newFolder("server"));
		File list = new File(dir, "modellist.txt");
		String text = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8);
		// neither A4 printer (models 1 and 11) before 2099
		text = text.replace("\"releaseDateUS\": \"2014/3/1\"", "\"releaseDateUS\": \"2099/1/1\"")
				.replace("\"releaseDateUS\": \"2017/2/20\"", "\"releaseDateUS\": \"2099/1/1\"");
		Files.write(list.toPath(), text.getBytes(StandardCharsets.UTF_8));
		server = FileServer.start(dir).pointApp();
		View pop = ServerJobsTest.openManagement(AppRun.start().get());

		assertEquals(2, ((ViewPager) pop.findViewById(R.id.viewpager_printers)).getAdapter().getCount());
		// The title follows the first page that remains, now A4 MFPs.
		assertEquals("A4 MFPs", ((TextView) pop.findViewById(R.id.pm_title)).getText().toString());
	}

	@Test
	public void failedDownloadsGiveTheirToastsAndRegisterNothing() throws Exception {
		File dir = FileServer.copyStubs(tmp.newFolder("server"));
		File zip = new File(dir, "m0011.zip");
		server = FileServer.start(dir).pointApp();
		A4Model a4 = AppRun.start().get();
		ViewPager pager = (ViewPager) ServerJobsTest.openManagement(a4).findViewById(R.id.viewpager_printers);

		// the secure host is out of reach: the package is not fetched over plain http
		String secure = Utils.HOSTS;
		// HOSTS is static, so its value is saved and put back after this case. The fetch must fail
		// with network_error and leave no model folder.
		Utils.HOSTS = FileServer.closedHttps();
		ServerJobsTest.download(pager, 11);
		assertEquals(a4.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(a4.getFilesDir(), "A4/m0011").exists());
		Utils.HOSTS = secure;
		// 404
		zip.delete();
		ServerJobsTest.download(pager, 11);
		assertEquals(a4.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		// The download button is back at full alpha, ready for another try.
		assertEquals(1.0f, ServerJobsTest.tile(pager, 11).findViewById(R.id.item_operate_au).getAlpha(), 0);
		// a file that is no model package
		Files.write(zip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
		ServerJobsTest.download(pager, 11);
		assertEquals(a4.getString(R.string.qr_tip_msg_downfail), ShadowToast.getTextOfLatestToast());
		// the server is down
		server.stop();
		ServerJobsTest.download(pager, 11);
		assertEquals(a4.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

		assertFalse(new File(a4.getFilesDir(), "A4/m0011").exists());
		// None of the four tries installed anything: install status stays 1 and SP 1907 stays the
		// current model.
		assertEquals(1, ServerJobsTest.model(a4, 1, 11).getInstallStatus());
		assertEquals("SP 1907", ((TextView) a4.findViewById(R.id.cur_model_name)).getText().toString());
	}

	@Test
	public void updateReplacesTheInstalledVersion() throws Exception {
		server = FileServer.start(FileServer.STUBS).pointApp();
		// restart marks model 1 for update, so download below performs the update.
		A4Model a4 = ServerJobsTest.restart(AppRun.start());
		ViewPager pager = (ViewPager) ServerJobsTest.openManagement(a4).findViewById(R.id.viewpager_printers);

		ServerJobsTest.download(pager, 1);

		// After the update the installed xml holds version 2, the version status and badge are
		// cleared, and model 1 stays current.
		String xml = Utils.changeInputString(new File(a4.getFilesDir(), "A4/m0001/m0001.xml").getPath());
		assertTrue(xml.contains("\"modelVersion\": 2"));
		assertEquals(0, ServerJobsTest.model(a4, 1, 1).getVersionStatus());
		assertTrue(ServerJobsTest.shows(ServerJobsTest.tile(pager, 1), R.id.ingrid_pm_status, 0));
		assertEquals("SP 1907", ((TextView) a4.findViewById(R.id.cur_model_name)).getText().toString());
	}
}
