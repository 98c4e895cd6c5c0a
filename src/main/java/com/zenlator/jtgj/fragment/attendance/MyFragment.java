/*
 * Shows the personal attendance menu: the layout is inflated and bound once, and clicks on the
 * back button, the record entry and the monthly entry either finish the host activity or open the
 * matching attendance activity.
 */
package com.zenlator.jtgj.fragment.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.attendance.AttendancePersonalRecordActivity;
import com.zenlator.jtgj.activity.attendance.AttendanceRecordMonthlyActivity;
import com.zenlator.jtgj.base.BaseFragment;

public class MyFragment extends BaseFragment {

    /**
     * Cached so that later onCreateView calls return the same hierarchy without inflating or
     * binding again.
     */
    private View rootView;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_myMonthly)
    LinearLayout ll_myMonthly;
    @BindView(R.id.ll_myRecord)
    LinearLayout ll_myRecord;
    @BindView(R.id.ll_attendanceSetting)
    LinearLayout ll_attendanceSetting;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_attendance_my, container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    /**
     * One handler serves all four ids and dispatches on view.getId(); an id with no matching case
     * does nothing.
     */
    @OnClick({R.id.iv_back, R.id.ll_myRecord, R.id.ll_myMonthly, R.id.ll_attendanceSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.ll_myRecord:
                // The personal record screen is opened with the extra "otherName" set to this
                // fixed string.
                startActivity(new Intent(activity, AttendancePersonalRecordActivity.class)
                        .putExtra("otherName", "我"));
                break;
            case R.id.ll_myMonthly:
                startActivity(new Intent(activity, AttendanceRecordMonthlyActivity.class));
                break;
        }
    }
}
