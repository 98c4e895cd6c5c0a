package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMConversation;

/** Stand-in for the Tencent IM SDK older TIM API (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): a conversation seen through the older API. */
public class TIMConversation {
    private final V2TIMConversation conversation;

    TIMConversation(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadMessageNum() {
        return conversation.getUnreadCount();
    }
}
