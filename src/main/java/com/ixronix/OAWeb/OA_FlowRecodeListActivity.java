/*
 * Shows the logged-in user's pending workflow tasks. On every resume, and whenever the refresh
 * button is tapped, it requests the mytasklist endpoint for the stored username and turns each
 * JSON row into a TaskItem. When a "key" extra was passed, only rows whose KEY_ equals it are
 * kept. The items list is shared by the loader, FlowAdapter (which draws the rows) and the click
 * handler (which builds a form URL from the tapped task and opens it in OAWebActivity). initViews
 * runs in onCreate before the first onResume load, so userInfo is already parsed when its username
 * goes into the request.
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
我的待办列表
 */
public class OA_FlowRecodeListActivity extends Activity{
    private TextView titleView;
    private ImageView backButton,refreshButton;

    private Context context;
    private AppPrefs session;
    private ListView listView;
    private FlowAdapter adapter;
    private JSONObject userInfo;
    /**
     * Optional filter from the "key" extra. When it is null or empty, every task is listed;
     * otherwise only tasks whose KEY_ equals it are listed.
     */
    private String flowKey;

    /**
     * Rows shared by the adapter and the click listener. They are cleared and refilled in place,
     * so the adapter keeps reading the same list object.
     */
    private ArrayList<TaskItem> items=new ArrayList<>();

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_flow_recode_list_activity);
        context=this;
        flowKey=getIntent().getStringExtra("key");
        session =new AppPrefs(context);
        session.initPrefs();

        // Starts as an empty object, so every optString lookup returns an empty string if
        // initViews finds no stored org info or cannot parse it.
        userInfo=new JSONObject();

        initViews();
        }

@Override
protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the activity returns
        // to the foreground, for example when coming back from the form opened by a row tap.
        loadList();
        }

/**
 * Shows a progress dialog, issues a GET, and dismisses the dialog first in the callback. A failed
 * request or null body shows a network message whose dismissal finishes the activity. A body whose
 * success flag is false is ignored, leaving the current rows unchanged.
 */
private void loadList(){
final ProgressDialog progressDialog=new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在获取数据...");
        progressDialog.show();
        // With no stored org info, optString yields "" and the query ends in "username=".
        String url= AppConfig.httpsScheme+AppConfig.serverHost+"/activiti/client/mytasklist?username="+userInfo.optString("username");
    HttpRequestTask requestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
        @Override
        public void onComplete(boolean success,Object o) {
            progressDialog.dismiss();
            if(success&&o!=null){
                try {
                    JSONObject object = new JSONObject(o.toString());
                    if(object.optBoolean("success")){
                        // Rows are cleared only after the body has parsed and reported success, so
                        // a malformed response, which throws above, keeps the rows already on
                        // screen.
                        if(items.size()>0)
                        items.clear();
                        JSONArray array=object.optJSONArray("data");
                        // The toast counts server rows, not filtered rows. If the filter below
                        // removes every row, the list shows empty without this toast.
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
                            item.setCreateTime(js.optString("CREATE_TIME_"));
                            item.setKey(js.optString("KEY_"));
                            item.setFlowName(js.optString("flowname"));
                            item.setPiName(js.optString("piname"));
                            // Example: with flowKey "a", a row whose KEY_ is "a" is added and a
                            // row whose KEY_ is "b" is skipped. With no flowKey, both are added.
                            if(CommonUtils.isEmpty(flowKey) || flowKey.equals(js.optString("KEY_"))){
                                items.add(item);
                            }
                        }
                        // The adapter is created in initViews before any load starts, so this
                        // refreshes the visible list from the rebuilt items.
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

        // The stored org info is parsed as a JSON object. A parse failure is only logged, so
        // userInfo stays the empty object set in onCreate.
        String orgStr=session.getOrginfo();
        if(!CommonUtils.isEmpty(orgStr))
        try {
            userInfo=new JSONObject(orgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            titleView=(TextView)findViewById(R.id.tv_title);
        titleView.setText("我的待办");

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
                // Combines the task's definition key and task definition key into the form path.
                // The query carries the task id, both keys, the logged-in user's orgcode and
                // username, and the process instance id. Example: key "k" and task key "t" give
                // ".../activiti/k/form/t?__taskid=...&__key=k&__task=t...".
                String url= AppConfig.httpsScheme+AppConfig.serverHost+"/activiti/"+item.getKey()+"/form/"+item.getTaskDefKey()+"?__taskid="+item.getId()+"&__key="
                        +item.getKey()+"&__task="+item.getTaskDefKey()+"&__orgcode="
                        +userInfo.optString("orgcode")+"&__username="+userInfo.optString("username")
                        +"&__piid="+item.getProcInstId();
                Intent intent = new Intent(context, OAWebActivity.class);
                intent.putExtra("url", url + "");
                startActivity(intent);
            }
        });


    }
    /**
     * Reads items directly by position. getItem and getItemId return fixed values, so the click
     * listener indexes items itself instead of asking the adapter.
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
            // A holder is created and tagged only for a freshly inflated row. Recycled rows reuse
            // the tagged holder, and every text is set again below so a recycled row never keeps a
            // previous row's values.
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
            holder.flowNameView.setText(item.getFlowName());
            holder.titleView.setText("标题:"+item.getName());
            holder.ownerView.setText("发起人:"+item.getPiName());
            holder.timeView.setText("发起时间:"+item.getCreateTime());



            return view;
        }
    }

    /**
     * Caches the row's four text views so getView avoids repeated findViewById calls on recycled
     * rows.
     */
    private class  ViewHolder{
        TextView flowNameView;
        TextView titleView;
        TextView timeView;
        TextView ownerView;
    }

}
