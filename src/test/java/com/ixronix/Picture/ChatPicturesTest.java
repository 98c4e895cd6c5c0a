package com.ixronix.Picture;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The pictures of a chat: those of its messages that are on the phone, opened on the tapped one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatPicturesTest {

	private static void message(ContactDatabase db, String name, String text) {
		ContentValues values = new ContentValues();
		values.put("Name", name);
		values.put("Text", text);
		values.put("DateTime", "2026-12-16 08:00:0" + text.length() % 10);
		db.insertChatRecord(values);
	}

	@Test
	public void theChatsPicturesOnThePhoneAreShownFromTheTappedOne() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File a = new File(dir, "a.jpg");
		File b = new File(dir, "b.png");
		a.createNewFile();
		b.createNewFile();
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		message(db, "张三", a.getPath());
		message(db, "张三", "下午开会");
		message(db, "张三", b.getPath());
		message(db, "张三", new File(dir, "gone.jpg").getPath());
		message(db, "李四", new File(dir, "a.jpg").getPath());
		ContactDatabase.closeDatabase();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureShowActivity.class)
				.putExtra("user", "张三").putExtra("file", b.getPath());
		PictureShowActivity page = Robolectric.buildActivity(PictureShowActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		page.findViewById(R.id.imageswitcher).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.gallery).getVisibility());
	}

	@Test
	public void aMessageWithoutTextHidesNoneOfTheChatsPictures() throws Exception {
		File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
		a.createNewFile();
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		ContentValues noText = new ContentValues();
		noText.put("Name", "张三");
		noText.put("DateTime", "2026-12-16 07:00:00");
		db.insertChatRecord(noText);
		message(db, "张三", a.getPath());
		ContactDatabase.closeDatabase();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureShowActivity.class)
				.putExtra("user", "张三").putExtra("file", a.getPath());
		PictureShowActivity page = Robolectric.buildActivity(PictureShowActivity.class, intent).setup().get();
		assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void aTapOnTheSwitcherHidesTheThumbnailStrip() throws Exception {
		File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
		a.createNewFile();
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		ContactDatabase.openDatabase();
		message(db, "张三", a.getPath());
		ContactDatabase.closeDatabase();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureShowActivity.class)
				.putExtra("user", "张三").putExtra("file", a.getPath());
		PictureShowActivity page = Robolectric.buildActivity(PictureShowActivity.class, intent).setup().get();
		View switcher = page.findViewById(R.id.imageswitcher);
		switcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 10, 0));
		assertEquals(View.GONE, page.findViewById(R.id.gallery).getVisibility());
	}
}
