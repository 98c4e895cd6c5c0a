package com.ixronix.ContactsPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The parameters page: the server address and package address are kept in the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParamsTest {
	@Test
	public void savedServerSettingsAreReadBackAndCancelKeepsTheOldOnes() {
		paramsActivity page = Robolectric.buildActivity(paramsActivity.class).setup().get();
		((EditText) page.findViewById(R.id.edit_Ip)).setText("10.0.0.5");
		((EditText) page.findViewById(R.id.editPort)).setText("8080");
		((EditText) page.findViewById(R.id.editURL)).setText("http://10.0.0.5/app.apk");
		page.findViewById(R.id.params_save_button).performClick();
		assertTrue(page.isFinishing());

		AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		prefs.initPrefs();
		prefs.reloadServerConfig();
		assertEquals("10.0.0.5", prefs.serverIp);
		assertEquals("8080", prefs.serverPort);
		assertEquals("http://10.0.0.5/app.apk", prefs.apkUrl);

		paramsActivity again = Robolectric.buildActivity(paramsActivity.class).setup().get();
		assertEquals("http://10.0.0.5/app.apk", ((EditText) again.findViewById(R.id.editURL)).getText().toString());
		((EditText) again.findViewById(R.id.editPort)).setText("9999");
		again.findViewById(R.id.params_cancel_button).performClick();
		prefs.reloadServerConfig();
		assertEquals("8080", prefs.serverPort);
	}
}
