package com.zenlator.jtgj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.ImServerFixture;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.activity.chat.ChatMsgActivity;
import com.zenlator.jtgj.db.ContactTable;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.util.ImSyncManager;
import com.zenlator.jtgj.util.MessageNotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Before
    public void setUp() {
        ImServerFixture.reset();
        V2TIMManager.getInstance().login("u1", "sig-u1", null);
        idle();
    }

    @After
    public void tearDown() {
        ImServerFixture.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(FragmentActivity host) {
        ConversationLayout layout = host.findViewById(R.id.conversation_layout);
        return layout.getConversationList();
    }

    private static FragmentActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatFragment()).commitNow();
        idle();
        return host;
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

    @Test
    public void listsConversationsWithLastMessageAndUnreadCount() {
        ImServerFixture.deliverText("u2", "u1", null, "你好");
        ImServerFixture.deliverText("u2", "u1", null, "在吗");
        ImServerFixture.deliverText("u3", "u1", null, "报表已发");

        FragmentActivity host = open();

        RecyclerView list = list(host);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).toString());
        }
        // The sender is not among the contacts, so the preview starts with ":".
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains(":在吗") && r.contains("2")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains(":报表已发") && r.contains("1")));
        // The tab's unread badge is told the total.
        Intent unread = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (MessageNotificationHelper.tabUnreadAction.equals(i.getAction())) {
                unread = i;
            }
        }
        assertNotNull(unread);
        assertEquals(3, unread.getIntExtra("count", -1));
        assertEquals(2, unread.getIntExtra("position", -1));
    }

    @Test
    public void aNewMessageShowsUpInTheOpenList() {
        FragmentActivity host = open();
        assertEquals(0, list(host).getAdapter().getItemCount());

        ImServerFixture.deliverText("u2", "u1", null, "新消息");
        idle();

        assertEquals(1, list(host).getAdapter().getItemCount());
        assertTrue(texts(list(host)).contains(":新消息"));
    }

    @Test
    public void tappingAConversationOpensItsChat() {
        ImServerFixture.deliverText("u2", "u1", null, "你好");
        FragmentActivity host = open();

        list(host).getChildAt(0).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatMsgActivity.class.getName(), next.getComponent().getClassName());
        ChatInfo info = (ChatInfo) next.getSerializableExtra("chatInfo");
        assertEquals("u2", info.getId());
        assertEquals(1, info.getType());
    }

    @Test
    public void longPressAndConfirmDeletesTheConversation() {
        ImServerFixture.deliverText("u2", "u1", null, "你好");
        FragmentActivity host = open();

        list(host).getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = findText(dialog.getWindow().getDecorView(), "确定");
        confirm.performClick();
        idle();

        assertEquals(0, list(host).getAdapter().getItemCount());
        assertEquals(0, TIMManager.getInstance().getConversationList().size());
    }

    @Test
    public void aGroupMentionIsMarkedInTheListUntilTheChatIsOpened() throws Exception {
        // ImSyncManager is a process-wide singleton holding the previous test's preferences.
        Field instance = ImSyncManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.init();
        prefs.setUserId("u1");
        ContactTable sender = new ContactTable();
        sender.setId("c2");
        sender.setUserId("u2");
        sender.setXm("赵六");
        sender.save();
        RuntimeEnvironment.getApplication().getSharedPreferences("im_groups", 0).edit().putString("g1", "u1,u2,u3").commit();
        ImServerFixture.deliverCustom("u2", null, "g1",
                "{\"type\":\"atmsg\",\"content\":\"@王五 看一下\",\"atUser\":[\"u1\"]}".getBytes());
        ImServerFixture.deliverText("u3", null, "g1", "收到");
        ImServerFixture.deliverText("u3", "u1", null, "私聊");

        ImSyncManager.getInstance().syncUnreadMessages();
        idle();
        FragmentActivity host = open();

        // The unread messages are stored, and only the group that mentions the user is marked.
        assertEquals(3, new MyDB(RuntimeEnvironment.getApplication()).selectImAllMsg().size());
        assertTrue(ImSyncManager.getInstance().hasAtFlag("g1"));
        ImServerFixture.deliverCustom("u2", null, "g1",
                "{\"type\":\"atmsg\",\"content\":\"@王五 还在吗\",\"atUser\":[\"u1\"]}".getBytes());
        idle();
        List<String> shown = texts(list(host));
        assertTrue(shown.toString(), shown.contains("[有人@我]赵六:@王五 还在吗"));

        View groupRow = null;
        for (int i = 0; i < list(host).getChildCount(); i++) {
            if (texts(list(host).getChildAt(i)).contains("[有人@我]赵六:@王五 还在吗")) {
                groupRow = list(host).getChildAt(i);
            }
        }
        groupRow.performClick();
        assertFalse(ImSyncManager.getInstance().hasAtFlag("g1"));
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
