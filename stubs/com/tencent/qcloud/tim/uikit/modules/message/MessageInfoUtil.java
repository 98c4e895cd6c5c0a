package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): builds kit messages over IM SDK messages. */
public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        return TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static MessageInfo buildCustomMessage(String data) {
        return TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes()));
    }

    /** A file Uri (or a plain path) of a local picture. */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        String path = uri.getPath();
        MessageInfo info = TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createImageMessage(path));
        info.setDataPath(path);
        return info;
    }

    /** A file Uri (or a plain path) of a local file. */
    public static MessageInfo buildFileMessage(Uri uri) {
        String path = uri.getPath();
        MessageInfo info = TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createFileMessage(path, new File(path).getName()));
        info.setDataPath(path);
        return info;
    }

    public static MessageInfo TIMMessage2MessageInfo(V2TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(msg);
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(msg.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                info.setDataPath(msg.getImageElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                info.setMsgType(MessageInfo.MSG_TYPE_FILE);
                info.setExtra("[文件]" + msg.getFileElem().getFileName());
                info.setDataPath(msg.getFileElem().getPath());
                break;
            default:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra("[自定义消息]");
                break;
        }
        return info;
    }
}
