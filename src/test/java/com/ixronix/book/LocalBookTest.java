package com.ixronix.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Reading a downloaded e-book: the shelf's local tab lists it, a tap opens it in the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalBookTest {

    @Test
    public void aDownloadedBookOnTheShelfOpensInTheReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File book = new File(app.getFilesDir(), "book1.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write("第一章 开始".getBytes(StandardCharsets.UTF_8));
        }
        ContactDatabase db = new ContactDatabase(app);
        ContactDatabase.openDatabase();
        ContentValues values = new ContentValues();
        values.put(BookTable.COLUMN_NAME, "测试之书");
        values.put(BookTable.COLUMN_DESCRIBE, "一本书");
        values.put(BookTable.COLUMN_LOCAL_PATH, book.getPath());
        values.put(BookTable.COLUMN_IS_DOWNLOAD, "1");
        db.insertBook(values);
        ContactDatabase.closeDatabase();

        // The shelf's first tab is LocalBook (Robolectric's TabHost does not start tab activities).
        LocalBook local = Robolectric.buildActivity(LocalBook.class).setup().get();
        ListView list = local.findViewById(R.id.lv_localbook);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("测试之书", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(FBReader.class.getName(), open.getComponent().getClassName());
        assertEquals(book.getPath(), open.getStringExtra("BookPath"));
    }
}
