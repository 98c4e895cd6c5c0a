/*
 * Draws the chain of steps of one flow instance as a row of tiles, each showing the step name, the
 * user it waits on and a state icon. The constructor parses the task definitions into taskBundle,
 * finds the tile container and posts instid to the first task's context path plus task-list URL.
 * On a successful response, loadTasks rebuilds linkItems and a user map keyed by position, and
 * renderLinks inflates one tile per item, resolving user ids to staff names through the shared
 * contacts database.
 */
package com.ixronix.flow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.form.FormManager;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowTaskView {



    private TaskBundle taskBundle;
    private LinearLayout listLayout;
    private FlowStepInfo  stepInfo;
    /**
     * Cleared and refilled on each successful task-list response; renderLinks walks it in order
     * and tags each tile with its index.
     */
    private ArrayList<FlowLinkItem> linkItems;


    private Context context;


    private LinearLayout linkContainer;


    private LinearLayout flowLayout;
    private View rootView;
    private HashMap<String,String> statusNames;
    private String instId;

    private AppPrefs contactsSession;
    private FormManager formManager;
    private ContactDatabase contactsHelper;


    /**
     * Must run only after loadTasks has refilled linkItems and built users from the same response,
     * because each tile reads its user by index.
     */
    @SuppressWarnings("deprecation")
    private void renderLinks(HashMap<String,String> users){
        ArrayList<FlowTask> flowTasks = taskBundle.getTaskList();

        // 单个宽度
        int itemWidth = (CommonUtils.getScreenWidth(context) ) / 4;

        // Opened once for all lookups in the loop below and closed after it.
        ContactDatabase.openDatabase();

        for (int i = 0; i < linkItems.size(); i++) {
            final  FlowLinkItem flowLinkItem = linkItems.get(i);

            final View itemView = LayoutInflater.from(context).inflate(R.layout.task_link_item, null);

            ImageView stateIcon = (ImageView) itemView.findViewById(R.id.iv_link);
            TextView stepName = (TextView) itemView.findViewById(R.id.tv_stepname);
            TextView choiceName = (TextView) itemView.findViewById(R.id.tv_choicename);
            RelativeLayout linkLayout = (RelativeLayout) itemView.findViewById(R.id.rl_link);
            // Each tile is itemWidth wide, a quarter of the screen by integer division (e.g. 1080
            // pixels gives 270), and 150dp tall with 5dp above and below.
            LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(itemWidth, CommonUtils.dpToPx(context, 150));
            itemLayout.setMargins(0, CommonUtils.dpToPx(context, 5), 0, CommonUtils.dpToPx(context, 5));
            linkLayout.setLayoutParams(itemLayout);

            // The tag is the item's index in linkItems, the same index used as the key into users.
            itemView.setTag(i);

            // 渲染步骤
            String stepNameText = flowLinkItem.getTaskName();
            stepName.setText(stepNameText+"");
            linkContainer.addView(itemView);
            // 渲染待办人名
            String userId = users.get(String.valueOf(i));
            // Users are keyed by the item's position in the response, so each item shows its own
            // task user.
            String userName = "";
            // A failed lookup leaves the name empty instead of stopping the loop, so one bad id
            // does not keep later tiles from being drawn.
            try {
                userName = contactsHelper.getStaffNameByChPrefix(userId);
            }
            catch (Exception e){
                userName = "";
                e.printStackTrace();
            }
             // An empty or missing id also clears the name, so a tile with no waiting user shows
             // only its state suffix below a blank first line.
             if (CommonUtils.isEmpty(userId)){
                 userId = "";
                 userName = "";
             }


            Log.v("taskname-->",flowLinkItem.getTaskName()+"  "+flowLinkItem.getTaskCode()+"__"+userId+"-----"+userName);
            choiceName.setText(userName);
            // The raw user id is kept on the view as its tag.
            choiceName.setTag(userId+"");
            // State "0" shows 未办 with the plain icon; "1" and "2" share the completed icon and
            // differ only in their 待办 or 已办 suffix; any other value keeps the bare name and the
            // layout's own icon.
            if (flowLinkItem.getState().equals("0")) {
                choiceName.setText(userName+"\n(未办)");
                stateIcon.setImageResource(R.drawable.task_link_item1);

            }
            else if (flowLinkItem.getState().equals("1")) {
                choiceName.setText(userName+"\n(待办)");
                stateIcon.setImageResource(R.drawable.task_link_item_complete1);
            }
            else if (flowLinkItem.getState().equals("2")) {
                choiceName.setText(userName + "\n(已办)");
                stateIcon.setImageResource(R.drawable.task_link_item_complete1);
            }

        }

        ContactDatabase.closeDatabase();

    }

    private void loadTasks(){
        FlowTask  flowTaskObj = new FlowTask();
        ArrayList<FlowTask>  flowTasks = taskBundle.getTaskList();

        // With no parsed task, e.g. from an empty definition array or one that failed before its
        // first element, no request is sent and the container stays empty.
        if(flowTasks == null || flowTasks.size()==0){
            return;
        }

        // Only the first task's context path and list URL are used, whatever tasks follow it.
        FlowTask task = flowTasks.get(0);
        String  url = task.getCtxPath()+task.getTaskListUrl();
        HashMap<String,String>  params = new HashMap<String,String>();
        params.put("instid",instId);
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isOk, Object data) {

                 if(isOk){
                     if(data!=null){
                         try {
                             // Built fresh for each response and keyed by the element's index as a
                             // string ("0", "1" and so on), matching the tag set on each tile.
                             HashMap<String,String>  users  =  new HashMap<String,String>();

                             JSONObject object  =new JSONObject(data.toString());
                             Log.v("link object-->",data.toString());
                             // When SUCCESS is false or missing, nothing is cleared or drawn; a
                             // JSONException part way through the array skips rendering entirely
                             // and leaves the items parsed so far in linkItems.
                             if(object.optBoolean("SUCCESS")){
                                 linkItems.clear();
                                 JSONArray array  = new JSONArray(object.optString("MSG"));
                                 for(int i=0;i<array.length();i++){
                                     JSONObject  t  = new JSONObject(array.optString(i));
                                     users.put(String.valueOf(i),t.optString("taskuser"));

                                     FlowLinkItem  flowLinkItem  = new FlowLinkItem();
                                     flowLinkItem.setAid(t.optString("aid"));
                                     flowLinkItem.setTaskCode(t.optString("taskcode"));
                                     flowLinkItem.setTaskName(t.optString("taskname"));
                                     flowLinkItem.setTaskUser(t.optString("taskuser"));
                                     flowLinkItem.setState(t.optString("state"));
                                     linkItems.add(flowLinkItem);
                                 }
                                 renderLinks(users);
                             }

                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                     }
                 }
            }
        })
                .post(url,params,context);

    }

    private void  initLinkContainer(View rootView){
        linkContainer = (LinearLayout) rootView.findViewById(R.id.ll_link);
    }

    /**
     * Adds each parsed task to one list and stores that list in taskBundle after every add, so a
     * JSONException part way through still leaves the tasks parsed before it; an empty array
     * leaves the task list null.
     */
    private void parseTasks(String  response){
        try {
            JSONArray array = new JSONArray(response);
            ArrayList<FlowTask>  taskList  = new ArrayList<FlowTask>();
            for(int i=0;i<array.length();i++){

              JSONObject  t = new JSONObject(array.optString(i));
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

              taskList.add(flowTask);
              taskBundle.setTaskList(taskList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void  initStatusNames(){
        statusNames = new HashMap<String,String>();
        statusNames.put("0", "初始化");
        statusNames.put("1", "待办");
        statusNames.put("2", "已办");
    }

    /**
     * Order matters: parseTasks must fill the task list before loadTasks reads it, and
     * initLinkContainer must set linkContainer before renderLinks adds tiles.
     */
    public FlowTaskView(Context  context, String tasks, String  instId){
        this.context = context;
        this.instId = instId;
        this.stepInfo = new FlowStepInfo();
        this.taskBundle = new TaskBundle();
        this.linkItems = new ArrayList<FlowLinkItem>();

        rootView = LayoutInflater.from(context).inflate(R.layout.flow_list_view, null);
        contactsSession = new AppPrefs(this.context);
        contactsSession.initPrefs();
        formManager = new FormManager(this.context);
        contactsHelper = new ContactDatabase(this.context);

        initStatusNames();
        parseTasks(tasks);
        initLinkContainer(rootView);

        loadTasks();
    }

    public View getRootView(){
        return  rootView;
    }




}
