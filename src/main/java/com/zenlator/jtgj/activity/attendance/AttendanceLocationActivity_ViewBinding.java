/*
 * Connects AttendanceLocationActivity's views to its fields and its click handler. The constructor
 * looks up each view by id and casts it into the matching field. It sends clicks on the back and
 * confirm views to onViewClicked. unbind undoes all of this and may be called only once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zenlator.jtgj.R;

public class AttendanceLocationActivity_ViewBinding implements Unbinder {
    private AttendanceLocationActivity target;

    private View ivBackView;
    private View sureButtonView;

    @UiThread
    public AttendanceLocationActivity_ViewBinding(AttendanceLocationActivity target) {
        // Uses the window's decor view as the search root, so the content view must be set before
        // binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceLocationActivity_ViewBinding(final AttendanceLocationActivity target, View source) {
        this.target = target;

        View view;
        // Throws, naming the field and method in the message, when no view with this id exists.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        // Kept so unbind can remove its click listener.
        ivBackView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap cannot finish
        // the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mapView = Utils.findRequiredViewAsType(source, R.id.amap, "field 'mapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.bt_kqLocationSure, "field 'bt_kqLocationSure' and method 'onViewClicked'");
        target.bt_kqLocationSure = Utils.castView(view, R.id.bt_kqLocationSure, "field 'bt_kqLocationSure'", Button.class);
        sureButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.lv_morePlace = Utils.findRequiredViewAsType(source, R.id.lv_morePlace, "field 'lv_morePlace'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttendanceLocationActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_back = null;
        target.mapView = null;
        target.bt_kqLocationSure = null;
        target.lv_morePlace = null;

        // Removing the listeners stops the views from holding references back to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        sureButtonView.setOnClickListener(null);
        sureButtonView = null;
    }
}
