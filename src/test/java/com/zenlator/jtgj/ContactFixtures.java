package com.zenlator.jtgj;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.util.Base64Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The organisation the contact tests work with: a head office with an office and a finance
 * department, two people in them, and the server answer that carries them.
 */
public final class ContactFixtures {

    private ContactFixtures() {
    }

    public static final String CONTACTS = "["
            + "{\"id\":\"1\",\"xm\":\"张三\",\"dh\":\"13900000001\",\"ch\":\"801\",\"zj\":\"0411-1001\",\"zw\":\"主任\",\"userId\":\"u1\",\"deptId\":\"d2\",\"qy\":\"总部\",\"bmmc\":\"办公室\",\"jp\":\"zs\",\"qp\":\"ZHANGSAN\"},"
            + "{\"id\":\"2\",\"xm\":\"李四\",\"dh\":\"13900000002\",\"ch\":\"802\",\"zj\":\"0411-1002\",\"zw\":\"会计\",\"userId\":\"u2\",\"deptId\":\"d3\",\"qy\":\"总部\",\"bmmc\":\"财务部\",\"jp\":\"ls\",\"qp\":\"LISI\"}]";
    public static final String DEPTS = "["
            + "{\"id\":\"d1\",\"name\":\"总部\",\"pid\":\"0\",\"pids\":\"0,\",\"level\":\"1\"},"
            + "{\"id\":\"d2\",\"name\":\"办公室\",\"pid\":\"d1\",\"pids\":\"0,d1,\",\"level\":\"2\"},"
            + "{\"id\":\"d3\",\"name\":\"财务部\",\"pid\":\"d1\",\"pids\":\"0,d1,\",\"level\":\"2\"}]";

    /** The answer of /v3/ryxx/tryxx/encodeContact: code 0 and the encoded contacts and departments. */
    public static String encodedContactAnswer() throws Exception {
        JSONObject data = new JSONObject();
        data.put("contact", new JSONArray(CONTACTS));
        data.put("dept", new JSONArray(DEPTS));
        return new JSONObject().put("code", 0).put("data", Base64Utils.encode(data.toString())).toString();
    }

    /** Stores the organisation in the local database, as a finished download leaves it. */
    public static void storeContacts(Context context) {
        MyDB db = new MyDB(context);
        boolean[] done = {false};
        db.insertContact2(CONTACTS, DEPTS, new ProgressDialog(context), transaction -> done[0] = true);
        ScreenSupport.waitUntil(() -> done[0] && db.selectDept().size() == 3);
    }

    /** The row at the position, bound by the list's adapter as the list would bind it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
