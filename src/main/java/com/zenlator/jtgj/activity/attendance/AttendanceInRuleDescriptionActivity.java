/*
 * Loads one attendance rule from the server by the id passed in the Intent and keeps the rule's
 * weekly time rules, locations and Wi-Fi entries. onCreate binds the views and calls initData,
 * which creates an AttendanceApi and requests the rule with getRuleById. The response callback
 * parses the JSON and, on success, replaces the three list fields.
 */
package com.zenlator.jtgj.activity.attendance;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.AtdcTDO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceAddressDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceInRuleDescriptionActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_ruleName)
    TextView tv_ruleName;
    @BindView(R.id.tv_attendanceType)
    TextView tv_attendanceType;
    @BindView(R.id.rv_attendanceTime)
    RecyclerView rv_attendanceTime;
    @BindView(R.id.rv_attendanceLocation)
    RecyclerView rv_attendanceLocation;
    @BindView(R.id.rv_attendanceWiFi)
    RecyclerView rv_attendanceWiFi;
    @BindView(R.id.tv_ruleRange)
    TextView tv_ruleRange;
    @BindView(R.id.tv_ruleApply)
    TextView tv_ruleApply;

    private AttendanceApi client;
    /**
     * These start as empty lists, so they are non-null until a successful response replaces them
     * with the parsed rule's lists.
     */
    List<AttendanceWeekDTO> weekRules = new ArrayList<>();
    List<AttendanceAddressDTO> locations = new ArrayList<>();
    List<AttendanceWifiDTO> wifiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_in_rule_description);
        ButterKnife.bind(this);
        StatusBarUtils.setBlueStatusBar(this);
        initData();

    }

    private void initData() {
        // The extra is read with a default of 0, which therefore also marks a missing id; in that
        // case no request is made and the lists stay empty.
        Long id = getIntent().getLongExtra("ruleID", 0L);
        client = new AttendanceApi(activity);
        if (id != 0L) {
            client.getRuleById(activity, id, new HttpCallbacks.ResponseCallback() {

                @Override
                public void onSuccess(String response) {
                    // Logs the raw response at error level under the tag "getRuleDetailSuccess".
                    Log.e("getRuleDetailSuccess", "" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        int code = jsonObject.optInt("code");
                        // Only a "code" of 0 counts as success; optInt returns 0 when the field is
                        // absent, so a reply without "code" also takes this branch.
                        if (code == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // The "data" object is serialized back to a string and parsed by
                            // JsonUtils into AtdcTDO, whose getters supply the three lists.
                            AtdcTDO d = JsonUtils.fromJson(data.toString(), AtdcTDO.class);
                            weekRules = d.getWeek_rule();
                            locations = d.getLocation();
                            wifiList = d.getWifi();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                }
            });
        }
    }


}
