package com.ixronix.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens one flow. The flow's step definitions (a JSON array, one object per task) are fetched for
 * the "flowcode" extra from the definition service; then:
 * - "isOnlyLog" true: the step strip (FlowTaskView) and the operation log (FlowLogView) of "instid";
 * - no "instid": a new instance of the flow, its first step's form (TaskFlowView);
 * - else: the form of step "taskcode" of instance "instid" (with "docid" its saved data), and the log.
 * The pickers that the form opens answer here and are passed on to the TaskFlowView.
 */
public class FlowTaskActivity extends Activity {
    private Context context;
    private ImageView backButton;
    private TextView titleView;
    private TextView commentButton;
    private LinearLayout contentLayout;

    private String taskCode;
    private String instId;
    private String flowCode;
    private String taskId;
    private String docId;
    private boolean onlyLog;

    private AppPrefs userInfo;
    private TaskFlowView taskFlowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_task_activity);
        context = this;
        Intent intent = getIntent();
        taskCode = intent.getStringExtra("taskcode");
        instId = intent.getStringExtra("instid");
        flowCode = intent.getStringExtra("flowcode");
        taskId = intent.getStringExtra("taskid");
        docId = intent.getStringExtra("docid");
        onlyLog = intent.getBooleanExtra("isOnlyLog", false);
        userInfo = new AppPrefs(context);
        userInfo.initPrefs();
        initViews();
        loadFlow();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        commentButton = (TextView) findViewById(R.id.tv_comment);
        contentLayout = (LinearLayout) findViewById(R.id.ll_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Comments belong to an instance, so a flow not yet started has none.
        if (CommonUtils.isEmpty(instId)) {
            commentButton.setVisibility(View.GONE);
        }
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FlowCommentActivity.class);
                intent.putExtra("instid", instId);
                intent.putExtra("flag", flowCode);
                startActivity(intent);
            }
        });
    }

    /**
     * A flow is defined where the forms and lists of the function grid are: the definition
     * service answers the code (TZLX, here the flow code) with {"SUCCESS":true,"MSG":"[...]"},
     * MSG holding the steps array, each step naming the flow service's addresses.
     */
    private void loadFlow() {
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", "" + userInfo.getGroupCode());
        params.put("TZLX", "" + flowCode);
        params.put("SJHM", "" + userInfo.getPhoneNumber());
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        if (object.optBoolean("SUCCESS")) {
                            showFlow(object.optString("MSG"));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "网络问题，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(url, params, context);
    }

    private void showFlow(String tasks) {
        try {
            JSONArray array = new JSONArray(tasks);
            if (array.length() > 0) {
                titleView.setText(array.optJSONObject(0).optString("flowname"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contentLayout.removeAllViews();
        if (onlyLog) {
            contentLayout.addView(new FlowTaskView(context, tasks, instId).getRootView());
            contentLayout.addView(new FlowLogView(context, tasks, instId).getRootView());
        } else if (CommonUtils.isEmpty(instId)) {
            taskFlowView = new TaskFlowView(context, tasks);
            contentLayout.addView(taskFlowView.getRootView());
        } else {
            taskFlowView = new TaskFlowView(context, tasks, taskCode, instId, docId);
            taskFlowView.setDocId(docId);
            contentLayout.addView(taskFlowView.getRootView());
            contentLayout.addView(new FlowLogView(context, tasks, instId).getRootView());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || taskFlowView == null) {
            return;
        }
        switch (requestCode) {
            // The file browser returns one "filepath".
            case 11:
                ArrayList<String> files = new ArrayList<String>();
                files.add(data.getStringExtra("filepath"));
                taskFlowView.onFilesSelected(files);
                break;
            // People for a "choicemember" field: names and phones, comma-joined. The label list
            // returns a file of JSON arrays "name" and "phone"; the people picker "name" and "id".
            case 33:
                String fileName = data.getStringExtra("filename");
                if (!CommonUtils.isEmpty(fileName)) {
                    try {
                        JSONObject json = new JSONObject(CommonUtils.readFile(fileName, context));
                        JSONArray phones = new JSONArray(json.optString("phone"));
                        JSONArray names = new JSONArray(json.optString("name"));
                        StringBuilder joinedNames = new StringBuilder();
                        StringBuilder joinedPhones = new StringBuilder();
                        for (int i = 0; i < phones.length(); i++) {
                            if (i > 0) {
                                joinedNames.append(",");
                                joinedPhones.append(",");
                            }
                            joinedNames.append(names.optString(i));
                            joinedPhones.append(phones.optString(i));
                        }
                        taskFlowView.setChoiceMember(joinedNames.toString(), joinedPhones.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    taskFlowView.setChoiceMember(data.getStringExtra("name"), data.getStringExtra("id"));
                }
                break;
            // The person who handles the tapped step.
            case TaskFlowView.REQUEST_CHOICE_PEOPLE:
                taskFlowView.updateLinkChoice(data.getStringExtra("name"), data.getStringExtra("id"));
                break;
            // Rows of an "array" field, filled in FlowArrayTyepActivity.
            case TaskFlowView.REQUEST_CODE_PIC:
                taskFlowView.showHtmlValues(data.getStringExtra("json"), data.getStringExtra("tag"),
                        data.getStringExtra("template"));
                break;
            // Pictures from the gallery.
            case 21:
                taskFlowView.onPicsSelected(data.getStringArrayListExtra("imgs"));
                break;
            // The camera wrote the picture to the path the view keeps.
            case 22:
                taskFlowView.addPicture();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (taskFlowView != null) {
            taskFlowView.notifyClose();
        }
    }
}
