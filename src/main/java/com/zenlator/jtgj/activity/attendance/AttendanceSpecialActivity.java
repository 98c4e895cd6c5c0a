/*
 * Lets the user review and edit two lists of special attendance days, required days and ignored
 * days, each shown in its own RecyclerView. onCreate reads both lists from the launching intent
 * and builds settingDates, the yyyy-MM-dd strings of every day in both lists. It then attaches
 * adapters that share those same list objects. Tapping an add row or a list item opens the
 * matching add screen for a result, passing settingDates and an isReBack flag, and
 * onActivityResult appends or replaces the entry and rebuilds settingDates. Back, by icon or
 * system key, returns both lists with RESULT_OK and closes the screen.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.AttendanceMustPeriodAdapter;
import com.zenlator.jtgj.adapter.attendance.AttendanceNeedlessPeriodAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceIgnoreDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustDayDTO;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceSpecialActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.cb_ruleAllowPeriod)
    CheckBox cb_ruleAllowPeriod;
    @BindView(R.id.ll_ruleAddMust)
    LinearLayout ll_ruleAddMust;
    @BindView(R.id.ll_ruleAddNeedless)
    LinearLayout ll_ruleAddNeedless;
    @BindView(R.id.rv_mustPeriod)
    RecyclerView rv_mustPeriod;
    @BindView(R.id.rv_needlessPeriod)
    RecyclerView rv_needlessPeriod;

    /**
     * Replaced in initData when the intent carries them; the adapters keep a reference to
     * whichever list object exists when initView runs, so these fields must not be reassigned
     * after that or the views stop following changes.
     */
    private List<AttendanceMustDayDTO> mustDays = new ArrayList<>();
    private List<AttendanceIgnoreDayDTO> ignoreDays = new ArrayList<>();
    /**
     * Dates already taken by either list, one string per DTO, required days first; sent to the add
     * screens on every launch.
     */
    private List<String> settingDates = new ArrayList<>();
    private AttendanceMustPeriodAdapter mustPeriodAdapter;
    private AttendanceNeedlessPeriodAdapter needlessPeriodAdapter;
    /**
     * Position of the item being edited in each list, saved on item click and read back in
     * onActivityResult to pick the element to replace.
     */
    private int mustIndex = 0, needlessIndex = 0;
    /**
     * Route each result in onActivityResult to the required-day or the ignored-day list.
     */
    private final int mustRequestCode = 100, needlessRequestCode = 101;

    /**
     * Item clicks open the edit screen with the selected DTO, the current settingDates and
     * isReBack true, so the result replaces that item instead of adding one. This needs both
     * adapters, so it only runs at the end of initView.
     */
    private void initListener() {
        mustPeriodAdapter.setOnItemClickListener(new AttendanceMustPeriodAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                mustIndex = index;
                Intent intent = new Intent(activity, AttendanceSpecialAddMustActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mustDayDTO", (Serializable) mustDays.get(mustIndex));
                bundle.putSerializable("settingDates", (Serializable) settingDates);
                bundle.putBoolean("isReBack", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, mustRequestCode);
            }
        });
        needlessPeriodAdapter.setOnItemClickListener(new AttendanceNeedlessPeriodAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                needlessIndex = index;
                Intent intent = new Intent(activity, AttendanceSpecialAddNeedlessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ignoreDayDTO", (Serializable) ignoreDays.get(needlessIndex));
                bundle.putSerializable("settingDates", (Serializable) settingDates);
                bundle.putBoolean("isReBack", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, needlessRequestCode);
            }
        });
    }

    /**
     * 返回结果
     */
    private void returnResult() {
        // Uses the same keys initData reads, and sends the live lists the adapters display.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mustDayDTOS", (Serializable) mustDays);
        bundle.putSerializable("ignoreDayDTOS", (Serializable) ignoreDays);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Missing extras leave the empty lists from the field initializers.
     */
    private void initData() {
        if (getIntent().getSerializableExtra("mustDayDTOS") != null) {
            mustDays = (List) getIntent().getSerializableExtra("mustDayDTOS");
        }
        if (getIntent().getSerializableExtra("ignoreDayDTOS") != null) {
            ignoreDays = (List) getIntent().getSerializableExtra("ignoreDayDTOS");
        }
        // Both branches clear settingDates; with two required days and one ignored day the loops
        // produce three strings, the required ones first.
        if (mustDays.size() == 0 && ignoreDays.size() == 0) {
            settingDates.clear();
        } else {
            settingDates.clear();
            for (AttendanceMustDayDTO mustItem: mustDays) {
                settingDates.add(new SimpleDateFormat("yyyy-MM-dd").format(mustItem.getDate()));
            }
            for (AttendanceIgnoreDayDTO ignoreItem: ignoreDays) {
                settingDates.add(new SimpleDateFormat("yyyy-MM-dd").format(ignoreItem.getDate()));
            }
        }
    }

    /**
     * Each RecyclerView gets a vertical LinearLayoutManager and an adapter over the shared list;
     * initListener comes last because it registers on the adapters made here.
     */
    private void initView() {
        rv_mustPeriod.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mustPeriodAdapter = new AttendanceMustPeriodAdapter(AttendanceSpecialActivity.this, mustDays);
        rv_mustPeriod.setAdapter(mustPeriodAdapter);

        rv_needlessPeriod.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        needlessPeriodAdapter = new AttendanceNeedlessPeriodAdapter(AttendanceSpecialActivity.this, ignoreDays);
        rv_needlessPeriod.setAdapter(needlessPeriodAdapter);

        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_special);
        StatusBarUtils.setBlueStatusBar(AttendanceSpecialActivity.this);
        ButterKnife.bind(AttendanceSpecialActivity.this);

        // initData must run before initView so the adapters wrap the lists taken from the intent
        // rather than the empty initial ones.
        initData();
        initView();
    }

    /**
     * The add rows launch the add screens with settingDates, isReBack false and no DTO, so the
     * returned entry is appended.
     */
    @OnClick({R.id.iv_back, R.id.cb_ruleAllowPeriod, R.id.ll_ruleAddMust, R.id.ll_ruleAddNeedless})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                returnResult();
                break;
            case R.id.cb_ruleAllowPeriod:

                break;
            case R.id.ll_ruleAddMust:
                Intent mustIntent = new Intent(activity, AttendanceSpecialAddMustActivity.class);
                Bundle mustBundle = new Bundle();
                mustBundle.putSerializable("settingDates", (Serializable) settingDates);
                mustBundle.putBoolean("isReBack", false);
                mustIntent.putExtras(mustBundle);
                startActivityForResult(mustIntent, mustRequestCode);
                break;
            case R.id.ll_ruleAddNeedless:
                Intent needlessIntent = new Intent(activity, AttendanceSpecialAddNeedlessActivity.class);
                Bundle needlessBundle = new Bundle();
                needlessBundle.putSerializable("settingDates", (Serializable) settingDates);
                needlessBundle.putBoolean("isReBack", false);
                needlessIntent.putExtras(needlessBundle);
                startActivityForResult(needlessIntent, needlessRequestCode);
                break;
        }
    }

    /**
     * Replaces the default back handling so the system key, like the back icon, returns the edits
     * with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        returnResult();
    }

    /**
     * Results other than RESULT_OK change nothing. For RESULT_OK, the returned isReBack decides:
     * true replaces the element at the index saved on item click, false appends to the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == mustRequestCode) {
                AttendanceMustDayDTO mustDto = (AttendanceMustDayDTO) data.getSerializableExtra("mustDayDTO");
                boolean isReBack = data.getBooleanExtra("isReBack", false);
                if (isReBack) {
                    mustDays.set(mustIndex, mustDto);
                } else {
                    mustDays.add(mustDto);
                }
                mustPeriodAdapter.notifyDataSetChanged();
            } else if (requestCode == needlessRequestCode) {
                AttendanceIgnoreDayDTO needlessDto = (AttendanceIgnoreDayDTO) data.getSerializableExtra("ignoreDayDTO");
                boolean isReBack = data.getBooleanExtra("isReBack", false);
                if (isReBack) {
                    ignoreDays.set(needlessIndex, needlessDto);
                } else {
                    ignoreDays.add(needlessDto);
                }
                needlessPeriodAdapter.notifyDataSetChanged();
            }
            // Rebuilt from scratch after either kind of result, so an edited date replaces its old
            // string instead of adding one; editing one of two required days still leaves two
            // entries.
            settingDates.clear();
            for (AttendanceMustDayDTO mustItem: mustDays) {
                settingDates.add(new SimpleDateFormat("yyyy-MM-dd").format(mustItem.getDate()));
            }
            for (AttendanceIgnoreDayDTO ignoreItem: ignoreDays) {
                settingDates.add(new SimpleDateFormat("yyyy-MM-dd").format(ignoreItem.getDate()));
            }
        }
    }
}
