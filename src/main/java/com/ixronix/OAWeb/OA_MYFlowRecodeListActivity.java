/*
 * Lists the processes the logged-in user started. Each resume or refresh requests mypilist with
 * the org and username from stored org info. Each row's instance id, definition key and name,
 * times, org and starter go into a TaskItem, and only rows whose PROC_DEF_KEY_ matches the
 * optional "key" extra are kept. Each row shows the flow name, title, starter and start time.
 * Tapping a row opens OA_FlowTaskListActivity with the row's name as "title" and its instance id
 * as "piid". No "username" extra is passed, so forms opened there use the logged-in user.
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
    我发起的流程
 */
public class OA_MYFlowRecodeListActivity extends Activity{
    private TextView titleView;
    private ImageView backButton,refreshButton;

    private Context context;
    private AppPrefs session;
    private ListView listView;
    private FlowAdapter adapter;
    private JSONObject userInfo;
    /**
     * Optional filter from the "key" extra, compared with each row's PROC_DEF_KEY_. Null or empty
     * means no filter.
     */
    private String flowKey;

    /**
     * Process rows shared by the adapter and the click listener, cleared and refilled in place on
     * each successful load.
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

        // Empty default, so request parameters fall back to "" when no org info is stored or it
        // fails to parse.
        userInfo=new JSONObject();

        initViews();
        }

@Override
protected void onResume() {
        super.onResume();
        // Refreshes the list each time the screen becomes visible, including after returning from
        // the task list it opens.
        loadList();
        }

private void loadList(){
final ProgressDialog progressDialog=new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("正在获取数据...");
        progressDialog.show();
        // Sends both org and username from userInfo. With no stored org info, the query becomes
        // "?org=&username=".
        String url= AppConfig.httpsScheme+AppConfig.serverHost+"/activiti/client/mypilist"
                +"?org="+userInfo.optString("org")+"&username="+userInfo.optString("username");
    HttpRequestTask requestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
        @Override
        public void onComplete(boolean success,Object o) {
            progressDialog.dismiss();
            if(success&&o!=null){
                try {
                    JSONObject object = new JSONObject(o.toString());
                    if(object.optBoolean("success")){
                        // Rows are cleared only once the body parsed and its success flag is true;
                        // a failed or malformed response keeps the current rows.
                        if(items.size()>0)
                        items.clear();
                        JSONArray array=object.optJSONArray("data");
                        // This toast counts server rows before filtering, so a filter that removes
                        // every row leaves an empty list without it.
                        if(array.length()==0){
                            Toast.makeText(context,"没有数据",Toast.LENGTH_SHORT).show();
                        }
                        for (int i=0;i<array.length();i++){
                            JSONObject js=array.optJSONObject(i);
                            TaskItem item=new TaskItem();
                            // These rows describe process instances, not tasks, so no task id or
                            // task definition key is set. A row tap uses only the name and the
                            // process instance id.
                            item.setProcInstId(js.optString("PROC_INST_ID_"));
                            item.setExtraLabel(js.optString("START_TIME_"));
                            item.setExtraText(js.optString("END_TIME_"));
                            // The process definition key is stored in key and is also the value
                            // the flowKey filter compares against below.
                            item.setKey(js.optString("PROC_DEF_KEY_"));
                            item.setFlowName(js.optString("PROC_DEF_NAME_"));
                            item.setName(js.optString("NAME_"));
                            item.setExtraValue(js.optString("orgcode"));
                            item.setExtraData(js.optString("orgname"));
                            item.setPiName(js.optString("starter"));
                            // Example: with flowKey "a", a row whose PROC_DEF_KEY_ is "a" is kept
                            // and one with "b" is skipped. With no flowKey, every row is kept.
                            if(CommonUtils.isEmpty(flowKey) || flowKey.equals(js.optString("PROC_DEF_KEY_"))){
                                items.add(item);
                            }
                        }
                        // The adapter is attached in initViews before any load, so this redraws
                        // the rebuilt list.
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

        // Parses the stored org info into userInfo before onResume runs the first load. A parse
        // failure is only logged.
        String orgStr=session.getOrginfo();
        if(!CommonUtils.isEmpty(orgStr))
        try {
            userInfo=new JSONObject(orgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            titleView=(TextView)findViewById(R.id.tv_title);
        titleView.setText("我发起的");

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
                // Opens the task list for the tapped process instance. The row's name becomes that
                // screen's title prefix and its instance id becomes the piid query value.
                Intent intent=new Intent(OA_MYFlowRecodeListActivity.this,OA_FlowTaskListActivity.class);
                intent.putExtra("title",items.get(i).getName());
                intent.putExtra("piid",items.get(i).getProcInstId());
                startActivity(intent);
            }
        });



    }
    /**
     * Row adapter reading items by position. getItem and getItemId return fixed values, so the
     * click handler indexes items itself.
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
            // A holder is inflated and tagged only for new rows; recycled rows reuse it, and all
            // texts below are reset on every bind.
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
            // The flow name here is the process definition name from PROC_DEF_NAME_.
            holder.flowNameView.setText(item.getFlowName());
            holder.titleView.setText("标题:"+item.getName());
            holder.ownerView.setText("发起人:"+item.getPiName());
            // Only the start time is shown; the end time is kept in extraText.
            holder.timeView.setText("发起时间:"+item.getExtraLabel());



            return view;
        }
    }

    /**
     * Caches the four row text views for recycled rows.
     */
    private class  ViewHolder{
        TextView flowNameView;
        TextView titleView;
        TextView timeView;
        TextView ownerView;
    }



}
