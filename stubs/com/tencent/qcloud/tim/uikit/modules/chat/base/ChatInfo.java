package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): which chat to open; type 1 is one-to-one, 2 is a group. */
public class ChatInfo implements Serializable {
    private int type = 1;
    private String id;
    private String chatName;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getChatName() { return chatName; }

    public void setChatName(String chatName) { this.chatName = chatName; }
}
