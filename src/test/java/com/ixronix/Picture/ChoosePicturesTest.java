package com.ixronix.Picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Picking pictures out of a folder, one or several, and showing them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChoosePicturesTest {

	private File dir;

	@Before
	public void folderWithPictures() throws Exception {
		dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
		dir.mkdirs();
		for (String name : new String[] {"a.jpg", "b.png", "c.jpg", "notes.txt"}) {
			new File(dir, name).createNewFile();
		}
	}

	private static void tap(GridView grid, String name) {
		PictureGridAdapter adapter = (PictureGridAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.images.get(i).path.equals(name)) {
				grid.performItemClick(adapter.getView(i, null, grid), i, i);
				return;
			}
		}
		throw new AssertionError("no picture " + name);
	}

	private MutilePictureChooseActivity openMulti(int count) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MutilePictureChooseActivity.class)
				.putExtra("dir", dir.getAbsolutePath()).putExtra("count", count);
		MutilePictureChooseActivity page = Robolectric.buildActivity(MutilePictureChooseActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	@Test
	public void severalPicturesArePickedAndReturnedInGridOrder() {
		MutilePictureChooseActivity page = openMulti(9);
		GridView grid = (GridView) page.findViewById(R.id.id_gridView);
		assertEquals(3, grid.getAdapter().getCount());

		tap(grid, "c.jpg");
		tap(grid, "a.jpg");
		page.findViewById(R.id.tv_select).performClick();

		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		ArrayList<String> expected = new ArrayList<String>();
		PictureGridAdapter adapter = (PictureGridAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			String name = adapter.images.get(i).path;
			if (!name.equals("b.png")) {
				expected.add(dir.getAbsolutePath() + "/" + name);
			}
		}
		assertEquals(expected, shadowOf(page).getResultIntent().getStringArrayListExtra("imgs"));
	}

	@Test
	public void pickingOverTheLimitOrNothingIsRefused() {
		MutilePictureChooseActivity page = openMulti(1);
		GridView grid = (GridView) page.findViewById(R.id.id_gridView);

		page.findViewById(R.id.tv_select).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());

		tap(grid, "a.jpg");
		tap(grid, "b.png");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("最多只能选择1张图片"));
		page.findViewById(R.id.tv_select).performClick();
		assertEquals(Arrays.asList(dir.getAbsolutePath() + "/a.jpg"),
				shadowOf(page).getResultIntent().getStringArrayListExtra("imgs"));
	}

	@Test
	public void aTappedPictureOfTheSingleChooserIsReturned() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureChooseActivity.class)
				.putExtra("dir", dir.getAbsolutePath());
		PictureChooseActivity page = Robolectric.buildActivity(PictureChooseActivity.class, intent).setup().get();
		GridView grid = (GridView) page.findViewById(R.id.id_gridView);
		tap(grid, "b.png");
		assertEquals(dir.getAbsolutePath() + "/b.png", shadowOf(page).getResultIntent().getStringExtra("filepath"));
	}

	@Test
	public void thePictureViewerOpensOnTheTappedPictureAndCountsThem() {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(
				dir + "/a.jpg", dir + "/b.png", dir + "/c.jpg"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShow.class)
				.putExtra("path", dir + "/b.png").putStringArrayListExtra("paths", paths);
		ImageShow page = Robolectric.buildActivity(ImageShow.class, intent).setup().get();
		assertEquals("2/3", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
		assertEquals(1, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
	}
}
