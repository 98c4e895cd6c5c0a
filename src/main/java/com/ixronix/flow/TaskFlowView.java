package com.ixronix.flow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.location.LocationHelper;
import app.util.BitmapUtils;
import app.util.CommonUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ChoicePeopleActivity;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.form.FormField;
import com.ixronix.form.MediaPickConfig;
import com.ixronix.form.PlaceholderResolver;
import com.ixronix.form.UploadFormTask;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.GridViewWihtoutScroll;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the inflated task_view and every map behind it. The click and callback objects created in
 * addInputViews, addAttachmentViews and the fetch methods receive this instance as their first
 * argument.
 */
public class TaskFlowView {
    public static final int REQUEST_CODE_FILE = 33;
    /**
     * Request code 34, passed with every people-picker launch from a step icon in both
     * addLinkViews and refreshLinkViews.
     */
    public static final int REQUEST_CHOICE_PEOPLE = 34;
    /**
     * Evaluates to 22; CODE_TASK_CURRENT is 21 and CODE_TASK_WAIT is 11.
     */
    public static final int CODE_TASK_DONE = 11 * 2;
    public static final int CODE_TASK_CURRENT = 11 * 2 - 1;
    public static final int CODE_TASK_WAIT = 11;
    public static final int REQUEST_CODE_PIC = 35;
    /**
     * Must be an Activity whenever a file grid is built, a step icon is tapped, the permission
     * check fails or a submit succeeds, because those paths cast it to Activity.
     */
    Context context;
    /**
     * Holds one TextView per visible form field, tagged with its FormField; clearDependent,
     * showHtmlValues and setChoiceMember cast every child back to TextView and read that tag.
     */
    private LinearLayout inputLayout;
    /**
     * Receives one inflated pic_choice_view per picture or file attachment; reloadTaskData empties
     * it and fills it again.
     */
    private LinearLayout attachLayout;
    private TextView submitButton;
    /**
     * Child i is the icon for taskList entry i, and submit and updateLinkChoice rely on that
     * order; each child's tv_choicename tag carries the handler value sent for that step.
     */
    LinearLayout linkLayout;
    /*存储表单内(非上传文件部分)需上传到服务器的值，是动态的，key是name值*/
    HashMap<String, String> formValues = new HashMap<String, String>();
    private View rootView;
    /**
     * Field key to field title, filled by parseInputs; used to name the missing field in toasts.
     */
    private HashMap<String, String> fieldTitles = new HashMap<String, String>();
    /**
     * Field key to the field's src value, filled by parseInputs.
     */
    private HashMap<String, String> fieldHints = new HashMap<String, String>();
    /*以<directory,中文title>组织的上传定义*/
    private HashMap<String, String> attachTitles = new HashMap<String, String>();
    /**
     * Attachment paths for the upload, keyed by grid directory plus a 1-based position; rebuilt on
     * each submit.
     */
    private HashMap<String, String> submitValues = new HashMap<String, String>();
    /**
     * Key to string value from the getdata reply's MSG object; addInputViews prefills rows from it
     * and loadLocalImages picks image URLs from it by key prefix.
     */
    private HashMap<String, String> serverMessages = new HashMap<String, String>();
    /**
     * Set only in parseTaskJson, as the template's url_ctxpath joined to url_tasksubmit; submit
     * builds its address from the current FlowTask instead.
     */
    private String submitUrl;
    /**
     * Sent as taskid by putBaseParams when non-empty; set through setDocId.
     */
    private String docId;
    /**
     * url_ctxpath joined to url_taskcando, set in parseTaskJson.
     */
    private String canDoUrl;
    /**
     * url_ctxpath joined to url_tasklist, set in parseTaskJson.
     */
    private String logUrl;
    /**
     * url_ctxpath joined to url_taskuser, set in parseTaskJson.
     */
    private String listUrl;
    /**
     * url_ctxpath joined to url_tasklog, set in parseTaskJson.
     */
    private String taskUrl;

    /**
     * Grid adapters keyed by the attachment's directory name; a second config with the same
     * directory replaces the first adapter here, and currentKey picks which grid the next pick
     * goes to.
     */
    private HashMap<String, PicGridAdapter> picAdapters = new HashMap<String, PicGridAdapter>();
    private HashMap<String, FileGridAdapter> fileAdapters = new HashMap<String, FileGridAdapter>();
    /*流程总的信息对象*/
    private FlowStepInfo stepInfo = new FlowStepInfo();
    /*流程任务信息对象*/
    TaskBundle taskFlow = new TaskBundle();
    private AppPrefs appPrefs;
    /**
     * Turns placeholder strings and ${name} tokens into values through resolvePlaceholders; used
     * for field defaults, URLs and restoreValue.
     */
    private PlaceholderResolver formStore;
    /**
     * Looks up staff names for handler values; the static openDatabase and closeDatabase calls
     * bracket each batch of lookups.
     */
    private ContactDatabase nameResolver;
    /**
     * An empty currentTaskCode means a new flow whose first step is current. memberKey names the
     * choicemember field that setChoiceMember fills, currentKey the grid the next pick lands in,
     * and picPath the file addPicture adds; choiceName and choiceTag hold the current step's
     * handler after refreshLinkViews.
     */
    String currentTaskCode, choiceName, memberKey, currentKey, picPath, choiceTag;
    int selectedStep;
    /**
     * When false, submit lets the step after the current one go without a handler; it matters only
     * when currentTaskCode is set.
     */
    boolean requireNext = true;
    boolean flag = false;
    /**
     * Step rows from loadLinks, appended in server order; refreshLinkViews reads entry i for step
     * i, so the reply must list at least as many steps as taskList, in the same order.
     */
    private ArrayList<FlowLinkItem> linkItems = new ArrayList<FlowLinkItem>();

    /**
     * Stopped in notifyClose and after a successful submit, in both places only when non-null.
     */
    private LocationHelper locationHelper;

    /**
     * instId goes out as instid in loadLinks and putBaseParams; docCode is the docid whose saved
     * values reloadTaskData fetches.
     */
    private String instId,docCode;

    /**
     * Bound to the submit button in bindViews; clicks from any other view id are ignored.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_submit) {
                submit();

            }
        }
    };
    /**
     * Index of the step icon tapped last; updateLinkChoice writes the picker's result into the
     * icon at this index.
     */
    int clickedIndex = 0;
    /**
     * Index of the current step as found by submit's loop; the field keeps its value from one
     * submit to the next.
     */
    private int lastDoneIndex = 0;

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that creates this view; uploadPics and uploadFiles post their results here from
     * worker threads.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries a picture-grid map and what 1 a file-grid map; obj is the grid's
            // whole updated copy, so putAll overwrites the old add slot and appends the rest.
            switch (msg.what) {
                case 0:
                    // The new entries go into the adapter's own map, which the grid's click
                    // listener shares.
                    picAdapters.get(currentKey).getPaths().putAll((HashMap<Integer, String>) msg.obj);
                    picAdapters.get(currentKey).notifyDataSetChanged();
                    break;
                case 1:
                    fileAdapters.get(currentKey).getPaths().putAll((HashMap<Integer, String>) msg.obj);
                    fileAdapters.get(currentKey).notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    // 定位成功时记录经纬度
    private BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only network or GPS fixes count, and server errors are rejected; any other result
            // leaves x and y as they were.
            if (location != null && location.getLocType() != BDLocation.TypeServerError
                    && (location.getLocType() == BDLocation.TypeNetWorkLocation ||
                    location.getLocType() == BDLocation.TypeGpsLocation)) {
                // x takes the longitude and y the latitude as decimal strings; being non-empty,
                // they pass submit's check and go out with the form.
                formValues.put("x", location.getLongitude() + "");
                formValues.put("y", location.getLatitude() + "");
            }

        }
    };

    /**
     * Builds the view for a new flow: with currentTaskCode unset, parseTasks makes the first step
     * current, and addLinkViews lays out the step icons locally without asking the server.
     * parseTasks has to run before addInputViews and addAttachmentViews, which read the current
     * task it sets.
     */
    public TaskFlowView(Context context, String flowJson) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.task_view, null);
        appPrefs = new AppPrefs(this.context);
        appPrefs.initPrefs();
        formStore = new PlaceholderResolver(this.context);
        nameResolver = new ContactDatabase(this.context);
        bindViews(rootView);
        //解析json，初始化界面
        parseTasks(flowJson);
        //添加输入框
        addInputViews(taskFlow.getCurrentTask().getFormItems());
        //添加附件上传
        addAttachmentViews(taskFlow.getCurrentTask().getActions());
        //添加链环
        addLinkViews();
    }

    /**
     * Builds the view for an existing flow instance: currentTaskCode picks the shown step, and
     * loadLinks fetches step states and handlers and draws the icons when the reply arrives. A
     * non-empty docCode also starts reloadTaskData, so the inputs and grids built here are
     * replaced once the saved values come back.
     */
    public TaskFlowView(Context context, String flowJson,String currentTaskCode,String instId,String docCode) {
        this.context = context;
        this.currentTaskCode = currentTaskCode;
        this.instId = instId;
        this.docCode = docCode;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.task_view, null);
        appPrefs = new AppPrefs(this.context);
        appPrefs.initPrefs();
        formStore = new PlaceholderResolver(this.context);
        nameResolver = new ContactDatabase(this.context);
        bindViews(rootView);
        //解析json，初始化界面
        parseTasks(flowJson);
        //添加输入框
        addInputViews(taskFlow.getCurrentTask().getFormItems());
        //添加附件上传
        addAttachmentViews(taskFlow.getCurrentTask().getActions());
        //添加链环
        loadLinks();

        // Without a document code no saved values are fetched, and the form built above stays as
        // it is.
        if(!CommonUtils.isEmpty(docCode)){
            reloadTaskData();
        }
    }


    /**
     * Builds one grid for each config whose fileType is "pic" or "file"; any other type adds
     * nothing. Each grid starts with the single slot {0: ""}, drawn as the add icon, and grows by
     * one slot per pick up to maxCount. The map given to the adapter is the same instance the
     * click listener gets, so later additions reach both.
     */
    private void addAttachmentViews(ArrayList<MediaPickConfig> configs) {
        if (configs == null) {
            return;
        }
        for (int i = 0; i < configs.size(); i++
                ) {
            MediaPickConfig config = configs.get(i);

            if (config.getFileType().equals("pic")) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.pic_choice_view, null);
                TextView tv_title = (TextView) view1.findViewById(R.id.tv_title);
                GridView gridView = (GridViewWihtoutScroll) view1.findViewById(R.id.gridview);
                tv_title.setText(config.getTitle());
                attachLayout.addView(view1);

                final HashMap<Integer, String> paths = new HashMap<Integer, String>();
                paths.put(0, "");
                attachTitles.put(config.getDirectory(), config.getTitle());
                final PicGridAdapter adapter = new PicGridAdapter();
                adapter.setMaxCount(config.getMaxCount());
                // The config's mode holds the "min" value read by parseFiles, so this is the
                // minimum count submit enforces for the grid.
                adapter.setMinCount(config.getMode());
                picAdapters.put(config.getDirectory(), adapter);
                adapter.setPaths(paths);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new PhotoItemClickListener(this, paths, config, adapter));
            } else if (config.getFileType().equals("file")) {
                // The file branch casts the context to Activity for its click listener; a context
                // that is not an Activity throws ClassCastException here.
                final Activity activity = (Activity) context;
                View view1 = LayoutInflater.from(context).inflate(R.layout.pic_choice_view, null);
                TextView tv_title = (TextView) view1.findViewById(R.id.tv_title);
                GridView gridView = (GridViewWihtoutScroll) view1.findViewById(R.id.gridview);
                tv_title.setText(config.getTitle());
                attachLayout.addView(view1);
                final HashMap<Integer, String> paths = new HashMap<Integer, String>();
                paths.put(0, "");
                attachTitles.put(config.getDirectory(), config.getTitle());
                final FileGridAdapter adapter = new FileGridAdapter();
                adapter.setMaxCount(config.getMaxCount());
                adapter.setMinCount(config.getMode());
                fileAdapters.put(config.getDirectory(), adapter);
                adapter.setPaths(paths);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new FileItemClickListener(this, paths, config, activity, adapter));
            }
        }
    }


    /**
     * 添加输入控件
     */
    private void addInputViews(ArrayList<FormField> formItems) {
        if (formItems == null) {
            return;
        }
        // Only fields whose visible value is "1" get a row; hidden fields keep whatever
        // parseInputs put in formValues, and submit still checks those entries. Each row is a
        // centered TextView with a 10dp bottom margin and a 40dp minimum height, tagged with its
        // FormField so later scans over inputLayout can match it by key.
        for (int i = 0; i < formItems.size(); i++) {
            final FormField field = formItems.get(i);
            Log.v("addview--->", field.getVisible() + "__");
            if (field.getVisible().equals("1")) {
                final TextView tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.flow_bg_icon);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(CommonUtils.dpToPx(context, 0), CommonUtils.dpToPx(context, 0), CommonUtils.dpToPx(context, 0), CommonUtils.dpToPx(context, 10));
                tv.setMinHeight(CommonUtils.dpToPx(context, 40));
                tv.setLayoutParams(params);
                // serverMessages stays empty until reloadTaskData has run, so the first build
                // shows the "点击选择" prompt unless a placeholder resolves below.
                String value = serverMessages.get(field.getKey());
                if (CommonUtils.isEmpty(value)) {
                    tv.setText("点击选择" + field.getTitle());

                } else {
                    // A server value is copied into formValues even for optional fields, so it is
                    // submitted too.
                    formValues.put(field.getKey(), value);
                    if (field.getType().equals("array")) {
                        // For "array" fields the value is a JSON object of column arrays and the
                        // hint holds the column list; formatArray turns them into one line per
                        // cell.
                        tv.setText(formatArray(formValues.get(field.getKey()), field.getHint()));
                    } else if (field.getType().equals("choicemember")) {

                        // choicemember values are comma-separated handler values, shown here as
                        // the looked-up names.
                        tv.setText("" + joinMemberNames(value));
                    } else {
                        tv.setText(value);
                    }

                }
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(context.getResources().getColor(R.color.weixin));
                // Must-fill fields get a marker drawable at the left edge; setBounds(5dp, 0, 13dp,
                // 8dp) makes it 8dp square, inset 5dp from the left.
                if (field.getValidation().equals("1")) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.must_fill_icon);
                    drawable.setBounds(CommonUtils.dpToPx(context, 5), 0, CommonUtils.dpToPx(context, 13), CommonUtils.dpToPx(context, 8));
                    tv.setCompoundDrawables(drawable, null, null, null);
                }
                inputLayout.addView(tv);
                // The FormField's maxLength slot carries the JSON readonly flag; a disabled
                // TextView does not fire its click listener, so "1" makes the row display-only.
                if (field.getMaxLength().equals("1")) {
                    tv.setEnabled(false);
                }
                tv.setTag(field);
                // Runs after the server value, so a non-empty resolved placeholder replaces both
                // the shown text and the stored value.
                String setText = formStore.resolvePlaceholders(field.getPlaceholder());
                Log.v("value--->", "___" + setText + "___" + field.getPlaceholder() + "__");
                if (setText != null && !setText.equals("")) {
                    tv.setText(setText);
                    formValues.put(field.getKey(), setText);
                }
                String memberJson = null;
                if (field.getType().equals("choicemember") && !CommonUtils.isEmpty(memberJson)) {
                    //json选人值解析
                    try {
                        JSONObject jsonObject = new JSONObject(memberJson);
                        formValues.put(field.getKey(), jsonObject.getString("phones"));
                        tv.setText(jsonObject.optString("names"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                tv.setOnClickListener(new FormItemClickListener(this, field, tv));
            }
        }

    }

    /**
     * Lays out one icon per step, each a quarter of the screen wide and 150dp tall, so on a
     * 1080px-wide screen each item is 270px. Step 0 is drawn as complete, shows the signed-in
     * user's name and carries AppConfig.sessionCookie as its handler tag; every other step starts
     * with an empty tag and opens the people picker when tapped.
     */
    private void addLinkViews() {
        ArrayList<FlowTask> taskList = taskFlow.getTaskList();
        int itemWidth = CommonUtils.getScreenWidth(context) / 4;
        for (int i = 0; i < taskList.size(); i++) {
            FlowTask task = taskList.get(i);
            final View linkView = LayoutInflater.from(context).inflate(R.layout.task_link_item, null);
            ImageView iv_link = (ImageView) linkView.findViewById(R.id.iv_link);
            TextView tv_stepname = (TextView) linkView.findViewById(R.id.tv_stepname);
            TextView tv_choicename = (TextView) linkView.findViewById(R.id.tv_choicename);
            RelativeLayout rl_link = (RelativeLayout) linkView.findViewById(R.id.rl_link);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, CommonUtils.dpToPx(context, 150));
            params.setMargins(0, CommonUtils.dpToPx(context, 5), 0, CommonUtils.dpToPx(context, 5));
            rl_link.setLayoutParams(params);
            linkView.setTag(i);
            tv_stepname.setText(task.getTaskName() + "");
            Log.v("taskname-->", task.getTaskName() + "  " + task.getTaskCode() + "__");
            linkLayout.addView(linkView);
            if (i == 0) {
                tv_choicename.setText(appPrefs.getUserName());
                tv_choicename.setTag(AppConfig.sessionCookie);
                iv_link.setImageResource(R.drawable.task_link_item_complete1);
            } else {
                tv_choicename.setTag("");
            }
            //第一步不需更改
            if (i != 0) {
                iv_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view's tag is its step index, boxed as an Integer; saving it here
                        // lets updateLinkChoice put the chosen handler back into this icon.
                        clickedIndex = (int) linkView.getTag();
                        Activity activity1 = (Activity) context;
                        Intent intent3 = new Intent(context, ChoicePeopleActivity.class);
                        intent3.putExtra("one", true);
                        FlowTask nextTask = taskFlow.getTaskList().get(clickedIndex);
                        // The picker's src is the step's context path and user URL with flow code,
                        // task code and group code as query values: ctxPath "/wf" and user URL
                        // "/user" with codes F, T2 and G give
                        // "/wf/user?flowcode=F&taskcode=T2&jtbm=G".
                        intent3.putExtra("src", nextTask.getCtxPath() + nextTask.getTaskUserUrl() + "?flowcode=" + nextTask.getFlowCode() + "&taskcode=" + nextTask.getTaskCode()+ "&jtbm=" + nextTask.getGroupCode());
                        activity1.startActivityForResult(intent3, REQUEST_CHOICE_PEOPLE);
                    }
                });
            }
        }

    }


    //重新刷新statu,choicename
    private void refreshLinkViews(final HashMap<String, String> navTasks) {
        // Rebuilds the icons from the server's step list: navTasks maps each task code to its
        // handler value, names come from nameResolver, and linkItems decides whether an icon is
        // drawn pending or complete. currentTaskCode must be non-null here, since equals is called
        // on it, and icons are appended to linkLayout without clearing it first.
        ArrayList<FlowTask> taskList = taskFlow.getTaskList();
        int itemWidth = CommonUtils.getScreenWidth(context) / 4;
        int currentIndex = 0;
        for (int j = 0; j < taskList.size(); j++) {
            if (currentTaskCode.equals(taskList.get(j).getTaskCode())) {
                currentIndex = j;
            }
        }
        // The contact database is opened once around the whole loop and closed after it, rather
        // than once per lookup.
        ContactDatabase.openDatabase();
        for (int i = 0; i < taskList.size(); i++) {
            FlowTask task = taskList.get(i);
            final View linkView = LayoutInflater.from(context).inflate(R.layout.task_link_item, null);
            ImageView iv_link = (ImageView) linkView.findViewById(R.id.iv_link);
            TextView tv_stepname = (TextView) linkView.findViewById(R.id.tv_stepname);
            TextView tv_choicename = (TextView) linkView.findViewById(R.id.tv_choicename);
            RelativeLayout rl_link = (RelativeLayout) linkView.findViewById(R.id.rl_link);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, CommonUtils.dpToPx(context, 150));
            params.setMargins(0, CommonUtils.dpToPx(context, 5), 0, CommonUtils.dpToPx(context, 5));
            rl_link.setLayoutParams(params);
            linkView.setTag(i);
            String stepName = task.getTaskName();
            tv_stepname.setText(stepName + "");
            linkLayout.addView(linkView);
            String choicePhone = navTasks.get(task.getTaskCode());
            String choiceName = "";
            try {
                // A failed lookup is logged and leaves the name empty.
                choiceName = nameResolver.getStaffNameByChPrefix(choicePhone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A step with no handler ends up with an empty name and tag, which submit reads as
            // unassigned; a name is kept only when a handler value exists.
            choicePhone = CommonUtils.isEmpty(choicePhone) ? "" : choicePhone;
            choiceName = CommonUtils.isEmpty(choicePhone) ? "" : choiceName;
            Log.v("taskname-->", task.getTaskName() + "  " + task.getTaskCode() + "__"+choicePhone+"-----"+choiceName);
            tv_choicename.setText(choiceName);
            tv_choicename.setTag(choicePhone);

            if (currentTaskCode.equals(task.getTaskCode())) {
                this.choiceName = (String) tv_choicename.getText();
                this.choiceTag = (String) tv_choicename.getTag();
                currentIndex = i;
            }
            // State "0" draws the pending icon; any other state, an empty one included, draws the
            // completed icon.
            if(linkItems.get(i).getState().equals("0") ){

                iv_link.setImageResource(R.drawable.task_link_item1);
            }else{
                iv_link.setImageResource(R.drawable.task_link_item_complete1);
            }
            // currentIndex is found before the loop, 0 when no step matches. Only steps after it
            // can be reassigned; the current and earlier steps show a toast instead.
            if (i > currentIndex) {
                iv_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickedIndex = (int) linkView.getTag();
                        Activity activity1 = (Activity) context;
                        Intent intent3 = new Intent(context, ChoicePeopleActivity.class);
                        intent3.putExtra("one", true);
                        FlowTask nextTask = taskFlow.getTaskList().get(clickedIndex);
                        intent3.putExtra("src", nextTask.getCtxPath() + nextTask.getTaskUserUrl() + "?flowcode=" + nextTask.getFlowCode() + "&taskcode=" + nextTask.getTaskCode()+ "&jtbm=" + nextTask.getGroupCode());
                        activity1.startActivityForResult(intent3, REQUEST_CHOICE_PEOPLE);
                    }
                });
            } else {
                iv_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context,"无法修改",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        ContactDatabase.closeDatabase();
    }

    /**
     * sjhm is always set to the session cookie; instid and taskid are added only when non-empty.
     * submit calls this after its empty-value check, so these keys never trigger that check's
     * toast.
     */
    private void putBaseParams() {
        formValues.put("sjhm", AppConfig.sessionCookie);
        if (!CommonUtils.isEmpty(instId)) {
            formValues.put("instid", instId);

        }
        if (!CommonUtils.isEmpty(docId)) {
            formValues.put("taskid", docId);

        }
    }


    /**
     * Reads one step's attachment configs: max to maxCount, min to mode, name to the directory
     * key, postfix to suffix and type to fileType. An empty string gives an empty list; malformed
     * JSON gives the configs read before the error.
     */
    private ArrayList<MediaPickConfig> parseFiles(String filesJson) {
        ArrayList<MediaPickConfig> items = new ArrayList<MediaPickConfig>();
        if (CommonUtils.isEmpty(filesJson)) {
            return items;
        }
        try {
            JSONArray jsonArray = new JSONArray(filesJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                MediaPickConfig fileItem = new MediaPickConfig();
                fileItem.setMaxCount(object.optInt("max"));
                fileItem.setMode(object.optInt("min"));
                fileItem.setDirectory(object.optString("name"));
                fileItem.setTitle(object.optString("title"));
                fileItem.setSuffix(object.optString("postfix"));
                fileItem.setFileType(object.optString("type"));
                items.add(fileItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    //获取单个下拉框的值
    private void fetchChoiceValue(final TextView tv, String choiceUrl, final FormField field) {
        // Shows a progress dialog and passes it to ChoiceValueCallback together with the field and
        // row; an empty URL sends nothing and dismisses the dialog at once.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("获取数据...");
        progressDialog.show();
        HttpRequestTask httpRequestTask = new HttpRequestTask()
                .setCompleteListener(new ChoiceValueCallback(this, field, tv, progressDialog));
        if (!CommonUtils.isEmpty(choiceUrl)) {
            httpRequestTask.getWithParams(choiceUrl, context);
        } else {
            progressDialog.dismiss();
        }
    }


    /**
     * POST counterpart of fetchChoiceValue, using PostValueCallback; null params send nothing and
     * dismiss the dialog, while an empty map is still posted.
     */
    final void fetchPostValue(final TextView tv, String url, HashMap<String, String> params, final FormField field) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("获取数据...");
        progressDialog.show();
        HttpRequestTask httpRequestTask = new HttpRequestTask()
                .setCompleteListener(new PostValueCallback(this, field, tv, progressDialog));
        if (params != null) {

            httpRequestTask.post(url, params, context);
        } else {
            progressDialog.dismiss();
        }
    }


    //重新刷新
    private void reloadTaskData() {
        // Fetches the saved field values for docCode from the fixed getdata path on the configured
        // server; serverPort is placed directly after the host, so it must carry its own leading
        // colon or be empty.
        String url = "http://" + AppConfig.serverHost +
                AppConfig.serverPort + "/" + AppConfig.flowAppName +
                "/task/getdata?docid=" + docCode;

        HttpRequestTask httpRequestTask = new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean isOk, Object result) {
                        // On success the values are merged into serverMessages and both the inputs
                        // and the attachment grids are rebuilt; the new grids replace the adapters
                        // under the same directory keys, so picks made before the reply are
                        // dropped.
                        if (isOk && result != null) {
                            parseServerMessages(result.toString());
                            inputLayout.removeAllViews();
                            addInputViews(taskFlow.getCurrentTask().getFormItems());
                            attachLayout.removeAllViews();
                            addAttachmentViews(taskFlow.getCurrentTask().getActions());
                        }
                    }
                });
        httpRequestTask.getWithParams(url, context);

    }
    /**
     * Counts non-empty slots by looking up keys 0 through size-1, so it relies on contiguous keys;
     * the trailing "" add slot is not counted. Example: {0:a, 1:b, 2:""} gives 2.
     */
    private int countFilled(HashMap<Integer, String> paths) {
        int counter = 0;
        for (int i = 0; i < paths.size(); i++) {
            if (!CommonUtils.isEmpty(paths.get(i))) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Gathers every serverMessages value whose key starts with the given prefix and makes a local
     * copy of each under /dh/.temp/ on external storage, named by the URL's last path segment.
     * Files already there are reused; when BitmapUtils.downloadToFile throws, that index is left
     * out. URLs are taken in HashMap iteration order rather than key order, and the work runs on
     * the calling thread.
     */
    private HashMap<Integer, String> loadLocalImages(String key) {
        HashMap<Integer, String> paths = new HashMap<Integer, String>();
        Iterator<String> iterator = serverMessages.keySet().iterator();
        ArrayList<String> urls = new ArrayList<String>();
        while (iterator.hasNext()) {
            String key1 = iterator.next();
            String src = serverMessages.get(key1);
            if (key1.startsWith(key)    ) {
                urls.add(src);
            }
        }
        for (int i = 0; i < urls.size(); i++
                ) {
            String src = urls.get(i);
            // Example: a URL ending in "/upload/a1.jpg" maps to /dh/.temp/a1.jpg, so two URLs
            // ending in the same file name share one local file.
            String[] arr = src.split("/");
            String fileName = arr[arr.length - 1];
            File downloadTarget = new File(Environment.getExternalStorageDirectory()+ "/dh/.temp/" + fileName);
            if(downloadTarget.exists()){
                paths.put(i, downloadTarget.toString());
            }else
            {
                try {
                    BitmapUtils.downloadToFile(src,downloadTarget);
                    paths.put(i, downloadTarget.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return paths;
    }

    /**
     * Returns the first index holding "", or the size when none does: {0:a, 1:""} gives 1 and
     * {0:a, 1:b} gives 2. Keys must run contiguously from 0 with non-null values.
     */
    final int firstEmptyIndex(HashMap<Integer, String> paths) {
        int  i = 0;
        while (i < paths.size()
                ) {
            if(paths.get(i).equals("")){
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Posts instid to the current step's list URL. A reply with SUCCESS true carries MSG as a
     * string holding a JSON array whose elements are JSON strings with taskcode, taskuser,
     * taskname, aid and state; these fill navTasks and linkItems before refreshLinkViews draws the
     * icons. A failed request, a false SUCCESS or bad JSON leaves the icon row empty.
     */
    private void loadLinks() {
        FlowTask flowTask = taskFlow.getCurrentTask();
        String url = flowTask.getCtxPath() + flowTask.getTaskListUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("instid", instId);
        new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean isOk, Object result) {
                        if (isOk && result != null) {
                            try {
                                HashMap<String, String> navTasks = new HashMap<String, String>();
                                JSONObject jsonObject = new JSONObject(result.toString());
                                Log.v("link object-->", result.toString());
                                if (jsonObject.optBoolean("SUCCESS")) {
                                    JSONArray links = new JSONArray(jsonObject.optString("MSG"));
                                    for (int i = 0; i < links.length(); i++) {
                                        JSONObject link = new JSONObject(links.optString(i));
                                        navTasks.put(link.optString("taskcode"), link.optString("taskuser"));
                                        FlowLinkItem item = new FlowLinkItem();
                                        item.setAid(link.optString("aid"));
                                        item.setTaskCode(link.optString("taskcode"));
                                        item.setTaskName(link.optString("taskname"));
                                        item.setTaskUser(link.optString("taskuser"));
                                        item.setState(link.optString("state"));
                                        linkItems.add(item);
                                    }

                                    refreshLinkViews(navTasks);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }).post(url, params, context);
    }

    /**
     * Splits a comma-separated list of handler values and joins their names, each preceded by two
     * spaces, so "a,b" gives "  NameA  NameB". Only a string made of nothing but commas splits
     * into no elements and comes back unchanged; on an exception the names gathered so far are
     * returned.
     */
    private String joinMemberNames(String phones) {
        String names = "";
        String[] chPrefixArr = phones.split(",");
        if (chPrefixArr == null || chPrefixArr.length == 0) {
            return phones;
        }
        try {
            ContactDatabase.openDatabase();
            for (int i = 0; i < chPrefixArr.length; i++) {

                String name = nameResolver.getStaffNameByChPrefix(chPrefixArr[i]);
                names += "  " + name;
            }
            ContactDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }


    //post请求的url
    final String buildPostUrl(String url) {
        String url2 = "";
        if (url.contains("?")) {
            url2 = url.split("\\?")[0];
            if (!url2.startsWith("http://")) {

                url2 = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.flowAppName + url2;
            }

        }
        Log.v("getToPost-->", url + "__");
        Log.v("getToPost--->", url2 + "");
        return url2;
    }

    final String buildUrl(String url) {
        Log.e("getUrl", "str:" + url);
        String regex = "\\^\\{[a-z_]{1,}\\}";
        String regex1 = "\\$\\{[a-z_]{1,}\\}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        String url0 = url;
        while (m.find()) {
            String s = m.group();
            String key = s.replaceAll("[\\^\\{\\}]", "");
            String value = formValues.get(key);
            if (CommonUtils.isEmpty(value)) {
                Toast.makeText(context, "请先完成" + fieldTitles.get(key.replaceAll("[\\^\\{\\}]", "")), Toast.LENGTH_SHORT).show();
                return "";
            }
            url0 = url0.replace(s, value);
        }
        Pattern p1 = Pattern.compile(regex1);
        // Tokens are matched in the original url; the ^{} pass leaves ${} tokens in url0 intact,
        // so each match is still there to be replaced.
        Matcher m1 = p1.matcher(url);
        while (m1.find()) {
            String s = m1.group();
            String value = formStore.resolvePlaceholders(s);
            url0 = url0.replace(s, value);
        }

        Log.e("getUrl", "url:" + url0);
        if (!url0.startsWith("http://") && !url0.startsWith("https://")) {

            url0 = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.flowAppName + url0;
        }
        return url0;
    }

    /**
     * Removes spaces, splits on "&" and skips the first segment, which still holds the path and
     * the first parameter together. Example: "a?x=1&y=2&z=" gives {y: 2}; z has no value and is
     * left out.
     */
    private HashMap<String, String> parseQuery(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        url = url.replace(" ", "");
        String[] p1 = url.split("&");
        if (p1 == null || p1.length <= 1) {
            return params;
        }
        String[] p2;

        for (int i = 1; i < p1.length; i++) {
            String p = p1[i];
            if (p.contains("=")) {
                p2 = p.split("=");
                if (p2.length > 1) {
                    params.put(p2[0], p2[1]);
                }
            }
        }
        return params;
    }


    /**
     * Has to run before any view is filled, since the add methods write into these four containers
     * from task_view.
     */
    private void bindViews(View rootView) {
        attachLayout = (LinearLayout) rootView.findViewById(R.id.ll_file);
        inputLayout = (LinearLayout) rootView.findViewById(R.id.ll_view);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        linkLayout = (LinearLayout) rootView.findViewById(R.id.ll_link);
        submitButton.setOnClickListener(submitListener);
    }


    /**
     * Must-fill fields enter formValues now, empty or with their resolved default, so submit
     * refuses to send until they are filled; other fields stay out of the map. Each call resets
     * jsonuser to "" and gives it the title used in the submit toast. The JSON names fill
     * FormField's slots as FormView fills them (name→key, src→defaultValue, value→placeholder,
     * readonly→maxLength), and template→hint (which FormItemClickListener reads) and
     * mustfill→validation.
     */
    private ArrayList<FormField> parseInputs(String inputJson) {
        // Runs once for each step whose form is parsed, so must-fill keys from all of those steps
        // accumulate in formValues, and titles and src values are recorded for hidden fields as
        // well. On malformed JSON the fields read so far are returned and jsonuser is not reset.
        ArrayList<FormField> items = new ArrayList<FormField>();
        try {
            JSONArray jsonArray = new JSONArray(inputJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                FormField field = new FormField();
                JSONObject object = jsonArray.optJSONObject(i);
                field.setKey(object.optString("name"));
                field.setMaxLength(object.optString("readonly"));
                field.setDefaultValue(object.optString("src"));
                field.setTitle(object.optString("title"));
                field.setType(object.optString("type"));
                field.setPlaceholder(object.optString("value"));
                field.setVisible(object.optString("visible"));
                field.setHint(object.optString("template"));
                field.setValidation(object.optString("mustfill"));
                items.add(field);
                if (field.getKey().equals("flowcode")) {
                    Log.e("inputJson", "str:" + object + "\n" +
                            "  str:" + inputJson);
                }
                if (field.getValidation().equals("1")) {
                    if (field.getPlaceholder().equals("")) {
                        formValues.put(field.getKey(), "");

                    } else {
                        formValues.put(field.getKey(), formStore.resolvePlaceholders(field.getPlaceholder()));
                    }

                }
                fieldTitles.put(field.getKey(), field.getTitle());
                fieldHints.put(field.getKey(), field.getDefaultValue());

            }
            formValues.put("jsonuser", "");
            fieldTitles.put("jsonuser", "办理人员");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }


    /**
     * GETs the permission URL; a false SUCCESS or a failed request finishes the hosting Activity
     * and shows a toast, while a successful request with no body or with unparsable JSON does
     * nothing.
     */
    private void checkPermission(String url) {
        HttpRequestTask httpRequestTask = new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean isOk, Object result) {
                        if (isOk) {
                            try {
                                if (result != null) {
                                    JSONObject jsonObject = new JSONObject(result.toString());
                                    boolean flag = jsonObject.optBoolean("SUCCESS");
                                    if (!flag) {
                                        ((Activity) context).finish();
                                        Toast.makeText(context, "您没有操作权限", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((Activity) context).finish();
                            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        httpRequestTask.getWithParams(url, context);
    }


    /**
     * MSG is a string holding a JSON object; each key is copied into serverMessages as a string,
     * overwriting earlier values but never removing old keys. A reply without SUCCESS true changes
     * nothing.
     */
    private void parseServerMessages(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            if (object.optBoolean("SUCCESS")) {
                JSONObject msg = new JSONObject(object.optString("MSG"));
                Iterator<String> iterator = msg.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = msg.optString(key);
                    serverMessages.put(key, value);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses a single flow record whose jsontemplate string holds the flow settings and steps. The
     * local taskFlow declared below hides the field of the same name, so the field keeps what
     * parseTasks set and this bundle reaches only stepInfo. Unlike parseTasks, it parses form
     * items and files for every step, so all steps' must-fill keys enter formValues.
     */
    private void parseTaskJson(String str) {
        JSONObject flowMsg = null;
        try {
            flowMsg = new JSONObject(str);
            // Values go into FlowStepInfo's slots by position, not by matching name: aid to
            // stepCode, jtbm to stepStatus, flowcode to opinion and so on down the list.
            stepInfo.setStepCode(flowMsg.optString("aid"));
            stepInfo.setStepStatus(flowMsg.optString("jtbm"));
            stepInfo.setOpinion(flowMsg.optString("flowcode"));
            stepInfo.setOperator(flowMsg.optString("flowname"));
            stepInfo.setTime(flowMsg.optString("version"));
            stepInfo.setRemark(flowMsg.optString("dqzt"));
            stepInfo.setStepName(flowMsg.optString("czsj"));
            stepInfo.setDocId(flowMsg.optString("flowid"));
            TaskBundle taskFlow = new TaskBundle();
            JSONObject flowObj = new JSONObject(flowMsg.optString("jsontemplate"));
            taskFlow.setFlowId(flowObj.optString("_s_jtbm"));
            taskFlow.setFlowName(flowObj.optString("_s_flowcode"));
            taskFlow.setTaskCode(flowObj.optString("flowname"));
            taskFlow.setInstId(flowObj.optString("_s_version"));
            // Here TaskBundle's slots hold URL pieces: url_ctxpath in taskName, url_tasksubmit in
            // taskUser, url_tasklog in state, url_tasklist in aid, url_taskuser in docId and
            // url_taskcando in msg; the five URL fields below join the context path to each.
            taskFlow.setTaskName(flowObj.optString("url_ctxpath"));
            taskFlow.setTaskUser(flowObj.optString("url_tasksubmit"));
            taskFlow.setState(flowObj.optString("url_tasklog"));
            taskFlow.setAid(flowObj.optString("url_tasklist"));
            taskFlow.setDocId(flowObj.optString("url_taskuser"));
            taskFlow.setMsg(flowObj.optString("url_taskcando"));
            submitUrl = taskFlow.getTaskName() + taskFlow.getTaskUser();
            canDoUrl = taskFlow.getTaskName() + taskFlow.getMsg();
            logUrl = taskFlow.getTaskName() + taskFlow.getAid();
            taskUrl = taskFlow.getTaskName() + taskFlow.getState();
            listUrl = taskFlow.getTaskName() + taskFlow.getDocId();
            JSONArray flowArr = new JSONArray(flowObj.optString("task"));
            ArrayList<FlowTask> taskList = new ArrayList<FlowTask>();


            for (int i = 0; i < flowArr.length(); i++) {
                FlowTask task = new FlowTask();
                JSONObject sObj = flowArr.optJSONObject(i);
                task.setTaskCode(sObj.optString("_s_taskcode"));
                task.setTaskName(sObj.optString("_s_taskname"));
                task.setExpDays(sObj.optString("_s_expdays"));
                task.setTaskFlag(sObj.optString("cando") + "");
                task.setFormItems(parseInputs(sObj.optString("input")));
                task.setActions(parseFiles(sObj.optString("files")));
                // The current step is the first one when no code was given, else the one whose
                // code matches; with duplicate codes the last match wins.
                if (CommonUtils.isEmpty(currentTaskCode)) {
                    if (i == 0) {
                        taskFlow.setCurrentTask(task);
                    }
                } else {
                    if (currentTaskCode.equals(task.getTaskCode() + "")) {
                        taskFlow.setCurrentTask(task);
                    }
                }
                taskList.add(task);
            }
            taskFlow.setTaskList(taskList);
            stepInfo.setTaskBundle(taskFlow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads flowJson as an array of step records, re-parsing each element from its string form.
     * Every step gets its codes and URLs, but only the current one, chosen as in parseTaskJson,
     * gets its form items and attachment configs parsed, so parseInputs' side effects come from
     * that step alone. Malformed JSON stops the loop and keeps the steps read so far.
     */
    private void parseTasks(String flowJson) {
        try {
            JSONArray jsonArray = new JSONArray(flowJson);
            ArrayList<FlowTask> taskList = new ArrayList<FlowTask>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = new JSONObject(jsonArray.optString(i));
                FlowTask task = new FlowTask();
                Log.v("jsonParseTask-->", object.optString("taskcode") + "___" + currentTaskCode + "  ___"+i);
                task.setTaskCode(object.optString("taskcode"));
                task.setTaskName(object.optString("taskname"));
                task.setExpDays(object.optString("expdays"));
                task.setCtxPath(object.optString("url_ctxpath") + "");
                task.setGroupCode(object.optString("jtbm") + "");
                task.setTaskCanDoUrl(object.optString("url_taskcando") + "");
                task.setTaskLogUrl(object.optString("url_tasklog") + "");
                task.setTaskListUrl(object.optString("url_tasklist") + "");
                task.setTaskSubmitUrl(object.optString("url_tasksubmit") + "");
                task.setTaskUserUrl(object.optString("url_taskuser") + "");
                task.setVersion(object.optString("version") + "");
                task.setFlowCode(object.optString("flowcode") + "");

                task.setFlowName(object.optString("flowname") + "");
                if (CommonUtils.isEmpty(currentTaskCode)) {
                    if (i == 0) {
                        task.setFormItems(parseInputs(object.optString("input")));
                        task.setActions(parseFiles(object.optString("files")));
                        taskFlow.setCurrentTask(task);
                    }
                } else {
                    if (currentTaskCode.equals(task.getTaskCode() + "")) {
                        task.setFormItems(parseInputs(object.optString("input")));
                        task.setActions(parseFiles(object.optString("files")));
                        taskFlow.setCurrentTask(task);
                    }
                }
                taskList.add(task);
                // The same list is set on every pass, so the bundle holds the steps read so far
                // even if parsing stops midway.
                taskFlow.setTaskList(taskList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds picked file paths to the current file grid. The map is copied on the calling thread and
     * filled on a worker thread; new paths start at the add slot (size-1), empty paths are
     * skipped, and a fresh "" slot is appended while the count is below maxCount. The result goes
     * to uiHandler with what 1.
     */
    private void uploadFiles(ArrayList<String> files) {
        final ArrayList<String> paths = files;
        final FileGridAdapter adapter = fileAdapters.get(currentKey);
        final HashMap<Integer, String> datas = new HashMap<Integer, String>(adapter.getPaths());
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("请稍等...");
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                int startIndex = datas.size() - 1;
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    System.out.println((datas.size() - 1) + "-----------" + paths.get(i));
                    if (paths.get(i).length() > 0) {
                        datas.put(startIndex + i, paths.get(i));
                    }

                }
                progressDialog.dismiss();
                if (datas.size() < adapter.getMaxCount()) {
                    datas.put(datas.size(), "");
                }
                Message message = new Message();
                message.obj = datas;
                message.what = 1;
                uiHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Picture counterpart of uploadFiles, which also resizes large images; the result goes to
     * uiHandler with what 0.
     */
    private void uploadPics(ArrayList<String> paths) {
        final ArrayList<String> files = paths;
        final PicGridAdapter adapter = picAdapters.get(currentKey);
        final HashMap<Integer, String> datas = new HashMap<Integer, String>(adapter.getPaths());
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("请稍等...");
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // This is a copy of the adapter's map, taken on the UI thread and filled on the
                // worker thread, and the handler puts it into the adapter's map. currentKey is read again
                // when the message is handled, so it must not change while an upload runs.
                // New pictures start at the last slot, which is the empty add slot. Example: {0:a,
                // 1:""} has size 2, so two picks land at 1 and 2 and replace the add slot. Size is
                // then 3, and if 3 is below maxCount a fresh "" is put at 3.
                int startIndex = datas.size() - 1;
                for (int i = 0; i < files.size(); i++) {
                    File file = new File(files.get(i));
                    System.out.println((datas.size() - 1) + "-----------" + files.get(i));

                    // Pictures above 120 KiB by integer division, that is from 123,904 bytes, go
                    // through loadScaledBitmap with a 1000 by 1000 target and saveSendImage at
                    // quality 90, and the stored path points into /dh/.sendImage/ under a
                    // millisecond-timestamp name; a missing file has length 0 and takes the else
                    // branch.
                    if (file.length() / 1024 > 120) {
                        Bitmap bitmap = BitmapUtils.loadScaledBitmap(context, files.get(i), 1000, 1000);
                        String path = System.currentTimeMillis() + ".jpg";
                        BitmapUtils.saveSendImage(bitmap, path, 90);
                        datas.put(startIndex + i, Environment.getExternalStorageDirectory() + "/dh/.sendImage/" + path);
                    } else if (files.get(i).length() > 0) {
                        datas.put(startIndex + i, files.get(i));
                    }

                }
                progressDialog.dismiss();
                // Example with maxCount 3: {0:a, 1:""} plus two picks becomes {0:a, 1:b, 2:c},
                // size 3, so no add slot is appended and the grid is full.
                if (datas.size() < adapter.getMaxCount()) {
                    datas.put(datas.size(), "");
                }
                Message message = new Message();
                message.obj = datas;
                message.what = 0;
                uiHandler.sendMessage(message);
            }
        }.start();
    }


    /**
     * Splits the query after "?" into a map. A value containing ^{name} is replaced as a whole by
     * that form value, and one containing ${name} by the resolved placeholder; an empty form value
     * shows a toast and returns null, so callers have to check for null. Example:
     * "/x?pid=^{province}&t=1" with province "32" gives {pid: "32", t: "1"}. A URL without "?"
     * gives an empty map.
     */
    final HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        String regex = "\\^\\{[a-z_]{1,}\\}";
        String regex1 = "\\$\\{[a-z_]{1,}\\}";
        Pattern p = Pattern.compile(regex);
        Pattern p1 = Pattern.compile(regex1);
        if (!url.contains("?") || url.length() <= 1) {
            return params;
        }
        String[] p2 = url.split("\\?")[1].split("&");
        for (int i = 0; i < p2.length; i++) {
            String p3 = p2[i];
            if (p3.contains("=") && p3.length() > 1) {
                String key = p3.split("=")[0];
                // The -1 limit keeps a trailing empty value, so "k=" maps k to ""; text after a
                // second "=" is dropped.
                String value = p3.split("=", -1)[1];
                params.put(key, value + "");
                Matcher m = p.matcher(value);
                while (m.find()) {
                    String mapKey = m.group().replaceAll("[\\^\\{\\}]", "");
                    String mapValue = formValues.get(mapKey);
                    if (CommonUtils.isEmpty(mapValue)) {
                        Toast.makeText(context, "请先完成" + fieldTitles.get(m.group().replaceAll("[\\^\\{\\}]", "")), Toast.LENGTH_SHORT).show();
                        return null;
                    }
                    Log.v("p.matcher--->", mapKey + "   " + mapValue);
                    params.put(key, mapValue + "");
                }
                Matcher m1 = p1.matcher(value);
                while (m1.find()) {
                    String mapKey = m1.group();
                    String mapValue = formStore.resolvePlaceholders(mapKey);
                    Log.v("p1.matcher--->", mapKey + "   " + mapValue);
                    params.put(key, mapValue + "");

                }
            }
        }
        return params;
    }

    /**
     * Blanks every row whose src refers to ^{code}, then recurses on that row's own key, so a
     * chain clears in full: if city's src uses ^{province} and district's uses ^{city},
     * clearDependent("province") clears city and then district. The src references must not form a
     * cycle, or the recursion never ends. Blanked keys hold "" in formValues and so block submit
     * until chosen again.
     */
    final void clearDependent(String code) {
        for (int i = 0; i < inputLayout.getChildCount(); i++) {
            TextView tv = (TextView) inputLayout.getChildAt(i);
            FormField field = (FormField) tv.getTag();
            if (field != null) {
                if (field.getDefaultValue().contains("^{" + code + "}")) {
                    formValues.put(field.getKey(), "");   // 删除此信息，但保留原绑定字段
                    tv.setText("点击选择" + field.getTitle());
                    //递归清除
                    clearDependent(field.getKey());
                }
            }
        }
    }

    /**
     * Sets the field's entry to formStore's value for its key, or to "" when that resolves to
     * null; nothing happens when formStore is null.
     */
    private void restoreValue(FormField field) {
        if (formStore != null) {
            if (formStore.resolvePlaceholders(field.getKey()) == null) {
                formValues.put(field.getKey(), "");
            } else {
                formValues.put(field.getKey(), formStore.resolvePlaceholders(field.getKey()));
            }
        }
    }

    /**
     * Stores "" for null or empty input, so the key stays present and submit treats it as
     * unfilled.
     */
    private void putValue(String key, String value) {
        if (CommonUtils.isEmpty(value)) {
            formValues.put(key, "");
        } else {
            formValues.put(key, value);
        }
    }

    /**
     * Renders an array field as plain text. columnPair is a JSON array of {name, title}; rowPair
     * is a JSON object mapping each column name to an array of cells. Each row prints one
     * "title:cell" line per column followed by a rule line, and the row count comes from whichever
     * column the iterator yields first. Example: columns [{name:"n", title:"Name"}] and rows
     * {"n":["A","B"]} give "Name:A", a rule, "Name:B", a rule. An unknown column name prints as
     * "null:" and a shorter column prints "" for its missing cells.
     */
    public String formatArray(String rowPair, String columnPair) {
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            JSONArray jsonArray = new JSONArray(columnPair);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = new JSONObject(jsonArray.optString(i));
                headers.put(object.optString("name"), object.optString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String show = "";
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<JSONArray> jsonArrays = new ArrayList<JSONArray>();
        try {
            JSONObject jsonObject = new JSONObject(rowPair);
            HashMap<String, String> fomatData = new HashMap<String, String>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray jsonArray = jsonObject.optJSONArray(key);
                jsonArrays.add(jsonArray);
                titles.add(key);
            }
            int size = jsonArrays.isEmpty() ? 0 : jsonArrays.get(0).length();
            for (int j = 0; j < size; j++) {
                for (int k = 0; k < jsonArrays.size(); k++) {
                    // 将name值转换为title值
                    show += headers.get(titles.get(k)) + ":" + jsonArrays.get(k).optString(j) + "\n";
                }
                show += "———————————————————————\n";
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return show;
    }

    /**
     * Adapter for a file grid: one cell per map entry at keys 0 through size-1, drawing "" as the
     * add icon and any other path as a generic file icon. Keys must stay contiguous from 0, since
     * getView calls equals on each looked-up value. maxCount defaults to 9 and minCount to 0 until
     * addAttachmentViews sets them from the config.
     */
    class FileGridAdapter extends BaseAdapter {
        HashMap<Integer, String> paths = new HashMap<Integer, String>();
        private int maxCount = 9, minCount = 0;
        private ImageLoader imLoader = ImageLoader.getInstance();

        public FileGridAdapter() {
        }

        public HashMap<Integer, String> getPaths() {
            return paths;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public int getMinCount() {
            return minCount;
        }

        public void setPaths(HashMap<Integer, String> paths) {
            this.paths = paths;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setMinCount(int minCount) {
            this.minCount = minCount;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ThumbHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new ThumbHolder();
                view = LayoutInflater.from(context).inflate(R.layout.upload_friendcircle_item, null);
                holder.thumbView = (ImageView) view.findViewById(R.id.iv_pic);
                view.setTag(holder);
            } else {
                holder = (ThumbHolder) view.getTag();
            }
            Log.v("adapter poision-->", paths.get(position) + "---" + position);
            if (paths.get(position).equals("")) {
                holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.thumbView.setImageResource(R.drawable.friend_add_icon);
            } else {
                holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.thumbView.setImageResource(R.drawable.filetype);
            }


            return view;
        }
    }

    /**
     * Same layout as FileGridAdapter, but each non-empty path is decoded through
     * BitmapUtils.loadScaledBitmap with a 70dp square target and cropped to fill; the decode runs
     * in getView on the UI thread every time a cell is bound, with no cache.
     */
    class PicGridAdapter extends BaseAdapter {
        HashMap<Integer, String> paths = new HashMap<Integer, String>();
        private int maxCount = 9, minCount = 0;
        private ImageLoader imLoader = ImageLoader.getInstance();

        public PicGridAdapter() {
        }

        public HashMap<Integer, String> getPaths() {
            return paths;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public int getMinCount() {
            return minCount;
        }

        public void setPaths(HashMap<Integer, String> paths) {
            this.paths = paths;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setMinCount(int minCount) {
            this.minCount = minCount;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ThumbHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new ThumbHolder();
                view = LayoutInflater.from(context).inflate(R.layout.upload_friendcircle_item, null);
                holder.thumbView = (ImageView) view
                        .findViewById(R.id.iv_pic);

                view.setTag(holder);
            } else {
                holder = (ThumbHolder) view.getTag();
            }
            Log.v("adapter poision-->", (paths.get(position)) + "---" + position);

            if (paths.get(position).equals("")) {

                holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.thumbView.setImageResource(R.drawable.friend_add_icon);
            } else {


                holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Bitmap bitmap = BitmapUtils.loadScaledBitmap(context, paths.get(position), CommonUtils.dpToPx(context, 70), CommonUtils.dpToPx(context, 70));
                holder.thumbView.setImageBitmap(bitmap);

            }
            return view;
        }
    }

    /**
     * Stored in each cell view's tag, so a recycled view reuses its ImageView instead of looking
     * it up again.
     */
    class ThumbHolder {

        private ImageView thumbView;

    }

    /**
     * The view is inflated with no parent, so the caller has to add it to a layout to show it.
     */
    public View getRootView() {
        return rootView;
    }


    /**
     * HTML counterpart of formatArray for the field whose key equals name: the raw data JSON is
     * stored in formValues and the row shows the table through Html.fromHtml, left aligned. If the
     * data fails to parse, the row is still found, the raw string is still stored and its text
     * becomes empty.
     */
    public void showHtmlValues(String data, String name, String columnsInfo) {
        String jsons = data;
        String nameValue = name;
        String columns = columnsInfo;
        String show = "";
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            JSONArray jsonArray = new JSONArray(columns);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = new JSONObject(jsonArray.optString(i));
                headers.put(object.optString("name"), object.optString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<JSONArray> jsonArrays = new ArrayList<JSONArray>();
        try {
            JSONObject jsonObject = new JSONObject(jsons);
            HashMap<String, String> fomatData = new HashMap<String, String>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray jsonArray = jsonObject.optJSONArray(key);
                jsonArrays.add(jsonArray);
                titles.add(key);
            }
            // As in formatArray, the row count comes from the first column the iterator yields;
            // each row is a group of paragraphs closed by a dotted rule.
            int size = jsonArrays.isEmpty() ? 0 : jsonArrays.get(0).length();
            show = "";
            for (int j = 0; j < size; j++) {
                String sub = "";
                for (int k = 0; k < jsonArrays.size(); k++) {
                    // 将name值转换为title值
                    sub += "<p><font size=5 color=red > " + headers.get(titles.get(k)) + ":" + "</font>"
                            + "<font  >" + jsonArrays.get(k).optString(j) + "</font></p>";
                }
                sub += "<hr style=\" height:2px;border:none;border-top:2px dotted #185598;\" />";
                show += sub;

            }
            show = "<html><body width=\"100%\" height=5px >" + show + "</body></html>";
            Log.d("setArray--->", show);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //找到原始点击的view
        for (int i = 0; i < inputLayout.getChildCount(); i++) {
            TextView tv1 = (TextView) inputLayout.getChildAt(i);
            final FormField field1 = (FormField) tv1.getTag();
            // Every child's tag must be a FormField, as addInputViews sets it; only the first row
            // with a matching key is updated.
            if (field1.getKey().equals(nameValue)) {
                formValues.put(field1.getKey(), jsons);
                tv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv1.setText(Html.fromHtml(show));
                break;
            }
        }
    }


    /**
     * Adds the single picture at picPath to the grid named by currentKey, on the calling thread.
     * It overwrites the last slot, normally the add slot, then appends a fresh "" slot while below
     * maxCount, so {0:""} with maxCount 9 becomes {0:p, 1:""}; when the grid is already full, the
     * last picture is the one replaced. Large files are scaled and saved as in uploadPics.
     */
    public void addPicture() {
        String picPath = this.picPath;
        File file = new File(picPath);
        HashMap<Integer, String> paths = picAdapters.get(currentKey).getPaths();
        if (file.length() / 1024 > 120) {
            Bitmap bitmap = BitmapUtils.loadScaledBitmap(context, picPath, 1000, 1000);
            String path = System.currentTimeMillis() + ".jpg";
            BitmapUtils.saveSendImage(bitmap, path, 90);
            paths.put(paths.size() - 1,
                    Environment.getExternalStorageDirectory()
                            + "/dh/.sendImage/" + path);

        } else {
            paths.put(paths.size() - 1, picPath);
        }

        if (paths.size() < picAdapters.get(currentKey).getMaxCount()) {
            paths.put(paths.size(), "");
        }
        if (picAdapters.get(currentKey) != null) {

            picAdapters.get(currentKey).setPaths(paths);
            picAdapters.get(currentKey).notifyDataSetChanged();
        }
    }

    /**
     * Entry point for picked files; currentKey must already name the target file grid.
     */
    public void onFilesSelected(ArrayList<String> files) {
        uploadFiles(files);
    }

    /**
     * Shows the chosen handler's name on the icon at clickedIndex and stores tag, the handler
     * value, as that icon's tag; submit reads the tag, not the text.
     */
    public void updateLinkChoice(String name, String tag) {

        View linkView = linkLayout.getChildAt(clickedIndex);

        TextView tv_stepname = (TextView) linkView.findViewById(R.id.tv_stepname);

        TextView tv_choicename = (TextView) linkView.findViewById(R.id.tv_choicename);
        tv_choicename.setText(name);
        tv_choicename.setTag(tag);
    }


    /**
     * Finds the choicemember row whose key equals memberKey, shows names and stores phones as the
     * field's value; other rows are left alone. Every child's tag must be a FormField.
     */
    public void setChoiceMember(String names, String phones) {
        for (int i = 0; i < inputLayout.getChildCount(); i++) {
            TextView tv = (TextView) inputLayout.getChildAt(i);
            final FormField field = (FormField) tv.getTag();
            //设置返回值展示控件的显示值
            if (field.getType().equals("choicemember") && field.getKey().equals(memberKey)) {
                tv.setText(names);
                formValues.put(field.getKey(), phones);
                JSONObject object = new JSONObject();
                try {
                    object.put("names", names);
                    object.put("phones", phones);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry point for picked pictures; currentKey must already name the target picture grid.
     */
    public void onPicsSelected(ArrayList<String> pics) {
        uploadPics(pics);
    }

    /**
     * Must be set before submit for taskid to be sent; an empty value leaves it out.
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * Stops location updates when a helper exists.
     */
    public void notifyClose() {
        //关闭
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }


    /**
     * Validates and sends the form in this order: build jsonuser from the step icons and require a
     * handler for the next step, reject any empty formValues entry, enforce each grid's minimum,
     * gather attachment paths, add base parameters, then hand everything to UploadFormTask. A
     * failed check shows a toast and returns before any request is made; a reply with SUCCESS true
     * finishes the hosting Activity.
     */
    public void submit(){

        if (formValues == null && formValues.size() == 0) {
            Toast.makeText(context, "客户端无法发送该类型通告", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<FlowTask> taskList = taskFlow.getTaskList();
        final JSONObject jsonObject = new JSONObject();
        // Icon i and taskList entry i describe the same step. For a new flow the handler for step
        // 1 is required and every other step is sent with its tag or "". Example with codes T1,
        // T2, T3 and tags u1, u2, "": {"T1":"u1","T2":"u2","T3":""}.
        for (int i = 0; i < linkLayout.getChildCount(); i++) {

            View linkView = linkLayout.getChildAt(i);
            TextView tv_choicename = (TextView) linkView.findViewById(R.id.tv_choicename);
            String choicePhones = (String) tv_choicename.getTag();
            Log.v("link phone-->",choicePhones+"__");
            if (CommonUtils.isEmpty(currentTaskCode)) {
                if (i == 1) {
                    if (CommonUtils.isEmpty(choicePhones)) {
                        Toast.makeText(context, "请选择" + taskList.get(i).getTaskName() + "环节的办理人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        jsonObject.put(taskList.get(i).getTaskCode(), choicePhones + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        if (CommonUtils.isEmpty(choicePhones)) {
                            jsonObject.put(taskList.get(i).getTaskCode(), "");
                        } else {
                            jsonObject.put(taskList.get(i).getTaskCode(), choicePhones + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // lastDoneIndex is set when the loop reaches the current step; the icon at
                // lastDoneIndex + 1 then needs a handler unless requireNext is false, and other
                // steps are sent with their tag or "".
                if (currentTaskCode.equals(taskList.get(i).getTaskCode())) {
                    lastDoneIndex = i;
                }
                if (i == lastDoneIndex + 1) {
                    if (CommonUtils.isEmpty(choicePhones) && requireNext) {
                        Toast.makeText(context, "请选择" + taskList.get(i).getTaskName() + "环节的办理人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        jsonObject.put(taskList.get(i).getTaskCode(), choicePhones + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        if (CommonUtils.isEmpty(choicePhones)) {
                            jsonObject.put(taskList.get(i).getTaskCode(), "");
                        } else {
                            jsonObject.put(taskList.get(i).getTaskCode(), choicePhones + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        //就是这个办理人
        formValues.put("jsonuser", "" + jsonObject);


        // Every formValues entry counts here, hidden must-fill fields and location keys included,
        // so a single empty one stops the submit and its title is named in the toast.
        Iterator<String> iterator = formValues.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (CommonUtils.isEmpty(formValues.get(key))) {
                Toast.makeText(context, "请完成" + fieldTitles.get(key)
                        + "的数据", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Iterator<String> iter = picAdapters.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            PicGridAdapter adapter = picAdapters.get(key);
            HashMap<Integer, String> paths = adapter.getPaths();
            // Example: a grid with min 2 holding {0:a, 1:""} counts 1 filled slot, so submit stops
            // here.
            if (adapter.getMinCount() > countFilled(paths)) {
                Toast.makeText(context, attachTitles.get(key)
                        + "至少需要添加" + adapter.getMinCount() + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Iterator<String> iter2 = fileAdapters.keySet().iterator();
        while (iter2.hasNext()) {
            String key = iter2.next();
            FileGridAdapter adapter = fileAdapters.get(key);
            HashMap<Integer, String> paths = adapter.getPaths();
            if (adapter.getMinCount() > countFilled(paths)) {
                Toast.makeText(context, attachTitles.get(key)
                        + "至少需要添加" + adapter.getMinCount() + "个文件", Toast.LENGTH_SHORT).show();
                return;

            }
        }
        // 收集要上传的附件
        submitValues.clear();

        Iterator<String> photos = picAdapters.keySet().iterator();
        while (photos.hasNext()) {
            String key = photos.next();

            HashMap<Integer, String> paths = picAdapters.get(key).getPaths();
            Iterator<Integer> indexes = paths.keySet().iterator();
            // counter rises for every slot visited, the empty add slot included, so each name is
            // the directory plus a 1-based position: {0:a, 1:b, 2:""} under "photo", visited in
            // key order, gives photo1 = a and photo2 = b.
            int counter = 0;
            while (indexes.hasNext()) {
                int index = indexes.next();
                String value = paths.get(index);
                counter++;
                if (!CommonUtils.isEmpty(value)) {
                    submitValues.put(key + counter, value);

                }
            }

        }
        Iterator<String> files = fileAdapters.keySet().iterator();
        while (files.hasNext()) {
            String key = files.next();

            HashMap<Integer, String> paths = fileAdapters.get(key).getPaths();
            Iterator<Integer> indexes = paths.keySet().iterator();
            int counter = 0;
            while (indexes.hasNext()) {
                int index = indexes.next();
                String value = paths.get(index);
                counter++;
                if (!CommonUtils.isEmpty(value)) {
                    submitValues.put(key + counter, value);

                }
            }
        }
        putBaseParams();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在提交...");
        progressDialog.show();
        // The address comes from the current FlowTask's url_ctxpath and url_tasksubmit, not from
        // the submitUrl field.
        String url = taskFlow.getCurrentTask().getCtxPath() + taskFlow.getCurrentTask().getTaskSubmitUrl();
        UploadFormTask task = new UploadFormTask(formValues, submitValues, context);
        task.setResultListener(new UploadFormTask.UploadCallback() {
            @Override
            public void onResult(boolean isOK, Object result) {
                // The dialog is dismissed first in every outcome. SUCCESS true shows a toast,
                // finishes the hosting Activity and stops location updates; SUCCESS false shows a
                // failure toast and keeps the screen open; an unparsable reply is only logged; a
                // failed request shows a network toast.
                progressDialog.dismiss();
                Log.v("flow submit--->", result + "__" + isOK);
                if (isOK) {
                    if (result != null) {
                        Log.v("UploadFormUtil--->", result.toString() + "__");
                        try {
                            JSONObject object = new JSONObject(result.toString());
                            if (object.optBoolean("SUCCESS")) {
                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT)
                                        .show();
                                ((Activity) context).finish();
                                //关闭服务

                                if (locationHelper != null) {
                                    locationHelper.stop();
                                }
                            } else {
                                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(context, "网络不稳定", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        task.execute(url);

    }


}
