/*
 * Connects the activity's view fields to views found by id under a root view, and routes clicks on
 * the back icon, confirm button and range row to onViewClicked through debouncing listeners.
 * unbind reverses this by nulling the fields and removing the three listeners, and it may run only
 * once.
 */
package com.zenlator.jtgj.activity.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zenlator.jtgj.R;

public class AttendanceRuleLocationAddActivity_ViewBinding implements Unbinder {
    private AttendanceRuleLocationAddActivity target;

    private View ivBackView;

    private View btKqLocationSureView;

    private View llRuleAtdcLocRangeView;

    @UiThread
    public AttendanceRuleLocationAddActivity_ViewBinding(AttendanceRuleLocationAddActivity target) {
        // Uses the window's decor view as the root, so this constructor only works after
        // setContentView has filled the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceRuleLocationAddActivity_ViewBinding(final AttendanceRuleLocationAddActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when an id is absent from the layout; views that also get a
        // click listener are kept in fields so that unbind can detach it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivKqSearch = Utils.findRequiredViewAsType(source, R.id.iv_kqSearch, "field 'ivKqSearch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_kqLocationSure, "field 'btKqLocationSure' and method 'onViewClicked'");
        target.btKqLocationSure = Utils.castView(view, R.id.bt_kqLocationSure, "field 'btKqLocationSure'", Button.class);
        btKqLocationSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.amap, "field 'mMapView'", MapView.class);
        target.lvPoiAddress = Utils.findRequiredViewAsType(source, R.id.lv_poiAddress, "field 'lvPoiAddress'", ListView.class);
        target.tvRuleAtdcLocRange = Utils.findRequiredViewAsType(source, R.id.tv_ruleAtdcLocRange, "field 'tvRuleAtdcLocRange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_ruleAtdcLocRange, "field 'llRuleAtdcLocRange' and method 'onViewClicked'");
        target.llRuleAtdcLocRange = Utils.castView(view, R.id.ll_ruleAtdcLocRange, "field 'llRuleAtdcLocRange'", LinearLayout.class);
        llRuleAtdcLocRangeView = view;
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
        AttendanceRuleLocationAddActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivKqSearch = null;
        target.btKqLocationSure = null;
        target.mMapView = null;
        target.lvPoiAddress = null;
        target.tvRuleAtdcLocRange = null;
        target.llRuleAtdcLocRange = null;

        // Removing the listeners drops the references they hold to the activity through the
        // captured target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btKqLocationSureView.setOnClickListener(null);
        btKqLocationSureView = null;
        llRuleAtdcLocRangeView.setOnClickListener(null);
        llRuleAtdcLocRangeView = null;
    }
}
