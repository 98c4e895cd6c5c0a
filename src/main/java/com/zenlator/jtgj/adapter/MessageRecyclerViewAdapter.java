/*
 * Lists MessageModel items as rows with a fixed icon, a title, a summary and a dot for unread
 * messages. Binding reads the read state from each message's dept-mobile record. It also attaches
 * click and long-click handlers that pass only the row position to the listeners from
 * setItemClickListener and setItemLongClickListener. If a listener is not set, that kind of tap is
 * dropped. The message list is kept by reference, so getItemCount and binding read its current
 * contents.
 */
package com.zenlator.jtgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.MessageModel;

import java.util.ArrayList;

public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<MessageRecyclerViewAdapter.MessageViewHolder> {
    private ArrayList<MessageModel> messages;
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;
    protected boolean unreadFlag = false;

    public MessageRecyclerViewAdapter(ArrayList<MessageModel> messages, Context context) {
        this.context = context;
        this.messages = messages;
    }

    private void onItemClicked(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * Returns true whether or not a listener is set, so the long press always counts as handled
     * and no ordinary click follows it.
     */
    private boolean onItemLongClicked(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(position);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageModel message = messages.get(position);
        // Every row gets the same icon, whatever the message is.
        holder.iconView.setImageResource(R.drawable.index_xxtx_blue);
        holder.titleText.setText(message.getTitle());
        holder.contentText.setText(message.getSubcontent());
        // The dot shows only when the record exists and its read value is 0. A missing record or
        // any other value hides it. Every branch sets the visibility, so a recycled row never
        // keeps a stale dot.
        if(message.getMessageDeptMobileTable() != null){
            //0：未阅读
            if(message.getMessageDeptMobileTable().getRead() == 0){
                holder.unreadDot.setVisibility(View.VISIBLE);
            }else{
                holder.unreadDot.setVisibility(View.GONE);
            }
        }else{
            holder.unreadDot.setVisibility(View.GONE);
        }

        // Both handlers capture the position bound here, and they are replaced on each bind of a
        // recycled holder.
        holder.itemView.setOnClickListener(view ->
                MessageRecyclerViewAdapter.this.onItemClicked(position, view));

        holder.itemView.setOnLongClickListener(view ->
                MessageRecyclerViewAdapter.this.onItemLongClicked(position, view));
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent but without attaching, so RecyclerView can add the row itself.
        View iconView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item, viewGroup, false);
        MessageViewHolder holder = new MessageViewHolder(iconView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onViewRecycled(@NonNull MessageViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView iconView = holder.iconView;
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleText;
        TextView contentText;
        View unreadDot;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            unreadDot = itemView.findViewById(R.id.v_unRead);
        }
    }

    /**
     * 设置条目点击事件
     */
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置条目长按事件
     */
    public void setItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * 条目点击事件回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 条目长按事件回调接口
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public void setUnreadFlag(boolean unReadFlag) {
        this.unreadFlag = unReadFlag;
    }


}
