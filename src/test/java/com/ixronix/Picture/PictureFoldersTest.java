package com.ixronix.Picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Browsing the picture folders that the phone's media store knows, then picking pictures in one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PictureFoldersTest {

	/** The phone's media store, listing the pictures the test put on the card. */
	public static class MediaStoreOfTheTest extends ContentProvider {
		public static final ArrayList<String> pictures = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			for (String picture : pictures) {
				cursor.addRow(new Object[] {picture});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String picture(String folder, String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		file.createNewFile();
		return file.getAbsolutePath();
	}

	@Test
	public void foldersAreListedWithTheirCountAndAPickInOneIsHandedBack() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaStoreOfTheTest.pictures.clear();
		MediaStoreOfTheTest.pictures.addAll(Arrays.asList(
				picture("DCIM/Camera", "1.jpg"), picture("DCIM/Camera", "2.jpg"), picture("Pictures/Shots", "s.png")));
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
				Robolectric.buildContentProvider(MediaStoreOfTheTest.class).create().get());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicFileListActivity.class)
				.putExtra("requset", PicFileListActivity.REQUEST_MULTI).putExtra("count", 3);
		PicFileListActivity page = Robolectric.buildActivity(PicFileListActivity.class, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.file_lsit);
		for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, list.getAdapter().getCount());
		View camera = list.getAdapter().getView(0, null, list);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals("2张图片", ((TextView) camera.findViewById(R.id.tv_item_count)).getText().toString());
		View shots = list.getAdapter().getView(1, null, list);
		assertEquals("1张图片", ((TextView) shots.findViewById(R.id.tv_item_count)).getText().toString());

		list.performItemClick(camera, 0, 0);
		ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(MutilePictureChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
		assertTrue(chooser.intent.getStringExtra("dir").endsWith("DCIM/Camera"));
		assertEquals(3, chooser.intent.getIntExtra("count", 0));

		ArrayList<String> picked = new ArrayList<String>(Arrays.asList(MediaStoreOfTheTest.pictures.get(1)));
		shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgs", picked));
		assertTrue(page.isFinishing());
		assertEquals(picked, shadowOf(page).getResultIntent().getStringArrayListExtra("imgs"));
	}

	@Test
	public void aFolderOfJpegOrUpperCaseNamedPicturesIsListedAndOpensWithThem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaStoreOfTheTest.pictures.clear();
		MediaStoreOfTheTest.pictures.addAll(Arrays.asList(picture("DCIM/Nikon", "DSC1.JPG"), picture("DCIM/Nikon", "scan.jpeg")));
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
				Robolectric.buildContentProvider(MediaStoreOfTheTest.class).create().get());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicFileListActivity.class)
				.putExtra("requset", PicFileListActivity.REQUEST_MULTI);
		PicFileListActivity page = Robolectric.buildActivity(PicFileListActivity.class, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.file_lsit);
		for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, list.getAdapter().getCount());
		View nikon = list.getAdapter().getView(0, null, list);
		assertEquals("2张图片", ((TextView) nikon.findViewById(R.id.tv_item_count)).getText().toString());

		list.performItemClick(nikon, 0, 0);
		Intent chooserIntent = shadowOf(page).getNextStartedActivityForResult().intent;
		MutilePictureChooseActivity chooser = Robolectric.buildActivity(MutilePictureChooseActivity.class, chooserIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((GridView) chooser.findViewById(R.id.id_gridView)).getAdapter().getCount());
	}
}
