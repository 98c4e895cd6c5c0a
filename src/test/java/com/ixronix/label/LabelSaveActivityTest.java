package com.ixronix.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.Directory;
import com.ixronix.dh.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Contact labels: picking people from the directory, saving them under a label name, the list of labels, a taken name refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LabelSaveActivityTest {
    private static final String PEOPLE = "{\"phone\":\"[\\\"13800000001\\\",\\\"13800000002\\\"]\",\"name\":\"[\\\"张三\\\",\\\"李四\\\"]\"}";

    private LabelSaveActivity saveAs(String label) {
        Application app = RuntimeEnvironment.getApplication();
        LabelSaveActivity activity = Robolectric.buildActivity(LabelSaveActivity.class,
                new Intent(app, LabelSaveActivity.class).putExtra("json", PEOPLE)).setup().get();
        assertEquals(2, ((GridView) activity.findViewById(R.id.grid)).getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.et_label)).setText(label);
        activity.findViewById(R.id.tv_save).performClick();
        return activity;
    }

    @Test
    public void savedPeopleAppearUnderTheirLabel() throws Exception {
        LabelSaveActivity activity = saveAs("同事");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject saved = new JSONObject(CommonUtils.readFile("label_同事", activity));
        JSONArray phones = new JSONArray(saved.getString("phone"));
        assertEquals(2, phones.length());
        assertTrue(phones.toString().contains("13800000001") && saved.getString("name").contains("李四"));

        LabelListActivity list = Robolectric.buildActivity(LabelListActivity.class).setup().get();
        ListView labels = list.findViewById(R.id.list);
        assertEquals(1, labels.getAdapter().getCount());
        View row = labels.getAdapter().getView(0, null, labels);
        assertEquals("同事", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void peoplePickedFromTheDirectoryGoToTheLabelScreen() {
        AppConfig.sessionCookie = null;
        Directory.addStaff(RuntimeEnvironment.getApplication(),
                new String[] {"张三", "13800000001", "ZHANGSAN", "zs", "总部", "办公室", "13800000001", "1"});
        LabelCreateActivity create = Robolectric.buildActivity(LabelCreateActivity.class).setup().get();
        ListView list = create.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        create.findViewById(R.id.tv_send).performClick();

        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(LabelSaveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("json").contains("13800000001"));
    }

    @Test
    public void aNewLabelWithATakenNameIsRefused() throws Exception {
        saveAs("家人");
        LabelSaveActivity second = saveAs("家人");
        assertEquals("标签名称已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
    }

    @Test
    public void aRenamedLabelTakesNoOtherLabelsNameAndLeavesNoCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String family = "{\"phone\":\"[\\\"13900000009\\\"]\",\"name\":\"[\\\"王五\\\"]\"}";
        CommonUtils.writeFile("label_家人", family, app);
        CommonUtils.writeFile("label_同事", PEOPLE, app);
        LabelSaveActivity edit = Robolectric.buildActivity(LabelSaveActivity.class, new Intent(app, LabelSaveActivity.class)
                .putExtra("filename", "label_同事").putExtra("title", "同事")).setup().get();
        EditText name = edit.findViewById(R.id.et_label);
        name.setText("家人");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("标签名称已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(family, CommonUtils.readFile("label_家人", app));

        name.setText("朋友");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(edit.isFinishing());
        assertTrue(CommonUtils.readFile("label_朋友", app).contains("13800000002"));
        assertFalse(new java.io.File(app.getFilesDir(), "label_同事").exists());
    }
}
