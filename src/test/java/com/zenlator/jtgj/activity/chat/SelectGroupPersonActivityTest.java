package com.zenlator.jtgj.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.ImServerFixture;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.db.ContactTable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** An @ reminder in a group chat: pick members on the selection screen, then send. */
@RunWith(RobolectricTestRunner.class)
public class SelectGroupPersonActivityTest {

    @Before
    public void setUp() {
        ImServerFixture.reset();
        V2TIMManager.getInstance().login("u1", "sig-u1", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("im_groups", 0).edit().putString("g1", "u1,u2,u3").commit();
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.init();
        prefs.setUserId("u1");
        contact("c1", "u1", "王五");
        contact("c2", "u2", "赵六");
        contact("c3", "u3", "钱八");
        idle();
    }

    @After
    public void tearDown() {
        ImServerFixture.reset();
    }

    private static void contact(String id, String userId, String name) {
        ContactTable t = new ContactTable();
        t.setId(id);
        t.setUserId(userId);
        t.setXm(name);
        t.setCh("1390000" + id);
        t.save();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static ChatMsgActivity openGroupChat() {
        ChatInfo info = new ChatInfo();
        info.setType(2);
        info.setId("g1");
        info.setChatName("项目组");
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class).putExtra("chatInfo", info)).setup().get();
        idle();
        return chat;
    }

    private static SelectGroupPersonActivity openSelection(ChatMsgActivity chat) {
        ((Button) find(chat.getWindow().getDecorView(), "@提醒")).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(SelectGroupPersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("groupId"));
        SelectGroupPersonActivity select = Robolectric.buildActivity(SelectGroupPersonActivity.class, next).setup().get();
        idle();
        return select;
    }

    @Test
    public void pickedMembersAreRemindedInTheSentMessage() throws Exception {
        ChatMsgActivity chat = openGroupChat();
        ((com.zenlator.jtgj.view.chat.WZChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout().getInputText().setText("请查看方案");
        SelectGroupPersonActivity select = openSelection(chat);

        RecyclerView list = select.findViewById(R.id.recycler_view);
        // The signed-in user is not offered.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = (View) find(list, "赵六").getParent();
        while (row.getId() != R.id.item_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        select.findViewById(R.id.tv_queding).performClick();
        // ButterKnife takes the next click only after the main thread has run.
        idle();

        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The selection goes back to the chat, which sends the reminder.
        shadowOf(chat).receiveResult(new Intent(chat, SelectGroupPersonActivity.class), Activity.RESULT_OK,
                shadowOf(select).getResultIntent());
        idle();

        List<V2TIMMessage> history = new ArrayList<>();
        V2TIMManager.getMessageManager().getGroupHistoryMessageList("g1", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                history.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        JSONObject sent = new JSONObject(new String(history.get(0).getCustomElem().getData()));
        assertEquals("atmsg", sent.getString("type"));
        assertEquals("@赵六 请查看方案", sent.getString("content"));
        assertEquals("u2", sent.getJSONArray("atUser").getString(0));
        assertEquals(1, sent.getJSONArray("atUser").length());
    }

    @Test
    public void confirmingWithoutAPickAsksForOne() {
        SelectGroupPersonActivity select = openSelection(openGroupChat());

        select.findViewById(R.id.tv_queding).performClick();
        // ButterKnife takes the next click only after the main thread has run.
        idle();

        assertFalse(select.isFinishing());
        assertEquals("请选择群人员", ShadowToast.getTextOfLatestToast());
    }
}
