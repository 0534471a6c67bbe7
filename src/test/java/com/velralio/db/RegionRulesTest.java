/*
 * Checks two catalogue rules: Utils.getRegionState maps a country code to a region, and
 * DbOperate.getReleaseDate reports whether a model is listed in a region by a given date.
 */
package com.velralio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.velralio.ar.printer.AppRun;
import com.velralio.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegionRulesTest {

	@Test
	public void theRegionOfACountryComesFromRegionlistWithEuropeForTheRest() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("R_NA", Utils.getRegionState(c, "US"));
		assertEquals("R_JP", Utils.getRegionState(c, "JP"));
		// A code that is not in the region list, such as ZZ, falls back to the Europe region R_E.
		assertEquals("R_E", Utils.getRegionState(c, "ZZ"));
	}

	@Test
	public void aModelShowsInARegionOnlyFromItsReleaseDateThere() throws Exception {
		// The splash fills the model table that getReleaseDate reads, so it must run first.
		AppRun.splash(new Intent());
		Context c = RuntimeEnvironment.getApplication();
		DbOperate db = new DbOperate();
		String today = Utils.getNowTime("yyyy/MM/dd");
		assertTrue(db.getReleaseDate(c, "nameUS", "MP 3581", "releaseDateUS", "12", today));
		// MP 3581 is already released in the US, but not yet in AP today; by 2099/04/01 it is
		// released there too.
		assertFalse(db.getReleaseDate(c, "nameAP", "MP 3581", "releaseDateAP", "12", today));
		assertTrue(db.getReleaseDate(c, "nameAP", "MP 3581", "releaseDateAP", "12", "2099/04/01"));
		// A model missing from the table never counts as released.
		assertFalse(db.getReleaseDate(c, "nameUS", "none", "releaseDateUS", "99", today));
	}
}
