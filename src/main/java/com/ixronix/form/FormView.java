/*
 * Builds and runs a form that the server defines. It loads a JSON definition from a file cached
 * under the form type, or else from the server, and builds one tappable TextView per visible input
 * and one picture or file grid per attachment config. The form is submitted through
 * UploadFormTask. Field values live in fieldValues keyed by input name, and helper listeners write
 * into it directly and call refreshDependentFields. Attachments live in index-keyed maps shared by
 * each adapter and its click listener, with an empty add slot at the end while below the maximum.
 * Picker results come back through the public on… methods, which use currentKey to find the right
 * adapter.
 */
package com.ixronix.form;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.location.LocationHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.GridViewWihtoutScroll;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geometerplus.android.fbreader.FBReaderApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormView {
    /**
     * FILE_REQUEST_CODE, CAMERA_REQUEST_CODE and PICTURE_REQUEST_CODE are passed to
     * startActivityForResult by the file and photo pick listeners.
     */
    public static final int FILE_REQUEST_CODE = 0x0B;
    public static final int MEMBER_REQUEST_CODE = 0x21;
    public static final int CAMERA_REQUEST_CODE = 0x16;
    public static final int PICTURE_REQUEST_CODE = 0x15;
    private View rootView;
    private LinearLayout attachmentContainer;
    private LinearLayout itemContainer;
    private TextView submitButton;
    private FormDefinition formDefinition = new FormDefinition();
    /**
     * Values to submit, keyed by input name. submitForm treats every key here as required. Up
     * front, parseInputFields adds only the mustfill inputs, and parseFormJson adds x, y and
     * gpstype when position is 1. An optional input enters the map once it is given a value and
     * then stays required.
     */
    HashMap<String, String> fieldValues = new HashMap<>();
    /**
     * Input titles by name, used in the toasts that ask the user to fill a field first.
     */
    private HashMap<String, String> fieldLabels = new HashMap<>();
    /**
     * Attachment group titles by config name, used in the minimum-count toasts of submitForm.
     */
    private HashMap<String, String> attachmentTitles = new HashMap<>();
    /**
     * Each input's src attribute by name, as returned by getDefaultValue.
     */
    private HashMap<String, String> fieldHints = new HashMap<>();
    /**
     * Resolves the ${...} placeholders that appear in input values and URLs.
     */
    private PlaceholderResolver valueStore;
    private String formType;
    Context context;
    private AppPrefs userSession;
    /**
     * Attachment paths to upload, keyed by group name plus a counter; filled only by submitForm.
     */
    private HashMap<String, String> uploadValues = new HashMap<>();

    /**
     * File the camera is asked to write to; PhotoSourceDialogListener sets it and
     * onPictureCaptured reads it.
     */
    String currentImagePath;
    /**
     * Key of the choicemember input that onMembersChosen should fill.
     */
    String pendingMemberKey;
    /**
     * Config name of the attachment group that the next picker result belongs to. The pick
     * listeners set it just before launching a picker, and resultHandler and onPictureCaptured use
     * it to look up the adapter.
     */
    String currentKey;
    private HashMap<String, PictureAdapter> pictureAdapters = new HashMap<>();
    private HashMap<String, FileAdapter> fileAdapters = new HashMap<>();
    private LocationHelper locationService;

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:

                    submitForm();
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * Runs on the thread that created FormView and applies maps built on worker threads: what 0
     * merges pictures and what 1 merges files. currentKey is read when the message is handled, so
     * starting another picker in between would change the target group.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    HashMap<Integer, String> files = (HashMap<Integer, String>) msg.obj;
                    // putAll goes into the adapter's own map, the same object the click listener
                    // and delete listeners hold, so all of them see the new paths.
                    pictureAdapters.get(currentKey).getItems().putAll(files);
                    pictureAdapters.get(currentKey).notifyDataSetChanged();
                    break;
                case 1:
                    HashMap<Integer, String> files1 = (HashMap<Integer, String>) msg.obj;
                    fileAdapters.get(currentKey).getItems().putAll(files1);
                    fileAdapters.get(currentKey).notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The "cando" value, stored as permissionUrl, is a permission URL. When it is present, the views
     * are built only after that check returns SUCCESS.
     */
    public FormView(Context context, String fromType) {
        this.context = context;
        this.formType = fromType;
        // fill_form_view must contain ll_file, ll_view and tv_submit, which bindViews looks up.
        rootView = LayoutInflater.from(context).inflate(R.layout.fill_form_view, null);// 布局
        userSession = new AppPrefs(context);
        userSession.initPrefs();
        valueStore = new PlaceholderResolver(context);// 占位符
        bindViews(rootView);
        String formContent = "";
        // A definition that parseFormJson cached earlier under formType + "content" is used first.
        // Only an empty cache triggers fetchFormDefinition, and then the views are built later,
        // when the reply arrives.
        formContent = CommonUtils.readFile((fromType + "content"), context);
        if (CommonUtils.isEmpty(formContent)) {
            fetchFormDefinition();
        } else {
            Log.v("read file--->", formContent + "__");
            // Parsing fills formDefinition, fieldLabels and the required keys of fieldValues
            // before any view exists.
            parseFormJson(formContent);// 解析表单
            if (fieldValues == null && fieldValues.size() == 0) {
                ((Activity) context).finish();
                Toast.makeText(context, "客户端无法发送该类型通告", Toast.LENGTH_SHORT).show();
                return;
            }
            if (formDefinition == null && formDefinition.getActionUrl() == null) {
                ((Activity) context).finish();
                Toast.makeText(context, "客户端无法发送该类型通告", Toast.LENGTH_SHORT).show();
                return;
            }

            if (CommonUtils.isEmpty(formDefinition.getPermissionUrl())) {// 地址为空
                addInputViews(formDefinition.getFields());// 显示显示view的
                addFileFields(formDefinition.getPickConfigs());// 显示附件
            } else {
                String permissionUrl = formDefinition.getPermissionUrl();
                // resolveUrl fills the placeholders in the cando URL and prefixes the server base
                // when the URL is relative.
                checkPermissionAndLoad(resolveUrl(permissionUrl));
            }
        }
    }

    /**
     * POSTs the group code, form type and phone number from AppPrefs to fetch the definition. On
     * success the reply goes through the same parse-and-build path as a cached file, and
     * parseFormJson also caches it. A failed request or a null result builds nothing and shows no
     * message.
     */
    private void fetchFormDefinition() {
        String url="http://" + AppConfig.serverHost + AppConfig.serverPort
                + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", userSession.getGroupCode());
        params.put("TZLX", formType);
        params.put("SJHM", userSession.getPhoneNumber());
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success) {
                    if (result != null) {
                        Log.v("object",result.toString()+"__");
                        parseFormJson(result.toString());
                        if (fieldValues == null && fieldValues.size() == 0) {
                            ((Activity) context).finish();
                            Toast.makeText(context, "客户端无法发送该类型通告", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // When parsing produced no action URL, the activity is closed with a
                        // toast, since submitForm would have nowhere to send.
                        if (formDefinition == null || formDefinition.getActionUrl() == null) {
                            ((Activity) context).finish();
                            Toast.makeText(context, "客户端无法发送该类型通告", Toast.LENGTH_SHORT).show();
                            return;

                        }

                        // Without a cando URL the views are built at once; otherwise
                        // checkPermissionAndLoad decides.
                        if (CommonUtils.isEmpty(formDefinition.getPermissionUrl())){// 地址为空
                            addInputViews(formDefinition.getFields());// 显示显示view的
                            addFileFields(formDefinition.getPickConfigs());// 显示附件
                        }else {
                            String permissionUrl = formDefinition.getPermissionUrl();
                            checkPermissionAndLoad(resolveUrl(permissionUrl));
                        }


                    }
                }
            }
        }).post(url, params,context);
    }

    /**
     * Counts non-empty paths among keys 0 to size-1, so the trailing add slot never counts. For
     * example, {0:a,1:b,2:""} gives 2.
     */
    private int countFilledValues(HashMap<Integer, String> data) {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (!CommonUtils.isEmpty(data.get(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first index whose value is "", or size when none is empty. With the add slot
     * last, this equals the number of items already chosen: {0:a,1:""} gives 1 and {0:a,1:b} gives
     * 2. Keys must run from 0 without gaps, since each index is looked up with get.
     */
    final int findFirstEmptyIndex(HashMap<Integer,String> items) {
        int i = 0;
        while (true) {
            if (i >= items.size()) {
                break;
            } else if (items.get(i).equals("")) {
                break;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Keeps only the text before the first ? and prefixes the configured server base when that
     * text is not absolute. A path with no ? at all returns "", not the path.
     */
    final String buildPostUrl(String path) {
        String url = "";
        if (path.contains("?")) {
            url = path.split("\\?")[0];
            if (url.startsWith("http://") || url.startsWith("https://")){

            }else {
                url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                        + url;
            }
        }
        Log.v("getToPost-->", path + "__");
        Log.v("getToPost--->", url + "");
        return url;
    }


    /**
     * Substitutes placeholders in two passes. First each ^{name} (lowercase letters and
     * underscores) becomes the current value of that form field, then each ${name} is resolved
     * through valueStore. If a ^{} field is still empty, a toast names it and "" is returned at
     * once.
     */
    final String resolveUrl(String i) {
        Pattern p = Pattern.compile("\\^\\{[a-z_]{1,}\\}");// 判断是否包含
        Matcher m = p.matcher(i);
        String result = i;
        while (m.find()) {
            String pname = m.group();
            String replacement = fieldValues.get(pname.replaceAll("[\\^\\{\\}]", ""));
            if (CommonUtils.isEmpty(replacement)) {
                Toast.makeText(context, "请先完成" + fieldLabels.get(pname.replaceAll("[\\^\\{\\}]", "")), Toast.LENGTH_SHORT)
                        .show();
                return "";
            }
            result = result.replace(pname, replacement);
        }

        Pattern p1 = Pattern.compile("\\$\\{[a-z_]{1,}\\}");// 判断是否包含
        // Scans the original text rather than result, so ${} markers inside substituted field
        // values are not expanded.
        Matcher m1 = p1.matcher(i);

        while (m1.find()) {
            String pname1 = m1.group();
            String replacement = valueStore.resolvePlaceholders(pname1);
            result = result.replace(pname1, replacement);

        }

        if (result.startsWith("http://") || result.startsWith("https://")) {

        } else {
            result = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                    + result;
        }
        return result;
    }

    /**
     * Removes spaces, splits on & and skips the first piece, which still holds the path and the
     * first parameter. A pair is kept only when it has text after =. For example, "a?x=1&y=2&z="
     * gives {y:2}.
     */
    private HashMap<String, String> parseQuery(String src) {
        HashMap<String, String> data = new HashMap<>();
        String[] paramGroup = src.replace(" ", "").split("&");
        if (paramGroup != null && paramGroup.length > 1) {
            for (int paramIndex = 1; paramIndex < paramGroup.length; paramIndex++) {
                String singleParam = paramGroup[paramIndex];
                if (singleParam.contains("=")) {
                    String[] parts = singleParam.split("=");
                    if (parts.length > 1) {
                        data.put(parts[0], parts[1]);
                    }
                }
            }
        }
        return data;
    }

    private void bindViews(View view) {
        attachmentContainer = (LinearLayout) view.findViewById(R.id.ll_file);
        itemContainer = (LinearLayout) view.findViewById(R.id.ll_view);
        submitButton = (TextView) view.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Reads each input object into a FormField and registers its label, hint and, for required
     * inputs, its initial value.
     */
    private ArrayList<FormField> parseInputFields(String json) {

        ArrayList<FormField> inputList = new ArrayList<FormField>();

        try {
            JSONArray inputArray = new JSONArray(json);
            for (int inputIndex = 0; inputIndex < inputArray.length(); inputIndex++) {
                FormField result = new FormField();
                JSONObject inputObj = inputArray.optJSONObject(inputIndex);
                // The setters do not match the JSON names one to one. getMaxLength holds readonly,
                // getDefaultValue holds src, getPlaceholder holds value, getEditable holds
                // visible, getUnit holds datatype, getTip holds rank, getVisible holds mustfill
                // and getRemark holds format. The rest of the code reads these attributes through
                // those getters.
                result.setKey(inputObj.optString("name"));
                result.setMaxLength(inputObj.optString("readonly"));
                result.setDefaultValue(inputObj.optString("src"));
                result.setTitle(inputObj.optString("title"));
                result.setType(inputObj.optString("type"));
                result.setPlaceholder(inputObj.optString("value"));
                result.setEditable(inputObj.optString("visible"));
                result.setUnit(inputObj.optString("datatype"));
                result.setTip(inputObj.optString("rank"));
                result.setVisible(inputObj.optString("mustfill"));
                result.setRemark(inputObj.optString("format"));
                Log.v("inputjson--->",
                        "__" + result.getEditable() + "___" + result.getKey() + "  " + inputObj.optString("visible"));
                inputList.add(result);

                // Only mustfill inputs enter fieldValues here, which makes them required at
                // submit. A non-empty value attribute is resolved through valueStore as the
                // starting value.
                if (result.getVisible().equals("1")) {// 必须填写的
                    if (result.getPlaceholder().equals("")) {
                        fieldValues.put(result.getKey(), "");
                    } else {
                        fieldValues.put(result.getKey(), valueStore.resolvePlaceholders(result.getPlaceholder()));
                    }

                }
                // Labels and hints are recorded for every input, required or not.
                fieldLabels.put(result.getKey(), result.getTitle());
                fieldHints.put(result.getKey(), result.getDefaultValue());
            }

        } catch (JSONException e) {
            // A JSON error stops the loop; inputs read before it are still returned and their
            // values stay stored.
            e.printStackTrace();
        }

        return inputList;
    }

    /**
     * GETs the cando URL and builds the input and attachment views only when the reply's SUCCESS
     * is true. A false flag, an unparsable reply or a failed request closes the activity with a
     * toast. A successful request with a null result does nothing.
     */
    private void checkPermissionAndLoad(String input) {


       new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
           @Override
           public void onComplete(boolean success, Object result) {
               if (success) {
                   if (result != null) {
                       try {
                           JSONObject tmpjson = new JSONObject(result.toString());
                           if (tmpjson.optBoolean("SUCCESS")) {
                               addInputViews(formDefinition.getFields());// 显示显示view的
                               addFileFields(formDefinition.getPickConfigs());// 显示附件
                           } else {
                               ((Activity) context).finish();
                               Toast.makeText(context, "您没有操作权限", Toast.LENGTH_SHORT).show();
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                           ((Activity) context).finish();
                           Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                       }
                   }
               } else {
                   ((Activity) context).finish();
                   Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
               }
           }
       }).getWithParams(input, context);
    }

    /**
     * Only a reply with SUCCESS true is handled. It is cached under formType + "content" before
     * MSG is parsed, so the next FormView of this type reads the file instead of the network. MSG
     * is a string holding the form object.
     */
    private void parseFormJson(String src) {
        try {
            JSONObject tmpObj = new JSONObject(src);
            if (tmpObj.optBoolean("SUCCESS")) {
                CommonUtils.writeFile(formType + "content", src, context);
                JSONObject msgObj = new JSONObject(tmpObj.optString("MSG"));
                formDefinition.setTitle(msgObj.optString("title"));
                formDefinition.setComment(msgObj.optString("comment"));

                formDefinition.setPosition(msgObj.optString("position"));
                // Position 1 adds x, y and gpstype to fieldValues, so a location fix is needed
                // before submit. locationListener fills x and y, and both share one label for the
                // toast shown while they are empty. The application object must be an
                // FBReaderApplication for the cast below.
                if (msgObj.optString("position") != null && msgObj.optString("position").equals("1")) {
                    fieldValues.put("x", "");// 经度
                    fieldValues.put("y", "");// 维度
                    fieldValues.put("gpstype", "bd09");
                    fieldLabels.put("x", "位置");
                    fieldLabels.put("y", "位置");
                    locationService = ((FBReaderApplication) ((Activity) context).getApplication()).locationService;
                    locationService.setOption(locationService.getDefaultOption());
                    locationService.registerListener(locationListener);
                    locationService.start();

                }

                formDefinition.setActionUrl(msgObj.optString("action"));// url
                formDefinition.setNoticeType(msgObj.optString("tzlx"));
                formDefinition.setFormCode(msgObj.optString("code"));
                formDefinition.setPermissionUrl(msgObj.optString("cando"));// url
                Log.v("jsonParse--->", msgObj.optString("title") + "  " + msgObj.optString("title"));
                // A missing input or files array makes optJSONArray return null. The exception
                // that follows is caught below, leaving the remaining parts of formDefinition
                // unset.
                formDefinition.setFields(parseInputFields(msgObj.optJSONArray("input").toString()));
                formDefinition.setPickConfigs(parseAttachments(msgObj.optJSONArray("files").toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges newly chosen file paths into the current group's list.
     */
    private void addFilesInBackground(final ArrayList<String> pathNames) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("请稍等...");
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Works on a copy, so the shared map changes only when resultHandler applies the
                // result with what 1.
                HashMap<Integer, String> fileSet = new HashMap<>(fileAdapters.get(currentKey).getItems());
                // Writing starts at the add slot (index size-1), so the first path overwrites it.
                // For example, {0:""} plus [p,q] with a maximum of 9 gives {0:p,1:q,2:""}.
                int firstIndex = fileSet.size() - 1;
                for (int i = 0; i < pathNames.size(); i++) {
                    File file = new File(pathNames.get(i));
                    System.out.println((fileSet.size() - 1) + "-----------" + pathNames.get(i));
                    // Empty paths are skipped.
                    if (pathNames.get(i).length() > 0) {
                        fileSet.put(firstIndex + i, pathNames.get(i));
                    }

                }
                progressDialog.dismiss();
                if (fileSet.size() < fileAdapters.get(currentKey).getMaxCount()) {
                    // A fresh add slot is appended only while the list is below the group's
                    // maximum.
                    fileSet.put(fileSet.size(), "");// 文件（img）更新数量
                }

                Message msg = new Message();
                msg.obj = fileSet;
                msg.what = 1;
                resultHandler.sendMessage(msg);

            }
        }.start();

    }

    /**
     * Merges newly chosen pictures into the current group on a worker thread and hands the result
     * to resultHandler with what 0.
     */
    private void addPicturesInBackground(final ArrayList<String> pathNames) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("请稍等...");
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Copy of the adapter's map; writing starts at the add slot, index size-1, as for
                // files.
                HashMap<Integer, String> items = new HashMap<>(pictureAdapters.get(currentKey).getItems());
                int startIndex = items.size() - 1;
                for (int i = 0; i < pathNames.size(); i++) {
                    File file = new File(pathNames.get(i));
                    System.out.println((items.size() - 1) + "-----------" + pathNames.get(i));

                    // Files over 120 KB (length/1024 > 120) are scaled to fit 1000×1000 and
                    // re-saved through saveSendImage at quality 90 under a millisecond-timestamp
                    // .jpg name. The copy's path under /dh/.sendImage is stored instead of the
                    // original.
                    if ((file.length() / 1024) > 120) {
                        Bitmap bitmap2 = BitmapUtils.loadScaledBitmap(context, pathNames.get(i), 1000, 1000);
                        String picName = System.currentTimeMillis() + ".jpg";
                        BitmapUtils.saveSendImage(bitmap2, picName, 90);
                        items.put((startIndex + i), Environment.getExternalStorageDirectory() + "/dh/"
                                + ".sendImage" + "/" + picName);// 大图
                    } else {
                        if (pathNames.get(i).length() > 0) {
                            items.put((startIndex + i), pathNames.get(i));
                        }

                    }
                }
                progressDialog.dismiss();
                // Appends a new add slot only while below the maximum, so a full group shows no
                // add icon.
                if (items.size() < pictureAdapters.get(currentKey).getMaxCount()) {
                    items.put(items.size(), "");// 图集更新数量
                }
                Message msg = new Message();
                msg.obj = items;
                msg.what = 0;
                resultHandler.sendMessage(msg);

            }
        }.start();

    }

    /**
     * Turns the query after the first ? into a parameter map. A matched placeholder replaces the
     * whole value, not just the marker, and when several match, the last one wins. An empty ^{}
     * field shows a toast and returns null, which postComboOptions treats as "send nothing". For
     * example, "a?city=^{city}&n=5" with city "01" gives {city:01, n:5}.
     */
    final HashMap<String, String> buildQueryParams(String src) {
        HashMap<String, String> data = new HashMap<>();

        Pattern p = Pattern.compile("\\^\\{[a-z_]{1,}\\}");// 判断是否包含
        Pattern p1 = Pattern.compile("\\$\\{[a-z_]{1,}\\}");// 判断是否包含

        if (src.contains("?") && src.length() > 1) {
            String[] paramGroup = src.split("\\?")[1].split("&");
            for (int paramIndex = 0; paramIndex < paramGroup.length; paramIndex++) {
                String singleParam = paramGroup[paramIndex];
                if (singleParam.contains("=") && singleParam.length() > 1) {
                    String paramKey = singleParam.split("=")[0];
                    // The limit -1 keeps a trailing empty value, so "k=" maps k to "".
                    String paramValue = singleParam.split("=", -1)[1];
                    data.put(paramKey, paramValue + "");
                    Matcher m = p.matcher(paramValue);
                    Matcher m1 = p1.matcher(paramValue);

                    while (m.find()) {
                        String pname = m.group();
                        String phone = pname.replaceAll("[\\^\\{\\}]", "");
                        String replacement = fieldValues.get(phone);
                        // 判断fieldValue是否有结果
                        if (CommonUtils.isEmpty(replacement)) {
                            Toast.makeText(context,
                                    "请先完成" + fieldLabels.get(pname.replaceAll("[\\^\\{\\}]", "")),
                                    Toast.LENGTH_SHORT).show();
                            return null;
                        }

                        Log.v("p.matcher--->", phone + "   " + replacement);
                        data.put(paramKey, replacement + "");

                    }
                    while (m1.find()) {
                        String pname = m1.group();
                        String replacement = valueStore.resolvePlaceholders(pname);
                        Log.v("p1.matcher--->", pname + "   " + replacement);
                        data.put(paramKey, replacement + "");

                    }

                }
            }

        }
        return data;
    }

    /**
     * Clears each input whose src attribute (getDefaultValue) contains ^{key}, resets its prompt
     * and recurses on it, so a chain of dependents is cleared. For example, if city's src uses
     * ^{province} and district's uses ^{city}, changing province clears city, then district. Each
     * cleared field holds "" in fieldValues and so blocks submit until it is filled again.
     */
    final void refreshDependentFields(String key) {

        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            // Every child of itemContainer is a TextView added by addInputViews, tagged with its
            // FormField.
            TextView editField = (TextView) itemContainer.getChildAt(i);
            FormField field = (FormField) editField.getTag();
            if (field != null) {
                if (field.getDefaultValue().contains("^{" + key + "}")) {
                    fieldValues.put(field.getKey(), "");
                    editField.setText("点击选择" + field.getTitle());
                    refreshDependentFields(field.getKey());
                }
            }

        }

    }

    /**
     * Looks up the input's key itself through valueStore and stores the result, or "" when the
     * lookup returns null.
     */
    private void loadFieldValue(FormField inputField) {
        if (valueStore != null) {
            if (valueStore.resolvePlaceholders(inputField.getKey()) == null) {
                fieldValues.put(inputField.getKey(), "");
            } else {
                fieldValues.put(inputField.getKey(),
                        valueStore.resolvePlaceholders(inputField.getKey()));
            }

        }
    }

    /**
     * Stores "" for any value isEmpty rejects, so the key is still present and counts as required
     * at submit.
     */
    private void putValue(String key, String value) {
        if (CommonUtils.isEmpty(value)) {
            fieldValues.put(key, "");
        } else {
            fieldValues.put(key, value);
        }

    }



    /**
     * Builds one grid per attachment config: type pic gets a PictureAdapter with
     * PhotoItemClickListener, type file gets a FileAdapter with FileItemClickListener, and other
     * types are skipped.
     */
    private void addFileFields(ArrayList<MediaPickConfig> configs) {

        if (configs == null) {
        } else {

            for (int i = 0; i < configs.size(); i++) {
                final MediaPickConfig config = configs.get(i);

                if (config.getFileType().equals("pic")) {// 图集
                    View selectionView2 = LayoutInflater.from(context).inflate(R.layout.pic_choice_view, null);
                    TextView titleView2 = (TextView) selectionView2.findViewById(R.id.tv_title);
                    GridView gridView2 = (GridViewWihtoutScroll) selectionView2.findViewById(R.id.gridview);
                    titleView2.setText(config.getTitle());
                    attachmentContainer.addView(selectionView2);

                    // Each group starts as {0:""}, one add slot. The same map object goes to both
                    // the adapter and the click listener, which lets the delete listeners edit it
                    // in place.
                    final HashMap<Integer, String> picPathNames = new HashMap<>();
                    picPathNames.put(0, "");
                    attachmentTitles.put(config.getDirectory(), config.getTitle());
                    final PictureAdapter pictureAdapter = new PictureAdapter();
                    pictureAdapter.setMaxCount(config.getMaxCount());
                    // getMode holds the config's min attribute and becomes the minimum count that
                    // submitForm checks.
                    pictureAdapter.setMinCount(config.getMode());
                    // Adapters are registered under the config name, the key that currentKey later
                    // uses.
                    pictureAdapters.put(config.getDirectory(), pictureAdapter);
                    pictureAdapter.setItems(picPathNames);
                    gridView2.setAdapter(pictureAdapter);
                    gridView2.setOnItemClickListener(
                            new PhotoItemClickListener(FormView.this, picPathNames, config, pictureAdapter));

                } else if (config.getFileType().equals("file")) {

                    // The file picker is started from this Activity, so context must be one.
                    final Activity activity = (Activity) context;

                    View selectionView3 = LayoutInflater.from(context).inflate(R.layout.pic_choice_view, null);
                    TextView titleView3 = (TextView) selectionView3.findViewById(R.id.tv_title);
                    GridView gridView3 = (GridViewWihtoutScroll) selectionView3.findViewById(R.id.gridview);
                    titleView3.setText(config.getTitle());
                    attachmentContainer.addView(selectionView3);

                    final HashMap<Integer, String> fileNames = new HashMap<>();
                    fileNames.put(0, "");
                    attachmentTitles.put(config.getDirectory(), config.getTitle());
                    final FileAdapter fileAdapter = new FileAdapter();
                    fileAdapter.setMaxCount(config.getMaxCount());
                    fileAdapter.setMinCount(config.getMode());
                    fileAdapters.put(config.getDirectory(), fileAdapter);
                    fileAdapter.setItems(fileNames);
                    gridView3.setAdapter(fileAdapter);
                    gridView3.setOnItemClickListener(
                            new FileItemClickListener(FormView.this, fileNames, config, activity, fileAdapter));
                }
            }
        }

    }

    /**
     * Adds a TextView only for inputs whose visible attribute (getEditable) is 1; other inputs get
     * no view. Text inputs prompt to enter a value, all other types to choose one.
     */
    private void addInputViews(ArrayList<FormField> fieldSet) {
        if (fieldSet == null) {

        } else {
            for (int i = 0; i < fieldSet.size(); i++) {
                final FormField field = fieldSet.get(i);

                Log.v("addview--->", field.getEditable() + "__");
                if (field.getEditable().equals("1")) {
                    final TextView editField = new TextView(context);
                    editField.setBackgroundResource(R.drawable.circle_shape_blue_select);
                    LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    editParams.setMargins(CommonUtils.dip2px(context, 30), CommonUtils.dip2px(context, 10),
                            CommonUtils.dip2px(context, 30), CommonUtils.dip2px(context, 5));
                    editField.setMinHeight(CommonUtils.dip2px(context, 40));
                    editField.setLayoutParams(editParams);
                    if (field.getType().equals("text")) {// 文本类型
                        editField.setText("点击输入" + field.getTitle());// hint

                    } else {
                        editField.setText("点击选择" + field.getTitle());// hint

                    }

                    editField.setGravity(Gravity.CENTER);
                    editField.setTextColor(context.getResources().getColor(R.color.blue_color));
                    // mustfill inputs get a small indicator drawable on the left.
                    if (field.getVisible().equals("1")) {// 必须填写的
                        Drawable requiredIndicator = context.getResources().getDrawable(R.drawable.must_fill_icon);
                        requiredIndicator.setBounds(CommonUtils.dip2px(context, 5), 0,
                                CommonUtils.dip2px(context, 13), CommonUtils.dip2px(context, 8));
                        editField.setCompoundDrawables(requiredIndicator, null, null, null);
                    }
                    itemContainer.addView(editField);
                    // readonly 1 disables the view, so its click listener never fires.
                    if (field.getMaxLength().equals("1")) {// 只读
                        editField.setEnabled(false);
                    }
                    // The tag is read back by refreshDependentFields and onMembersChosen.
                    editField.setTag(field);
                    String fieldValue = valueStore.resolvePlaceholders(field.getPlaceholder());// 获取固有值
                    Log.v("value--->", "___" + fieldValue + "___" + field.getPlaceholder() + "__");

                    // A non-empty resolved value replaces the prompt and is stored even for
                    // optional inputs, which makes them required at submit too.
                    if (fieldValue != null && !fieldValue.equals("")) {// 不为空

                        editField.setText(fieldValue);
                        fieldValues.put(field.getKey(), fieldValue);

                    }

                    // Restores the last member choice that onMembersChosen saved under the form
                    // code: phones become the value and names the shown text.
                    if (field.getType().equals("choicemember")) {// 获取人员
                        String fieldText = null;
                        fieldText = CommonUtils.readFile(formDefinition.getFormCode(), context);
                        if (!CommonUtils.isEmpty(fieldText)) {

                            JSONObject textObj;
                            try {
                                textObj = new JSONObject(fieldText);
                                fieldValues.put(field.getKey(), textObj.getString("phones"));
                                editField.setText(textObj.optString("names"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    // FieldClickListener handles taps for every input type.
                    editField.setOnClickListener(new FieldClickListener(FormView.this, field, editField));

                }

            }
        }

    }

    /**
     * Reads the attachment configs. max and min become the count limits (min through setMode),
     * name becomes the group key, and type selects pic or file in addFileFields. optInt yields 0
     * for a missing max or min, and a JSON error returns the configs read so far.
     */
    private ArrayList<MediaPickConfig> parseAttachments(String files) {
        ArrayList<MediaPickConfig> result = new ArrayList<MediaPickConfig>();
        try {

            JSONArray fileArray = new JSONArray(files);
            for (int i = 0; i < fileArray.length(); i++) {
                JSONObject fileObj = fileArray.optJSONObject(i);
                MediaPickConfig config = new MediaPickConfig();
                config.setMaxCount(fileObj.optInt("max"));
                config.setMode(fileObj.optInt("min"));
                config.setDirectory(fileObj.optString("name"));
                config.setTitle(fileObj.optString("title"));
                config.setSuffix(fileObj.optString("postfix"));
                config.setFileType(fileObj.optString("type"));

                result.add(config);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows a progress dialog and GETs the option list; ComboLoadCallback closes the dialog when
     * the request ends. An empty url, as resolveUrl returns for an unfilled ^{} field, skips the
     * request and closes the dialog at once.
     */
    private void loadComboOptions(final TextView inputView, String url, final FormField field) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("获取数据...");
        progressDialog.show();

        HttpRequestTask httpRequestTask = new HttpRequestTask().setCompleteListener(new ComboLoadCallback(FormView.this, field, inputView, progressDialog));
        if (!CommonUtils.isEmpty(url)) {
            httpRequestTask.getWithParams(url, context);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * POSTs the params to fetch options for a list; ComboReloadCallback shows them and closes the
     * dialog. Null params, as buildQueryParams returns for an unfilled ^{} field, skip the request
     * and close the dialog at once.
     */
    final void postComboOptions(final TextView inputView, String url, HashMap<String, String> params, final FormField field) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("获取数据...");
        progressDialog.show();

        HttpRequestTask  httpRequestTask =new HttpRequestTask().setCompleteListener(new ComboReloadCallback(FormView.this, field, inputView, progressDialog));
        if (params != null) {
            httpRequestTask.post(url, params,context);

        } else {
            progressDialog.dismiss();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Puts the picture captured to currentImagePath into the add slot of the current picture
     * group, then appends a new slot while below the maximum. For example, {0:a,1:""} with a
     * maximum of 3 becomes {0:a,1:new,2:""}. It edits the adapter's map directly on the calling
     * thread.
     */
    public void onPictureCaptured() {
        String currentImagePath = this.currentImagePath;
        File file = new File(currentImagePath);
        HashMap<Integer, String> items = pictureAdapters.get(currentKey).getItems();
        // As in addPicturesInBackground, files over 120 KB are replaced by a scaled copy under
        // /dh/.sendImage.
        if ((file.length() / 1024) > 120) {

            Bitmap bitmap2 = BitmapUtils.loadScaledBitmap(context, currentImagePath, 1000, 1000);
            String picName = System.currentTimeMillis() + ".jpg";
            BitmapUtils.saveSendImage(bitmap2, picName, 90);
            items.put((items.size() - 1),
                    Environment.getExternalStorageDirectory() + "/dh/" + ".sendImage" + "/" + picName);
        } else {
            items.put((items.size() - 1), currentImagePath);

        }

        if (items.size() < pictureAdapters.get(currentKey).getMaxCount()) {
            items.put(items.size(), "");
        }

        if (pictureAdapters.get(currentKey) != null) {
            pictureAdapters.get(currentKey).setItems(items);
            pictureAdapters.get(currentKey).notifyDataSetChanged();

        }
    }

    /**
     * currentKey must name a file group registered by addFileFields before this is called.
     */
    public void onFilesSelected(ArrayList<String> pathNames) {
        addFilesInBackground(pathNames);
    }

    /**
     * Writes the member names as the text and the phones as the value of the choicemember input
     * whose key equals pendingMemberKey. Both are saved as JSON under the form code so
     * addInputViews can restore them next time.
     */
    public void onMembersChosen(String names, String phones) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            TextView editField = (TextView) itemContainer.getChildAt(i);
            FormField field = (FormField) editField.getTag();
            if (field.getType().equals("choicemember")) {
                if (field.getKey().equals(pendingMemberKey)) {
                    editField.setText(names);
                    fieldValues.put(field.getKey(), phones);
                    JSONObject textObj = new JSONObject();
                    try {
                        textObj.put("names", names);
                        textObj.put("phones", phones);
                        CommonUtils.writeFile(formDefinition.getFormCode(), textObj.toString(), context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * currentKey must name a picture group registered by addFileFields.
     */
    public void onPicturesSelected(ArrayList<String> pathNames) {
        addPicturesInBackground(pathNames);
    }

    /**
     * Does nothing when position was not requested, since locationService is then null.
     */
    public void stopLocation() {
        if (locationService != null) {
            locationService.stop();
            locationService.unregisterListener(locationListener);
        }

    }

    /**
     * Runs the checks in order, and the first failure shows a toast and returns. The order is: an
     * empty value for any key in fieldValues, then too few pictures, then too few files. Only then
     * are attachment paths copied into uploadValues and the request sent.
     */
    public void submitForm() {

        if (fieldValues == null && fieldValues.size() == 0) {
            Toast.makeText(context, "客户端无法发送该类型通告", Toast.LENGTH_SHORT).show();
            return;
        }
        if (formDefinition == null || formDefinition.getActionUrl() == null) {
            Toast.makeText(context, "客户端无法发送该类型通告", Toast.LENGTH_SHORT).show();
            return;

        }

        // Every key is required; HashMap order decides which empty field is named first.
        for (String key : fieldValues.keySet()) {
            if (CommonUtils.isEmpty(fieldValues.get(key))) {
                Toast.makeText(context, "请完成" + fieldLabels.get(key) + "的数据", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        for (String fileKey : pictureAdapters.keySet()) {
            PictureAdapter adapter = pictureAdapters.get(fileKey);
            HashMap<Integer, String> pathNames = adapter.getItems();
            // Compares the group's minimum (the min attribute) with the non-empty paths; the add
            // slot does not count.
            if (adapter.getMinCount() > countFilledValues(pathNames)) {
                Toast.makeText(context,
                        attachmentTitles.get(fileKey) + "至少需要添加" + adapter.getMinCount() + "张图片",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        for (String fileKey : fileAdapters.keySet()) {
            FileAdapter adapter = fileAdapters.get(fileKey);
            HashMap<Integer, String> pathNames = adapter.getItems();
            if (adapter.getMinCount() > countFilledValues(pathNames)) {
                Toast.makeText(context,
                        attachmentTitles.get(fileKey) + "至少需要添加" + adapter.getMinCount() + "个文件",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        for (String fileKey : pictureAdapters.keySet()) {
            HashMap<Integer, String> pathNames = pictureAdapters.get(fileKey).getItems();// key-value
            int index = 0;
            // The counter starts at 1 and advances for every entry, empty ones included, so each
            // path is sent as the group name followed by its count.
            for (Integer keyInt : pathNames.keySet()) {
                String imagePathString = pathNames.get(keyInt);
                index++;
                if (!CommonUtils.isEmpty(imagePathString)) {
                    uploadValues.put(fileKey + index, imagePathString);
                }
            }

        }

        for (String fileKey : fileAdapters.keySet()) {
            HashMap<Integer, String> pathNames = fileAdapters.get(fileKey).getItems();
            int index = 0;
            for (Integer keyInt : pathNames.keySet()) {
                String imagePathString = pathNames.get(keyInt);
                index++;
                if (!CommonUtils.isEmpty(imagePathString)) {
                    uploadValues.put(fileKey + index, imagePathString);
                }
            }
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在提交...");
        progressDialog.show();
        String serverPath=""+formDefinition.getActionUrl();

        String actionString = "";
        // A relative action URL is sent to the configured server base.
        if (serverPath.startsWith("http://") || serverPath.startsWith("https://")) {
            actionString = serverPath;
        } else {
            actionString = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
                    + AppConfig.contactsClientName + serverPath;
        }

        // UploadFormTask receives the field values and the attachment paths separately.
        UploadFormTask authTask = new UploadFormTask(fieldValues, uploadValues, context)
                .setResultListener(new UploadFormTask.UploadCallback() {
                    @Override
                    public void onResult(boolean success, Object object) {
                        // The spinner closes before the result is read, so it is gone on every
                        // outcome.
                        progressDialog.dismiss();
                        if (success) {
                            if (object != null) {
                                Log.v("UploadFormUtil--->", object.toString() + "__");
                                try {
                                    JSONObject resultJson = new JSONObject(object.toString());
                                    // Only SUCCESS true returns RESULT_OK, closes the activity and
                                    // stops location updates. Any other reply keeps the form open
                                    // for another try.
                                    if (resultJson.optBoolean("SUCCESS")) {
                                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                        ((Activity) context).setResult(Activity.RESULT_OK);
                                        ((Activity) context).finish();
                                        if (locationService != null) {
                                            locationService.stop();
                                        }
                                    } else {
                                        Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(context, "网络不稳定", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        authTask.execute(actionString);
    }

    /**
     * Stores the longitude in x and the latitude in y only for GPS or network fixes. Server
     * errors, network errors and other result types leave the previous values, so a form with
     * position 1 cannot submit until such a fix arrives.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            } else if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                fieldValues.put("x", location.getLongitude() + "");// 经度
                fieldValues.put("y", location.getLatitude() + "");// 维度

            }
        }

    };
    /**
     * Grid adapter over an index-keyed path map. setItems stores the given map rather than copying
     * it, so the adapter shares its map with the listeners. A "" entry draws the add icon, and any
     * other entry is decoded to a thumbnail about 70 dp square.
     */
    class PictureAdapter extends BaseAdapter {

        private ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * The default maximum, replaced by the config's max in addFileFields.
         */
        private int maxCount = 9;
        private int minCount = 0;
        HashMap<Integer, String> items = new HashMap<>();

        public HashMap<Integer, String> getItems() {
            return items;
        }

        public void setItems(HashMap<Integer, String> items) {
            this.items = items;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public int getMinCount() {
            return minCount;
        }

        public void setMinCount(int i) {
            minCount = i;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public int getCount() {
            // The item count is the map size, so keys must run from 0 to size-1 for getView to
            // find each one.
            return items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            AttachmentViewHolder holder = null;
            if (convertView == null) {
                holder = new AttachmentViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.upload_friendcircle_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);

            } else {
                holder = (AttachmentViewHolder) convertView.getTag();
            }

            Log.v("adapter poision-->", items.get(position) + "---" + position);
            if (items.get(position).equals("")) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageResource(R.drawable.friend_add_icon);
            } else {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The bitmap is decoded from the file on every getView call.
                Bitmap bitmap = BitmapUtils.loadScaledBitmap(context, items.get(position),
                        CommonUtils.dip2px(context, 70), CommonUtils.dip2px(context, 70));
                holder.imageView.setImageBitmap(bitmap);
            }
            return convertView;
        }
        
    }

    /**
     * Same add-slot and count rules as PictureAdapter, but each filled entry draws a generic file
     * icon instead of a preview.
     */
    class FileAdapter extends BaseAdapter {


        private int maxCount = 9;


        private int minCount = 0;

        private ImageLoader imageLoader = ImageLoader.getInstance();

        HashMap<Integer, String> items = new HashMap<>();

        public HashMap<Integer, String> getItems() {
            return items;
        }

        public void setItems(HashMap<Integer, String> items) {
            this.items = items;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public int getMinCount() {
            return minCount;
        }

        public void setMinCount(int i) {
            minCount = i;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public int getCount() {
            return items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            AttachmentViewHolder holder = null;
            if (convertView == null) {
                holder = new AttachmentViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.upload_friendcircle_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
            } else {
                holder = (AttachmentViewHolder) convertView.getTag();
            }

            Log.v("adapter poision-->", items.get(position) + "---" + position);

            // "" marks the add slot; every other path shows the same file-type icon.
            if (items.get(position).equals("")) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageResource(R.drawable.friend_add_icon);
            } else {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageResource(R.drawable.filetype);

            }
            return convertView;
        }

    }

    /**
     * Holds the ImageView so a recycled cell skips findViewById.
     */
    class AttachmentViewHolder {
        private ImageView imageView;
    }

}
