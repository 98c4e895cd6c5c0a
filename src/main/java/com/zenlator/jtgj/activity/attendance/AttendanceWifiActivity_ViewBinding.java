/*
 * Connects AttendanceWifiActivity's @BindView fields and its @OnClick handler to views found in a
 * source view, and undoes this in unbind. The three clickable views, back, confirm and clear, each
 * get a debouncing listener that forwards to onViewClicked, where view.getId() tells them apart.
 * Those views are also kept in fields so unbind can detach their listeners.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlator.jtgj.R;

public class AttendanceWifiActivity_ViewBinding implements Unbinder {
    private AttendanceWifiActivity target;

    private View backView;
    private View wifiSureView;
    private View clearWiFiView;

    @UiThread
    public AttendanceWifiActivity_ViewBinding(AttendanceWifiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceWifiActivity_ViewBinding(final AttendanceWifiActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception when the id is missing from the layout; the
        // message names the field and method tied to it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, e.g. a double tap on submit runs it
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wifiSure, "field 'tv_wifiSure' and method 'onViewClicked'");
        target.tv_wifiSure = Utils.castView(view, R.id.tv_wifiSure, "field 'tv_wifiSure'", TextView.class);
        wifiSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two views are bound without a listener, since onViewClicked does not include them.
        target.tv_illustrate = Utils.findRequiredViewAsType(source, R.id.tv_illustrate, "field 'tv_illustrate'", TextView.class);
        target.lv_wifi = Utils.findRequiredViewAsType(source, R.id.lv_wifi, "field 'lv_wifi'", ListView.class);
        view = Utils.findRequiredView(source, R.id.bt_clearWiFi, "field 'bt_clearWiFi' and method 'onViewClicked'");
        target.bt_clearWiFi = Utils.castView(view, R.id.bt_clearWiFi, "field 'bt_clearWiFi'", Button.class);
        clearWiFiView = view;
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
        AttendanceWifiActivity target = this.target;
        // A second call fails here because target was cleared by the first, so unbind may be
        // called only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_wifiSure = null;
        target.tv_illustrate = null;
        target.lv_wifi = null;
        target.bt_clearWiFi = null;

        // Listeners are removed before the view fields are dropped, so a stored view can no longer
        // call into the released activity.
        backView.setOnClickListener(null);
        backView = null;
        wifiSureView.setOnClickListener(null);
        wifiSureView = null;
        clearWiFiView.setOnClickListener(null);
        clearWiFiView = null;
    }
}
