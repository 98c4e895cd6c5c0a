package com.tencent.imsdk.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native core cannot load under Robolectric): creates, sends and lists messages of the logged-in user. */
public class V2TIMMessageManager {
    static final int ERR_NOT_LOGGED_IN = 6014;

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!V2TIMLocalServer.LISTENERS.contains(listener)) {
            V2TIMLocalServer.LISTENERS.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMLocalServer.LISTENERS.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath, UUID.randomUUID().toString()));
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, new V2TIMFileElem(filePath, fileName, UUID.randomUUID().toString()));
    }

    /**
     * Sends to receiver (one-to-one) or groupID. A message sent to online users only is passed on
     * but not kept in any history.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String user = V2TIMLocalServer.loginUser;
        if (user == null) {
            V2TIMManager.fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if ((receiver == null || receiver.isEmpty()) && (groupID == null || groupID.isEmpty())) {
            V2TIMManager.fail(callback, 6017, "no receiver");
            return null;
        }
        if (message.elem instanceof V2TIMFileElem && !new File(((V2TIMFileElem) message.elem).getPath()).exists()) {
            V2TIMManager.fail(callback, 6004, "file not found");
            return null;
        }
        V2TIMLocalServer.send(user, message, receiver, groupID, onlineUserOnly);
        V2TIMManager.answer(callback, message);
        return message.getMsgID();
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMConversation.V2TIM_C2C, userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMConversation.V2TIM_GROUP, groupID, count, lastMsg, callback);
    }

    /** Newest first, starting just before lastMsg when given. */
    private void history(int type, String peer, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMLocalServer.loginUser;
        if (user == null) {
            V2TIMManager.fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (V2TIMLocalServer.class) {
            List<V2TIMMessage> all = V2TIMLocalServer.conversation(user, type, peer).messages;
            int start = all.size() - 1;
            if (lastMsg != null) {
                start = -1;
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).getMsgID().equals(lastMsg.getMsgID())) {
                        start = i - 1;
                        break;
                    }
                }
            }
            for (int i = start; i >= 0 && page.size() < count; i--) {
                page.add(all.get(i));
            }
        }
        V2TIMManager.answer(callback, page);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMConversation.V2TIM_C2C, userID);
        V2TIMManager.answer(callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMConversation.V2TIM_GROUP, groupID);
        V2TIMManager.answer(callback);
    }

    private synchronized void markRead(int type, String peer) {
        String user = V2TIMLocalServer.loginUser;
        if (user == null || peer == null) {
            return;
        }
        V2TIMConversation conv = V2TIMLocalServer.conversation(user, type, peer);
        conv.unreadCount = 0;
    }
}
