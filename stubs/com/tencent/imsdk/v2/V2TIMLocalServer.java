package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric). There is no IM server: this in-memory one keeps each user's conversations and messages for
 * the life of the process. The members of a group come from a setting, the shared preferences
 * file {@link #GROUPS} (key: the group id, value: the member user ids separated by commas). A
 * message is stored in the conversation of every participant (the other user, or the group's
 * members, and the sender); the logged-in user's message listeners hear of each one that others
 * send them. Callbacks run on the main thread.
 */
public final class V2TIMLocalServer {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final Map<String, LinkedHashMap<String, V2TIMConversation>> STORES = new HashMap<>();
    private static final String GROUPS = "im_groups";
    static final List<V2TIMAdvancedMsgListener> LISTENERS = new CopyOnWriteArrayList<>();
    static String loginUser;
    private static long nextId = 1;

    private V2TIMLocalServer() {
    }

    /** The logged-in user's conversations that hold messages, newest first (none when logged out). */
    public static List<V2TIMConversation> conversationsOfLoginUser() {
        String user = loginUser;
        return user == null ? new ArrayList<>() : V2TIMConversationManager.sorted(user);
    }

    /** The members of the group as its setting lists them, or null for an unknown group. */
    static List<String> members(String groupID) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            String ids = app.getSharedPreferences(GROUPS, Context.MODE_PRIVATE).getString(groupID, null);
            return ids == null ? null : Arrays.asList(ids.split(","));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application is running", e);
        }
    }

    static LinkedHashMap<String, V2TIMConversation> store(String user) {
        return STORES.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    static V2TIMConversation conversation(String owner, int type, String peer) {
        LinkedHashMap<String, V2TIMConversation> store = store(owner);
        String key = (type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + peer;
        V2TIMConversation conv = store.get(key);
        if (conv == null) {
            conv = new V2TIMConversation(type, peer);
            store.put(key, conv);
        }
        return conv;
    }

    /** Stores msg from sender in every participant's conversation and tells the logged-in user. */
    static synchronized void send(String sender, V2TIMMessage msg, String receiver, String groupID, boolean onlineOnly) {
        msg.msgID = "msg-" + (nextId++);
        msg.sender = sender;
        boolean group = groupID != null && !groupID.isEmpty();
        msg.groupID = group ? groupID : null;
        List<String> members = new ArrayList<>();
        if (group) {
            List<String> groupMembers = members(groupID);
            if (groupMembers != null) {
                members.addAll(groupMembers);
            }
        } else {
            members.add(receiver);
        }
        if (!members.contains(sender)) {
            members.add(sender);
        }
        for (String member : members) {
            boolean self = member.equals(sender);
            V2TIMMessage copy = self ? msg : copyOf(msg);
            copy.self = self;
            copy.userID = group ? null : (self ? receiver : sender);
            if (!onlineOnly) {
                V2TIMConversation conv = group ? conversation(member, V2TIMConversation.V2TIM_GROUP, groupID)
                        : conversation(member, V2TIMConversation.V2TIM_C2C, self ? receiver : sender);
                conv.messages.add(copy);
                if (!self) {
                    conv.unreadCount++;
                }
            }
            if (!self && member.equals(loginUser)) {
                final V2TIMMessage received = copy;
                MAIN.post(() -> {
                    for (V2TIMAdvancedMsgListener l : LISTENERS) {
                        l.onRecvNewMessage(received);
                    }
                });
            }
        }
    }

    private static V2TIMMessage copyOf(V2TIMMessage msg) {
        V2TIMMessage copy = new V2TIMMessage(msg.elemType, msg.elem);
        copy.msgID = msg.msgID;
        copy.sender = msg.sender;
        copy.groupID = msg.groupID;
        copy.timestamp = msg.timestamp;
        return copy;
    }
}
