/*
 * Connects the layout's views to the fields of AttendanceSpecialAddMustActivity and routes clicks
 * to its onViewClicked. The constructor looks up each required view by id and casts it to the
 * field's type. It keeps the five clickable views so unbind can detach their listeners. unbind
 * clears the fields and listeners, and it may be called only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

/**
 * <p>AttendanceSpecialAddMustActivity 的ViewBinding</p>
 */
public class AttendanceSpecialAddMustActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that to detect a second call.
     */
    private AttendanceSpecialAddMustActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners.
     */
    private View ivBackView;
    private View tvMustSureView;
    private View llMustDateView;
    private View llAddMustPeriodView;
    private View llMustReasonView;

    @UiThread
    public AttendanceSpecialAddMustActivity_ViewBinding(AttendanceSpecialAddMustActivity target) {
        // Uses the activity window's decor view as the root to search, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceSpecialAddMustActivity_ViewBinding(final AttendanceSpecialAddMustActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is missing or the view has the wrong type. The description
        // string names the field and method for the error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap on save does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_MustSure, "field 'tv_MustSure' and method 'onViewClicked'");
        target.tv_MustSure = Utils.castView(view, R.id.tv_MustSure, "field 'tv_MustSure'", TextView.class);
        tvMustSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mustDate, "field 'll_mustDate' and method 'onViewClicked'");
        target.ll_mustDate = Utils.castView(view, R.id.ll_mustDate, "field 'll_mustDate'", LinearLayout.class);
        llMustDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_AddMustPeriod, "field 'll_AddMustPeriod' and method 'onViewClicked'");
        target.ll_AddMustPeriod = Utils.castView(view, R.id.ll_AddMustPeriod, "field 'll_AddMustPeriod'", LinearLayout.class);
        llAddMustPeriodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mustReason, "field 'll_mustReason' and method 'onViewClicked'");
        target.ll_mustReason = Utils.castView(view, R.id.ll_mustReason, "field 'll_mustReason'", LinearLayout.class);
        llMustReasonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are bound without click listeners.
        target.tv_mustDate = Utils.findRequiredViewAsType(source, R.id.tv_mustDate, "field 'tv_mustDate'", TextView.class);
        target.tv_mustReason = Utils.findRequiredViewAsType(source, R.id.tv_mustReason, "field 'tv_mustReason'", TextView.class);
        target.rv_timeFrameAdd = Utils.findRequiredViewAsType(source, R.id.rv_timeFrameAdd, "field 'rv_timeFrameAdd'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttendanceSpecialAddMustActivity target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_back = null;
        target.tv_MustSure = null;
        target.ll_mustDate = null;
        target.ll_AddMustPeriod = null;
        target.ll_mustReason = null;
        target.tv_mustDate = null;
        target.tv_mustReason = null;
        target.rv_timeFrameAdd = null;

        // Listeners are detached so the views no longer call into the released activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvMustSureView.setOnClickListener(null);
        tvMustSureView = null;
        llMustDateView.setOnClickListener(null);
        llMustDateView = null;
        llAddMustPeriodView.setOnClickListener(null);
        llAddMustPeriodView = null;
        llMustReasonView.setOnClickListener(null);
        llMustReasonView = null;
    }
}
