package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/** Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): a custom conversation row: its title (id name conversation_title) only. */
public class ConversationCustomHolder extends ConversationBaseHolder {
    private final TextView titleText;

    public ConversationCustomHolder(View itemView) {
        super(itemView);
        titleText = (TextView) find("conversation_title");
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        if (titleText != null) {
            titleText.setText(conversation.getTitle());
        }
    }
}
