/*
 * Builds the bank dialog with three trays and a stack limit, then checks the entries it lists and
 * their labels. It also checks that tapping an entry reports the entry's flag to the listener and
 * stores its position in the app preferences.
 */
package com.velralio.ar.marker.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.model.BankModel;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The bank dialog's list for three tray types, which no bundled model has: each tray alone up to
 * the model's stack limit, then the mixed stacks, the higher tray always at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class BankSelectRulesTest {

	/**
	 * Builds a tray with only its capacity set.
	 */
	static BankModel tray(int capacity) {
		BankModel bm = new BankModel();
		bm.setBankCapacity(capacity);
		return bm;
	}

	@Test
	public void threeTrayTypesListEveryStackAndHandTheTappedFlagOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder chosen = new StringBuilder();
		BankSelectDialog d = new BankSelectDialog(activity, R.style.dialog1, new BankChooseListener() {
			@Override
			public void chooseBankFlag(String bankFlag) {
				chosen.append(bankFlag);
			}

			@Override
			public void chooseBankNoFinisherFlag(String bankFlag) {
			}

			@Override
			public void chooseNoBank() {
				chosen.append("none");
			}
		}, false);
		ArrayList<BankModel> trays = new ArrayList<BankModel>();
		trays.add(tray(250));
		trays.add(tray(500));
		trays.add(tray(550));
		// Stack limit 3 gives 14 entries: one leading entry, each of the three trays stacked 1 to
		// 3 high (9 entries), then four mixed stacks. In the flags a digit is a tray index: 0 for
		// 250, 1 for 500 and 2 for 550.
		d.initData(trays, 3);
		d.setBankremarkMsg(R.string.remarktext);

		String[] flags = {"0", "0", "00", "000", "1", "11", "111", "2", "22", "222", "10", "20", "21", "210"};
		ArrayList<BankModel> list = d.getBankModelList();
		assertEquals(flags.length, list.size());
		// Checking starts at index 1, so index 0 is covered only by the size check.
		for (int i = 1; i < flags.length; i++) {
			assertEquals(flags[i], list.get(i).getBankFlag());
		}
		// "00" reads as the 250 tray twice, and "21" at index 12 reads the 500 tray, then the 550
		// tray, each followed by the same unit string.
		assertEquals("250" + activity.getString(R.string.bank250) + "x2", list.get(2).getBankText());
		assertEquals("500" + activity.getString(R.string.bank250) + "+550" + activity.getString(R.string.bank250),
				list.get(12).getBankText());

		d.show();
		GridView g = (GridView) d.findViewById(R.id.bs_grid);
		// The grid gets a size, as on screen, before the tap.
		g.measure(0, 0);
		g.layout(0, 0, 1000, 1000);
		assertEquals(activity.getString(R.string.remarktext), ((TextView) d.findViewById(R.id.bankremark)).getText().toString());
		// Entry 13 is the mixed stack "210". The tap must reach chooseBankFlag, not chooseNoBank,
		// and save 13 as bank_item.
		g.performItemClick(g.getAdapter().getView(13, null, g), 13, 13);
		assertEquals("210", chosen.toString());
		assertEquals(13, activity.getSharedPreferences(Utils.SP_Name, 0).getInt("bank_item", -1));

		// A stack limit of 1 leaves one entry per tray and no mixed stacks.
		d.initData(trays, 1);
		// The list fetched earlier is refilled in place: limit 1 leaves the leading entry plus one
		// per tray, with tray 2 at index 3.
		assertEquals(4, list.size());
		assertEquals("2", list.get(3).getBankFlag());
	}
}
