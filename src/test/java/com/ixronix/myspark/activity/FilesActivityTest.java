package com.ixronix.myspark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Picking a file to send in the chat: the folders of the storage, going in and back, a file chosen. */
@RunWith(RobolectricTestRunner.class)
public class FilesActivityTest {

	private static List<String> shownNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.file_picker_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void walksIntoAFolderAndReturnsTheChosenFile() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File docs = new File(root, "docs");
		docs.mkdirs();
		File report = new File(docs, "report.pdf");
		report.createNewFile();

		ActivityController<FilesActivity> controller = Robolectric.buildActivity(FilesActivity.class).setup();
		FilesActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.frmfiles_listview);

		List<String> top = shownNames(list);
		assertTrue(top.contains("docs"));
		assertTrue("no back row at the top folder", !top.contains("back"));

		list.performItemClick(null, top.indexOf("docs"), 0);
		List<String> inDocs = shownNames(list);
		assertEquals("back", inDocs.get(0));
		assertTrue(inDocs.contains("report.pdf"));

		list.performItemClick(null, inDocs.indexOf("report.pdf"), 0);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals(report.getPath(), result.getStringExtra("filepath"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensWithAnEmptyListWhenTheStorageCannotBeListed() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		for (File f : root.listFiles()) {
			f.delete();
		}
		root.delete();

		FilesActivity activity = Robolectric.buildActivity(FilesActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.frmfiles_listview);
		assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
	}

	@Test
	public void backRowReturnsToTheParentFolder() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "music").mkdirs();

		FilesActivity activity = Robolectric.buildActivity(FilesActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.frmfiles_listview);
		list.performItemClick(null, shownNames(list).indexOf("music"), 0);
		assertEquals("back", shownNames(list).get(0));

		list.performItemClick(null, 0, 0);
		assertTrue(shownNames(list).contains("music"));
		assertTrue(!shownNames(list).contains("back"));
	}
}
