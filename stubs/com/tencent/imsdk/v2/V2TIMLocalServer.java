package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric). There is no IM server: this in-memory one keeps each user's conversations and messages for
 * the life of the process. Messages sent by the logged-in user reach the other side's store; the
 * other side (a test, or a host) sends with {@link #deliverText}/{@link #deliverCustom} and
 * names group members with {@link #setGroupMembers}. Callbacks run on the main thread.
 */
public final class V2TIMLocalServer {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final Map<String, LinkedHashMap<String, V2TIMConversation>> STORES = new HashMap<>();
    static final Map<String, List<String>> GROUPS = new HashMap<>();
    static final Map<String, HashMap<String, Object>> PROFILES = new HashMap<>();
    static final List<V2TIMAdvancedMsgListener> LISTENERS = new CopyOnWriteArrayList<>();
    static String loginUser;
    private static long nextId = 1;

    private V2TIMLocalServer() {
    }

    /** Forgets every user, group, message and login. */
    public static synchronized void reset() {
        STORES.clear();
        GROUPS.clear();
        PROFILES.clear();
        LISTENERS.clear();
        loginUser = null;
    }

    public static synchronized void setGroupMembers(String groupID, List<String> userIDs) {
        GROUPS.put(groupID, new ArrayList<>(userIDs));
    }

    /** Sends a text from another user to toUser (one-to-one) or to groupID. */
    public static V2TIMMessage deliverText(String from, String toUser, String groupID, String text) {
        V2TIMMessage msg = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
        send(from, msg, toUser, groupID, false);
        return msg;
    }

    /** Sends custom bytes (the app's JSON messages) from another user to toUser or groupID. */
    public static V2TIMMessage deliverCustom(String from, String toUser, String groupID, byte[] data) {
        V2TIMMessage msg = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
        send(from, msg, toUser, groupID, false);
        return msg;
    }

    /** The logged-in user's conversations that hold messages, newest first (none when logged out). */
    public static List<V2TIMConversation> conversationsOfLoginUser() {
        String user = loginUser;
        return user == null ? new ArrayList<>() : V2TIMConversationManager.sorted(user);
    }

    /** Merges profile fields into the logged-in user's profile; false when nobody is logged in. */
    public static synchronized boolean updateProfileOfLoginUser(Map<String, Object> profile) {
        if (loginUser == null) {
            return false;
        }
        PROFILES.computeIfAbsent(loginUser, k -> new HashMap<>()).putAll(profile);
        return true;
    }

    /** The user's profile fields (e.g. "Tag_Profile_IM_Nick"), or null. */
    public static synchronized Map<String, Object> profileOf(String userID) {
        return PROFILES.get(userID);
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
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        boolean group = groupID != null && !groupID.isEmpty();
        msg.groupID = group ? groupID : null;
        List<String> members = new ArrayList<>();
        if (group) {
            members.addAll(GROUPS.getOrDefault(groupID, new ArrayList<>()));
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
            copy.read = self;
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
        copy.status = msg.status;
        return copy;
    }
}
