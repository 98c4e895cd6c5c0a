/*
 * Builds a vertical list of text rows that show the operation log of one flow instance. The
 * constructor parses the task definition JSON into taskBundle, inflates the layout and finds the
 * container, then posts instid to the current task's context path plus log URL. When the request
 * succeeds with data, parseLogs refills logItems and renderLogs appends one row per item,
 * resolving operator ids to staff names through the shared contacts database. Tapping a row that
 * has a document id opens FlowLogDetailActivity for that document and step.
 */
package com.ixronix.flow;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowLogView {


    /**
     * The raw task definition JSON passed to the constructor; it is also forwarded as the "src"
     * extra when a row opens the detail screen.
     */
    private String source;

    private Context  context;


    /**
     * Set by parseTasks and read by loadLogs, which builds the request URL from its current task,
     * so parseTasks has to run first.
     */
    TaskBundle  taskBundle = new TaskBundle();

    private LinearLayout logContainer;
    private ArrayList<FlowLogItem> logItems ;
    private View rootView;

    private String taskDocId;
    private String instId;

    private ContactDatabase contactsHelper;

    public FlowLogView(Context  context, String  source, String instId){

        this.context =context;
        this.source = source;
        this.instId = instId;
        this.logItems  = new ArrayList<FlowLogItem>();
        this.contactsHelper = new ContactDatabase(context);

        // Must come before loadLogs, which reads the current task set here; initLogContainer must
        // also come before it, because renderLogs adds rows to logContainer.
        parseTasks(source);
        rootView = LayoutInflater.from(context).inflate(R.layout.flow_log_view, null);
        initLogContainer(rootView);

        loadLogs();
    }

    public View getRootView(){
        return  rootView;
    }


    private void  renderLogs() throws Exception{

        // The contacts database is opened once for the whole loop, and the finally block closes it
        // even when a lookup or a view call throws.
        ContactDatabase.openDatabase();

        try {
        for(int i=0;i<logItems.size();i++){
            final FlowLogItem  flowLogItem = logItems.get(i);
            String userId = flowLogItem.getOperator();
            String userName = contactsHelper.getStaffNameByChPrefix(userId);

            TextView item = new TextView(context);

            item.setBackgroundResource(R.drawable.flow_bg_icon);
            LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows get 10dp of space above and 5dp below, and LinearLayout adds these together, so
            // two consecutive rows sit 15dp apart.
            itemLayout.setMargins(CommonUtils.dpToPx(context, 0),CommonUtils.dpToPx(context, 10),CommonUtils.dpToPx(context, 0),CommonUtils.dpToPx(context, 5));
            item.setMinHeight(CommonUtils.dpToPx(context, 40));
            item.setLayoutParams(itemLayout);

            // An absent or empty message gives a three-line row; otherwise a fourth line shows the
            // opinion, e.g. message "同意" adds the line 意见:同意.
            if (CommonUtils.isEmpty(flowLogItem.getMessage())){
             item.setText("环节:"+flowLogItem.getTaskName()+"\n"+"操作:"+flowLogItem.getActionName()+"\n"+"操作员:"+userName);
            }
            else {
                item.setText("环节:"+flowLogItem.getTaskName()+"\n"+"操作:"+flowLogItem.getActionName()+"\n"+"操作员:"+userName+"\n"+"意见:"+flowLogItem.getMessage());
            }

            item.setGravity(Gravity.LEFT);
            item.setPadding(CommonUtils.dpToPx(context, 15),
                    CommonUtils.dpToPx(context, 5),
                    CommonUtils.dpToPx(context, 5),
                    CommonUtils.dpToPx(context, 5));

            item.setTextColor(context.getResources().getColor(R.color.weixin));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // parseLogs stores "" for a missing docid, so this check catches rows with no
                    // document and shows a short toast instead of navigating.
                    if(CommonUtils.isEmpty(flowLogItem.getDocId())){
                        Toast.makeText(context,"没有更多信息",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent  intent = new Intent(context, FlowLogDetailActivity.class);
                         // Every extra is built with ""+, so a null value reaches the activity as
                         // the text "null" rather than as a null extra.
                         intent.putExtra("src",""+source);
                         intent.putExtra("docid",""+flowLogItem.getDocId());
                         intent.putExtra("taskcode",""+flowLogItem.getTaskCode());
                         context.startActivity(intent);
                    }
                }
            });
            logContainer.addView(item);
        }

        } finally {
            ContactDatabase.closeDatabase();
        }

    }

    private void loadLogs(){
        FlowTask flowTaskObj = taskBundle.getCurrentTask();
        // The log endpoint is the current task's context path with its relative log URL appended,
        // e.g. ctxPath "/app" and taskLogUrl "/flow/log" give "/app/flow/log".
        String  url = flowTaskObj.getCtxPath()+flowTaskObj.getTaskLogUrl();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("instid",""+instId);
        new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean isOk, Object data) {
                        // Failed requests and empty bodies are ignored, so the container stays
                        // empty and the user gets no message.
                        if(isOk){
                            if(data!=null){
                               parseLogs(data.toString());
                               try {
                                   renderLogs();
                               }
                               catch (Exception e){
                                   e.printStackTrace();
                               }
                            }
                        }
                    }
                })
                .post(url,params,context);
    }
    private void  initLogContainer(View rootView) {
        logContainer = (LinearLayout) rootView.findViewById(R.id.ll_view);
    }

    /**
     * Expects an object whose SUCCESS is true and whose MSG holds a JSON array, given either as an
     * array or as a string of one, since both are re-read through optString. When SUCCESS is false
     * or missing, logItems is left unchanged; a JSONException part way through keeps the items
     * added before it.
     */
    private void parseLogs(String  response){

        try {
            JSONObject  object = new JSONObject(response);

            if(object.optBoolean("SUCCESS")){

                logItems.clear();

                JSONArray array = new JSONArray(object.optString("MSG"));
                for(int i=0;i<array.length();i++){
                    FlowLogItem  flowLogItem  = new FlowLogItem();
                    // Each element is re-read from its string form, so an element that is not a
                    // JSON object throws and ends the loop.
                    JSONObject t = new JSONObject(array.optString(i));
                    flowLogItem.setActionCode(t.optString("actioncode"));
                    flowLogItem.setActionName(t.optString("actionname"));
                    flowLogItem.setAid(t.optString("aid"));
                    flowLogItem.setOperateTime(t.optString("czsj"));
                    flowLogItem.setOperator(t.optString("czy"));
                    flowLogItem.setFlowCode(t.optString("flowcode"));
                    flowLogItem.setFlowName(t.optString("flowname"));
                    flowLogItem.setInstId(t.optString("instid"));
                    flowLogItem.setJtbm(t.optString("jtbm"));
                    flowLogItem.setTaskCode(t.optString("taskcode"));
                    flowLogItem.setTaskId(t.optString("taskid"));
                    flowLogItem.setTaskName(t.optString("taskname"));
                    flowLogItem.setVersion(t.optString("version"));
                    if (!CommonUtils.isEmpty(t.optString("msg"))){
                        flowLogItem.setMessage(t.optString("msg"));
                    }

                    if (CommonUtils.isEmpty(t.optString("docid"))){
                        flowLogItem.setDocId("");
                    }else{
                        flowLogItem.setDocId(t.optString("docid"));
                    }

                    logItems.add(flowLogItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the task definition array and sets each element as the current task in turn, so the
     * last element wins; an empty or unparsable array leaves no current task.
     */
    private void parseTasks(String  response){
        try {
            JSONArray array = new JSONArray(response);
            ArrayList<FlowTask>  taskList  = new ArrayList<FlowTask>();
            for(int i=0;i<array.length();i++){
                JSONObject t = new JSONObject(array.optString(i));

                FlowTask flowTask = new FlowTask();
                flowTask.setTaskCode(t.optString("taskcode"));
                flowTask.setTaskName(t.optString("taskname"));
                flowTask.setExpDays(t.optString("expdays"));
                flowTask.setCtxPath(""+t.optString("url_ctxpath"));
                flowTask.setGroupCode(""+t.optString("jtbm"));
                flowTask.setTaskCanDoUrl(""+t.optString("url_taskcando"));
                flowTask.setTaskLogUrl(""+t.optString("url_tasklog"));
                flowTask.setTaskListUrl(""+t.optString("url_tasklist"));
                flowTask.setTaskSubmitUrl(""+t.optString("url_tasksubmit"));
                flowTask.setTaskUserUrl(""+t.optString("url_taskuser"));
                flowTask.setVersion(""+t.optString("version"));
                flowTask.setFlowCode(""+t.optString("flowcode"));
                flowTask.setFlowName(""+t.optString("flowname"));

                taskBundle.setCurrentTask(flowTask);
                taskBundle.setTaskList(taskList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
