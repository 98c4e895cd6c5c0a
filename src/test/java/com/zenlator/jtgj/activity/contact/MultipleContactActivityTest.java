package com.zenlator.jtgj.activity.contact;

import static com.zenlator.jtgj.ScreenSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlator.jtgj.ContactFixtures;
import com.zenlator.jtgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking several people from the stored contacts. */
@RunWith(RobolectricTestRunner.class)
public class MultipleContactActivityTest {

    private static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void peopleArePickedOneByOneOrAllAtOnce() {
        ContactFixtures.storeContacts(RuntimeEnvironment.getApplication());
        MultipleContactActivity a = Robolectric.buildActivity(MultipleContactActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_multiple);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李四", ((TextView) item(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("张三", ((TextView) item(list, 1).findViewById(R.id.name)).getText().toString());

        View zhang = item(list, 1);
        list.getOnItemClickListener().onItemClick(list, zhang, 1, 1);
        assertTrue(((CheckBox) item(list, 1).findViewById(R.id.cb)).isChecked());
        assertFalse(((CheckBox) item(list, 0).findViewById(R.id.cb)).isChecked());

        click(a.findViewById(R.id.cb_all));
        assertTrue(((CheckBox) item(list, 0).findViewById(R.id.cb)).isChecked());
        assertTrue(((CheckBox) item(list, 1).findViewById(R.id.cb)).isChecked());
    }
}
