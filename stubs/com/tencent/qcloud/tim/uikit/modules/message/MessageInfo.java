package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): a message as the kit shows it; msgType follows the kit's numbering. */
public class MessageInfo {
    static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;
    static final int MSG_TYPE_FILE = 80;
    public static final int MSG_TYPE_CUSTOM = 128;

    private V2TIMMessage timMessage;
    private int msgType;
    private Object extra;
    private String dataPath;

    public V2TIMMessage getTimMessage() { return timMessage; }

    void setTimMessage(V2TIMMessage timMessage) { this.timMessage = timMessage; }

    public int getMsgType() { return msgType; }

    void setMsgType(int msgType) { this.msgType = msgType; }

    /** The text of a text message, else a short description such as "[图片]". */
    public Object getExtra() { return extra; }

    void setExtra(Object extra) { this.extra = extra; }

    public String getDataPath() { return dataPath; }

    void setDataPath(String dataPath) { this.dataPath = dataPath; }

    public String getId() { return timMessage == null ? null : timMessage.getMsgID(); }

    public boolean isSelf() { return timMessage != null && timMessage.isSelf(); }

    public String getFromUser() { return timMessage == null ? null : timMessage.getSender(); }
}
