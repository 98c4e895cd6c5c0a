package com.ixronix.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.dh.R;

/**
 * The entry of one flow type from the function grid ("type" = the flow code, "name" = its title):
 * start a new instance of it, see one's pending tasks, or the instances one follows.
 */
public class FlowManagerActivity extends Activity {
    private Context context;
    private String flowType;
    private String flowName;

    private View.OnClickListener entryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = null;
            if (id == R.id.tv_new) {
                intent = new Intent(context, FlowTaskActivity.class);
                intent.putExtra("flowcode", flowType);
            } else if (id == R.id.tv_todo) {
                intent = new Intent(context, FlowCheckActivity.class);
                intent.putExtra("task", flowType);
            } else if (id == R.id.tv_attention) {
                intent = new Intent(context, FlowAttentinActivity.class);
                intent.putExtra("task", flowType);
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_manager_activity);
        context = this;
        flowType = getIntent().getStringExtra("type");
        flowName = getIntent().getStringExtra("name");

        ((TextView) findViewById(R.id.tv_title)).setText(flowName == null ? "" : flowName);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_new).setOnClickListener(entryListener);
        findViewById(R.id.tv_todo).setOnClickListener(entryListener);
        findViewById(R.id.tv_attention).setOnClickListener(entryListener);
    }
}
