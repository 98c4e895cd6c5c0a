package com.ixronix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactsPlusActivity;
import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older screens' settings grid (RolateAnimFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsGridTest {

	@Test
	public void clearingTheChatRecordsWithNoDhFolderStillConfirmsAndClosesTheDialog() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RolateAnimFragment()).commitNow();
		boolean ready = ContactsPlusActivity.mainReady;
		ContactsPlusActivity.mainReady = true;
		try {
			GridView grid = (GridView) host.findViewById(R.id.grid);
			grid.performItemClick(null, 2, 2);
		} finally {
			ContactsPlusActivity.mainReady = ready;
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_ok).performClick();

		assertFalse(dialog.isShowing());
		assertEquals("聊天记录已清除！", ShadowToast.getTextOfLatestToast());
		AppPrefs prefs = new AppPrefs(host);
		prefs.initPrefs();
		assertFalse(prefs.getGroupUpdateDate().isEmpty());
	}
}
