/*
 * Shows a two-level expandable list: the distinct QY values read from the staff database, each
 * with its BMMC values beneath it. When the user taps a child, the chosen pair is recorded for the
 * caller. onCreate first reads a JSON list of allowed QY values from preferences into
 * allowedGroups. loadGroups then fills groupNames and childNames in step, so index i of one list
 * matches index i of the other, and the inner adapter reads both lists directly. Callers read the
 * public selectedGroup and selectedChild fields after the dialog is dismissed.
 */
package com.ixronix.ContactsPlus;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从一对多的关系中选择一个
 */
public class FilterDialog extends Dialog {

    Context context;
    DataHelper dataManager;
    /**
     * Group labels; element 0 is the catch-all entry added before any database row is read.
     */
    ArrayList<String> groupNames = new ArrayList<String>();
    /**
     * Child labels per group, parallel to groupNames: childNames.get(i) holds the rows shown under
     * groupNames.get(i).
     */
    ArrayList<ArrayList<String>> childNames = new ArrayList<ArrayList<String>>();

    ExpandableListView listView;
    /**
     * Set only by a child click, so it keeps its initial null if the dialog closes any other way.
     */
    public String selectedChild;
    /**
     * Set by a child click, or by expanding a group that has no children.
     */
    public String selectedGroup;
    GroupExpandableAdapter adapter;
    DatabaseHelper dbHelper;
    /**
     * QY values allowed in the list; when the set is empty, every non-empty QY is shown.
     */
    HashSet<String> allowedGroups=new HashSet<String>();

    public FilterDialog(Context ctx) {
        super(ctx);
        context = ctx;
    }

    /**
     * Appends to groupNames and childNames without clearing them, so each call adds another full
     * set of groups.
     */
    public void loadGroups() {
        dbHelper = new DatabaseHelper(context);



        try{
            Log.v("getGroup", "begin");
            // Opens the database through DatabaseHelper's static method before the queries below;
            // the matching closeDatabase call is at the end of the try block.
            DatabaseHelper.openDatabase();



            Cursor c = dbHelper.queryDistinctStaffField("qy");


            int count= c.getCount() ;
            ArrayList<String> list = new ArrayList<String>();

            // Index 0 of both lists is a catch-all group whose single child repeats the same
            // label, so the lists start in step even when the query returns no rows.
            groupNames.add("全部联系人");
            dbHelper.queryDistinctStaffField("bmmc").close();
            ArrayList bmmcList=new ArrayList();
            bmmcList.add("全部联系人");
            childNames.add(bmmcList);
            if (count>0){
                Log.v("getGroup", "数量大于0");
                if (c.moveToFirst())
                {
                    Log.v("getGroup", "moveToFirst");
                    do{
                        int index = c.getColumnIndex("QY");
                        String groupstr=c.getString(index);
                        Log.v("getGroup", "groupstr:"+groupstr);
                        // Empty QY values are skipped. A value passes if allowedGroups contains it
                        // or the set is empty; for example, allowedGroups {A} with rows A, B and
                        // "" adds only A after the catch-all.
                        if(groupstr.length()>0&&(allowedGroups.contains(groupstr)||allowedGroups.size()==0)){

                            groupNames.add(groupstr);


                            // Child lists start with the QY value joined to the catch-all label,
                            // so QY "A" gets "A全部联系人" as its first child, followed by that QY's
                            // BMMC rows.
                            Cursor cursor12= dbHelper.queryDepartmentsByQy(groupstr);
                            int count2= cursor12.getCount();
                            bmmcList= new ArrayList();
                            bmmcList.add(groupstr+"全部联系人");
                            Log.v("getGroup", "childCount:"+count2);
                            // Checking moveToFirst first keeps the do-while from reading a row
                            // from an empty cursor.
                            if (count2>0&&cursor12.moveToFirst()){

                                do{
                                    int index2 = cursor12.getColumnIndex("BMMC");
                                    String childStr = cursor12.getString(index2);
                                    Log.v("getGroup", "childStr:"+childStr+"____");
                                    // An empty BMMC is shown with a fixed placeholder label
                                    // instead of a blank row.
                                    if(childStr.length()>0){
                                        bmmcList.add(childStr);
                                    }else{
                                        bmmcList.add("无部门人员");
                                    }

                                }while (cursor12.moveToNext());
                            }
                            // Added only after the matching groupNames.add, which keeps the two
                            // lists index-aligned.
                            childNames.add(bmmcList);
                            cursor12.close();

                        }

                    }while(c.moveToNext());

                }
            }else{
                Log.v("getGroup", "数量小于0");
            }

            c.close();
            DatabaseHelper.closeDatabase();

        }
        catch (SQLiteException ce) {
            // A database error is only logged; groups loaded so far stay in the lists and the
            // dialog still opens.
            Log.v("getContacts caught", ce.getMessage());

        }

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the window throws once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.contacts_spinner);
        listView = (ExpandableListView) findViewById(R.id.contacts_spinner_elv);
        dbHelper = new DatabaseHelper(context);
        dataManager= new DataHelper(context);
        dataManager.initPrefs();

        try{
            // Expects a JSON array of objects, each carrying a "qy" string. A parse error is only
            // printed, leaving allowedGroups with whatever was added before it.
            JSONArray array=new JSONArray(dataManager.getDefualtQy());
            for(int i=0;i<array.length();i++){
                JSONObject o=array.optJSONObject(i);
                allowedGroups.add(o.optString("qy"));
            }

        }catch (JSONException e){
            e.printStackTrace();
        }


        // allowedGroups is filled before this call because the filter inside loadGroups reads it.
        loadGroups();

        this.setCanceledOnTouchOutside(true);
        // The adapter is built after loadGroups, so its counts reflect the filled lists.
        adapter = new GroupExpandableAdapter();
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Both labels are read by position from the parallel lists; for the catch-all
                // group, group and child are the same text.
                selectedGroup = groupNames.get(groupPosition);
                selectedChild = childNames.get(groupPosition).get(childPosition);
                dismiss();
                return false;
            }
        });

        // Keeps at most one group open by collapsing every other group each time one expands.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                Log.v("expandable","index:"+groupPosition+"  bmmcList size:"+childNames.size());
                //收起其他的
                for(int i=0;i<groupNames.size();i++){
                    if(groupPosition!=i)
                        listView.collapseGroup(i);


                }

                // A group with no children closes the dialog at once with only selectedGroup set.
                if(childNames.get(groupPosition).size()==0 ){

                    selectedGroup = groupNames.get(groupPosition);
                    dismiss();
                }
            }
        });
        this.setTitle("选择");
    }



    /**
     * Serves views straight from groupNames and childNames, using plain positions as ids, with
     * hasStableIds returning false.
     */
    class GroupExpandableAdapter extends BaseExpandableListAdapter{

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childNames.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // On a recycled view, the holder stored in its tag replaces the one created here; a
            // freshly inflated view stores this holder as its tag.
            ChildViewHolder holder = new ChildViewHolder();
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.contacts_spinner_child, null);
                holder.textView = (TextView) convertView.findViewById(R.id.contacts_spinner_child);
                convertView.setTag(holder);
            }else{
                holder = (ChildViewHolder) convertView.getTag();
            }

            holder.textView.setText(childNames.get(groupPosition).get(childPosition));

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childNames.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupNames.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            GroupViewHolder holder = new GroupViewHolder();
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.contacts_spinner_group, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.contacts_spinner_group);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            }else{
                holder = (GroupViewHolder) convertView.getTag();
            }

            holder.titleView.setText(groupNames.get(groupPosition));

            // The arrow icon is set on every bind, since a recycled view still shows the image
            // from its previous group.
            if (isExpanded){
                //展开
                holder.iconView.setImageResource(R.drawable.up);
            }else{
                //收缩
                holder.iconView.setImageResource(R.drawable.down);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    class GroupViewHolder{
        TextView titleView;
        ImageView iconView;
    }

    class ChildViewHolder{
        TextView textView;
    }

}
