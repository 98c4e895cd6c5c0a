package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): loads the logged-in user's conversations from the IM SDK into one provider, and reloads
 * it whenever a new message arrives.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private ConversationProvider provider;
    private final V2TIMAdvancedMsgListener listener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (provider != null) {
                load(null);
            }
        }
    };

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
        load(callBack);
    }

    private void load(IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> infos = new ArrayList<>();
                for (V2TIMConversation conv : result.getConversationList()) {
                    infos.add(toInfo(conv));
                }
                if (provider == null) {
                    provider = new ConversationProvider();
                }
                provider.setDataSource(infos);
                if (callBack != null) {
                    callBack.onSuccess(provider);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("ConversationManagerKit", code, desc);
                }
            }
        });
    }

    private static ConversationInfo toInfo(V2TIMConversation conv) {
        ConversationInfo info = new ConversationInfo();
        boolean group = conv.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setGroup(group);
        info.setId(group ? conv.getGroupID() : conv.getUserID());
        info.setConversationId(conv.getConversationID());
        info.setTitle(conv.getShowName());
        info.setUnRead(conv.getUnreadCount());
        if (conv.getLastMessage() != null) {
            info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(conv.getLastMessage()));
            info.setLastMessageTime(conv.getLastMessage().getTimestamp());
        }
        return info;
    }

    /** Removes the row at index and deletes the conversation in the IM SDK. */
    void deleteConversation(int index, ConversationInfo info) {
        if (provider != null) {
            provider.deleteConversation(index);
        }
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
