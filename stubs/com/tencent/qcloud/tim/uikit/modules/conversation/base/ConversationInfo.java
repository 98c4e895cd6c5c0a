package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): one row of the conversation list. */
public class ConversationInfo {
    private String id;
    private String conversationId;
    private boolean group;
    private String title;
    private int unRead;
    private MessageInfo lastMessage;
    private long lastMessageTime;

    /** Every row is a common conversation (type 1). */
    public int getType() { return 1; }

    /** The other user's id, or the group id. */
    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getConversationId() { return conversationId; }

    public void setConversationId(String conversationId) { this.conversationId = conversationId; }

    public boolean isGroup() { return group; }

    public void setGroup(boolean group) { this.group = group; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public int getUnRead() { return unRead; }

    public void setUnRead(int unRead) { this.unRead = unRead; }

    public MessageInfo getLastMessage() { return lastMessage; }

    public void setLastMessage(MessageInfo lastMessage) { this.lastMessage = lastMessage; }

    /** Seconds since the epoch. */
    public long getLastMessageTime() { return lastMessageTime; }

    public void setLastMessageTime(long lastMessageTime) { this.lastMessageTime = lastMessageTime; }
}
