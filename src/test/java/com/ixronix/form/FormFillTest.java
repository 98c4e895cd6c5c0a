package com.ixronix.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.dh.R;
import com.ixronix.flow.OaServer;

import org.geometerplus.android.fbreader.FBReaderApplication;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Filling a form from the function grid's "uplink" entries and uploading it. */
@RunWith(RobolectricTestRunner.class)
public class FormFillTest {
    private static final String DEFINITION = "{\"title\":\"Expense\",\"action\":\"/servlet/SaveExpense\",\"code\":\"uplinkexp\",\"cando\":\"\","
            + "\"input\":[{\"name\":\"item\",\"title\":\"Item\",\"type\":\"text\",\"visible\":\"1\",\"mustfill\":\"1\"},"
            + "{\"name\":\"amount\",\"title\":\"Amount\",\"type\":\"text\",\"visible\":\"1\",\"mustfill\":\"1\",\"datatype\":\"int\",\"rank\":\"1,100\"},"
            + "{\"name\":\"note\",\"title\":\"Note\",\"type\":\"text\",\"visible\":\"0\",\"mustfill\":\"0\"}],\"files\":[]}";
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        OaServer.signIn(RuntimeEnvironment.getApplication(), "13800000001", "G01");
        server = new OaServer()
                .answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(DEFINITION) + "}")
                .answer("/dhtxl_client/servlet/SaveExpense", "{\"SUCCESS\":true}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void type(TextView field, String text) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(R.id.tv_positive).performClick();
    }

    @Test
    public void fillsTheFormChecksTheRangeAndUploadsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)
                .putExtra("type", "uplinkexp").putExtra("name", "Expense");
        Activity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        LinearLayout content = form.findViewById(R.id.ll_view);
        OaServer.waitUntil(() -> content.getChildCount() == 1 && ((LinearLayout) content.getChildAt(0).findViewById(R.id.ll_view)).getChildCount() == 2);
        String asked = server.bodyOf("/dhtxl_client/servlet/BaseQuestServ");
        assertTrue(asked, asked.contains("TZLX=uplinkexp") && asked.contains("JTBM=G01") && asked.contains("SJHM=13800000001"));
        LinearLayout fields = content.getChildAt(0).findViewById(R.id.ll_view);
        TextView item = (TextView) fields.getChildAt(0);
        TextView amount = (TextView) fields.getChildAt(1);
        assertEquals("点击输入Item", item.getText().toString());

        // Required fields must be filled before anything is sent.
        content.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请完成"));

        type(item, "taxi");
        assertEquals("taxi", item.getText().toString());
        // A number outside its range is refused and the dialog stays.
        type(amount, "250");
        assertEquals("数值必须在1--100之间", ShadowToast.getTextOfLatestToast());
        assertEquals("点击输入Amount", amount.getText().toString());
        // So is text that is not a number.
        type(amount, "-");
        assertEquals("数值必须在1--100之间", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("42");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertEquals("42", amount.getText().toString());

        content.findViewById(R.id.tv_submit).performClick();
        OaServer.waitUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        String sent = server.bodyOf("/dhtxl_client/servlet/SaveExpense");
        assertTrue(sent, sent.contains("name=\"item\"") && sent.contains("\r\ntaxi\r\n"));
        assertTrue(sent, sent.contains("name=\"amount\"") && sent.contains("\r\n42\r\n"));
    }

    @Test
    public void aKnownFormOpensFromItsSavedDefinitionWithoutTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class).putExtra("type", "uplinkexp");
        Activity first = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        OaServer.waitUntil(() -> ((LinearLayout) ((LinearLayout) first.findViewById(R.id.ll_view)).getChildAt(0).findViewById(R.id.ll_view)).getChildCount() == 2);
        server.stop();
        int asked = server.requests.size();
        Activity second = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        assertEquals(2, ((LinearLayout) ((LinearLayout) second.findViewById(R.id.ll_view)).getChildAt(0).findViewById(R.id.ll_view)).getChildCount());
        assertEquals(asked, server.requests.size());
    }

    @Test
    public void aClosedFormWithPositionTakesNoMoreFixes() throws Exception {
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":true,\"MSG\":" + JSONObject.quote(DEFINITION.replace("\"cando\":\"\"", "\"cando\":\"\",\"position\":\"1\"")) + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class).putExtra("type", "uplinkexp");
        ActivityController<FormActivity> controller = Robolectric.buildActivity(FormActivity.class, intent).setup();
        Field field = FormActivity.class.getDeclaredField("formView");
        field.setAccessible(true);
        FormView form = (FormView) field.get(controller.get());
        OaServer.waitUntil(() -> "".equals(form.fieldValues.get("x")));
        controller.destroy();
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "39.9").putString("longitude", "116.4").commit();
        ((FBReaderApplication) RuntimeEnvironment.getApplication()).locationService.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", form.fieldValues.get("x"));
    }

    @Test
    public void aFormTheServerDoesNotGiveClosesWithAMessage() {
        server.answer("/dhtxl_client/servlet/BaseQuestServ", "{\"SUCCESS\":false}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class).putExtra("type", "uplinkexp");
        Activity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        OaServer.waitUntil(form::isFinishing);
        assertEquals("客户端无法发送该类型通告", ShadowToast.getTextOfLatestToast());
    }
}
