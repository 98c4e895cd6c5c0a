package com.ixronix.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the data of one list ("type" = the list code, "name" = its title). The list's definition
 * comes from the same service as the forms' (MSG: "title", "src" = the data address, "form" =
 * the columns as {key, title}); the data address then gets the query values of the "param" extra
 * (a search form's picks) and answers MSG = an array of rows, each shown as "title: value" lines.
 */
public class FormDataShowActivity extends Activity {
    private Context context;
    private String listType;
    private HashMap<String, String> queryValues;
    private AppPrefs userSession;

    private TextView titleView;
    private TextView emptyView;
    private ListView listView;
    private RowAdapter adapter;

    private ArrayList<String> rows = new ArrayList<String>();
    /** Column key to column title, in the order the definition gives them. */
    private ArrayList<String[]> columns = new ArrayList<String[]>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_data_show_activity);
        context = this;
        listType = getIntent().getStringExtra("type");
        queryValues = (HashMap<String, String>) getIntent().getSerializableExtra("param");
        if (queryValues == null) {
            queryValues = new HashMap<String, String>();
        }
        userSession = new AppPrefs(context);
        userSession.initPrefs();

        titleView = (TextView) findViewById(R.id.tv_title);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.list);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        String name = getIntent().getStringExtra("name");
        titleView.setText(name == null ? "" : name);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadDefinition();
    }

    private void loadDefinition() {
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
                + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", userSession.getGroupCode());
        params.put("TZLX", listType);
        params.put("SJHM", userSession.getPhoneNumber());
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (!success || result == null) {
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(result.toString());
                    if (!reply.optBoolean("SUCCESS")) {
                        emptyView.setText("没有数据");
                        return;
                    }
                    JSONObject definition = new JSONObject(reply.optString("MSG"));
                    if (!CommonUtils.isEmpty(definition.optString("title"))) {
                        titleView.setText(definition.optString("title"));
                    }
                    JSONArray form = definition.optJSONArray("form");
                    columns.clear();
                    for (int i = 0; form != null && i < form.length(); i++) {
                        JSONObject column = form.optJSONObject(i);
                        columns.add(new String[]{column.optString("key"), column.optString("title")});
                    }
                    loadRows(definition.optString("src"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).post(url, params, context);
    }

    private void loadRows(String src) {
        if (CommonUtils.isEmpty(src)) {
            emptyView.setText("没有数据");
            return;
        }
        String url = src;
        if (!url.startsWith("http")) {
            url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
                    + AppConfig.contactsClientName + src;
        }
        HashMap<String, String> params = new HashMap<String, String>(queryValues);
        params.put("JTBM", userSession.getGroupCode());
        params.put("SJHM", userSession.getPhoneNumber());
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (!success || result == null) {
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(result.toString());
                    rows.clear();
                    if (reply.optBoolean("SUCCESS")) {
                        JSONArray array = new JSONArray(reply.optString("MSG"));
                        for (int i = 0; i < array.length(); i++) {
                            rows.add(formatRow(array.optJSONObject(i)));
                        }
                    }
                    emptyView.setText(rows.isEmpty() ? "没有数据" : "");
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).post(url, params, context);
    }

    /** The defined columns in their order; without a definition every value under its key. */
    private String formatRow(JSONObject row) {
        StringBuilder text = new StringBuilder();
        if (row == null) {
            return "";
        }
        if (columns.isEmpty()) {
            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (text.length() > 0) text.append("\n");
                text.append(key).append(": ").append(row.optString(key));
            }
        } else {
            for (String[] column : columns) {
                if (text.length() > 0) text.append("\n");
                text.append(column[1]).append(": ").append(row.optString(column[0]));
            }
        }
        return text.toString();
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.form_data_show_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(rows.get(position));
            return convertView;
        }
    }
}
