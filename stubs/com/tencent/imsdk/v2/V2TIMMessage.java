package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): one message. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    String msgID;
    String sender;
    String userID;
    String groupID;
    long timestamp;
    boolean self;
    int elemType;
    V2TIMElem elem;

    V2TIMMessage(int elemType, V2TIMElem elem) {
        this.elemType = elemType;
        this.elem = elem;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public String getMsgID() { return msgID; }

    public String getSender() { return sender; }

    /** For a one-to-one message the other user, else null. */
    public String getUserID() { return userID; }

    public String getGroupID() { return groupID; }

    /** Seconds since the epoch. */
    public long getTimestamp() { return timestamp; }

    public boolean isSelf() { return self; }

    public int getElemType() { return elemType; }

    public V2TIMTextElem getTextElem() { return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null; }

    public V2TIMCustomElem getCustomElem() { return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null; }

    public V2TIMImageElem getImageElem() { return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null; }

    public V2TIMFileElem getFileElem() { return elemType == V2TIM_ELEM_TYPE_FILE ? (V2TIMFileElem) elem : null; }

    public V2TIMVideoElem getVideoElem() { return elemType == V2TIM_ELEM_TYPE_VIDEO ? (V2TIMVideoElem) elem : null; }
}
