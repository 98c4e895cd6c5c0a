/*
 * Lists the tasks of one process instance, given by the "piid" extra. Each resume or refresh
 * requests taskinfolist for that id and maps every returned row, without filtering, to a TaskItem.
 * Besides the task fields, each item holds the start and end times, the operator, the assignee and
 * the assignee's orgcode. The title is the "title" extra followed by a fixed suffix. Tapping a row
 * opens the task form in OAWebActivity with a reload flag and the row's own orgcode. The username
 * in that URL is the "username" extra when one was passed, otherwise the logged-in user's.
 */
package com.ixronix.OAWeb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
关联任务列表
 */
public class OA_FlowTaskListActivity extends Activity{
    private TextView titleView;
    private ImageView backButton,refreshButton;

    private Context context;
    private AppPrefs session;
    private ListView listView;
    private FlowAdapter adapter;

    private JSONObject userInfo;//当前用户
    private String username;//当点击列表为其他用户时，传入其他用户
    /**
     * Process instance id from the "piid" extra and the only query parameter of the list request.
     * A null extra is concatenated into the URL as the text "null".
     */
    private String piid;
    private ArrayList<TaskItem> items=new ArrayList<>();

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_flow_recode_list_activity);
        context=this;

        session =new AppPrefs(this);
        session.initPrefs();
        piid=getIntent().getStringExtra("piid");
        username=getIntent().getStringExtra("username");
        // Empty until initViews parses stored org info, so a missing or bad value makes every
        // lookup yield "".
        userInfo=new JSONObject();
        initViews();
        }


@Override
protected void onResume() {
        super.onResume();
        // Reloads each time the activity becomes visible again, including after returning from a
        // task form.
        loadList();
        }

/**
 * Follows the same flow as the other list screens: a progress dialog, a GET, and a callback that
 * rebuilds items only on a success flag. A failed request shows a message that finishes the
 * activity when dismissed.
 */
private void loadList(){
final ProgressDialog progressDialog=new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在获取数据...");
        progressDialog.show();
        // The piid is concatenated as is; there is no username or org parameter on this request.
        String url= AppConfig.httpsScheme+AppConfig.serverHost+"/activiti/client/taskinfolist?piid="+piid;
    HttpRequestTask requestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
        @Override
        public void onComplete(boolean success,Object o) {
            progressDialog.dismiss();
            if(success&&o!=null){
                try {
                    JSONObject object = new JSONObject(o.toString());
                    if(object.optBoolean("success")){
                        // Cleared only after a successful parse and success flag, so a bad
                        // response leaves the earlier rows in place.
                        if(items.size()>0)
                        items.clear();
                        JSONArray array=object.optJSONArray("data");
                        // With an empty array, the toast shows and the loop adds nothing, leaving
                        // a blank list.
                        if(array.length()==0){
                            Toast.makeText(context,"没有数据",Toast.LENGTH_SHORT).show();
                        }
                        for (int i=0;i<array.length();i++){
                            JSONObject js=array.optJSONObject(i);
                            TaskItem item=new TaskItem();
                            item.setId(js.optString("ID_"));
                            item.setProcInstId(js.optString("PROC_INST_ID_"));
                            item.setName(js.optString("NAME_"));
                            item.setTaskDefKey(js.optString("TASK_DEF_KEY_"));
                            // START_TIME_ and END_TIME_ go into extraLabel and extraText, which getView
                            // shows as start and end time.
                            item.setExtraLabel(js.optString("START_TIME_"));
                            item.setExtraText(js.optString("END_TIME_"));
                            item.setKey(js.optString("KEY_"));
                            item.setPiName(js.optString("czy"));//czy 操作人员
                            // extraValue later supplies __orgcode in the form URL instead of the
                            // logged-in user's orgcode.
                            item.setExtraValue(js.optString("orgcode"));//代办人员的orgcode
                                item.setExtraNote(js.optString("dbr"));//dbr 代办人员
                                // Unlike the other list screens, no key filter applies here; every
                                // returned row is added.
                                items.add(item);
                        }
                        // The adapter is attached in initViews before any load, so this redraws
                        // the rebuilt rows.
                        if(adapter!=null)
                            adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                CommonUtils.showMessageDialog(context, "请检查网络后再试", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        }
    });
    requestTask.getWithParams(url,context);

}

    private void initViews() {

        // Parses the stored org info into userInfo. A parse failure is only logged, leaving the
        // empty object.
        String orgStr=session.getOrginfo();
        if(!CommonUtils.isEmpty(orgStr))
        try {
            userInfo=new JSONObject(orgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            titleView=(TextView)findViewById(R.id.tv_title);
        // Title is the "title" extra plus a fixed suffix; a missing extra concatenates as "null".
        // setTextSize takes scaled pixels here.
        titleView.setText(getIntent().getStringExtra("title")+"任务列表");
        titleView.setTextSize(14);

            backButton=(ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            refreshButton=(ImageView)findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList();
            }
        });

        listView=(ListView)findViewById(R.id.list);
        adapter=new FlowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TaskItem item=items.get(i);
                // Default form URL. It adds __reload=true, which the pending-task list does not
                // send. __orgcode comes from the row's extraValue (the assignee's orgcode), while
                // __username is the logged-in user from userInfo.
                String url= AppConfig.httpsScheme+AppConfig.serverHost+"/activiti/"+item.getKey()+"/form/"+item.getTaskDefKey()+"?__reload=true&__taskid="+item.getId()+"&__key="
                        +item.getKey()+"&__task="+item.getTaskDefKey()+"&__orgcode="
                        +item.getExtraValue()+"&__username="+userInfo.optString("username")//取登录用户
                        +"&__piid="+item.getProcInstId();

                String url1=url;

                // When a "username" extra was supplied, the URL is rebuilt identically except that
                // __username carries that user. Example: username "u1" gives
                // "...&__username=u1&__piid=...". Otherwise url1 stays the default built above.
                if(!CommonUtils.isEmpty(username)){
                    url1= AppConfig.httpsScheme+AppConfig.serverHost+"/activiti/"+item.getKey()+"/form/"+item.getTaskDefKey()+"?__reload=true&__taskid="+item.getId()+"&__key="
                            +item.getKey()+"&__task="+item.getTaskDefKey()+"&__orgcode="
                            +item.getExtraValue()+"&__username="+username
                            +"&__piid="+item.getProcInstId();
                }
                Intent intent = new Intent(context, OAWebActivity.class);
                intent.putExtra("url", url1 + "");
                startActivity(intent);
            }
        });


    }
    /**
     * Row adapter over items. getItem and getItemId return fixed values, so clicks index items
     * directly.
     */
    private class  FlowAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // Inflates and tags a holder only for a new row; recycled rows reuse the tagged
            // holder.
            if(view==null){
                view= LayoutInflater.from(context).inflate(R.layout.oa_flow_recode_item,null);
                holder=new ViewHolder();

                holder.flowNameView=(TextView)view.findViewById(R.id.tv_flowname);
                holder.ownerView=(TextView)view.findViewById(R.id.tv_owner);
                holder.timeView=(TextView)view.findViewById(R.id.tv_time);
                holder.titleView=(TextView)view.findViewById(R.id.tv_title);


                view.setTag(holder);
            }else{
                holder=(ViewHolder)view.getTag();
            }
            TaskItem item=items.get(i);
            // Reuses the shared row layout but hides the flow-name line. This is set on every
            // bind, so recycled rows stay consistent.
            holder.flowNameView.setVisibility(View.GONE);
            holder.titleView.setText("任务名称:"+item.getName());
            // Packs the operator and the assignee into one two-line text separated by a newline.
            holder.ownerView.setText("办理人:"+item.getPiName()
                    +"\n待办者:"+item.getExtraNote());
            // Shows the start and end times stored in extraLabel and extraText on two lines. A
            // missing END_TIME_ shows as an empty value after its label.
            holder.timeView.setText("发起时间:"+item.getExtraLabel()+"\n结束时间:"+item.getExtraText());



            return view;
        }
    }

    /**
     * Caches the row's text views for reuse by recycled rows.
     */
    private class  ViewHolder{
        TextView flowNameView;
        TextView titleView;
        TextView timeView;//starttime endtime
        TextView ownerView;
    }

}
