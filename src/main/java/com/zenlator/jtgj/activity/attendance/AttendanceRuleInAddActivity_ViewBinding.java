/*
 * Attaches the views of the add-rule screen to an AttendanceRuleInAddActivity and sends taps on
 * eleven of them to its single onViewClicked method. The two-argument constructor looks up each id
 * inside the given view, casts it to the widget type of the matching field and assigns it to the
 * target. Each clickable view is also kept in a private field here, so that unbind can detach its
 * listener later. unbind undoes the binding by clearing the target's fields and removing every
 * listener, and it can succeed only once per binding object.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceRuleInAddActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. A null here marks the binding as already cleared.
     */
    private AttendanceRuleInAddActivity target;

    /**
     * The clickable views are kept apart from the target's fields because unbind nulls the
     * target's fields first and still needs these references to remove the listeners.
     */
    private View viewIvKqBack;

    private View viewLlRuleAtdcLoc;

    private View viewLlRuleAtdcPerson;

    private View viewLlRuleType;

    private View viewLlRuleName;

    private View viewTvKqRuleSave;

    private View viewLlRuleAtdcTime;

    private View viewLlRuleAtdcWifi;

    private View viewLlRuleAtdcMore;

    private View viewLlRuleAtdcDedu;

    private View viewLlRuleSchedule;

    /**
     * Binds against the window's decor view, so the activity must already have called
     * setContentView. Otherwise the required lookups find nothing and throw.
     */
    @UiThread
    public AttendanceRuleInAddActivity_ViewBinding(AttendanceRuleInAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every description string names the field, and the method where there is one, so that a
     * failed lookup or cast reports exactly which binding broke.
     */
    @UiThread
    public AttendanceRuleInAddActivity_ViewBinding(final AttendanceRuleInAddActivity target, View source) {
        this.target = target;

        View view;
        // The same view object serves as the field value, the stored listener reference and the
        // click source. castView checks that it really is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_kqBack, "field 'ivKqBack' and method 'onViewClicked'");
        target.ivKqBack = Utils.castView(view, R.id.iv_kqBack, "field 'ivKqBack'", ImageView.class);
        viewIvKqBack = view;
        // The debouncing listener suppresses a rapid second click, so a quick double tap does not
        // reach onViewClicked twice, for example on the save button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eleven listeners forward to the same onViewClicked, so that method has to
                // tell the rows apart by view id.
                target.onViewClicked(p0);
            }
        });
        // Display-only views are found and cast in one step and get no listener, so they need no
        // stored reference for unbind.
        target.tvKqTitle = Utils.findRequiredViewAsType(source, R.id.tv_kqTitle, "field 'tvKqTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_kqRuleSave, "field 'tvKqRuleSave' and method 'onViewClicked'");
        target.tvKqRuleSave = Utils.castView(view, R.id.tv_kqRuleSave, "field 'tvKqRuleSave'", TextView.class);
        viewTvKqRuleSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each row follows the same pattern: a text view that shows the current value, then its
        // clickable container, which gets the listener.
        target.tvRuleType = Utils.findRequiredViewAsType(source, R.id.tv_ruleType, "field 'tvRuleType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleType, "field 'llRuleType' and method 'onViewClicked'");
        target.llRuleType = Utils.castView(view, R.id.ll_ruleType, "field 'llRuleType'", LinearLayout.class);
        viewLlRuleType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRuleName = Utils.findRequiredViewAsType(source, R.id.tv_ruleName, "field 'tvRuleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleName, "field 'llRuleName' and method 'onViewClicked'");
        target.llRuleName = Utils.castView(view, R.id.ll_ruleName, "field 'llRuleName'", LinearLayout.class);
        viewLlRuleName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRuleAtdcPerson = Utils.findRequiredViewAsType(source, R.id.tv_ruleAtdcPerson, "field 'tvRuleAtdcPerson'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleAtdcPerson, "field 'llRuleAtdcPerson' and method 'onViewClicked'");
        target.llRuleAtdcPerson = Utils.castView(view, R.id.ll_ruleAtdcPerson, "field 'llRuleAtdcPerson'", LinearLayout.class);
        viewLlRuleAtdcPerson = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRuleAtdcTime = Utils.findRequiredViewAsType(source, R.id.tv_ruleAtdcTime, "field 'tvRuleAtdcTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleAtdcTime, "field 'llRuleAtdcTime' and method 'onViewClicked'");
        target.llRuleAtdcTime = Utils.castView(view, R.id.ll_ruleAtdcTime, "field 'llRuleAtdcTime'", LinearLayout.class);
        viewLlRuleAtdcTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The schedule row is bound before its text view. The order has no effect because each
        // lookup is independent of the others.
        view = Utils.findRequiredView(source, R.id.ll_ruleSchedule, "field 'llRuleSchedule' and method 'onViewClicked'");
        target.llRuleSchedule = Utils.castView(view, R.id.ll_ruleSchedule, "field 'llRuleSchedule'", LinearLayout.class);
        viewLlRuleSchedule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRuleSchedule = Utils.findRequiredViewAsType(source, R.id.tv_ruleSchedule, "field 'tvRuleSchedule'", TextView.class);
        // llRuleWeekdays is a LinearLayout like the clickable rows, but it is only assigned and
        // gets no click listener.
        target.llRuleWeekdays = Utils.findRequiredViewAsType(source, R.id.ll_ruleWeekdays, "field 'llRuleWeekdays'", LinearLayout.class);
        target.tvRuleWeekdays = Utils.findRequiredViewAsType(source, R.id.tv_ruleWeekdays, "field 'tvRuleWeekdays'", TextView.class);
        target.tvRuleAtdcLoc = Utils.findRequiredViewAsType(source, R.id.tv_ruleAtdcLoc, "field 'tvRuleAtdcLoc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleAtdcLoc, "field 'llRuleAtdcLoc' and method 'onViewClicked'");
        target.llRuleAtdcLoc = Utils.castView(view, R.id.ll_ruleAtdcLoc, "field 'llRuleAtdcLoc'", LinearLayout.class);
        viewLlRuleAtdcLoc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRuleAtdcWifi = Utils.findRequiredViewAsType(source, R.id.tv_ruleAtdcWifi, "field 'tvRuleAtdcWifi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleAtdcWifi, "field 'llRuleAtdcWifi' and method 'onViewClicked'");
        target.llRuleAtdcWifi = Utils.castView(view, R.id.ll_ruleAtdcWifi, "field 'llRuleAtdcWifi'", LinearLayout.class);
        viewLlRuleAtdcWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRuleAtdcDedu = Utils.findRequiredViewAsType(source, R.id.tv_ruleAtdcDedu, "field 'tvRuleAtdcDedu'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleAtdcDedu, "field 'llRuleAtdcDedu' and method 'onViewClicked'");
        target.llRuleAtdcDedu = Utils.castView(view, R.id.ll_ruleAtdcDedu, "field 'llRuleAtdcDedu'", LinearLayout.class);
        viewLlRuleAtdcDedu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ruleAtdcMore, "field 'llRuleAtdcMore' and method 'onViewClicked'");
        target.llRuleAtdcMore = Utils.castView(view, R.id.ll_ruleAtdcMore, "field 'llRuleAtdcMore'", LinearLayout.class);
        viewLlRuleAtdcMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears everything the constructor set up. Call it once, when the activity's views are going
     * away.
     */
    @Override
    @CallSuper
    public void unbind() {
        AttendanceRuleInAddActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the field clearing, so a repeated call is rejected even if
        // clearing fails partway through.
        this.target = null;

        // Nulling the activity's view fields keeps the activity from holding on to views that no
        // longer belong to a live layout.
        target.ivKqBack = null;
        target.tvKqTitle = null;
        target.tvKqRuleSave = null;
        target.tvRuleType = null;
        target.llRuleType = null;
        target.tvRuleName = null;
        target.llRuleName = null;
        target.tvRuleAtdcPerson = null;
        target.llRuleAtdcPerson = null;
        target.tvRuleAtdcTime = null;
        target.llRuleAtdcTime = null;
        target.llRuleSchedule = null;
        target.tvRuleSchedule = null;
        target.llRuleWeekdays = null;
        target.tvRuleWeekdays = null;
        target.tvRuleAtdcLoc = null;
        target.llRuleAtdcLoc = null;
        target.tvRuleAtdcWifi = null;
        target.llRuleAtdcWifi = null;
        target.tvRuleAtdcDedu = null;
        target.llRuleAtdcDedu = null;
        target.llRuleAtdcMore = null;

        // Each anonymous listener captures target. Removing the listeners means the views no
        // longer keep the activity reachable.
        viewIvKqBack.setOnClickListener(null);
        viewIvKqBack = null;
        viewTvKqRuleSave.setOnClickListener(null);
        viewTvKqRuleSave = null;
        viewLlRuleType.setOnClickListener(null);
        viewLlRuleType = null;
        viewLlRuleName.setOnClickListener(null);
        viewLlRuleName = null;
        viewLlRuleAtdcPerson.setOnClickListener(null);
        viewLlRuleAtdcPerson = null;
        viewLlRuleAtdcTime.setOnClickListener(null);
        viewLlRuleAtdcTime = null;
        viewLlRuleSchedule.setOnClickListener(null);
        viewLlRuleSchedule = null;
        viewLlRuleAtdcLoc.setOnClickListener(null);
        viewLlRuleAtdcLoc = null;
        viewLlRuleAtdcWifi.setOnClickListener(null);
        viewLlRuleAtdcWifi = null;
        viewLlRuleAtdcDedu.setOnClickListener(null);
        viewLlRuleAtdcDedu = null;
        viewLlRuleAtdcMore.setOnClickListener(null);
        viewLlRuleAtdcMore = null;
    }
}
