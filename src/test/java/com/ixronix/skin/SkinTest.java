package com.ixronix.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.ixronix.ContactsPlus.Directory;
import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Skins: a skin package left in the phone's dh folder is taken into the app and its resources put to use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkinTest {

	@Test
	public void theSummerSkinFromTheDhFolderIsLoaded() throws Exception {
		Context context = ApplicationProvider.getApplicationContext();
		// a skin package is an apk of resources: the app's own serves as one
		File skin = new File(Environment.getExternalStorageDirectory() + "/dh/skin_res_xia.apk");
		skin.getParentFile().mkdirs();
		Files.copy(new File(context.getPackageResourcePath()).toPath(), skin.toPath(), StandardCopyOption.REPLACE_EXISTING);

		SkinActivity screen = Robolectric.buildActivity(SkinActivity.class).setup().get();
		screen.findViewById(R.id.tv_skin4).performClick();
		Directory.waitUntil(screen::isFinishing);
		assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
		File taken = new File(context.getFilesDir(), "skin_res_xia.apk");
		assertEquals(taken.getAbsolutePath(), SkinManager.getInstance(context).getSkinPath());
		assertNotNull(SkinLoader.getInstance(context).skinResources);
	}
}
