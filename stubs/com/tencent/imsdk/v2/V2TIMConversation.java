package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): one conversation kept by the in-memory server. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final int type;
    final String peer;
    String showName;
    int unreadCount;
    final List<V2TIMMessage> messages = new ArrayList<>();

    V2TIMConversation(int type, String peer) {
        this.type = type;
        this.peer = peer;
        this.showName = peer;
    }

    public String getConversationID() { return (type == V2TIM_GROUP ? "group_" : "c2c_") + peer; }

    public int getType() { return type; }

    public String getUserID() { return type == V2TIM_C2C ? peer : null; }

    public String getGroupID() { return type == V2TIM_GROUP ? peer : null; }

    public String getShowName() { return showName; }

    public int getUnreadCount() { return unreadCount; }

    public V2TIMMessage getLastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }
}
