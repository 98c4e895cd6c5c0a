/*
 * Extends the chat UI kit's message list adapter so that taps on the content frame of two view
 * types are reported to a listener. onCreateViewHolder builds holders through
 * WZMessageEmptyHolder.Factory. onBindViewHolder first lets the base class bind, then attaches the
 * click handler. setEmptyItemClickListener may be called at any time, because each tap reads the
 * listener field again.
 */
package com.zenlator.jtgj.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageEmptyHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class WZMessageListAdapter extends MessageListAdapter {
    private EmptyItemClickListener emptyItemClickListener;

    public void setEmptyItemClickListener(EmptyItemClickListener emptyITemListener){
        this.emptyItemClickListener = emptyITemListener;
    }
    public interface EmptyItemClickListener {
        void onEmptyItemClick(MessageInfo msg , int viewType, final int pos);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        // Only view types 32 and 80 get the handler, and their holders are cast to
        // MessageEmptyHolder to reach msgContentFrame.
        if (viewType == 32 || viewType == 80) {
            MessageEmptyHolder msgholder= (MessageEmptyHolder)holder;
            // The listener is replaced on each bind and reports the message, view type and
            // position this bind received. Nothing happens while no listener is set.
            msgholder.msgContentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(emptyItemClickListener != null){
                        emptyItemClickListener.onEmptyItemClick(getItem(position) , getItemViewType(position) , position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type is built by the factory, with this adapter passed in alongside the
        // parent.
        RecyclerView.ViewHolder holder = WZMessageEmptyHolder
                                            .Factory.getInstance(parent, this,
                viewType);
        return holder;
    }
}
