package com.velralio.ar.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheArScreenWithTheRegionsFirstModel() throws Exception {
		A4Model a4 = AppRun.start().get();
		TextView name = (TextView) a4.findViewById(R.id.cur_model_name);
		System.out.println("model: " + name.getText());
		assertTrue(name.getText().length() > 0);
	}
}
