/*
 * Shows one workflow document as a read-only detail page: a labelled text row for each visible
 * form field of the selected task, followed by picture and file grids for its attachments.
 * onCreate reads the task list JSON and document id from the intent and parses the list, so the
 * current task's field and attachment configs are known and fieldValues is seeded. It then
 * requests the document's stored data, and only in that response merges the values and builds the
 * views. fieldValues is the shared state: parsing, the server merge, the location listener and the
 * attachment grids all read or write it. formData must exist before parsing, and a current task
 * must be chosen before the data response is handled, which the onCreate order ensures.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.Picture.PicFileListActivity;
import com.ixronix.dh.R;
import com.ixronix.form.FormField;
import com.ixronix.form.MediaPickConfig;
import com.ixronix.form.PlaceholderResolver;
import com.ixronix.myspark.activity.FilesActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.GridViewWihtoutScroll;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowLogDetailActivity extends Activity {

    // ==================== 请求码 ====================
    public static final int REQUEST_CHOOSE_DEPARTMENT = 34;
    /**
     * Passed to startActivityForResult by the picture grid when the camera is chosen;
     * REQUEST_PICK_PICTURE is used for the album choice and REQUEST_PICK_FILE by the file grid.
     */
    public static final int REQUEST_TAKE_PHOTO = 22;
    public static final int REQUEST_PICK_PICTURE = 21;
    public static final int REQUEST_PICK_FILE = 11;
    public static final int REQUEST_CHOOSE_OPTION = 35;
    public static final int REQUEST_CHOOSE_MEMBER = 33;

    // ==================== UI 组件 ====================
    Context context;
    private ImageView backButton;
    /**
     * viewContainer receives one TextView per visible form field, and refreshDependentFields casts
     * every child to TextView, so it must hold only such rows; fileContainer receives one titled
     * grid per attachment config.
     */
    private LinearLayout viewContainer, fileContainer;

    // ==================== 工作流数据 ====================
    private String source;                          // 任务列表 JSON
    private ArrayList<FlowLogItem> taskList = new ArrayList<FlowLogItem>();
    private FlowStepInfo flowState = new FlowStepInfo();
    /**
     * Holds every task parsed from the intent's list plus the one selected as current; the
     * data-request callback reads the current task's form items and attachment configs from it.
     */
    TaskBundle flowStore = new TaskBundle();

    // ==================== 字段值存储 ====================
    HashMap<String, String> fieldValues = new HashMap<String, String>();  // fieldId → 实际值
    /**
     * Supplies the field title shown in the 'complete first' toast when a ^{field} placeholder has
     * no value.
     */
    private HashMap<String, String> fieldTitles = new HashMap<String, String>();   // fieldId → 显示标题
    /**
     * Filled from each field's src entry, the same string refreshDependentFields scans for
     * ^{field} dependencies.
     */
    private HashMap<String, String> fieldTypes = new HashMap<String, String>();    // fieldId → 数据来源地址
    private int pendingCount = 0;

    // ==================== 数据提供者 ====================
    private PlaceholderResolver formData;
    private ContactDatabase contactsHelper;
    private AppPrefs contactSelector;

    // ==================== 附件配置 ====================
    private HashMap<String, PicGridAdapter> pickerAdapters = new HashMap<String, PicGridAdapter>();
    private HashMap<String, FileGridAdapter> fileAdapters = new HashMap<String, FileGridAdapter>();
    private HashMap<String, String> pickerTitles = new HashMap<String, String>();   // 目录名 → 显示标题
    String pendingFileKey;                          // 触发文件选择的目录键
    String pendingCameraPath;                       // 拍照临时文件路径

    private HashMap<String, String> fieldNames = new HashMap<String, String>();

    // ==================== Intent 参数 ====================
    private String taskCode, docId;

    // ==================== 定位 ====================
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only a GPS or network fix stores coordinates, as decimal strings that overwrite
            // earlier ones: longitude goes to x and latitude to y. Every other location type
            // leaves fieldValues unchanged.
            if (location != null) {

                // 61：GPS 定位成功；161：网络定位成功；167：服务端定位失败
                if (location.getLocType() != 167) {
                    if (location.getLocType() == 61 || location.getLocType() == 161) {
                        fieldValues.put("x", "" + location.getLongitude());
                        fieldValues.put("y", "" + location.getLatitude());
                    }
                }
            }
        }

    };


    // ==================== JSON 解析 ====================

    /**
     * 解析数据接口响应，将 MSG 对象中的键值写入字段值
     */
    private void parseMsgFields(String json) {
        String key;
        String value;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optBoolean yields false when SUCCESS is missing or not a boolean, and in that case
            // nothing is merged.
            boolean success = jsonObject.optBoolean("SUCCESS");

            //数据对象的MSG,更改表单的字段值
            if (success) {
                String msg = jsonObject.optString("MSG");
                // MSG is read as a string and parsed again, so it may arrive as a nested object or
                // as its JSON text. Each key overwrites the value seeded by parseFormFields; for
                // example, MSG {"remark":"ok"} sets remark to ok. A parse error stops the merge
                // and keeps the keys already copied.
                JSONObject jsonmsg = new JSONObject(msg);
                for (Iterator i = jsonmsg.keys(); i.hasNext(); ) {
                    key = (String) i.next();
                    value = jsonmsg.optString(key);
                    fieldValues.put(key, value);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a FlowTask for every element of the intent's task list and stores the list in
     * flowStore. Only the selected task gets its input fields and files configs parsed, so
     * fieldValues, fieldTitles and fieldTypes hold just that task's fields. With an empty taskcode
     * the first element is selected. Otherwise every element whose taskcode matches is selected in
     * turn, so the last match wins. If nothing matches, setCurrentTask is not called at all.
     */
    private void parseTaskList(String json) {

        try {
            JSONArray jA = new JSONArray(json);
            ArrayList<FlowTask> flowTasks = new ArrayList<FlowTask>();
            for (int index = 0; index < jA.length(); index++) {
                // Each element is read as a string and reparsed, so it may be either an object or
                // its JSON text.
                JSONObject jo = new JSONObject(jA.optString(index));

                FlowTask flowTask = new FlowTask();
                Log.v("jsonParseTask-->", jo.optString("taskcode") + "___" + taskCode + "  ___" + index);
                flowTask.setTaskCode(jo.optString("taskcode"));
                flowTask.setTaskName(jo.optString("taskname"));
                flowTask.setExpDays(jo.optString("expdays"));
                flowTask.setCtxPath("" + jo.optString("url_ctxpath"));
                flowTask.setGroupCode("" + jo.optString("jtbm"));
                flowTask.setTaskCanDoUrl("" + jo.optString("url_taskcando"));
                flowTask.setTaskLogUrl("" + jo.optString("url_tasklog"));
                flowTask.setTaskListUrl("" + jo.optString("url_tasklist"));
                flowTask.setTaskSubmitUrl("" + jo.optString("url_tasksubmit"));
                flowTask.setTaskUserUrl("" + jo.optString("url_taskuser"));
                flowTask.setVersion("" + jo.optString("version"));
                flowTask.setFlowCode("" + jo.optString("flowcode"));
                flowTask.setFlowName("" + jo.optString("flowname"));

                // 未指定 taskcode 时取第一个任务，否则取 taskcode 相同的任务
                if (CommonUtils.isEmpty(taskCode)) {
                    if (index == 0) {
                        flowTask.setFormItems(parseFormFields(jo.optString("input")));
                        flowTask.setActions(parseAttachmentConfigs(jo.optString("files")));
                        flowStore.setCurrentTask(flowTask);
                    }
                } else {
                    if (taskCode.equals("" + flowTask.getTaskCode())) {
                        flowTask.setFormItems(parseFormFields(jo.optString("input")));
                        flowTask.setActions(parseAttachmentConfigs(jo.optString("files")));
                        flowStore.setCurrentTask(flowTask);
                    }
                }

                flowTasks.add(flowTask);
                // The same list is set on every pass, so if a later element throws, flowStore
                // still holds the tasks parsed before it.
                flowStore.setTaskList(flowTasks);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 POST 请求参数
     * 遍历查询字符串参数，解析 ^{placeholder}、${placeholder} 占位符；依赖字段未填写时返回 null
     */
    private HashMap<String, String> buildPostParams(String url) {
        // Each query parameter becomes a POST entry. A value holding ^{field} is replaced
        // wholesale by that field's value, not substituted into the text, and later matches
        // overwrite earlier ones: dept=^{dept_id} with dept_id 12 gives dept → 12, and
        // x=a^{dept_id} also gives x → 12. ${name} values are likewise replaced wholesale by
        // formData's resolution. The first ^{field} with an empty value shows that field's title
        // in a toast and makes the whole call return null.
        HashMap<String, String> params = new HashMap<String, String>();
        // Placeholder names may contain only lowercase letters and underscores; anything else
        // passes through as literal text.
        Pattern p = Pattern.compile("\\^\\{[a-z_]{1,}\\}");
        Pattern p1 = Pattern.compile("\\$\\{[a-z_]{1,}\\}");
        if (url.contains("?") && url.length() > 1) {
            String[] params1 = url.split("\\?")[1].split("&");
            // 遍历每个参数
            for (int i = 0; i < params1.length; i++) {
                if (params1[i].contains("=") && params1[i].length() > 1) {
                    // The key is the text before the first '=' and the value is the text between
                    // the first and second '=', so a=b=c yields key a and value b. Splitting with
                    // -1 keeps an empty value for a=.
                    String key = params1[i].split("=")[0];
                    String value = params1[i].split("=", -1)[1];
                    params.put(key, "" + value);
                    Matcher m = p.matcher(value);
                    while (m.find()) {// 匹配 ^{字段名}
                        String tvalue = m.group().replaceAll("[\\^\\{\\}]", "");
                        String tv = fieldValues.get(tvalue);
                        if (CommonUtils.isEmpty(tv)) {
                            Toast.makeText(context, "请先完成" + fieldTitles.get(m.group().replaceAll("[\\^\\{\\}]", "")), Toast.LENGTH_SHORT).show();
                            return null;
                        }
                        Log.v("p.matcher--->", tvalue + "   " + tv);
                        params.put(key, "" + tv);
                    }
                    Matcher m1 = p1.matcher(value);
                    while (m1.find()) {// 匹配 ${变量名}
                        String tvalue = m1.group();
                        String tvalue1 = formData.resolvePlaceholders(tvalue);
                        Log.v("p1.matcher--->", tvalue + "   " + tvalue1);
                        params.put(key, "" + tvalue1);
                    }
                }
            }
        }
        return params;
    }

    /**
     * 刷新依赖于指定字段的所有子字段
     *
     * @param fieldId 被修改的字段ID
     */
    final void refreshDependentFields(String fieldId) {

        // Any row whose src string contains ^{fieldId} has its value cleared and its text reset to
        // a selection prompt. The same is then done for the rows depending on it, so changing
        // province clears city and then district when each names the previous one. Dependencies
        // must form no cycle, because the recursion keeps no visited set. Rows without a FormField
        // tag are skipped.
        for (int i = 0; i < viewContainer.getChildCount(); i++) {
            TextView txt = (TextView) viewContainer.getChildAt(i);

            FormField f = (FormField) txt.getTag();
            if (f == null)
                continue;
            if (f.getDefaultValue().contains("^{" + fieldId + "}")) {//如果当前字段依赖某个选择
                fieldValues.put(f.getKey(), "");
                txt.setText("点击选择" + f.getTitle());
                refreshDependentFields(f.getKey());
            }
        }
    }

    /**
     * 用 formData 解析字段名对应的值并写入字段值
     *
     * @param field 表单字段
     */
    private void loadFieldFromForm(FormField field) {
        // Resolves the field's key itself rather than its value entry, storing an empty string
        // when formData returns null; nothing is stored while formData is not yet created.
        if (formData != null) {
            String value = formData.resolvePlaceholders(field.getKey());
            if (value == null) {
                fieldValues.put(field.getKey(), "");
            } else {
                fieldValues.put(field.getKey(), formData.resolvePlaceholders(field.getKey()));
            }
        }

    }

    /**
     * Stores the value, or an empty string whenever CommonUtils.isEmpty reports it empty, so the
     * map keeps the empty-string form that slot checks compare with equals("").
     */
    private void putValueOrEmpty(String fieldId, String value) {
        if (CommonUtils.isEmpty(value)) {
            fieldValues.put(fieldId, "");
        } else {
            fieldValues.put(fieldId, value);
        }
    }

    // ==================== 视图构建 ====================
    private void addAttachmentViews(ArrayList<MediaPickConfig> imagePickers) {

        // One titled grid is added to fileContainer for each pic or file config before its slots
        // are checked. A config with no matching keys therefore still shows its title but gets no
        // adapter and no click handling. Slot values are expected to be JSON with fileurl, plus
        // filename for files, and an empty string marks a free slot. Configs of any other type add
        // nothing.
        if (imagePickers == null)
            return;

        for (int j = 0; j < imagePickers.size(); j++) {
            final MediaPickConfig iPicker = imagePickers.get(j);
            if (iPicker.getFileType().equals("pic")) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.pic_choice_view, null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                GridView gridView = (GridViewWihtoutScroll) view.findViewById(R.id.gridview);
                title.setText(iPicker.getTitle());

                fileContainer.addView(view);
                // collectImagePaths never returns null, so only an empty result skips the adapter.
                final HashMap<Integer, String> map = collectImagePaths(iPicker.getDirectory());

                if (map != null && map.size() == 0)
                    continue;

                // The same map instance backs both the adapter and the click listener, so a
                // clicked position always refers to the slot the cell shows.
                pickerTitles.put(iPicker.getDirectory(), iPicker.getTitle());
                final PicGridAdapter adapter = new PicGridAdapter();
                adapter.setMaxCount(iPicker.getMaxCount());
                // The config's mode, read from the min entry, is handed to the adapter as its
                // offset.
                adapter.setOffset(iPicker.getMode());
                pickerAdapters.put(iPicker.getDirectory(), adapter);

                adapter.setPaths(map);
                gridView.setAdapter(adapter);
                gridView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                Log.v("pathNames---->", map.get(position)
                                        + "________" + position);
                                // A slot holding JSON opens the viewer on that picture, with every
                                // slot's fileurl as the gallery. Slots that fail to parse,
                                // including empty ones, contribute an empty URL to that gallery.
                                if (map.get(position) != null) {
                                    if (!map.get(position).equals("")) {
                                        // 已有图片：预览
                                        ArrayList<String> fileName = new ArrayList<String>();
                                        for (int i : map.keySet()) {
                                            String jsonPicS = map.get(i);
                                            String picUrl;
                                            try {
                                                picUrl = new JSONObject(jsonPicS).optString("fileurl");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                picUrl = "";
                                            }
                                            fileName.add(picUrl);
                                        }
                                        String fileName1 = "";
                                        try {
                                            JSONObject jsonPic = new JSONObject(map.get(position));
                                            fileName1 = jsonPic.optString("fileurl");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(context,
                                                ImageShow.class);
                                        intent.putExtra("path", fileName1);
                                        intent.putStringArrayListExtra("paths", fileName);
                                        startActivity(intent);
                                        return;
                                    }
                                }
                                // 空位：选择图片来源
                                String[] items = {"相册", "相机"};
                                AlertDialog chooseSrc = new AlertDialog.Builder(context)
                                        .setTitle("选择图片来源")
                                        .setItems(
                                                items,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // New camera files go in the dh folder of the app's
                                                        // external files directory, named image_ plus a
                                                        // yyyyMMddkkmmss timestamp taken when the source is
                                                        // chosen.
                                                        String date = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
                                                        String path = getExternalFilesDir(null) + "/dh";
                                                        String name = "image_" + date + ".jpg";
                                                        name = name.trim();
                                                        Activity act = (Activity) context;
                                                        switch (which) {
                                                            case 0:
                                                                Intent pickimgintent = new Intent(context, PicFileListActivity.class);
                                                                pickimgintent.putExtra("requset", 20);
                                                                // Filled slots are counted up to the first empty
                                                                // one. When that count reaches maxCount, a toast is
                                                                // shown and the album is not opened. Otherwise the
                                                                // album is asked for the remaining count; for
                                                                // example, max 9 with 3 filled requests 6.
                                                                int canChoice = countFilledSlots(map);
                                                                if (canChoice >= iPicker.getMaxCount()) {
                                                                    pickimgintent.putExtra("count", 0);
                                                                    Toast.makeText(context, "最多只能选取" + iPicker.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    pendingFileKey = iPicker.getDirectory();
                                                                    int i1 = canChoice;
                                                                    pickimgintent.putExtra("count", iPicker.getMaxCount() - i1);
                                                                    act.startActivityForResult(pickimgintent, REQUEST_PICK_PICTURE);
                                                                }
                                                                break;
                                                            case 1:
                                                                String mDate = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
                                                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                                                // The camera writes to the file given as
                                                                // EXTRA_OUTPUT, and pendingCameraPath records that
                                                                // same location together with the grid's directory.
                                                                Uri uri = Uri.fromFile(new File(getExternalFilesDir(null) + "/dh/", name));
                                                                pendingCameraPath = getExternalFilesDir(null) + "/dh/" + name;
                                                                pendingFileKey = iPicker.getDirectory();
                                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                                                                act.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                                                                break;
                                                        }

                                                    }
                                                }).create();
                                chooseSrc.show();

                            }
                        });
            } else if (iPicker.getFileType().equals("file")) {
                // The file branch follows the picture branch, but it downloads an existing
                // attachment instead of previewing it and picks new files through FilesActivity.
                final Activity activity = (Activity) context;
                View view = LayoutInflater.from(context).inflate(
                        R.layout.pic_choice_view, null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                GridView gridView = (GridViewWihtoutScroll) view.findViewById(R.id.gridview);
                title.setText(iPicker.getTitle());

                fileContainer.addView(view);
                final HashMap<Integer, String> map = collectImagePaths(iPicker.getDirectory());
                if (map != null && map.size() == 0)
                    continue;

                pickerTitles.put(iPicker.getDirectory(), iPicker.getTitle());
                final FileGridAdapter adapter = new FileGridAdapter();
                adapter.setMaxCount(iPicker.getMaxCount());
                adapter.setOffset(iPicker.getMode());
                fileAdapters.put(iPicker.getDirectory(), adapter);

                adapter.setPaths(map);
                gridView.setAdapter(adapter);
                gridView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                Log.v("pathNames---->", map.get(position)
                                        + "________" + position);
                                if (map.get(position) != null) {
                                    if (!map.get(position).equals("")) {
                                        // 已有附件：下载
                                        String fileName1 = "";
                                        String filepath = "";

                                        try {
                                            JSONObject jsonPic = new JSONObject(map.get(position));
                                            fileName1 = jsonPic.optString("fileurl");
                                            // fileurl is sent as the download url and filename as
                                            // its name, together with the document id; a slot that
                                            // fails to parse sends empty strings.
                                            filepath = jsonPic.optString("filename");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(context,
                                                FlowFileDownlaodActivity.class);
                                        intent.putExtra("url", fileName1);
                                        intent.putExtra("name", filepath);
                                        intent.putExtra("docid", docId);
                                        activity.startActivity(intent);
                                        return;
                                    }
                                }
                                // 空位：添加附件
                                pendingFileKey = iPicker.getDirectory();
                                Intent pickimgintent = new Intent(context, FilesActivity.class);
                                activity.startActivityForResult(pickimgintent, REQUEST_PICK_FILE);

                            }
                        });
            }
        }
    }

    /**
     * 构建表单字段视图并加载初始值
     */
    private void addFormFields(ArrayList<FormField> formItems) {
        // Adds one TextView, in the task's field order, for each field whose visible entry is
        // exactly 1. Each row is tagged with its FormField so refreshDependentFields can find
        // dependants. Hidden fields keep their stored values but get no row.
        if (formItems == null)
            return;

        for (int k = 0; k < formItems.size(); k++) {
            final FormField reviewField = formItems.get(k);
            Log.v("addview--->", reviewField.getVisible() + "__");
            if (reviewField.getVisible().equals("1")) {
                TextView tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.flow_bg_icon);
                LinearLayout.LayoutParams useParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 10dp bottom margin separates rows, and each row's text is the title, a colon,
                // a newline and the value.
                useParams
                        .setMargins(CommonUtils.dpToPx(context, 0), CommonUtils
                                .dpToPx(context, 0),
                                CommonUtils.dpToPx(context, 0), CommonUtils
                                        .dpToPx(context, 10)); // 设置间距
                tv.setMinHeight(CommonUtils
                        .dpToPx(context, 40));
                tv.setLayoutParams(useParams);
                tv.setText(reviewField.getTitle() + ":" + "\n"
                        + fieldValues.get(reviewField.getKey()));
                tv.setPadding(CommonUtils
                                .dpToPx(context, 5),
                        CommonUtils.dpToPx(context, 5),
                        CommonUtils.dpToPx(context, 5), CommonUtils
                                .dpToPx(context, 5));

                tv.setGravity(Gravity.LEFT);// 内容左对齐
                tv.setTextColor(context.getResources().getColor(
                        R.color.weixin)); // 设置字体的颜色

                viewContainer.addView(tv);
                // The field's readonly flag is stored through setMaxLength, and a value of 1
                // disables the row.
                if (reviewField.getMaxLength().equals("1")) {
                    tv.setEnabled(false);
                }
                String message = fieldValues.get(reviewField.getKey());
                // array fields hold a JSON table rendered with the field's template, and
                // choicemember fields hold comma-separated contact ids shown as names. Any other
                // type shows its stored value as it is.
                if (reviewField.getType().equals("array")) {
                    tv.setText(reviewField.getTitle() + ":" + "\n"
                            + formatTableRows(fieldValues.get(reviewField.getKey()), reviewField.getHint()));
                } else if (reviewField.getType().equals("choicemember")) {
                    tv.setText(reviewField.getTitle() + ":" + "\n"
                            + resolveContactNames(message));
                } else {
                    tv.setText(reviewField.getTitle() + ":" + "\n"
                            + message);
                }
                tv.setTag(reviewField);

                // A non-empty resolution of the field's value entry replaces both the row text,
                // without the title prefix, and the stored value, so it wins over what the server
                // merge put in fieldValues.
                String fieldValue = formData.resolvePlaceholders(reviewField.getPlaceholder());
                Log.v("value--->", "___" + fieldValue + "___" + reviewField.getPlaceholder() + "__");
                if (fieldValue != null && !fieldValue.equals("")) {
                    tv.setText(fieldValue);
                    fieldValues.put(reviewField.getKey(), fieldValue);
                }
                if (reviewField.getType().equals("choicemember")) {
                    String mvalue = null;
                    if (!CommonUtils.isEmpty(mvalue)) {
                        try {
                            JSONObject jo = new JSONObject(mvalue);
                            fieldValues.put(reviewField.getKey(), jo.getString("phones"));
                            tv.setText(jo.optString("names"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * 解析附件配置列表
     */
    private ArrayList<MediaPickConfig> parseAttachmentConfigs(String files) {

        // Maps each files entry to a MediaPickConfig: max to maxCount, min to mode, name to the
        // directory that prefixes slot keys, title to title, postfix to suffix and type to pic or
        // file. An empty input gives an empty list, and a JSON error returns the configs read so
        // far.
        ArrayList<MediaPickConfig> candidates = new ArrayList<MediaPickConfig>();
        if (CommonUtils.isEmpty(files))
            return candidates;
        else {
            try {
                JSONArray jA = new JSONArray(files);
                for (int i = 0; i < jA.length(); i++) {
                    JSONObject picJ = jA.optJSONObject(i);
                    MediaPickConfig item = new MediaPickConfig();
                    item.setMaxCount(picJ.optInt("max"));
                    item.setMode(picJ.optInt("min"));
                    item.setDirectory(picJ.optString("name"));
                    item.setTitle(picJ.optString("title"));
                    item.setSuffix(picJ.optString("postfix"));
                    item.setFileType(picJ.optString("type"));
                    candidates.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return candidates;
    }

    /**
     * Fetches choices by GET and shows them in a list dialog bound to the row. The response must
     * be {"SUCCESS":true,"MSG":...} with MSG holding [value, label] pairs: with MSG
     * [["01","North"],["02","South"]] the dialog lists North and South, and picking South stores
     * 02 and shows South. Changing an existing non-empty value to a different one also clears
     * dependent fields; a first choice or the same choice does not. SUCCESS false shows nothing, a
     * network failure or malformed JSON shows a toast, and an empty url skips the request; the
     * progress dialog is dismissed in each of these cases.
     */
    private void loadOptionsByUrl(final TextView view,
                                  String url, final FormField field) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("获取数据...");
        progressDialog.show();
        HttpRequestTask task = new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        if (success) {
                            if (result != null) {
                                try {
                                    Log.v("getcomble data--->", "" + result);
                                    JSONObject js = new JSONObject(result.toString());
                                    boolean SUCCESS = js.optBoolean("SUCCESS");
                                    if (SUCCESS) {
                                        JSONArray jsonArray = new JSONArray(js.optString("MSG"));
                                        final String[] data = new String[jsonArray.length()];
                                        final String[] value = new String[jsonArray.length()];
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            data[i] = jsonArray.optJSONArray(i).optString(1);
                                            value[i] = jsonArray.optJSONArray(i).optString(0);

                                        }
                                        AlertDialog comboSel = new AlertDialog.Builder(context)
                                                .setItems(
                                                        data,
                                                        new DialogInterface.OnClickListener() {

                                                            // 添加选择列表项的点击处理
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which2) {
                                                                Log.v("getcombol--->", "__" + fieldValues.get(field.getKey()) + "__" + field.getKey() + "___" + value[which2] + "___");
                                                                if (!CommonUtils.isEmpty(fieldValues.get(field.getKey())) && !fieldValues.get(field.getKey()).equals(value[which2])) {
                                                                    fieldValues.put(field.getKey(), value[which2]);
                                                                    view.setText(data[which2]);
                                                                    refreshDependentFields(field.getKey());
                                                                } else {
                                                                    fieldValues.put(field.getKey(), value[which2]);
                                                                    view.setText(data[which2]);
                                                                }
                                                            }

                                                        }).create();
                                        comboSel.show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "获取数据失败，数据格式错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
        if (!CommonUtils.isEmpty(url)) {
            task.getWithParams(url, context);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Works like loadOptionsByUrl but POSTs columnAndSqls to url, with the same response format,
     * dialog and dependency clearing. A null map, which buildPostParams returns when a ^{field}
     * dependency is unfilled, dismisses the progress dialog and sends nothing.
     */
    private void loadOptionsByPost(final TextView view,
                                   String url, HashMap<String, String> columnAndSqls, final FormField field) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("获取数据...");
        progressDialog.show();
        HttpRequestTask task = new HttpRequestTask()
                .setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        if (success) {
                            if (result != null) {
                                try {
                                    Log.v("getcomble data--->", "" + result);
                                    JSONObject js = new JSONObject(result.toString());
                                    boolean SUCCESS = js.optBoolean("SUCCESS");
                                    if (SUCCESS) {
                                        JSONArray jsonArray = new JSONArray(js.optString("MSG"));
                                        final String[] data = new String[jsonArray.length()];
                                        final String[] value = new String[jsonArray.length()];
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            data[i] = jsonArray.optJSONArray(i).optString(1);
                                            value[i] = jsonArray.optJSONArray(i).optString(0);

                                        }
                                        AlertDialog comboSel = new AlertDialog.Builder(context)
                                                .setItems(
                                                        data,
                                                        new DialogInterface.OnClickListener() {

                                                            // 添加选择列表项的点击处理
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which2) {
                                                                Log.v("getcombol--->", "__" + fieldValues.get(field.getKey()) + "__" + field.getKey() + "___" + value[which2] + "___");
                                                                if (!CommonUtils.isEmpty(fieldValues.get(field.getKey())) && !fieldValues.get(field.getKey()).equals(value[which2])) {
                                                                    fieldValues.put(field.getKey(), value[which2]);
                                                                    view.setText(data[which2]);
                                                                    refreshDependentFields(field.getKey());
                                                                } else {
                                                                    fieldValues.put(field.getKey(), value[which2]);
                                                                    view.setText(data[which2]);
                                                                }
                                                            }

                                                        }).create();
                                        comboSel.show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "获取数据失败，数据格式错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
        if (columnAndSqls != null) {
            task.post(url, columnAndSqls, context);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * 加载工作流初始数据
     */
    private void loadTaskData() {

        // Requests the document's saved values from the flow app's task/getdata endpoint, built
        // from the AppConfig host, port and flowAppName. Only a successful, non-null response
        // merges the values and then builds the field and attachment views, in that order, so rows
        // and grids show server values. On failure the page stays empty. The callback reads the
        // current task, so parseTaskList must have selected one.
        String getMsgPath = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.flowAppName + "/task/getdata?" + ("docid=" + docId);

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    String jreult = result.toString();
                    parseMsgFields(jreult);
                    addFormFields(flowStore.getCurrentTask().getFormItems());
                    addAttachmentViews(flowStore.getCurrentTask().getActions());
                }
            }
        }).getWithParams(getMsgPath, context);


    }

    /**
     * 从字段值中收集键以 key 开头的附件值
     */
    private HashMap<Integer, String> collectImagePaths(String key) {

        // Numbers every fieldValues entry whose key starts with the given directory name from 0
        // upward, in HashMap iteration order rather than key order. For example, keys pic1 and
        // pic2 with directory pic become slots 0 and 1 in either order. Positions are always
        // contiguous, which countFilledSlots relies on.
        HashMap<Integer, String> pathss = new HashMap<Integer, String>();
        int count = 0;
        Set<String> jsKey = fieldValues.keySet();
        for (String keys : jsKey) {
            String value = fieldValues.get(keys);
            if (keys.startsWith(key)) {
                pathss.put(count, value);
                count++;
            }
        }
        return pathss;
    }

    /**
     * 计算图片路径映射中已填充的槽位数
     */
    final int countFilledSlots(HashMap<Integer, String> paths) {

        // Returns the position of the first empty slot, or the slot count when none is empty:
        // {0:a, 1:b, 2:""} gives 2 and {0:a} gives 1. Filled slots after the first empty one are
        // not counted, and keys must run from 0 without gaps.
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals("")) {
                return i;
            }
        }
        return paths.size();
    }//返回已选择照片个数

    /**
     * 将联系人 ID 字符串解析为姓名
     *
     * @param idString 逗号分隔的联系人 ID
     * @return 解析后的姓名字符串
     */
    private String resolveContactNames(String idString) {
        // Looks up a staff name for each comma-separated id, opening the database before the loop
        // and closing it after, and prefixes every name with two spaces. split drops trailing
        // empty parts, so a string made only of commas yields no ids and is returned unchanged. An
        // exception during lookup is logged, and the names gathered so far are returned.
        String result = "";
        String[] ids = idString.split(",");
        if (ids != null && ids.length != 0) {
            try {
                ContactDatabase.openDatabase();
                for (int i = 0; i < ids.length; i++) {
                    result += "  " + contactsHelper.getStaffNameByChPrefix(ids[i]);
                }
                ContactDatabase.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            return idString;
        }

        return result;
    }

    /**
     * 取 URL 中 "?" 之前的部分，相对路径补全为完整地址；无 "?" 时返回空串
     */
    private String buildGetUrl(String getUrl) {

        String path = "";
        if (getUrl.contains("?"))
        {
            path = getUrl.split("\\?")[0];
            if (!path.startsWith("http://")) {

                path = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + path;
            }

        }
        Log.v("getToPost-->", getUrl + "__");
        Log.v("getToPost--->", "" + path);
        return path;
    }

    /**
     * 解析路径中的占位符并拼接为完整 URL；依赖字段未填写时返回空串
     */
    private String resolveUrl(String url) {
        // Substitutes every ^{field} with that field's value and every ${name} with formData's
        // resolution, then always prefixes the server base: /area/list?pid=^{province} with
        // province 12 becomes base plus /area/list?pid=12. Matching runs on the original string
        // while the replacements build up in tvr, and String.replace swaps every occurrence. An
        // empty dependency shows a 'complete first' toast and returns an empty string, for which
        // loadOptionsByUrl sends no request.
        String fullPath = "";
        Pattern p = Pattern.compile("\\^\\{[a-z_]{1,}\\}");
        Matcher m = p.matcher(url);
        String tvr = url;
        while (m.find()) {// 匹配 ^{字段名}
            String tvalue = m.group();
            String tvalue1 = fieldValues.get(tvalue.replaceAll("[\\^\\{\\}]", ""));
            if (CommonUtils.isEmpty(tvalue1)) {
                Toast.makeText(context, "请先完成" + fieldTitles.get(tvalue.replaceAll("[\\^\\{\\}]", "")), Toast.LENGTH_SHORT).show();
                return "";
            }
            tvr = tvr.replace(tvalue, tvalue1);
        }
        Pattern p1 = Pattern.compile("\\$\\{[a-z_]{1,}\\}");
        Matcher m1 = p1.matcher(url);
        while (m1.find()) {// 匹配 ${变量名}
            String tvalue = m1.group();
            String tvalue1 = formData.resolvePlaceholders(tvalue);
            tvr = tvr.replace(tvalue, tvalue1);
        }
        fullPath = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + tvr;
        return fullPath;
    }

    /**
     * 解析查询字符串为参数 HashMap（跳过第一段）
     */
    private HashMap<String, String> parseQueryParams(String query) {
        // Removes all spaces, splits on & and skips the first segment, so for a?x=1&y=2&z= only
        // y=2 is kept: x=1 sits in the skipped a?x=1 segment and z= has no text after '='. Values
        // are cut at a second '='. A query with no & yields an empty map.
        HashMap<String, String> params = new HashMap<String, String>();
        String[] params1 = query.replace(" ", "").split("&");
        if (params1 == null || params1.length <= 1)
            return params;

        for (int k = 1; k < params1.length; k++) {
            String param1 = params1[k];
            String key;
            String value;
            if (param1.contains("=")) {
                String[] param2 = param1.split("=");
                if (param2.length > 1) {
                    key = param2[0];
                    value = param2[1];
                    params.put(key, value);
                }

            }
        }
        return params;
    }

    /**
     * 读取传入 Activity 的 taskcode、docid、src
     */
    private void readIntentExtras() {
        // taskcode chooses the current task in parseTaskList, src is the task list it parses, and
        // docid is sent to getdata and to the download screen; any missing extra is left null.
        Intent i = getIntent();
        taskCode = i.getStringExtra("taskcode");
        docId = i.getStringExtra("docid");
        source = i.getStringExtra("src");

    }

    /**
     * 查找视图并设置点击监听器
     */
    private void initViews() {
        // Must run before loadTaskData's response arrives, since building rows and grids needs
        // both containers; the back arrow just finishes the activity.
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewContainer = (LinearLayout) findViewById(R.id.ll_view);
        fileContainer = (LinearLayout) findViewById(R.id.ll_file);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 解析表单字段 JSONArray，并填充 fieldValues、fieldTitles、fieldTypes
     */
    private ArrayList<FormField> parseFormFields(String inputString) {
        // Maps name to key, readonly to maxLength, src to defaultValue, value to placeholder and
        // template to hint. Each key's value is seeded as empty when its value entry is empty, and
        // as formData's resolution of that entry otherwise. Titles and src strings are recorded
        // for prompts and dependency checks. After all fields, a jsonuser entry is added with an
        // empty value and its own title; a JSON error skips it and returns the fields read so far.
        // Duplicate names overwrite earlier map entries, but both fields stay in the list.
        ArrayList<FormField> candidates = new ArrayList<FormField>();

        try {
            final JSONArray jA = new JSONArray(inputString);

            for (int i = 0; i < jA.length(); i++) {
                FormField item = new FormField();
                final JSONObject formJ = jA.optJSONObject(i);
                item.setKey(formJ.optString("name"));
                item.setMaxLength(formJ.optString("readonly"));
                item.setDefaultValue(formJ.optString("src"));
                item.setTitle(formJ.optString("title"));
                item.setType(formJ.optString("type"));
                item.setPlaceholder(formJ.optString("value"));
                item.setVisible(formJ.optString("visible"));
                item.setHint(formJ.optString("template"));
                candidates.add(item);

                if (item.getPlaceholder().equals("")) {
                    fieldValues.put(item.getKey(), "");
                } else {
                    fieldValues.put(item.getKey(), formData
                            .resolvePlaceholders(item.getPlaceholder()));
                }
                fieldTitles.put(item.getKey(), item.getTitle());
                fieldTypes.put(item.getKey(), item.getDefaultValue());

            }
            fieldValues.put("jsonuser", "");
            fieldTitles.put("jsonuser", "办理人员");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return candidates;

    }

    /**
     * 将表格字段的 JSON 值按模板中的列标题转换为多行文本
     */
    public String formatTableRows(String json, String nameTitle) {
        // Turns a column-keyed JSON object into readable rows. The template is a JSON array of
        // name/title pairs that gives each column's label. The value maps column names to arrays
        // of cells, and the row count comes from the first column's array. With template
        // [{name:qty,title:Qty},{name:item,title:Item}] and value {qty:[1,2],item:[pen,ink]}, the
        // result is Qty:1, Item:pen, a dash separator, then Qty:2, Item:ink, each on its own line.
        // Columns follow the object's key order.
        HashMap<String, String> columnNames = new HashMap<String, String>();
        String string = "";
        try {
            JSONArray jA = new JSONArray(nameTitle);
            for (int i = 0; i < jA.length(); i++) {
                JSONObject instance = new JSONObject(jA.optString(i));
                columnNames.put(instance.optString("name"), instance.optString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> actionSort = new ArrayList<String>();
        ArrayList<JSONArray> jas = new ArrayList<JSONArray>();
        try {
            JSONObject jsonO = new JSONObject(json);
            HashMap<Integer, JSONArray> orderT = new HashMap<Integer, JSONArray>();
            for (Iterator i = jsonO.keys(); i.hasNext(); ) {
                String key = (String) i.next();
                jas.add(jsonO.optJSONArray(key));
                actionSort.add(key);
            }

            // Shorter columns yield empty cells through optString, while cells beyond the first
            // column's length are dropped; a column missing from the template is labelled null.
            int rows = jas.isEmpty() ? 0 : jas.get(0).length();
            for (int j = 0; j < rows; j++) {
                for (int k = 0; k < jas.size(); k++) {
                    string += columnNames.get(actionSort.get(k)) + ":" + jas.get(k).optString(j) + "\n";
                }
                string += "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014" + "\n";
            }

        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }

        return string;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.flow_log_detail_activity);
        // formData and contactsHelper must exist before parsing and row building use them, and the
        // task list is parsed before the data request so that its callback finds a current task.
        formData = new PlaceholderResolver(context);
        contactsHelper = new ContactDatabase(context);
        readIntentExtras();
        parseTaskList(source);
        initViews();
        loadTaskData();

    }

    /**
     * Grid adapter over numbered attachment slots: one cell per slot, showing the add icon for an
     * empty slot and the slot's fileurl loaded by ImageLoader otherwise. maxCount defaults to 9
     * and offset to 0 until the config sets them.
     */
    private class PicGridAdapter extends BaseAdapter {
        HashMap<Integer, String> paths = new HashMap<Integer, String>();

        public PicGridAdapter() {
        }

        public HashMap<Integer, String> getPaths() {
            return this.paths;
        }

        public int getMaxCount() {
            return this.maxCount;
        }

        public int getOffset() {
            return this.offset;
        }


        private int maxCount = 9;
        private int offset = 0;
        /**
         * ImageLoader is obtained once per adapter through getInstance and loads each filled
         * slot's fileurl into its cell.
         */
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public void setPaths(HashMap<Integer, String> paths) {
            this.paths = paths;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }


        /**
         * Every slot, empty or filled, is a cell, so a GridView click position is a slot key in
         * the shared map.
         */
        public int getCount() {
            return paths.size();
        }

        /**
         * getItem and getItemId carry no data, because the click handlers look up slots by
         * position in the shared map.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the ViewHolder of a recycled cell. An empty slot string fails JSON parsing, which
         * is logged, and then shows the add icon centred without scaling; a filled slot is
         * centre-cropped.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.upload_friendcircle_item, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.iv_pic);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.v("adapter poision-->", paths.get(position) + "---" + position);
            String filePathNetUrl = "";
            try {
                JSONObject jsonPic = new JSONObject(paths.get(position));
                filePathNetUrl = jsonPic.optString("fileurl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (paths.get(position).equals("")) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.image.setImageResource(R.drawable.friend_add_icon);

            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(filePathNetUrl, holder.image);
            }

            return convertView;


        }


    }

    /**
     * Same slot layout as PicGridAdapter, but a filled slot shows a generic file icon instead of
     * loading its URL, so slot contents are not parsed here.
     */
    private class FileGridAdapter extends BaseAdapter {

        HashMap<Integer, String> paths = new HashMap<Integer, String>();

        public FileGridAdapter() {
        }

        public HashMap<Integer, String> getPaths() {
            return this.paths;
        }

        public int getMaxCount() {
            return this.maxCount;
        }

        public int getOffset() {
            return this.offset;
        }

        private int maxCount = 9;
        private int offset = 0;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public void setPaths(HashMap<Integer, String> paths) {
            this.paths = paths;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getCount() {
            return paths.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.upload_friendcircle_item, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.iv_pic);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.v("adapter poision-->", paths.get(position) + "---" + position);

            if (paths.get(position).equals("")) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.image.setImageResource(R.drawable.friend_add_icon);

            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.image.setImageResource(R.drawable.filetype);
            }

            return convertView;


        }


    }

    /**
     * Caches the cell's ImageView on the recycled view's tag, so getView does not repeat
     * findViewById.
     */
    class ViewHolder {
        private ImageView image;
    }

}
