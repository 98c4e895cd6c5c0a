package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): the logged-in user's conversations, newest message first. */
public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    /** Conversations sorted by their last message, newest first (those without any last). */
    static List<V2TIMConversation> sorted(String user) {
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (V2TIMLocalServer.class) {
            for (V2TIMConversation c : V2TIMLocalServer.store(user).values()) {
                if (c.getLastMessage() != null) {
                    all.add(c);
                }
            }
        }
        all.sort((a, b) -> Long.compare(b.getLastMessage().getTimestamp(), a.getLastMessage().getTimestamp()));
        return all;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMLocalServer.loginUser;
        if (user == null) {
            V2TIMManager.fail(callback, V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> all = sorted(user);
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        List<V2TIMConversation> page = new ArrayList<>(all.subList(from, to));
        V2TIMManager.answer(callback, new V2TIMConversationResult(page, to, to >= all.size()));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = V2TIMLocalServer.loginUser;
        if (user != null) {
            synchronized (V2TIMLocalServer.class) {
                LinkedHashMap<String, V2TIMConversation> store = V2TIMLocalServer.store(user);
                store.remove(conversationID);
            }
        }
        V2TIMManager.answer(callback);
    }
}
