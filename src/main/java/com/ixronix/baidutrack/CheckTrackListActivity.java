/*
 * Builds a collapsible tree list from a local contact database and lets the user open a person's
 * track map. Top rows are distinct qy values; opening one adds department nodes from the bmmc
 * tables plus person rows, and tapping a person starts TrackMapActivity with that person's name
 * and ch. onCreate sets up the views, posts a trace request and builds the first collapsed list.
 * It then posts message 1 to a HandlerThread whose reloadData refreshes groupQys, collectedNumbers
 * and avatarUrls and asks uiHandler to redraw. Expanding goes through loadTrackItems and
 * collapsing through reloadTrackItems; both rebuild filteredItems, copy it into the static
 * trackItems that TrackAdapter renders, and open the shared database before calling the query
 * helpers, which open none themselves.
 */
package com.ixronix.baidutrack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactItem;
import com.ixronix.ContactsPlus.ContactsNewActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.realposition.AllMapActivity;
import com.ixronix.skin.SkinLoader;
import com.ixronix.slide.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckTrackListActivity extends Activity{
    /**
     * Placeholder avatars for person rows; getView picks entry position % 4, so row 5 gets the
     * second drawable and row 8 the first.
     */
    private int[] defaultAvatars = { R.drawable.default_avatar_01, R.drawable.default_avatar_02, R.drawable.default_avatar_03, R.drawable.default_avatar_04 };
    private Context context;
    /**
     * Public static list the adapter reads, so it outlives a single activity instance.
     * loadTrackItems and reloadTrackItems replace its contents with a copy of filteredItems once a
     * rebuild finishes, and loadGroupTree fills it directly.
     */
    public static ArrayList<ContactItem> trackItems = new ArrayList<ContactItem>();
    /**
     * Scratch list that a rebuild appends to in display order. It is cleared at the start of a
     * rebuild and copied into trackItems only at the end, so if a rebuild throws, trackItems keeps
     * the previous rows.
     */
    public static ArrayList<ContactItem> filteredItems = new ArrayList<ContactItem>();
    /**
     * Created in setupListViews before the first rebuild, since loadTrackItems calls
     * notifyDataSetChanged on it at the end.
     */
    public static TrackAdapter adapter;
    private ListView listView;
    private TextView mapButton;
    private ImageView backButton;
    private ContactDatabase dbHelper;

    /**
     * Maps a person's ch value to a stored head path. Filled by loadAvatarMap and
     * onActivityResult; getView turns the entry into the avatar URL.
     */
    private HashMap<String, String> avatarUrls = new HashMap<String, String>();
    /**
     * Overwritten with the phone of whichever person row getView bound most recently.
     */
    private String currentPhone;
    /**
     * ch values from rows matching SC = '1'; getView picks the favorite icon by membership.
     * reloadData clears it before refilling because loadCollectedContacts only adds.
     */
    HashSet<String> collectedNumbers = new HashSet<String>();
    /**
     * qy values parsed from prefs by reloadData. When the set is non-empty, rebuilds list and
     * expand only qy rows found in it; when it is empty, every distinct qy row passes.
     */
    HashSet<String> groupQys = new HashSet<String>();
    /**
     * Last first-visible position reported by the scroll listener; the expand path uses it to keep
     * the tapped row at the same screen offset.
     */
    private int firstVisibleIndex;
    private final int requestCode = 92;

    /**
     * Messages sent here run on the looper of the HandlerThread created in onCreate, so
     * reloadData's database reads stay off the main thread.
     */
    private Handler workHandler;// 工作handler 配合使用handlerthread
    private ImageLoader imageLoader;
    /**
     * Constructed during field initialization on the main thread, so it binds to the main looper;
     * the worker posts message 0 here so the redraw happens on the main thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * userInfo must be created and initialized before requestTraceList and the worker's reloadData
     * read it. The worker's reload is posted last, after setupListViews has already built and
     * shown the first list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_track_list_activity);
        context = CheckTrackListActivity.this;
        // One helper instance serves every query in this activity; the static openDatabase and
        // closeDatabase calls bracket each batch of reads.
        dbHelper = new ContactDatabase(context);
        imageLoader = ImageLoader.getInstance((3), ImageLoader.Type.FIFO);
        userInfo = new AppPrefs(context);
        userInfo.initPrefs();
        // Fills collectedNumbers right away on the main thread; reloadData later clears and
        // reloads it on the worker thread.
        loadCollectedContacts();
        mapButton = (TextView)findViewById(R.id.tv_map);
        backButton = (ImageView)findViewById(R.id.iv_back);
        listView = (ListView)findViewById(R.id.list_group);
        // Any touch on the list broadcasts ContactsNewActivity.dismissKeyboardAction; returning
        // false leaves the event to the ListView so scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent broadIntent = new Intent();
                broadIntent.setAction(ContactsNewActivity.dismissKeyboardAction);
                context.sendBroadcast(broadIntent);
                return false;
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, AllMapActivity.class);
                context.startActivity(intent1);
            }
        });

        // Starts the POST; its answer arrives later through the listener and only fills
        // pendingPhones, so the rows built below do not depend on it.
        requestTraceList();

        // groupQys is still empty here, so this first build lists every distinct qy, collapsed.
        // reloadData fills groupQys later but only redraws, so the filter first takes effect on
        // the next expand or collapse.
        setupListViews();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckTrackListActivity.this.finish();
            }
        });
       
        // getLooper blocks until the new thread has prepared its looper, so workHandler is bound
        // to a ready looper.
        HandlerThread workThread = new HandlerThread("refresh");
        workThread.start();
        Looper mWorkerLooper = workThread.getLooper();
        //更新数据显示线程 配套使用handlertread
        workHandler = new Handler(mWorkerLooper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        reloadData();
                        break;
                }
            }
        };
        // Message 1 runs reloadData on the worker thread.
        workHandler.sendEmptyMessage(1);
    }

    /**
     * Refreshes groupQys, collectedNumbers and avatarUrls, then posts message 0 so the adapter
     * redraw runs on the main thread. It does not rebuild trackItems, so favorite icons and
     * avatars change on the redraw while the qy filter applies from the next rebuild on.
     */
    public void reloadData(){
        // Recreates the helper if it is missing, before any query below uses it.
        if(dbHelper == null){
            dbHelper = new ContactDatabase(context);
        }
        try {
            groupQys.clear();
            // The stored text is parsed as a JSON array of objects with a qy key, e.g.
            // [{"qy":"A"},{"qy":"B"}] gives the set {A, B}. If the text is not a JSON array, the
            // exception is logged and groupQys stays empty, which means no filtering.
            JSONArray objArray = new JSONArray(userInfo.getDefualtQy());
            for (int i = 0; i < objArray.length(); i++) {
                JSONObject todoItem = objArray.optJSONObject(i);
                Log.v("group qy", todoItem.optString("qy") + "__" + todoItem.optString("qy").length());
                groupQys.add(todoItem.optString("qy"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        collectedNumbers.clear();
        loadCollectedContacts();
        loadAvatarMap();
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * The body neither saves anything nor calls super, so no view state is saved for restoration.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Creates the adapter, builds the first list, and wires the click and scroll listeners that
     * drive expanding and collapsing.
     */
    private void setupListViews() {
        adapter = new TrackAdapter();
        loadTrackItems("", "", "", "", "");
        listView.setAdapter(adapter);  
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactItem item = new ContactItem();
                // position indexes trackItems, the same list TrackAdapter shows.
                item = trackItems.get(position);
                // Person rows open TrackMapActivity, passing the row's ch as the phone extra.
                if(item.isPerson==true){
                    Intent intent = new Intent(context, TrackMapActivity.class);
                    intent.putExtra("name", item.name);
                    intent.putExtra("phone", item.ch);
                    startActivity(intent);
                }else{
                    // A collapsed qy or department row is expanded by rebuilding the whole list
                    // with this node as the target.
                    if(item.isOpen==false){
                        loadTrackItems(item.qy, item.bmmc, item.level, item.name, item.parentName);
                        // Keeps the tapped row at the same screen offset after the rebuild.
                        // Example: tapping row 12 while row 8 is first visible gives offset 4; if
                        // the node now sits at index 5, selecting index 1 leaves it 4 rows down
                        // again.
                        int num = firstVisibleIndex;
                        Log.v("refreshMulti", position +"   "+num+"区域："+item.qy + "__部门：" + item.bmmc
                                + "__层级：" + item.level +"__全名："+item.name);
                        position = position - num;
                        int index = findItemIndex(trackItems, item.qy, item.bmmc, item.level, item.name, item.parentName);
                        index = index - position;
                        // A negative result, for instance from findItemIndex returning -1 when the
                        // node is not found, selects the top of the list.
                        if(index >= 0){
                            listView.setSelection(index);
                        }else{
                            listView.setSelection(0);
                        }
                    }else{
                        Log.v("refreshMulti-->","区域："+item.qy + "__部门：" + item.bmmc
                                + "__层级：" + item.level +"__全名："+item.name);
                        // An open row is rebuilt through reloadTrackItems, which lists children
                        // and siblings closed and skips the per-child expansion, so the tapped
                        // node shows collapsed.
                        reloadTrackItems(item.qy, item.bmmc, item.level, item.name, item.parentName);
                    }
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recorded on every scroll so the expand path knows which row was at the top.
                firstVisibleIndex = firstVisibleItem;
            }
        });
    }

    /**
     * Adds the CH of each channel-settings row matching SC = '1' to collectedNumbers, opening and
     * closing the shared database around the read. On an exception the error is logged and the set
     * keeps whatever was added before it.
     */
    public void loadCollectedContacts() {
        try {
            ContactDatabase.openDatabase();
            Cursor c = dbHelper.queryChannelSettings("SC =" + "'1'");

            if (c.moveToFirst()) {
                do {
                    String ch = c.getString(c.getColumnIndex("CH"));
                    collectedNumbers.add(ch);
                } while (c.moveToNext());
            }

            c.close();
            ContactDatabase.closeDatabase();
        } catch (SQLiteException e) {
            Log.v("getContacts caught", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Preferences wrapper set in onCreate; requestTraceList and reloadData read it, so both depend
     * on onCreate having created and initialized it first.
     */
    AppPrefs userInfo;
    /**
     * Returns name without a trailing "@" + suffix, cutting at the last occurrence. Example:
     * "x@C@C" with suffix "C" gives "x@C"; a name without that ending comes back unchanged, and a
     * null name logs the exception and returns "".
     */
    private String stripSuffix(String name, String suffix){
        String fitStr = "";
        try{
            if ( name.endsWith("@" + suffix) )
            {
                name = name.substring(0, name.lastIndexOf("@" + suffix));

            }
            fitStr = name;
            Log.v("fitStr", fitStr);
        }catch(Exception e){
            e.printStackTrace();
        }
        return fitStr;
    }

    /**
     * Rebuilds the list with the node given by qy, bmmc, level, allName and parentName expanded.
     * Each distinct qy yields a row; under the row equal to qy it adds the node's ancestor chain
     * with their people, the direct parent's children with the target opened and filled, the other
     * children of ancestors when there are several, and the topmost ancestor's siblings. With qy
     * empty only the qy rows result.
     */
    private void loadTrackItems(String qy, String bmmc, String level, String allName, String parentName){
        try {
            // Cleared first so rows from the previous tree do not carry over.
            filteredItems.clear();
            ContactDatabase.openDatabase();
            // The qy rows come from this distinct query, in the order the cursor returns them.
            Cursor c = dbHelper.queryDistinctStaffField("qy");
            // Starts as the target's all-name; the ancestor pass below moves it up one node per
            // step so the child already on the path can be skipped.
            String nameShow = allName;
            while (c.moveToNext()) {
                ContactItem item = new ContactItem();
                item.type = 0;
                item.isPerson = false;
                item.name = c.getString(c.getColumnIndex("QY"));
                item.qy = c.getString(c.getColumnIndex("QY"));
                // Empty strings rather than unset fields let findItemIndex compare qy rows field
                // by field.
                item.level ="";
                item.bmmc ="";
                item.parentName ="";
                Log.v("multi qy",item.name+ "__" + item.name.length());
                // The qy row that contains the target is marked open, which getView draws with the
                // up icon.
                if(CommonUtils.isNotEmpty(qy)){
                    if (item.name.equals(qy)) {
                        item.isOpen = true;
                    }
                }
                // With a non-empty groupQys only listed qy values get a row; an empty set lets
                // every qy through.
                if(groupQys.size()!=0){
                    if(groupQys.contains(item.name)) {
                        filteredItems.add(item);
                        Log.v("qycd", item.name);
                    }
                }else{
                    filteredItems.add(item);
                }
                // This branch and the else branch below build the same rows; this one also
                // requires the qy to be in groupQys and runs only when that set is non-empty.
                if(groupQys.size()!=0){
                    if (CommonUtils.isNotEmpty(qy) && item.name.equals(qy) && groupQys.contains(item.name)) {
                        ArrayList<ContactItem> treeItems = new ArrayList<ContactItem>();
                        // Ancestors of the target from the topmost down to its direct parent;
                        // empty when no parent row is found.
                        treeItems = collectParentChain(qy, nameShow, level, parentName);
                        // When a department is being opened, the people returned for this qy with
                        // an empty department come first under the qy row.
                        if (!CommonUtils.isEmpty(bmmc)) {
                            ArrayList<ContactItem> contactsList = queryContacts(qy, "");
                            appendAll(filteredItems, contactsList);
                        }
                        Log.v("pList size", treeItems.size() + "个");
                        // Each ancestor is followed by its people, queried by its all-name.
                        for (int t = 0; t < treeItems.size(); t++) {
                            Log.v("parent name", treeItems.get(t).bmmc + "____" + treeItems.get(t).name + "____" + treeItems.get(t).isNode);
                            filteredItems.add(treeItems.get(t));
                            ArrayList<ContactItem> contactsList = queryContacts(treeItems.get(t).qy, treeItems.get(t).name);
                            appendAll(filteredItems, contactsList);
                            // Only the direct parent's children are listed here; the one whose
                            // all-name equals nameShow is the target, so it is marked open and
                            // followed by its people and its own children.
                            if (t == (treeItems.size() - 1)) {
                                ArrayList<ContactItem> chilList = queryChildren(treeItems.get(t).qy, treeItems.get(t).bmmc, treeItems.get(t).level, treeItems.get(t).isNode, treeItems.get(t).name);
                                for (int bo = 0; bo < chilList.size(); bo++) {
                                    ContactItem i = chilList.get(bo);
                                    filteredItems.add(i);
                                    if (i.name.equals(nameShow)) {
                                        filteredItems.get(filteredItems.size() - 1).isOpen = true;

                                        ArrayList<ContactItem> contacts = queryContacts(i.qy, i.name);
                                        appendAll(filteredItems, contacts);
                                        ArrayList<ContactItem> subList = queryChildren(i.qy, i.bmmc, i.level, i.isNode, i.name);
                                        appendAll(filteredItems, subList);

                                    }
                                }
                            }
                        }

                        // Reversed copy: the direct parent first, the topmost ancestor last.
                        ArrayList<ContactItem> pArrList = new ArrayList<ContactItem>();
                        for(int oo=(treeItems.size()-1); oo>=0 ; oo--){
                            pArrList.add(treeItems.get(oo));
                        }
                        for(int ll=0; ll<pArrList.size(); ll++){
                            Log.v("parent", pArrList.get(ll).bmmc);
                        }
                        // Walks up from the direct parent. With more than one ancestor, each one's
                        // children are appended except the child named nameShow, which on the
                        // first step is the target and later the ancestor just visited.
                        for(int pp=0; pp<pArrList.size(); pp++){
                            ContactItem it = new ContactItem();
                            it = pArrList.get(pp);
                            ArrayList<ContactItem> chilList = queryChildren(it.qy, it.bmmc, it.level, it.isNode, it.name);
                            if(pArrList.size()>1){
                                for (int bo = 0; bo < chilList.size(); bo++) {
                                    if(!chilList.get(bo).name.equals(nameShow)) {
                                        Log.v("temp","name:" + nameShow);
                                        filteredItems.add(chilList.get(bo));
                                    }
                                }
                            }
                            // Moves nameShow up so the next ancestor skips this one among its
                            // children.
                            nameShow = it.name;
                            Log.v("xm", nameShow);
                            // After the topmost ancestor, its siblings at the same level are
                            // appended, leaving out itself.
                            if(pp == (pArrList.size()-1)){
                                //add brothers
                                ArrayList<ContactItem> broList = querySiblings(it.qy, it.parentName, it.level, it.bmmc);
                                for (int bo = 0; bo < broList.size(); bo++) {
                                    Log.v("brother open",it.bmmc + "的兄弟："+ broList.get(bo).bmmc);
                                    if(!broList.get(bo).bmmc.equals(it.bmmc)){
                                        filteredItems.add(broList.get(bo));
                                    }
                                }
                            }

                        }

                        // No ancestors: the target is either the qy row itself or a top-level
                        // department.
                        if(treeItems.size()==0) {
                            // Opening a qy row: level is empty, so queryChildren asks for level 0
                            // and the top-level departments follow the qy's own people.
                            if (CommonUtils.isEmpty(bmmc)) {

                                ArrayList<ContactItem> contactsList = queryContacts(qy, "");
                                appendAll(filteredItems, contactsList);
                                ArrayList<ContactItem> chilList = queryChildren(qy, bmmc, level, "0", "");
                                appendAll(filteredItems, chilList);

                            } else {
                                // Opening a top-level department: its siblings at that level are
                                // listed, and the one with the same bmmc is marked open and
                                // followed by its people and children.
                                ArrayList<ContactItem> broList = querySiblings(qy, "", level, bmmc);
                                for(int nn=0;nn<broList.size();nn++){
                                    ContactItem i = new ContactItem();
                                    i = broList.get(nn);
                                    filteredItems.add(i);
                                    if (i.bmmc.equals(bmmc)) {
                                        filteredItems.get(filteredItems.size() - 1).isOpen = true;
                                        ArrayList<ContactItem> contacts = queryContacts(i.qy, i.name);
                                        appendAll(filteredItems, contacts);
                                        ArrayList<ContactItem> subList = queryChildren(i.qy, i.bmmc, i.level, i.isNode, i.name);
                                        appendAll(filteredItems, subList);
                                    }
                                }

                            }
                        }
                    }
                }else{
                    // Same rows as the groupQys branch above, used when groupQys is empty.
                    if (CommonUtils.isNotEmpty(qy) && item.name.equals(qy)) {
                        ArrayList<ContactItem> treeItems = new ArrayList<ContactItem>();
                        treeItems = collectParentChain(qy, nameShow, level, parentName);
                        if (!CommonUtils.isEmpty(bmmc)) {
                            ArrayList<ContactItem> contactsList = queryContacts(qy, "");
                            appendAll(filteredItems, contactsList);
                        }
                        Log.v("pList size", treeItems.size() + "个");
                        for (int t = 0; t < treeItems.size(); t++) {
                            Log.v("parent name", treeItems.get(t).bmmc + "____" + treeItems.get(t).name + "____" + treeItems.get(t).isNode);
                            filteredItems.add(treeItems.get(t));
                            ArrayList<ContactItem> contactsList = queryContacts(treeItems.get(t).qy, treeItems.get(t).name);
                            appendAll(filteredItems, contactsList);
                            if (t == (treeItems.size() - 1)) {
                                ArrayList<ContactItem> chilList = queryChildren(treeItems.get(t).qy, treeItems.get(t).bmmc, treeItems.get(t).level, treeItems.get(t).isNode, treeItems.get(t).name);
                                for (int bo = 0; bo < chilList.size(); bo++) {
                                    ContactItem i = chilList.get(bo);
                                    filteredItems.add(i);
                                    if (i.name.equals(nameShow)) {
                                        filteredItems.get(filteredItems.size() - 1).isOpen = true;

                                        ArrayList<ContactItem> contacts = queryContacts(i.qy, i.name);
                                        appendAll(filteredItems, contacts);
                                        ArrayList<ContactItem> subList = queryChildren(i.qy, i.bmmc, i.level, i.isNode, i.name);
                                        appendAll(filteredItems, subList);

                                    }
                                }
                            }
                        }

                        ArrayList<ContactItem> pArrList = new ArrayList<ContactItem>();
                        for(int oo=(treeItems.size()-1); oo>=0 ; oo--){
                            pArrList.add(treeItems.get(oo));
                        }
                        for(int ll=0; ll<pArrList.size(); ll++){
                            Log.v("parent", pArrList.get(ll).bmmc);
                        }
                        for(int pp=0; pp<pArrList.size(); pp++){
                            ContactItem it = new ContactItem();
                            it = pArrList.get(pp);
                            ArrayList<ContactItem> chilList = queryChildren(it.qy, it.bmmc, it.level, it.isNode, it.name);
                            if(pArrList.size()>1){
                                for (int bo = 0; bo < chilList.size(); bo++) {
                                    if(!chilList.get(bo).name.equals(nameShow)) {
                                        Log.v("temp","name:" + nameShow);
                                        filteredItems.add(chilList.get(bo));
                                    }
                                }
                            }
                            nameShow = it.name;
                            Log.v("xm", nameShow);
                            if(pp == (pArrList.size()-1)){
                                //add brothers
                                ArrayList<ContactItem> broList = querySiblings(it.qy, it.parentName, it.level, it.bmmc);
                                for (int bo = 0; bo < broList.size(); bo++) {
                                    Log.v("brother open",it.bmmc + "的兄弟："+ broList.get(bo).bmmc);
                                    if(!broList.get(bo).bmmc.equals(it.bmmc)){
                                        filteredItems.add(broList.get(bo));
                                    }
                                }
                            }

                        }

                        if(treeItems.size()==0) {
                            if (CommonUtils.isEmpty(bmmc)) {

                                ArrayList<ContactItem> contactsList = queryContacts(qy, "");
                                appendAll(filteredItems, contactsList);
                                ArrayList<ContactItem> chilList = queryChildren(qy, bmmc, level, "0", "");
                                appendAll(filteredItems, chilList);

                            } else {
                                ArrayList<ContactItem> broList = querySiblings(qy, "", level, bmmc);
                                for(int nn=0;nn<broList.size();nn++){
                                    ContactItem i = new ContactItem();
                                    i = broList.get(nn);
                                    filteredItems.add(i);
                                    if (i.bmmc.equals(bmmc)) {
                                        filteredItems.get(filteredItems.size() - 1).isOpen = true;
                                        ArrayList<ContactItem> contacts = queryContacts(i.qy, i.name);
                                        appendAll(filteredItems, contacts);
                                        ArrayList<ContactItem> subList = queryChildren(i.qy, i.bmmc, i.level, i.isNode, i.name);
                                        appendAll(filteredItems, subList);
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // Only a finished rebuild reaches the copy into trackItems and the redraw; an
            // exception skips both.
            c.close();
            trackItems.clear();
            for(int m=0;m<filteredItems.size();m++){
                trackItems.add(filteredItems.get(m));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("erorr", e.toString());
        } finally {
            ContactDatabase.closeDatabase();
        }
    }

    /**
     * Lists the department rows one level below level for qy tqy under name, via
     * queryBmmcChildren. Example: level "1" asks for level "2" and an empty level asks for "0". A
     * non-numeric level throws, the exception is caught, and the list comes back empty.
     */
    private ArrayList<ContactItem> queryChildren(String tqy, String name, String level, String node, String allname) {
        ArrayList<ContactItem> arr = new ArrayList<ContactItem>();
        try {
            int chiLevel = 0;
            if(!CommonUtils.isEmpty(level)) {
                chiLevel = Integer.parseInt(level);
                chiLevel = chiLevel + 1;
            }
            Cursor c = dbHelper.queryBmmcChildren(tqy, name, "" + chiLevel);

            if (c.moveToFirst()) {
                do {
                    ContactItem item = new ContactItem();
                    // The row's name goes to bmmc and its all_name to name, which is why callers
                    // compare item.name against all-name strings.
                    item.bmmc = c.getString(c.getColumnIndex("name"));
                    item.parentName = c.getString(c.getColumnIndex("parent_name"));
                    item.name = c.getString(c.getColumnIndex("all_name"));
                    item.level = c.getString(c.getColumnIndex("level"));
                    item.isNode = c.getString(c.getColumnIndex("is_node"));
                    // New rows start collapsed and take tqy as their qy rather than a column
                    // value.
                    item.isOpen = false;
                    item.qy = tqy;
                    arr.add(item);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Finds the node row for (tqy, name, level, node) and returns its parent row, marked open.
     * Returns a blank ContactItem when the node is not found, its bmmc is empty, no parent row
     * matches, or a step throws.
     */
    private ContactItem fetchParentNode(String tqy, String name, String level, String node) {
        ContactItem pItem = new ContactItem();
        ContactItem fit = new ContactItem();
        try {
            Cursor c = dbHelper.queryBmmcByAllName(tqy, name, level, node);
            if (c.moveToFirst()) {

                pItem.bmmc = c.getString(c.getColumnIndex("name"));
                pItem.parentName = c.getString(c.getColumnIndex("parent_name"));
                pItem.level = c.getString(c.getColumnIndex("level"));
                pItem.name = c.getString(c.getColumnIndex("all_name"));
                pItem.qy = c.getString(c.getColumnIndex("qy"));

                c.close();

                // An empty bmmc ends the walk here: fit stays blank, so collectParentChain stops.
                if(CommonUtils.isEmpty(pItem.bmmc)){
                    Log.v("node", "node is empty");
                }else {

                    // the parent sits one level up, its all_name is ours without the "@name" suffix
                    int newLevel = Integer.parseInt(pItem.level);
                    // The parent is one level up, so "3" becomes 2. A non-numeric level throws,
                    // the exception is caught, and the blank fit is returned.
                    newLevel = newLevel - 1;
                    // Example: a node named "D" with all_name "A@D" is looked up as all_name "A"
                    // one level up, using the node's parent_name.
                    Cursor classifyNodeC = dbHelper.queryBmmcByAllName(pItem.qy, stripSuffix(pItem.name, pItem.bmmc) , "" + newLevel, pItem.parentName);
                    if (classifyNodeC.moveToFirst()) {

                        fit.bmmc = classifyNodeC.getString(classifyNodeC.getColumnIndex("name"));
                        fit.isNode = classifyNodeC.getString(classifyNodeC.getColumnIndex("is_node"));
                        fit.level = "" + newLevel;
                        fit.parentName = classifyNodeC.getString(classifyNodeC.getColumnIndex("parent_name"));
                        // Marked open because every node this returns lies on the path to the
                        // target.
                        fit.isOpen = true;
                        fit.qy = tqy;
                        fit.name = classifyNodeC.getString(classifyNodeC.getColumnIndex("all_name"));
                    }
                    classifyNodeC.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fit;
    }

    // walks up the department tree and returns the chain from the root down
    private ArrayList<ContactItem> collectParentChain(String tqy, String name, String level, String node) {
        ArrayList<ContactItem> tempItems = new ArrayList<ContactItem>();
        // This local shadows the static trackItems, so building the chain leaves the displayed
        // list alone.
        ArrayList<ContactItem> trackItems = new ArrayList<ContactItem>();
        ContactItem pItem = new ContactItem();
        pItem = fetchParentNode(tqy, name, level, node);
        // Continues while the returned item has a level; fetchParentNode sets level only when it
        // found a parent. Example: a target at level 2 yields its parent at level 1, then that
        // node's parent at level 0, then nothing, so tempItems holds two items, nearest first.
        while (!CommonUtils.isEmpty(pItem.level)){
            tempItems.add(pItem);
            // Each step looks up the previous parent by its all-name and level, passing the
            // caller's node value again.
            pItem = fetchParentNode(tqy, pItem.name, pItem.level, node);
        }
        // Reversed so index 0 is the topmost ancestor and the last index is the direct parent.
        if(tempItems.size()>0){
            for(int nn=(tempItems.size()-1); nn>=0; nn--){
                trackItems.add(tempItems.get(nn));
            }
        }
        return trackItems;
    }

    /**
     * Returns the index of the first item matching all five fields, or -1 if none does. A compared
     * field that is null throws, the exception is logged, and -1 is returned because the index is
     * set only on a full match.
     */
    private int findItemIndex(ArrayList<ContactItem> ti, String qy, String bmmc, String level, String allName, String parentName) {
        int i = -1;
        try {
            for (int k = 0; k < ti.size(); k++) {
                ContactItem item = ti.get(k);
                if (item.qy.equals(qy)) {
                    if (item.bmmc.equals(bmmc)) {
                        if (item.level.equals(level) && item.name.equals(allName) && item.parentName.equals(parentName)) {
                            i = k;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Builds person rows for the staff returned by queryStaffByDepartment(qy, bmmc), reading XM,
     * DH, CH and CZ. Callers pass an all-name string as bmmc for tree nodes and "" for a qy row's
     * own people. An exception leaves the list with the rows read so far.
     */
    private ArrayList<ContactItem> queryContacts(String qy, String bmmc) {
        ArrayList<ContactItem> arr = new ArrayList<ContactItem>();
        try {
            Cursor c = dbHelper.queryStaffByDepartment(qy, bmmc);

            // set the info in the ArrayList
            if (c.moveToFirst()) {
                do {
                    ContactItem item = new ContactItem();
                    item.isPerson = true;
                    item.name = c.getString(c.getColumnIndex("XM"));
                    item.phone = c.getString(c.getColumnIndex("DH"));
                    item.ch = c.getString(c.getColumnIndex("CH"));
                    item.cz = c.getString(c.getColumnIndex("CZ"));
                    arr.add(item);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arr;
    }

    /**
     * Posts METHOD=GetTraceRy with the group code and phone number from prefs. On success the body
     * goes to parseTraceResponse; a failed request or null data shows a network toast instead.
     */
    private void requestTraceList(){
        String host = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestLocation";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("METHOD", "GetTraceRy");
        // Concatenating with "" turns a null into the text "null", so neither parameter is ever a
        // Java null.
        params.put("JTBM", "" + userInfo.getGroupCode());
        params.put("SJHM", "" + userInfo.getPhoneNumber());
        HttpRequestTask tasker = new HttpRequestTask();
        tasker.setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean result, Object data) {
                if (data != null && result) {
                    parseTraceResponse(data.toString());
                } else {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }).post(host, params, context);
    }

    /**
     * Adds each DATA element to pendingPhones when SUCCESS is true; a missing or false SUCCESS
     * leaves the set unchanged, and a body that is not JSON is logged.
     */
    private void parseTraceResponse(String rs){
        JSONObject jo = null;
        try {
            jo = new JSONObject(rs);
            boolean success = jo.optBoolean("SUCCESS");
            if(success){
                JSONArray array = jo.optJSONArray("DATA");
                for (int i = 0; i < array.length(); i++) {
                    Log.v("name",array.optString(i));
                    pendingPhones.add(array.opt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw set filled by parseTraceResponse; as a set, it keeps one copy of a value repeated in
     * DATA.
     */
    private HashSet pendingPhones = new HashSet();

    /**
     * Caches a row's child views in its tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        TextView nameView;
        TextView numberView;
        TextView zwView;
        ImageView avatarView;
        ImageView callView;
        ImageView favoriteView;
        View dividerView;
    }

    /**
     * Reads the static trackItems directly, so a rebuild swaps that list's contents before calling
     * notifyDataSetChanged.
     */
    class TrackAdapter extends BaseAdapter {

        public int getCount() {
            return trackItems.size();
        }

        public Object getItem(int position) {
            return trackItems.get(position);
        }

        /**
         * The position doubles as the id, so ids shift when rows are inserted above.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row. Because convertView is recycled across person and group rows, each branch
         * resets visibility, text, height, padding and icon for its own kind.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final ContactItem contact = trackItems.get(position);

            // A fresh row is inflated and its views cached in the tag; later binds of that view
            // reuse the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.contacts_elv_child, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.contacts_elv_child_tv_name);
                holder.numberView = (TextView) convertView.findViewById(R.id.contacts_elv_child_tv_number);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.contacts_elv_child_iv);
                holder.callView = (ImageView) convertView.findViewById(R.id.iv_call);
                holder.favoriteView = (ImageView) convertView.findViewById(R.id.iv_favorite);
                holder.zwView = (TextView) convertView.findViewById(R.id.tv_zw);
                holder.dividerView = (View) convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Skin colors apply only when a skin is loaded; an identifier of 0 means the skin
            // package lacks that color, so black is used. Without a skin the colors stay as the
            // layout or an earlier binding set them.
            if(SkinLoader.getInstance(context).skinResources != null){
                Resources resources = SkinLoader.getInstance(context).skinResources;

                int groupNameId = resources.getIdentifier("group_list_tv_name", "color", "com.ixronix.skin_res");
                if(groupNameId == 0){
                    holder.nameView.setTextColor(CheckTrackListActivity.this.getResources().getColor(R.color.black));
                }else{
                    holder.nameView.setTextColor(resources.getColor(groupNameId));
                }

                int groupNumId = resources.getIdentifier("group_list_tv_number", "color", "com.ixronix.skin_res");
                if(groupNumId == 0){
                    holder.numberView.setTextColor(CheckTrackListActivity.this.getResources().getColor(R.color.black));
                }else{
                    holder.numberView.setTextColor(resources.getColor(groupNumId));
                }

                int groupZwId = resources.getIdentifier("group_list_tv_zw", "color", "com.ixronix.skin_res");
                if(groupZwId == 0){
                    holder.zwView.setTextColor(CheckTrackListActivity.this.getResources().getColor(R.color.black));
                }else{
                    holder.zwView.setTextColor(resources.getColor(groupZwId));
                }
            }

            // A new listener is set on each bind so the call targets this row's contact, not the
            // one the recycled view showed before.
            holder.callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.fromParts("tel",contact.phone, null);
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        startActivity(intent);
                    } catch (SecurityException e) {
                        // ACTION_CALL needs the call permission; a SecurityException shows a toast
                        // instead of crashing.
                        Toast.makeText(context, "应用没有获取拨打电话权限",Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Person row: cz text, name, number and call icon, with a placeholder avatar that the
            // loader replaces.
            if(contact.isPerson){
                holder.zwView.setText("" + contact.cz);
                holder.nameView.setText(contact.name);
                holder.numberView.setVisibility(View.VISIBLE);
                holder.callView.setVisibility(View.VISIBLE);
                holder.favoriteView.setVisibility(View.GONE);
                holder.nameView.setHeight(DensityUtil.dip2px(context, 60f));
                holder.numberView.setText(contact.phone);
                holder.dividerView.setVisibility(View.GONE);
                // Ends up holding the last bound person's phone, not the clicked one.
                currentPhone = contact.phone;
                // The favorite icon is chosen by whether ch is in collectedNumbers.
                if (collectedNumbers.contains(contact.ch)) {
                    holder.favoriteView.setImageResource(R.drawable.collect_click_item);
                } else {
                    holder.favoriteView.setImageResource(R.drawable.collect_item);
                }
                convertView.setPadding(0, 0, 0, 0);
                holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder shows until the loader delivers the image.
                holder.avatarView.setImageResource(defaultAvatars[position%4]);

                // The URL uses the last path segment of the stored head path with ".jpg" removed,
                // e.g. "a/b/123.jpg" gives a URL ending in "/upload/headfile/123". With no entry
                // for ch, split throws on null, the error is logged and headUrl stays "".
                String headUrl = "";
                try {
                    String path = avatarUrls.get(contact.ch);
                    String[] tmps = path.split("/");
                    String fileName = tmps[tmps.length-1].replace(".jpg", "");
                    headUrl = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName + "/upload/headfile/" + fileName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageLoader.loadImage(headUrl, holder.avatarView);
            }else{
                // Group rows: a qy row (empty bmmc) shows qy with no indent; a department shows
                // bmmc indented by (level + 1) * 20 px, e.g. 60 px at level 2.
                if(CommonUtils.isEmpty(contact.bmmc)){
                    holder.nameView.setText(contact.qy);
                    convertView.setPadding(0,0,0,0); //左、上、右、下
                }else{
                    holder.nameView.setText(contact.bmmc);
                    try{
                        int lve = Integer.parseInt(contact.level);
                        // If level is not a number the padding is left as the recycled view had
                        // it.
                        convertView.setPadding((lve+1)*20,0,0,0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // Clears person-only views that a recycled row may still show.
                holder.zwView.setText("");
                holder.numberView.setVisibility(View.GONE);
                holder.callView.setVisibility(View.GONE);
                holder.favoriteView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
                holder.nameView.setHeight(DensityUtil.dip2px(context, 50f));
                // The icon reflects open state and depth: qy rows use up/down, level 0 uses
                // up5/down5, level 1 up2/down2, deeper levels up4/down4.
                if(contact.isOpen){
                    if(CommonUtils.isEmpty(contact.bmmc)){
                        holder.avatarView.setImageResource(R.drawable.up);
                    }else {
                        if(Integer.parseInt(contact.level) == 0) {
                            holder.avatarView.setImageResource(R.drawable.up5);
                        }else if(Integer.parseInt(contact.level) == 1) {
                            holder.avatarView.setImageResource(R.drawable.up2);
                        }else{
                            holder.avatarView.setImageResource(R.drawable.up4);
                        }
                    }
                }else{
                    if(CommonUtils.isEmpty(contact.bmmc)) {
                        holder.avatarView.setImageResource(R.drawable.down);
                    }else{
                        if(Integer.parseInt(contact.level) == 0) {
                            holder.avatarView.setImageResource(R.drawable.down5);
                        }else if(Integer.parseInt(contact.level) == 1) {
                            holder.avatarView.setImageResource(R.drawable.down2);
                        }else{
                            holder.avatarView.setImageResource(R.drawable.down4);
                        }
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Lists department rows returned by queryBmmcByParent for qy, parentId, level and nameshow,
     * each collapsed and tagged with qy; is_node is not read here. Callers decide which entry to
     * drop or open by comparing bmmc with the node's own.
     */
    public ArrayList<ContactItem> querySiblings(String qy, String parentId, String level, String nameshow) {
        ArrayList<ContactItem> siblingList = new ArrayList<ContactItem>();
        try{
            Cursor brotherSet = dbHelper.queryBmmcByParent(qy, parentId, level, nameshow);
            if(brotherSet.moveToFirst()) {
                do {
                    ContactItem item = new ContactItem();
                    item.bmmc =brotherSet.getString(brotherSet.getColumnIndex("name"));
                    item.parentName =brotherSet.getString(brotherSet.getColumnIndex("parent_name"));
                    item.name =brotherSet.getString(brotherSet.getColumnIndex("all_name"));
                    item.level =brotherSet.getString(brotherSet.getColumnIndex("level"));
                    item.isOpen = false;
                    item.qy =qy;
                    siblingList.add(item);
                }while(brotherSet.moveToNext());
            }
            brotherSet.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return siblingList;
    }

    /**
     * Appends aList to the end of dList, keeping order.
     */
    private void appendAll(ArrayList<ContactItem> dList, ArrayList<ContactItem> aList){
        for(int i=0; i<aList.size(); i++){
            dList.add(aList.get(i));
        }
    }


    /**
     * Fills trackItems directly: a row per qy and, under tempQy, its departments. Departments with
     * an empty BMMC add their people without a department row; the department equal to tempBmmc
     * lists its people when it has exactly one position row, otherwise its non-empty position
     * rows, opening the one equal to level with its people, followed by the people returned for an
     * empty position.
     */
    private void loadGroupTree(String tempQy, String tempBmmc, String level) {
        try {
            // Unlike the other builders it clears trackItems itself instead of copying a finished
            // filteredItems.
            trackItems.clear();
            ContactDatabase.openDatabase();
            Cursor c = dbHelper.queryDistinctStaffField("qy");

            // set the info in the ArrayList
            while (c.moveToNext()) {
                ContactItem item = new ContactItem();
                item.type = 0;
                item.isPerson = false;
                item.name = c.getString(c.getColumnIndex("QY"));
                item.qy = c.getString(c.getColumnIndex("QY"));
                // Marks the qy row equal to tempQy open.
                if(CommonUtils.isNotEmpty(tempQy)){
                    if (item.name.equals(tempQy)) {
                        item.isOpen = true;
                    }
                }
                trackItems.add(item);
                if(CommonUtils.isNotEmpty(tempQy)){
                    if (item.name.equals(tempQy)) {
                        // Department rows for the opened qy, read by BMMC.
                        Cursor dq = dbHelper.queryDepartmentsByQy(tempQy);
                        while (dq.moveToNext()) {
                            ContactItem cItem = new ContactItem();
                            cItem.type = 1;
                            cItem.isPerson = false;
                            cItem.name = dq.getString(dq.getColumnIndex("BMMC"));
                            cItem.bmmc = dq.getString(dq.getColumnIndex("BMMC"));
                            cItem.qy = tempQy;
                            if(CommonUtils.isNotEmpty(tempBmmc)){
                                if (cItem.name.equals(tempBmmc)) {
                                    cItem.isOpen = true;
                                }
                            }
                            // This branch handles an empty BMMC: no department row is added and
                            // the people come straight under the qy.
                            if(!CommonUtils.isNotEmpty(cItem.bmmc)){
                                Cursor df = dbHelper.queryStaffByDepartment(tempQy, cItem.bmmc);
                                while (df.moveToNext()) {
                                    ContactItem dItem = new ContactItem();
                                    dItem.name = df.getString(df.getColumnIndex("XM"));
                                    dItem.phone = df.getString(df.getColumnIndex("DH"));
                                    dItem.type = 2;
                                    dItem.isPerson = true;
                                    dItem.ch = df.getString(df.getColumnIndex("CH"));
                                    // The selection text limits the image lookup to this ch with
                                    // ishavehead = 1; the first match supplies userHead.
                                    Cursor channelSet = dbHelper.queryStaffImages("userid = '" + dItem.ch+ "' and ishavehead= " + "1" + " ");
                                    if (channelSet.moveToFirst()) {
                                        dItem.userHead = channelSet.getString(channelSet.getColumnIndex("userhead"));
                                    }
                                    channelSet.close();
                                    trackItems.add(dItem);
                                }
                                df.close();
                            }else if (CommonUtils.isNotEmpty(tempBmmc) || CommonUtils.isNotEmpty(cItem.bmmc)) {
                                trackItems.add(cItem);
                                if (CommonUtils.isNotEmpty(tempBmmc) && cItem.name.equals(tempBmmc)) {
                                    Cursor cz = dbHelper.queryPositionsByDepartment(tempQy, tempBmmc);
                                    // A department with a single position row lists its people
                                    // directly; with several it lists the positions first.
                                    if (cz.getCount() == 1) {
                                        Cursor df = dbHelper.queryStaffByDepartment(tempQy, tempBmmc);
                                        while (df.moveToNext()) {
                                            ContactItem ceItem = new ContactItem();
                                            ceItem.name = df.getString(df.getColumnIndex("XM"));
                                            ceItem.phone = df.getString(df.getColumnIndex("DH"));
                                            ceItem.type = 2;
                                            ceItem.isPerson = true;
                                            ceItem.ch = df.getString(df.getColumnIndex("CH"));
                                            Cursor channelSet = dbHelper.queryStaffImages("userid = '" + ceItem.ch+ "' and ishavehead= " + "1" + " ");
                                            if (channelSet.moveToFirst()) {
                                                ceItem.userHead = channelSet.getString(channelSet.getColumnIndex("userhead"));
                                            }
                                            channelSet.close();
                                            trackItems.add(ceItem);
                                        }
                                        df.close();
                                    } else {
                                        while (cz.moveToNext()) {
                                            if (!cz.getString(cz.getColumnIndex("CZ")).equals("")) {
                                                ContactItem zItem = new ContactItem();
                                                zItem.type = 2;
                                                zItem.isPerson = false;
                                                zItem.name = cz.getString(cz.getColumnIndex("CZ"));
                                                zItem.bmmc = tempBmmc;
                                                zItem.qy = tempQy;
                                                zItem.cz = cz.getString(cz.getColumnIndex("CZ"));
                                                // Here level is compared with a position name, not a
                                                // numeric depth.
                                                if(CommonUtils.isNotEmpty(level)) {
                                                    if (zItem.name.equals(level)) {
                                                        zItem.isOpen = true;
                                                    }
                                                }
                                                trackItems.add(zItem);
                                                if(CommonUtils.isNotEmpty(level)) {
                                                    if (zItem.name.equals(level)) {
                                                        Cursor cffff = dbHelper.queryStaffByQyBmmcCz(tempQy, tempBmmc, level);
                                                        while (cffff.moveToNext()) {
                                                            ContactItem dItem = new ContactItem();
                                                            dItem.type = 3;
                                                            dItem.isPerson = true;
                                                            dItem.name = cffff.getString(cffff.getColumnIndex("XM"));
                                                            dItem.phone = cffff.getString(cffff.getColumnIndex("DH"));
                                                            dItem.ch = cffff.getString(cffff.getColumnIndex("CH"));

                                                            Cursor channelSet = dbHelper.queryStaffImages("userid = '" + dItem.ch+ "' and ishavehead= " + "1" + " ");
                                                            if (channelSet.moveToFirst()) {
                                                                dItem.userHead = channelSet.getString(channelSet.getColumnIndex("userhead"));
                                                            }
                                                            channelSet.close();

                                                            trackItems.add(dItem);
                                                        }
                                                        cffff.close();
                                                    }
                                                }
                                            }
                                        }
                                        // People returned for an empty position follow the
                                        // position rows.
                                        Cursor cfff = dbHelper.queryStaffByQyBmmcCz(tempQy, tempBmmc, "");
                                        while (cfff.moveToNext()) {
                                            ContactItem staffItem = new ContactItem();
                                            staffItem.name = cfff.getString(cfff.getColumnIndex("XM"));
                                            staffItem.phone = cfff.getString(cfff.getColumnIndex("DH"));
                                            staffItem.type = 2;
                                            staffItem.isPerson = true;
                                            staffItem.ch = cfff.getString(cfff.getColumnIndex("CH"));
                                            Cursor channelSet = dbHelper.queryStaffImages("userid = '" + staffItem.ch+ "' and ishavehead= " + "1" + " ");
                                            if (channelSet.moveToFirst()) {
                                                staffItem.userHead = channelSet.getString(channelSet.getColumnIndex("userhead"));
                                            }
                                            channelSet.close();
                                            trackItems.add(staffItem);
                                        }
                                        cfff.close();
                                    }
                                    cz.close();
                                }
                            }
                        }
                        dq.close();
                    }
                }
            }
            // The adapter is notified both on success and from the catch block, so a partial build
            // is still drawn.
            c.close();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        } finally {
            // closeDatabase is wrapped so a NullPointerException from it is logged instead of
            // escaping the finally block.
            try {
                ContactDatabase.closeDatabase();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads each userid and userhead pair returned by queryStaffImages(null) into avatarUrls; a
     * later row for the same userid overwrites the earlier one. Opens and closes the shared
     * database itself.
     */
    public void loadAvatarMap() {
        try {
            ContactDatabase.openDatabase();
            Cursor c = dbHelper.queryStaffImages(null);

            if (c.moveToFirst()) {
                do {
                    String userid = c.getString(c.getColumnIndex("userid"));
                    String userhead = c.getString(c.getColumnIndex("userhead"));
                    avatarUrls.put(userid, userhead);
                } while (c.moveToNext());
            }

            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ContactDatabase.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the list with the node given by the arguments collapsed. It follows loadTrackItems
     * but opens nothing under the parent: the parent's children are listed closed, siblings are
     * added for every ancestor rather than only the topmost, and with no ancestors a department
     * row brings back its siblings while a qy row brings back only the qy rows.
     */
    private void reloadTrackItems(String qy, String bmmc, String level, String allName, String parentName){
        try {
            filteredItems.clear();
            ContactDatabase.openDatabase();
            Cursor c = dbHelper.queryDistinctStaffField("qy");
            String nameShow = allName;
            while (c.moveToNext()) {
                ContactItem item = new ContactItem();
                item.type = 0;
                item.isPerson = false;
                item.name = c.getString(c.getColumnIndex("QY"));
                item.qy = c.getString(c.getColumnIndex("QY"));
                item.level ="";
                item.bmmc ="";
                item.parentName ="";
                // Sets the matching qy row's open flag to false so it draws with the down icon
                // when the qy row itself is collapsed.
                if(CommonUtils.isNotEmpty(qy)){
                    if (item.name.equals(qy)) {
                        item.isOpen = false;
                    }
                }
                if(groupQys.size()!=0){
                    if(groupQys.contains(item.name)) {
                        filteredItems.add(item);
                    }
                }else{
                    filteredItems.add(item);
                }
                // Same rows as the else branch below; this one requires the qy to be in groupQys.
                if(groupQys.size()!=0){
                    if (CommonUtils.isNotEmpty(qy) && item.name.equals(qy) && groupQys.contains(item.name)) {
                        ArrayList<ContactItem> treeItems = new ArrayList<ContactItem>();
                        treeItems = collectParentChain(qy, nameShow, level, parentName);
                        if (!CommonUtils.isEmpty(bmmc)) {
                            ArrayList<ContactItem> contactsList = queryContacts(qy, "");
                            appendAll(filteredItems, contactsList);
                        }
                        Log.v("pList size", treeItems.size() + "个");
                        for (int t = 0; t < treeItems.size(); t++) {
                            Log.v("parent name", treeItems.get(t).bmmc + "____" + treeItems.get(t).name + "____" + treeItems.get(t).isNode);
                            filteredItems.add(treeItems.get(t));
                            ArrayList<ContactItem> contactsList = queryContacts(treeItems.get(t).qy, treeItems.get(t).name);
                            appendAll(filteredItems, contactsList);
                            if (t == (treeItems.size() - 1)) {
                                ArrayList<ContactItem> chilList = queryChildren(treeItems.get(t).qy, treeItems.get(t).bmmc, treeItems.get(t).level, treeItems.get(t).isNode, treeItems.get(t).name);
                                // Children of the direct parent are listed, the target among them,
                                // but none is opened or filled.
                                for (int bo = 0; bo < chilList.size(); bo++) {
                                    ContactItem i = chilList.get(bo);
                                    filteredItems.add(i);
                                    i.name.equals(nameShow);
                                }
                            }
                        }

                        ArrayList<ContactItem> pArrList = new ArrayList<ContactItem>();
                        for(int oo=(treeItems.size()-1); oo>=0 ; oo--){
                            pArrList.add(treeItems.get(oo));
                        }
                        for(int ll=0; ll<pArrList.size(); ll++){
                            Log.v("parent", pArrList.get(ll).bmmc);
                        }
                        for(int pp=0; pp<pArrList.size(); pp++){
                            ContactItem it = new ContactItem();
                            it = pArrList.get(pp);
                            ArrayList<ContactItem> chilList = queryChildren(it.qy, it.bmmc, it.level, it.isNode, it.name);
                            // With several ancestors this pass only logs; unlike loadTrackItems it
                            // adds no other children.
                            if(pArrList.size()>1){
                                for (int bo = 0; bo < chilList.size(); bo++) {
                                    if(!chilList.get(bo).name.equals(nameShow)) {
                                        Log.v("temp","name:" + nameShow);
                                    }
                                }
                            }
                            nameShow = it.name;
                            Log.v("xm", nameShow);
                            //add brothers
                            Log.v("brother",it.bmmc + "   1");
                            Log.v("brother",it.bmmc + "   2");
                            // Siblings of each ancestor on the path are appended, leaving out the
                            // ancestor itself.
                            ArrayList<ContactItem> broList = querySiblings(it.qy, it.parentName, it.level, it.bmmc);
                            for (int bo = 0; bo < broList.size(); bo++) {
                                Log.v("brother", it.bmmc + "的兄弟：" + broList.get(bo).bmmc);
                                if(!broList.get(bo).bmmc.equals(it.bmmc)){
                                    filteredItems.add(broList.get(bo));
                                }
                            }
                            Log.v("brother",it.bmmc + "   4");

                        }

                        // Collapsing a top-level department: its siblings come back closed, with
                        // nothing under them.
                        if(treeItems.size()==0 && !CommonUtils.isEmpty(bmmc)) {
                            ArrayList<ContactItem> broList = querySiblings(qy, "", level, bmmc);
                            for(int nn=0;nn<broList.size();nn++){
                                ContactItem i = new ContactItem();
                                i = broList.get(nn);
                                filteredItems.add(i);
                                i.bmmc.equals(bmmc);
                            }
                        }
                    }
                }else{
                    // Same rows as the groupQys branch above, used when groupQys is empty.
                    if (CommonUtils.isNotEmpty(qy) && item.name.equals(qy)) {
                        ArrayList<ContactItem> treeItems = new ArrayList<ContactItem>();
                        treeItems = collectParentChain(qy, nameShow, level, parentName);
                        if (!CommonUtils.isEmpty(bmmc)) {
                            ArrayList<ContactItem> contactsList = queryContacts(qy, "");
                            appendAll(filteredItems, contactsList);
                        }
                        Log.v("pList size", treeItems.size() + "个");
                        for (int t = 0; t < treeItems.size(); t++) {
                            Log.v("parent name", treeItems.get(t).bmmc + "____" + treeItems.get(t).name + "____" + treeItems.get(t).isNode);
                            filteredItems.add(treeItems.get(t));
                            ArrayList<ContactItem> contactsList = queryContacts(treeItems.get(t).qy, treeItems.get(t).name);
                            appendAll(filteredItems, contactsList);
                            if (t == (treeItems.size() - 1)) {
                                ArrayList<ContactItem> chilList = queryChildren(treeItems.get(t).qy, treeItems.get(t).bmmc, treeItems.get(t).level, treeItems.get(t).isNode, treeItems.get(t).name);
                                for (int bo = 0; bo < chilList.size(); bo++) {
                                    ContactItem i = chilList.get(bo);
                                    filteredItems.add(i);
                                    i.name.equals(nameShow);
                                }
                            }
                        }

                        ArrayList<ContactItem> pArrList = new ArrayList<ContactItem>();
                        for(int oo=(treeItems.size()-1); oo>=0 ; oo--){
                            pArrList.add(treeItems.get(oo));
                        }
                        for(int ll=0; ll<pArrList.size(); ll++){
                            Log.v("parent", pArrList.get(ll).bmmc);
                        }
                        for(int pp=0; pp<pArrList.size(); pp++){
                            ContactItem it = new ContactItem();
                            it = pArrList.get(pp);
                            ArrayList<ContactItem> chilList = queryChildren(it.qy, it.bmmc, it.level, it.isNode, it.name);
                            if(pArrList.size()>1){
                                for (int bo = 0; bo < chilList.size(); bo++) {
                                    if(!chilList.get(bo).name.equals(nameShow)) {
                                        Log.v("temp","name:" + nameShow);
                                    }
                                }
                            }
                            nameShow = it.name;
                            Log.v("xm", nameShow);
                            //add brothers
                            Log.v("brother",it.bmmc + "   1");
                            Log.v("brother",it.bmmc + "   2");
                            ArrayList<ContactItem> broList = querySiblings(it.qy, it.parentName, it.level, it.bmmc);
                            for (int bo = 0; bo < broList.size(); bo++) {
                                Log.v("brother",it.bmmc + "的兄弟："+ broList.get(bo).bmmc);
                                if(!broList.get(bo).bmmc.equals(it.bmmc)){
                                    filteredItems.add(broList.get(bo));
                                }
                            }
                            Log.v("brother",it.bmmc + "   4");

                        }

                        if(treeItems.size()==0 && !CommonUtils.isEmpty(bmmc)) {
                            ArrayList<ContactItem> broList = querySiblings(qy, "", level, bmmc);
                            for(int nn=0;nn<broList.size();nn++){
                                ContactItem i = new ContactItem();
                                i = broList.get(nn);
                                filteredItems.add(i);
                                i.bmmc.equals(bmmc);
                            }
                        }
                    }
                }

            }
            // As in loadTrackItems, trackItems changes only after the rebuild succeeds.
            c.close();
            trackItems.clear();
            for(int m=0;m<filteredItems.size();m++){
                trackItems.add(filteredItems.get(m));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("erorr", e.toString());
        } finally {
            ContactDatabase.closeDatabase();
        }
    }

    /**
     * Handles results for request code 92, the value of the requestCode field. A non-empty path is
     * stored as ch's head path, and any non-null result triggers a redraw so getView rebuilds that
     * avatar URL.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 92 && data != null){
            if(!CommonUtils.isEmpty(data.getStringExtra("path"))){
                String ch = data.getStringExtra("ch");
                String path = data.getStringExtra("path");
                avatarUrls.put(ch,path);
            }
            uiHandler.sendEmptyMessage(0);
        }
    }

}
