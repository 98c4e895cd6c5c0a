package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Stand-in for the Tencent chat UI kit (com.tencent.qcloud.tim.uikit, not served by any registry): a message row: a line naming the sender, over a frame holding the message content (by
 * default the message text or its description).
 */
public class MessageEmptyHolder extends RecyclerView.ViewHolder {
    private final TextView senderText;
    public FrameLayout msgContentFrame;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        senderText = (TextView) ((ViewGroup) itemView).getChildAt(0);
        msgContentFrame = (FrameLayout) ((ViewGroup) itemView).getChildAt(1);
    }

    /** The row view that the holder expects: the sender line, then the content frame. */
    public static View createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView sender = new TextView(context);
        FrameLayout frame = new FrameLayout(context);
        row.addView(sender);
        row.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
    }

    public void layoutViews(MessageInfo msg, int position) {
        senderText.setText(msg.isSelf() ? "我" : String.valueOf(msg.getFromUser()));
        msgContentFrame.removeAllViews();
        TextView content = new TextView(itemView.getContext());
        content.setText(String.valueOf(msg.getExtra()));
        msgContentFrame.addView(content);
    }
}
