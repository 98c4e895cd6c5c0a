/*
 * Connects NoticeCommentListActivity's view fields to views found by id under a root view, and
 * routes clicks on four of them to onViewClicked. The one-argument constructor uses the window's
 * decor view as the root. Each clickable view is also kept in a field so that unbind can detach
 * its listener. unbind clears the activity's fields and listeners and can run only once.
 */
package com.zenlator.jtgj.activity.notice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class NoticeCommentListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private NoticeCommentListActivity target;

    private View viewTvCmt;
    private View viewIvBack;
    private View viewTvSend;
    private View viewIvClose;

    @UiThread
    public NoticeCommentListActivity_ViewBinding(NoticeCommentListActivity target) {
        // Using the decor view as root reaches every view in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeCommentListActivity_ViewBinding(final NoticeCommentListActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws if the id is missing or the view has another type; the description
        // string is used in that error message.
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
        target.rl_input = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rl_input'", RelativeLayout.class);
        // Clickable views are found once, cast into the field, kept for unbind and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onViewClicked'");
        target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
        viewTvSend = view;
        // ButterKnife's debouncing listener ignores a click that comes too soon after the previous
        // one, so quick double taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cmt, "field 'tv_cmt' and method 'onViewClicked'");
        target.tv_cmt = Utils.castView(view, R.id.tv_cmt, "field 'tv_cmt'", TextView.class);
        viewTvCmt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeCommentListActivity target = this.target;
        // A second call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding on to the views.
        target.et_input = null;
        target.rl_input = null;
        target.tv_send = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.tv_cmt = null;
        target.iv_close = null;

        // Each listener is removed before its view reference is dropped.
        viewTvSend.setOnClickListener(null);
        viewTvSend = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvCmt.setOnClickListener(null);
        viewTvCmt = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;

    }
}
