/*
 * Binds a list of CommentBean items into rows of the tzgg_cmt_list_view layout. Each row shows the
 * comment's name, text and time, plus all of its replies merged into one HTML block.
 * onCreateViewHolder inflates a row and looks up its child views once. onBindViewHolder fills
 * those views and wires the comment icon to the listener given to setClickListener. The list
 * passed to the constructor is kept by reference, so getItemCount and binding always read its
 * current contents.
 */
package com.zenlator.jtgj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.CommentBean;

import java.util.ArrayList;

/**
 * 评论列表适配器
 *
 */
public class CommentRecyclerViewAdapter extends RecyclerView.Adapter<CommentRecyclerViewAdapter.CommentViewHolder> {
    private ArrayList<CommentBean> comments;
    private Context context;
    private CommentClickListener clickListener;

    public CommentRecyclerViewAdapter(ArrayList<CommentBean> comments, Context context){
        this.context = context;
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, final int position) {
        // The position indexes straight into the shared list, so it must be below getItemCount.
        final CommentBean comment = comments.get(position);
        holder.nameText.setText(comment.getXm());
        holder.contentText.setText(comment.getContent());
        holder.timeText.setText(comment.getDatetime());

        // Each reply becomes a blue name followed by " 回复：" and its content. Replies are joined
        // with <br>, and the last one gets no break. For replies A and B the result is A's line, a
        // break, then B's line. With no replies the loop does not run and the reply view gets
        // empty text.
        ArrayList<CommentBean.CommentOtherBean> cmtArr = comment.getCmtArr();
        String html = "";

        for (int i = 0; i < cmtArr.size(); i++) {
            CommentBean.CommentOtherBean commentOther = cmtArr.get(i);
            if (i == cmtArr.size() - 1) {
                html += "<font color='#0684FE'>" + commentOther.getXm() + "</font>"
                        + " 回复：" + commentOther.getContent();
            } else {
                html += "<font color='#0684FE'>" + commentOther.getXm() + "</font>"
                        + " 回复：" + commentOther.getContent() + "<br>";
            }
        }

        // Html.fromHtml turns the font tags into colored spans and each <br> into a line break
        // inside the single TextView.
        holder.commentText.setText(Html.fromHtml(html));
        // The handler captures the position and comment bound here. It calls the listener without
        // a check, so setClickListener is expected to have been called before the icon can be
        // tapped.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onCommentClick(position, comment);
            }
        });
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View iconView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tzgg_cmt_list_view, viewGroup, false);
        CommentViewHolder holder = new CommentViewHolder(iconView);
        return holder;
    }

    /**
     * 设置评论点击事件
     * @param clickListener
     */
    public void setClickListener(CommentClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * ViewHolder
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;//姓名
        TextView contentText;//内容
        TextView timeText;//时间
        TextView commentText;
        ImageView iconView;//评论图标
        ImageView avatar;

        /**
         * Child views are looked up once per holder, so recycled rows reuse them on every later
         * bind.
         */
        public CommentViewHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_xm);
            contentText = view.findViewById(R.id.tv_content);
            commentText = view.findViewById(R.id.tv_cmt);
            timeText = view.findViewById(R.id.tv_time);
            iconView =  view.findViewById(R.id.iv_cmt);
        }
    }

    /**
     * 评论点击事件回调接口
     */
    public interface CommentClickListener{
        void onCommentClick(int position, CommentBean comment);
    }
}
