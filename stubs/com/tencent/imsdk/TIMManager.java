package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMLocalServer;

import java.util.List;

/** Stand-in for the Tencent IM SDK older TIM API (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): the conversation list of the logged-in user. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** An ArrayList of the logged-in user's conversations (empty when nobody is logged in). */
    public List<TIMConversation> getConversationList() {
        java.util.ArrayList<TIMConversation> list = new java.util.ArrayList<>();
        for (com.tencent.imsdk.v2.V2TIMConversation c : V2TIMLocalServer.conversationsOfLoginUser()) {
            list.add(new TIMConversation(c));
        }
        return list;
    }
}
