package com.zenlator.jtgj.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.imsdk.v2.ImServerFixture;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.amap.AMapLocationShowActivity;
import com.zenlator.jtgj.activity.notice.NoticeListActivity;
import com.zenlator.jtgj.view.chat.WZChatLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgActivityTest {

    @Before
    public void login() {
        ImServerFixture.reset();
        V2TIMManager.getInstance().login("u1", "sig-u1", null);
        idle();
    }

    @After
    public void reset() {
        ImServerFixture.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChatMsgActivity open(int type, String id, String name) {
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        info.setChatName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class).putExtra("chatInfo", info);
        ChatMsgActivity activity = Robolectric.buildActivity(ChatMsgActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The messages that the other user u2 now holds from u1, oldest first. */
    private static List<V2TIMMessage> historyOfU2() {
        V2TIMManager.getInstance().login("u2", "sig-u2", null);
        List<V2TIMMessage> out = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("u1", 100, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                out.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        java.util.Collections.reverse(out);
        return out;
    }

    @Test
    public void typedTextIsSentToTheOtherUserAndShown() {
        ChatMsgActivity activity = open(1, "u2", "张三");
        WZChatLayout chat = activity.findViewById(R.id.chat_layout);

        chat.getInputLayout().getInputText().setText("下午三点开会");
        button(chat, "发送").performClick();
        idle();

        assertTrue(texts(chat.getMessageLayout()).contains("下午三点开会"));
        assertEquals("", chat.getInputLayout().getInputText().getText().toString());
        List<V2TIMMessage> received = historyOfU2();
        assertEquals(1, received.size());
        assertEquals("u1", received.get(0).getSender());
        assertEquals("下午三点开会", received.get(0).getTextElem().getText());
    }

    @Test
    public void historyAndIncomingMessagesOfThisChatOnlyAreShown() {
        ImServerFixture.deliverText("u2", "u1", null, "早上好");
        ChatMsgActivity activity = open(1, "u2", "张三");
        WZChatLayout chat = activity.findViewById(R.id.chat_layout);

        ImServerFixture.deliverText("u2", "u1", null, "收到请回复");
        ImServerFixture.deliverText("u3", "u1", null, "别的会话");
        idle();

        List<String> shown = texts(chat.getMessageLayout());
        assertTrue(shown.containsAll(Arrays.asList("早上好", "收到请回复")));
        assertFalse(shown.contains("别的会话"));
        assertTrue(texts(chat.getTitleBar()).contains("张三"));
    }

    @Test
    public void mapMessageShowsItsAddressAndOpensItsPoint() {
        ImServerFixture.deliverCustom("u2", "u1", null,
                "{\"type\":\"map\",\"address\":\"人民广场\",\"lat\":31.23,\"lon\":121.47}".getBytes());
        ChatMsgActivity activity = open(1, "u2", "张三");
        WZChatLayout chat = activity.findViewById(R.id.chat_layout);

        View title = findText(chat.getMessageLayout(), "人民广场");
        ((View) title.getParent()).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AMapLocationShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31.23, next.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(121.47, next.getDoubleExtra("lon", 0), 1e-9);
        assertEquals("人民广场", next.getStringExtra("address"));
    }

    @Test
    public void customMessagesAreDrawnByTheirBuilders() {
        ImServerFixture.deliverCustom("u2", "u1", null, "{\"type\":\"call\",\"actionType\":3}".getBytes());
        ImServerFixture.deliverCustom("u2", "u1", null, "{\"type\":\"atmsg\",\"content\":\"@李四 看一下\",\"atUser\":[\"u1\"]}".getBytes());
        ChatMsgActivity activity = open(1, "u2", "张三");

        List<String> shown = texts(((WZChatLayout) activity.findViewById(R.id.chat_layout)).getMessageLayout());
        assertTrue(shown.toString(), shown.contains("用户拒绝"));
        assertTrue(shown.toString(), shown.contains("@李四 看一下"));
    }

    @Test
    public void callButtonSendsTheCallRequest() {
        ChatMsgActivity activity = open(1, "u2", "张三");
        WZChatLayout chat = activity.findViewById(R.id.chat_layout);

        Button audioCall = button(chat.getInputLayout(), "语音通话");
        assertEquals(View.VISIBLE, audioCall.getVisibility());
        audioCall.performClick();
        idle();

        assertTrue(texts(chat.getMessageLayout()).contains("请求发起"));
        assertEquals("{\"type\":\"call\",\"actionType\":1}", new String(historyOfU2().get(0).getCustomElem().getData()));
    }

    @Test
    public void groupChatLeadsToItsGroupInformation() {
        ChatMsgActivity activity = open(2, "g1", "项目组");
        WZChatLayout chat = activity.findViewById(R.id.chat_layout);

        chat.getTitleBar().getRightTitle().performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("groupId"));
        assertEquals("项目组", next.getStringExtra("groupName"));
    }

    @Test
    public void noticeMessageOpensItsNoticeList() {
        ImServerFixture.deliverCustom("admin", "u1", null, ("{\"type\":\"notice\",\"title\":\"国庆放假通知\","
                + "\"desc\":\"10月1日至7日放假\",\"funcType\":\"TZ\",\"funcValue\":\"tz01\",\"fm\":\"\"}").getBytes());
        ChatMsgActivity activity = open(1, "admin", "通知");
        WZChatLayout chat = activity.findViewById(R.id.chat_layout);

        View title = findText(chat.getMessageLayout(), "国庆放假通知");
        ((View) title.getParent()).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tz01", next.getStringExtra("funcValue"));
    }

    @Test
    public void webNoticeWithoutLinkOpensItsNamedNoticeList() {
        ImServerFixture.deliverCustom("admin", "u1", null, ("{\"type\":\"notice\",\"title\":\"体检安排\",\"desc\":\"\","
                + "\"funcType\":\"WEB\",\"funcValue\":\"tz02\",\"funcName\":\"通知公告\",\"fm\":\"\",\"ext\":\"\"}").getBytes());
        ChatMsgActivity activity = open(1, "admin", "通知");

        ((View) findText(((WZChatLayout) activity.findViewById(R.id.chat_layout)).getMessageLayout(), "体检安排").getParent()).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("通知公告", next.getStringExtra("funcName"));
    }

    @Test
    public void pickedPictureIsSentAndTheOtherUserCanDownloadIt() throws Exception {
        ChatMsgActivity activity = open(1, "u2", "张三");
        WZChatLayout chat = activity.findViewById(R.id.chat_layout);
        java.io.File picked = new java.io.File(activity.getCacheDir(), "picked.png");
        java.nio.file.Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});

        button(chat.getInputLayout(), "图片").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        idle();

        assertTrue(texts(chat.getMessageLayout()).contains("[图片]"));
        V2TIMMessage received = historyOfU2().get(0);
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, received.getElemType());
        java.io.File saved = new java.io.File(activity.getCacheDir(), "saved.png");
        received.getImageElem().getImageList().get(0).downloadImage(saved.getPath(), null);
        assertEquals(8, saved.length());

        // Tapping the picture opens it in the image viewer.
        ((View) findText(chat.getMessageLayout(), "[图片]").getParent()).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zenlator.jtgj.util.ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertTrue(new java.io.File(viewer.getStringExtra("path")).exists());
    }

    @Test
    public void aFailedDownloadOfTheOriginalPictureCanBeTriedAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.zenlator.jtgj.util.ImageViewer.class)
                .putExtra("path", "http://127.0.0.1:1/chat/a.jpg").putExtra("title", "聊天图片");
        com.zenlator.jtgj.util.ImageViewer viewer = Robolectric.buildActivity(com.zenlator.jtgj.util.ImageViewer.class, intent).setup().get();
        viewer.findViewById(R.id.tv_yuantu).performClick();
        android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.zenlator.jtgj.ScreenSupport.waitUntil(() -> !first.isShowing());
        assertEquals("下载失败,文件已过期", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.tv_yuantu).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != first);
    }

    @Test
    public void pickedFileIsCopiedIntoTheCacheUnderItsOwnName() throws Exception {
        Robolectric.setupContentProvider(NamedDocument.class, "picker.test");
        android.net.Uri uri = android.net.Uri.parse("content://picker.test/doc/1");
        ChatMsgActivity activity = open(1, "u2", "张三");
        java.io.File files = activity.getFilesDir();
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream("plan".getBytes()));
        WZChatLayout chat = activity.findViewById(R.id.chat_layout);

        button(chat.getInputLayout(), "文件").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        idle();

        assertFalse(new java.io.File(files, "plan.txt").exists());
        assertTrue(new java.io.File(activity.getCacheDir(), "plan.txt").exists());
    }

    /** A picked document whose display name carries directory parts. */
    public static class NamedDocument extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"../files/plan.txt"});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
