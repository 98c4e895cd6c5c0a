package com.zenlator.jtgj.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.zenlator.jtgj.adapter.WZMessageListAdapter;

/**
 * The chat layout of the chat screen: the kit's chat layout, whose message list draws the app's
 * custom messages (WZMessageListAdapter).
 */
public class WZChatLayout extends ChatLayout {
    private WZMessageListAdapter messageAdapter;

    public WZChatLayout(Context context) {
        super(context);
    }

    public WZChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initDefault() {
        if (messageAdapter == null) {
            messageAdapter = new WZMessageListAdapter();
            setAdapter(messageAdapter);
        }
    }

    public WZMessageListAdapter getMessageAdapter() {
        return messageAdapter;
    }
}
