package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): a common conversation row. Its views are found by the id names conversation_icon,
 * conversation_title, conversation_last_msg, conversation_time and conversation_unread; each may
 * be missing.
 */
public class ConversationCommonHolder extends ConversationBaseHolder {
    public ImageView conversationIconView;
    public TextView titleText;
    public TextView messageText;
    private final TextView timelineText;
    private final TextView unreadText;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
        conversationIconView = (ImageView) find("conversation_icon");
        titleText = (TextView) find("conversation_title");
        messageText = (TextView) find("conversation_last_msg");
        timelineText = (TextView) find("conversation_time");
        unreadText = (TextView) find("conversation_unread");
        if (titleText == null) {
            titleText = new TextView(itemView.getContext());
        }
        if (messageText == null) {
            messageText = new TextView(itemView.getContext());
        }
    }

    /** A plain row with a title and the last message, used when no layout is given. */
    public static View defaultView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        titleText.setText(conversation.getTitle());
        messageText.setText(conversation.getLastMessage() == null ? "" : String.valueOf(conversation.getLastMessage().getExtra()));
        if (timelineText != null) {
            timelineText.setText(conversation.getLastMessageTime() == 0 ? ""
                    : new SimpleDateFormat("MM-dd HH:mm").format(new Date(conversation.getLastMessageTime() * 1000)));
        }
        if (unreadText != null) {
            if (conversation.getUnRead() > 0) {
                unreadText.setVisibility(View.VISIBLE);
                unreadText.setText(conversation.getUnRead() > 99 ? "99+" : String.valueOf(conversation.getUnRead()));
            } else {
                unreadText.setVisibility(View.GONE);
            }
        }
    }
}
