/*
 * Chooses the layout and holder for each conversation row. View type 2 gets the kit's
 * ConversationCustomHolder, and every other type gets WZConversationCommonHolder with the
 * conversation_adapter layout. Each holder is linked back to this adapter before it is returned.
 * When a common holder is recycled, its icon background is cleared.
 */
package com.zenlator.jtgj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCustomHolder;
import com.zenlator.jtgj.R;

public class WZConversationListAdapter extends ConversationListAdapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConversationBaseHolder holder;
        // Inflates with the kit's application context instead of the parent's context.
        LayoutInflater inflater = LayoutInflater.from(TUIKit.getAppContext());
        // 2：自定义会话类型
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.conversation_custom_adapter, parent, false);
            holder = new ConversationCustomHolder(view);
        } else {
            View view = inflater.inflate(R.layout.conversation_adapter, parent, false);
            holder = new WZConversationCommonHolder(view);
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Clears the icon background so a reused row does not carry the last conversation's
        // background into its next bind. Custom holders are left as they are.
        if (holder instanceof WZConversationCommonHolder) {
            ((WZConversationCommonHolder) holder).conversationIconView.setBackground(null);
        }
    }
}
