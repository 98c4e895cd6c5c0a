/*
 * Shows one friend-circle post with its images, comments and praises, and lets the user praise it,
 * comment on it or reply to someone else's comment. onCreate reads the post bean and its id from
 * the intent and looks up the user's area and department and the poster's head path in the local
 * contact database. initViews then binds the post header and wires every listener, and
 * loadComments fetches the comment records from the server and rebuilds the comment rows and the
 * praise line. Taps on comments, the comment button and focus changes all write the shared reply
 * fields, which the send button reads. A successful praise, and any finished send, calls
 * loadComments again, and leaving the screen returns the praised flag and both counts as the
 * activity result.
 */
package com.ixronix.friendcircle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.adapter.FaceAdapter;
import app.util.CommonUtils;
import app.util.EmojiSpanBuilder;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactInfo;
import com.ixronix.ContactsPlus.ContactRecord;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.FunctionReporter;
import com.ixronix.slide.CircleImageView;
import com.ixronix.slide.GridViewWihtoutScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendCircleContentActivity extends Activity {

    /**
     * Queries go through this instance, while opening and closing the database are static calls on
     * the ContactDatabase class.
     */
    ContactDatabase contactDatabase;

    Context context;
    InputMethodManager inputMethodManager;
    private ImageView backButton;
    /**
     * Post id from the "aid" extra: sent as ID and TZID when loading comments and as PYQID when
     * praising or commenting.
     */
    String statusId;
    private FriendCircleBean friendCircle;
    private TextView nameView;
    private TextView deptView;
    private TextView contentView;
    private TextView timeView;
    private TextView praiseView;
    private TextView commentCountView;
    ListView commentList;
    private ImageView headView;
    private ImageView faceButton;
    private GridViewWihtoutScroll imageGrid;
    /**
     * Display width in pixels. It sizes the image grid to four fifths of the screen and each
     * picture cell to a half, third or quarter of it.
     */
    private int screenWidth;
    private int screenHeight;
    WebView webView;
    ContactInfo settings;
    ImageView commentButton;

    EditText commentEditText;
    ImageView praiseButton;
    HttpRequestTask request;
    LinearLayout commentInputLayout;
    LinearLayout commentContainer;
    /**
     * Reply state read by the send button: replyFlag goes out as CMT (1 for a reply, 0 for a plain
     * comment), and the id, name and number go out as FHID, FHXM and FHCH. The values 0, "0", ""
     * and "" mean a plain comment, and every path that cancels a reply writes all four together.
     */
    int replyFlag = 0;
    String replyToChannel = "";
    String replyToId = "0";
    String replyToName = "";

    TextView moreCommentView;
    LayoutInflater inflater;

    BaseAdapter adapter;
    /**
     * Set true after a successful praise or when the loaded list holds the user's own praise.
     * Nothing in this class sets it back to false. It is returned to the caller as the "isPraise"
     * extra.
     */
    boolean isPraised = false;
    AppPrefs userInfo;
    /**
     * Index of the next comment the "more" handler appends. loadComments resets it to 0 and does
     * not advance it.
     */
    int commentIndex = 0;
    Button sendButton;
    private GridView faceGrid;
    private EmojiSpanBuilder emojiParser;
    FaceAdapter faceAdapter;
    TextView praiseNamesView;
    /**
     * Both stay null until the first successful load fills them, so leaving before that returns
     * null "praise" and "comment" extras.
     */
    private String praiseCountText;
    private String commentCountText;
    int i;
    String pendingText;
    /**
     * comments holds the records with non-empty text, in server order. Its index i matches child i
     * of commentContainer, which both row builders rely on. allComments holds every parsed record,
     * and praiseList holds those whose praise field is "1".
     */
    ArrayList<ContactRecord> comments = new ArrayList<ContactRecord>();
    ArrayList<ContactRecord> allComments = new ArrayList<ContactRecord>();
    ArrayList<ContactRecord> praiseList = new ArrayList<ContactRecord>();

    /**
     * Caches an author's head path in the static map shared with FriendCircleListActivity. The
     * database is queried only when the id is absent, and a value is stored only when a row is
     * found, so an id with no row is queried again on every call.
     */
    private void cacheUserHead(String id) {
        if (!FriendCircleListActivity.cachedUserHeads.containsKey(id)) {

            // Single quotes are doubled so an id that contains a quote stays inside the SQL string
            // literal.
            Cursor cur = contactDatabase.queryStaffImages("userid = '" + id.replace("'", "''") + "'");
            if (cur.moveToFirst()) {
                String head = cur.getString(cur.getColumnIndex("userhead"));
                FriendCircleListActivity.cachedUserHeads.put(id, head);
            }
            cur.close();
        }
    }

    private ImageLoader imageLoader;

    /**
     * Turns the server's JSON reply into ContactRecords. The top-level "SUCCESS" must be the
     * string "true" and "MSG" must hold the array, otherwise the list comes back empty.
     */
    public ArrayList<ContactRecord> parseComments(String jsonText) {

        ArrayList<ContactRecord> comments = new ArrayList<ContactRecord>();

        try {
            // The database must be open before the loop because cacheUserHead queries it once per
            // record. The finally block closes it even when parsing throws.
            ContactDatabase.openDatabase();
            if (new JSONObject(jsonText).optString("SUCCESS").equals("true")) {

                JSONArray jsonArray = (JSONArray) new JSONObject(jsonText)
                        .opt("MSG");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonRecord = (JSONObject) jsonArray.opt(i);
                    ContactRecord record = new ContactRecord();
                    // ContactRecord setters serve as slots. name holds "aid", which
                    // commentClickListener later sends as the reply id. email, position and
                    // company hold the reply target's id, number and name. phone and fax hold the
                    // author's number and name, pinyin holds the reply flag, remark the text,
                    // group the time and birthday the praise flag. optString gives "" for a
                    // missing key, so the equals checks later get a string.
                    record.setName(jsonRecord.optString("aid"));
                    record.setAddress(jsonRecord.optString("jtbm"));
                    record.setMobile(jsonRecord.optString("pyqid"));
                    record.setEmail(jsonRecord.optString("fhid"));
                    record.setPosition(jsonRecord.optString("fhch") + "");
                    record.setCompany(jsonRecord.optString("fhxm") + "");
                    record.setPhone(jsonRecord.optString("ch"));
                    cacheUserHead(jsonRecord.optString("ch"));//缓存头像
                    record.setFax(jsonRecord.optString("xm"));
                    record.setPinyin(jsonRecord.optString("cmt"));
                    record.setRemark(jsonRecord.optString("cmtjson"));
                    record.setGroup(jsonRecord.optString("cmttime"));
                    record.setBirthday(jsonRecord.optString("praise"));
                    comments.add(record);

                }
            }

        } catch (JSONException e) {
            // A JSONException is only logged, and the method still returns whatever records were
            // added before it.
            e.printStackTrace();
        } finally {
            ContactDatabase.closeDatabase();
        }

        return comments;

    }

    /**
     * Asynchronous: the request is posted and this method always returns null. All results are
     * applied in the completion callback on the fields and views that initViews set up, so
     * initViews must run first.
     */
    public ArrayList<ContactRecord> loadComments() {
        //获取评论信息
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
                + "/" + AppConfig.contactsClientName
                + "/servlet/AddNewStatus?ACTION=GETCMTINFO&ID=" + statusId
                + "&INDEX=0&COUNT=100";

        // The post id travels both in the URL as ID and in the form as TZID. The URL asks for
        // INDEX 0 and COUNT 100.
        Map<String, String> params = new HashMap<String, String>();
        params.put("JTBM", userInfo.getGroupCode());
        params.put("TZID", statusId);
        System.out.println("通知id：" + statusId);
        System.out.println(url);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog = ProgressDialog.show(context, "提示", "正在加载，请稍等...");
        progressDialog.setCancelable(true);
        final ProgressDialog finalProgressDialog = progressDialog;
        request = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

            // The progress dialog is dismissed first, on success and on failure alike. On failure
            // the existing rows are left as they were.
            @Override
            public void onComplete(boolean success, Object object) {
                finalProgressDialog.dismiss();
                if (success) {
                    if (object != null) {
                        Log.v("获取评论信息", object.toString());
                    }

                    // Clearing first lets repeated calls, after a praise or a send, replace the
                    // display instead of appending to it. Emptying commentContainer keeps child i
                    // in step with comments.get(i) below.
                    allComments.clear();
                    comments.clear();
                    praiseList.clear();
                    commentContainer.removeAllViews();
                    commentIndex = 0;
                    allComments = parseComments(object.toString());
                    // A record counts as a comment when its text is non-empty and as a praise when
                    // its praise field is "1", so one record can land in both lists. The user's
                    // own author name is replaced with "我". A reply target is renamed the same way
                    // when its number is the user's.
                    for (int i = 0; i < allComments.size(); i++) {
                        //评论
                        if (!allComments.get(i).getRemark().equals("")) {
                            if (allComments.get(i).getPhone().equals(userInfo.getPhoneNumber())) {
                                allComments.get(i).setFax("我");
                                Log.v("myself", allComments.get(i).getFax());
                            }
                            if (allComments.get(i).getPosition().equals(userInfo.getPhoneNumber())) {
                                allComments.get(i).setCompany("我");
                            }
                            comments.add(allComments.get(i));
                        }
                        //点赞
                        if (allComments.get(i).getBirthday().equals("1")) {
                            if (allComments.get(i).getPhone().equals(userInfo.getPhoneNumber())) {
                                allComments.get(i).setFax("我");
                                Log.v("myself", allComments.get(i).getFax());
                            }
                            praiseList.add(allComments.get(i));
                            if (allComments.get(i).getPhone().equals(userInfo.getPhoneNumber())) {
                                // Finding the user's own praise marks the post as praised and
                                // shows the pressed icon, which later blocks a second praise.
                                isPraised = true;
                                praiseButton.setImageResource(R.drawable.dianzan_press);
                            }
                            Log.v("点赞", i + "");
                        }
                    }
                    // With no comments the view shows a placeholder. Otherwise it is hidden,
                    // because the loop below renders every comment at once.
                    if (comments.size() == 0) {
                        moreCommentView.setText("还没有人发表评论");
                    } else {
                        moreCommentView.setVisibility(View.GONE);
                    }
                    commentCountText = "" + comments.size();
                    // commentIndex was just reset to 0, so this inflates a row for every comment.
                    for (int i = commentIndex; i < comments.size(); i++) {
                        //将xml布局转换成view
                        View view = LayoutInflater.from(context).inflate(R.layout.friend_circle_content_item, null);
                        CircleImageView head = (CircleImageView) view.findViewById(R.id.iv_head);
                        TextView name = (TextView) view.findViewById(R.id.tv_name);
                        TextView time = (TextView) view.findViewById(R.id.tv_time);
                        TextView content = (TextView) view.findViewById(R.id.tv_content);
                        final ContactRecord record = comments.get(i);
                        if (FriendCircleListActivity.cachedUserHeads.get(comments.get(i).getPhone()) != null) {
                            String headUrl;
                            String path = FriendCircleListActivity.cachedUserHeads.get(comments.get(i).getPhone());
                            try {
                                String[] ff = path.split("/");
                                String headName = ff[ff.length - 1].replace(".jpg", "");

                                headUrl = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName
                                        + "/upload/headfile/" + headName;
                            } catch (Exception e) {
                                headUrl = "";
                                e.printStackTrace();
                            }

                            head.setImageResource(R.drawable.default_avatar_01);
                            imageLoader.loadImage(headUrl, head);//设置头像

                        } else {
                            head.setImageResource(R.drawable.default_avatar_02);
                        }
                        // A reply flag of "1" renders as author, "回复", then the target's name,
                        // with both names in #0085d0 and the word in black.
                        if (comments.get(i).getPinyin().equals("1")) {
                            name.setText(Html.fromHtml("<font  color=#0085d0>" + comments.get(i).getFax() + "</font>" + "<font  color=#000000>回复" + "</font>"
                                    + "<font  color=#0085d0>" + comments.get(i).getCompany() + "</font>" + "<font  color=#000000>"));
                        } else {
                            name.setText(Html.fromHtml("<font  color=#0085d0>" + comments.get(i).getFax() + "</font>" + "<font  color=#000000>"));
                        }
                        time.setText(comments.get(i).getGroup());//评论时间
                        content.setText(emojiParser.buildEmojiSpannable(comments.get(i).getRemark()));//评论内容
                        // Tapping the avatar opens NewMoCall with the author's name and number.
                        // Own comments had their name replaced by "我", so the real user name is
                        // taken from prefs for them.
                        head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(FriendCircleContentActivity.this.context, NewMoCall.class);
                                if (record.getFax().equals("我")) {
                                    intent.putExtra("name", userInfo.getUserName());
                                } else {
                                    intent.putExtra("name", record.getFax());
                                }
                                intent.putExtra("number", record.getPhone());
                                startActivity(intent);
                            }
                        });
                        commentContainer.addView(view);
                        // getChildAt(i) finds the row just added only because the container was
                        // emptied above and gets exactly one child per comment.
                        commentContainer.getChildAt(i).setOnClickListener(commentClickListener(i));

                    }

                    // refreshPraiseText also records praiseCountText for the activity result.
                    refreshPraiseText();
                    Log.v("评论数量", comments.size() + "");
                }
            }
        }).post(url, params, context);

        return null;
    }

    /**
     * Prefs, including the server config, load before any URL is built. The intent extras, image
     * loader and database come next because the lookups need them. initViews reads friendCircle
     * and headUrl, and loadComments needs the views that initViews binds, so the last two calls
     * must keep this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendcircle_content_activity);
        context = this;
        userInfo = new AppPrefs(this);
        userInfo.initPrefs();
        userInfo.reloadServerConfig();
        emojiParser = new EmojiSpanBuilder(context);
        statusId = getIntent().getStringExtra("aid");
        friendCircle = (FriendCircleBean) getIntent().getSerializableExtra("fb");

        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.FIFO);
        contactDatabase = new ContactDatabase(context);

        // 取用户信息
        try {
            ContactDatabase.openDatabase();
            // The user's own staff row is matched by CH against AppConfig.sessionCookie. Nulls
            // become "" because the request maps use "" + areaName, which would otherwise send the
            // text "null".
            String where = "CH = '" + AppConfig.sessionCookie + "'";

            Cursor cur = contactDatabase.queryStaffOrderedByQp(null, where, null, null);
            if (cur.moveToFirst()) {
                areaName = cur.getString(cur.getColumnIndex("QY"));
                deptName = cur.getString(cur.getColumnIndex("BMMC"));
                if (areaName == null) areaName = "";
                if (deptName == null) deptName = "";
            }
            cur.close();

            // String.valueOf turns a null phone into "null" rather than throwing. headUrl stays ""
            // when no row matches.
            String filter = "userid = '" + String.valueOf(friendCircle.getPhone()).replace("'", "''") + "'";
            Cursor headCursor = contactDatabase.queryStaffImages(filter);
            if (headCursor.moveToFirst()) headUrl = headCursor
                    .getString(headCursor.getColumnIndex("userhead"));
            headCursor.close();
            ContactDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        loadComments();

    }

    /**
     * A back press returns the same result extras as the back button and finishes the activity.
     * The method returns false for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("isPraise", isPraised);
                intent.putExtra("praise", praiseCountText);
                intent.putExtra("comment", commentCountText);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        return false;
    }

    /**
     * Builds the click handler for comment row position, capturing the index once. It reads
     * comments at click time, so the list must still hold that index when tapped.
     */
    public OnClickListener commentClickListener(int i) {

        final int position = i;
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the input has focus, a tap only dismisses the keyboard. Clearing focus
                // fires the focus listener, which also wipes the draft and the reply state.
                if (inputFocused == true) {
                    commentEditText.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(
                            commentEditText.getWindowToken(), 0);
                } else {
                    Toast.makeText(context, comments.get(position).getRemark(), Toast.LENGTH_SHORT).show();
                    inputMethodManager.showSoftInput(commentEditText, 0);
                    commentEditText.requestFocus();
                    // Tapping your own comment switches to a plain comment. Any other comment
                    // switches to reply mode with that record's id, author name and number. For
                    // example, a comment with aid "42" by "A" sets replyFlag 1, replyToId "42" and
                    // replyToName "A", and the hint then names A.
                    if (comments.get(position).getPhone().equals(userInfo.getPhoneNumber())) {
                        replyFlag = 0;
                        replyToId = "0";
                        replyToName = "";
                        replyToChannel = "";
                        commentEditText.setHint("发表评论:");
                    } else {
                        replyFlag = 1;
                        replyToId = comments.get(position).getName();
                        replyToName = comments.get(position).getFax();
                        replyToChannel = comments.get(position).getPhone();
                        commentEditText.setHint("回复" + replyToName);
                    }
                }
            }
        };
    }

    private String headUrl = "";

    /**
     * Binds the post header, sizes the image grid and installs every listener. The views it
     * stores, such as commentContainer, praiseButton and moreCommentView, are used by
     * loadComments' callback.
     */
    public void initViews() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        backButton = (ImageView) findViewById(R.id.iv_back);
        deptView = (TextView) findViewById(R.id.tv_bmmc);
        commentCountView = (TextView) findViewById(R.id.tv_comment);
        contentView = (TextView) findViewById(R.id.tv_content);
        praiseView = (TextView) findViewById(R.id.tv_dianzan);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        headView = (ImageView) findViewById(R.id.iv_head);
        imageGrid = (GridViewWihtoutScroll) findViewById(R.id.grid);

        faceGrid = (GridView) findViewById(R.id.grid_face);
        faceButton = (ImageView) findViewById(R.id.iv_face);

        // The poster's head URL is derived the same way as a commenter's: last path segment,
        // ".jpg" stripped, appended to the headfile folder on the IM server.
        String str = "";
        try {
            String[] ff = headUrl.split("/");
            String headName = ff[ff.length - 1].replace(".jpg", "");
            str = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName
                    + "/upload/headfile/" + headName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        headView.setImageResource(R.drawable.default_avatar_01);
        imageLoader.loadImage(str, headView);
        nameView.setText(friendCircle.getName());
        commentCountView.setText(friendCircle.getCmtCount());
        contentView.setText(emojiParser.buildEmojiSpannable(friendCircle.getContent()));
        praiseView.setText(friendCircle.getPraiseCount());
        // The raw time is set first so it stays visible if formatTime throws.
        timeView.setText(friendCircle.getTime());
        try {
            timeView.setText(CommonUtils.formatTime(friendCircle.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line shows the current user's group and org names from prefs.
        deptView.setText(userInfo.getGroupName() + "(" + userInfo.getOrgName()
                + ")");
        // An image count of "0" hides the grid. Otherwise 1, 2 and 3-or-more paths get 1, 2 and 3
        // columns. An empty path list with a non-zero count keeps the layout's column count.
        if (friendCircle.getImageCount().equals("0")) {
            imageGrid.setVisibility(View.GONE);
        } else {
            if (friendCircle.getPathlist().size() == 1) {
                imageGrid.setNumColumns(1);

            } else if (friendCircle.getPathlist().size() == 2) {
                imageGrid.setNumColumns(2);
            } else if (friendCircle.getPathlist().size() > 2) {
                imageGrid.setNumColumns(3);
            }
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setAdapter(new PicAdapter(friendCircle.getPathlist()));
            // The clicked position indexes the path list directly, because PicAdapter.getItem
            // returns null. ImageShow receives both the tapped path and the whole list.
            imageGrid.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent i = new Intent(context, ImageShow.class);
                    i.putExtra("path", friendCircle.getPathlist().get(position));
                    i.putExtra("paths",friendCircle.getPathlist());
                    startActivity(i);
                }
            });
        }
        faceAdapter = new FaceAdapter(context);
        // Same result as the back key in onKeyDown; the two must stay in step for the caller to
        // read them alike.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isPraise", isPraised);
                intent.putExtra("praise", praiseCountText);
                intent.putExtra("comment", commentCountText);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        faceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the emoji grid, and the adapter is attached again on each show.
                if (emojiShown) {
                    faceGrid.setVisibility(View.GONE);
                    emojiShown = false;
                } else {
                    faceGrid.setVisibility(View.VISIBLE);
                    faceGrid.setAdapter(faceAdapter);
                    emojiShown = true;
                }

            }
        });
        faceGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The label goes in at the caret: for "ab" with caret 1 the text becomes "a", the
                // label, then "b". The caret is then placed just past the first "]" at or after
                // the old caret. If none is found indexOf gives -1, so the selection becomes 0.
                int cursor = commentEditText.getSelectionStart();
                String input = commentEditText.getText().toString();
                if (input.equals("")) {
                    input = AppConfig.emojiLabels[position];
                } else {
                    if (cursor == 0) {
                        input = AppConfig.emojiLabels[position] + input;

                    } else {
                        if (cursor == input.length()) {
                            input = input + AppConfig.emojiLabels[position];
                        } else {
                            input = input.substring(0, cursor) + AppConfig.emojiLabels[position] + input.substring(cursor, input.length());
                        }

                    }
                }
                commentEditText.setText(input);
                commentEditText.setSelection(input.indexOf("]", cursor) + 1);
            }


        });


        LinearLayout.LayoutParams para1;
        para1 = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
        // Integer division comes first. On a 1080-pixel screen this gives 1080 / 5 * 4 = 216 * 4 =
        // 864 pixels.
        para1.width = screenWidth / 5 * 4;
        imageGrid.setLayoutParams(para1);


        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        commentButton = (ImageView) findViewById(R.id.comment);

        commentEditText = (EditText) findViewById(R.id.et_comment);
        commentList = (ListView) findViewById(R.id.comment_list);
        commentInputLayout = (LinearLayout) findViewById(R.id.comment_input);
        sendButton = (Button) findViewById(R.id.sendcomment);
        praiseNamesView = (TextView) findViewById(R.id.praise);
        praiseButton = (ImageView) findViewById(R.id.iv_greater);

        commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        moreCommentView = (TextView) findViewById(R.id.more_comment);
        // A praise goes to the same SETCOMMMENT endpoint as a comment, with PRAISE 1, CMT 0, no
        // reply fields and empty text. Only a successful reply with a body marks the post praised
        // and reloads, and the reload then lists the user among the praisers.
        praiseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isPraised) {
                    String url = "http://" + AppConfig.serverHost
                            + AppConfig.serverPort + "/"
                            + AppConfig.contactsClientName + "/servlet/AddNewStatus?ACTION=SETCOMMMENT";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("JTBM", userInfo.getGroupCode());
                    map.put("JGBM", userInfo.getOrgCode());
                    map.put("JGMC", userInfo.getOrgName());
                    map.put("JTMC", userInfo.getGroupName());
                    map.put("QYMC", "" + areaName);
                    map.put("BMMC", "" + deptName);
                    map.put("PYQID", statusId);
                    map.put("FHID", "0");
                    map.put("FHXM", "");
                    map.put("FHCH", "");
                    map.put("CH", userInfo.getPhoneNumber());
                    map.put("XM", userInfo.getUserName());
                    map.put("CMT", "0");
                    map.put("PRAISE", "1");
                    map.put("CMTJSON", "");

                    request = new HttpRequestTask()
                            .setCompleteListener(new HttpRequestTask.CompleteListener() {

                                @Override
                                public void onComplete(boolean success, Object object) {
                                    if (success) {
                                        if (object != null) {
                                            Log.v("发表评论", object.toString());
                                            isPraised = true;
                                            praiseButton.setImageResource(R.drawable.dianzan_press);
                                            loadComments();
                                        } else {
                                            Log.v("发表评论", "object is null");
                                        }
                                    } else {
                                        Toast.makeText(context, "失败",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    Log.v("发送评论信息", commentEditText.getText().toString());

                                }
                            }).post(url, map, context);

                    // Only the completion listener keeps working after post returns, so the field
                    // holds no handle once this line runs.
                    request = null;
                } else {
                    Toast.makeText(context, "您已经赞过啦", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Resets to a plain comment and requests focus. The focus listener then shows the
        // keyboard, but only if the field did not already have focus.
        commentButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                replyFlag = 0;
                replyToId = "0";
                replyToName = "";
                replyToChannel = "";
                commentEditText.setHint("发表评论");
                commentEditText.requestFocus();

            }
        });

        // Tapping an empty field drops any pending reply target. With text present the target is
        // kept.
        commentEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String input = commentEditText.getText().toString();
                if (input.equals("")) {
                    replyFlag = 0;
                    replyToId = "0";
                    replyToName = "";
                    replyToChannel = "";
                    commentEditText.setHint("发表评论");
                }

            }
        });
        // Every back ACTION_DOWN reaching the field returns true and is consumed here, whether or
        // not the field was focused for input. Only the focused case hides the keyboard and resets
        // to a plain comment.
        commentEditText.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputFocused == true) {
                        inputMethodManager.hideSoftInputFromWindow(
                                commentEditText.getWindowToken(), 0);
                        commentEditText.clearFocus();
                        replyFlag = 0;
                        replyToId = "0";
                        replyToName = "";
                        replyToChannel = "";
                        commentEditText.setHint("发表评论");
                    }

                    return true;
                }
                return false;
            }
        });
        // This listener is where cleanup happens. Gaining focus shows the keyboard and sets
        // inputFocused, which the row and key handlers test. Losing focus hides it, empties the
        // draft and resets the reply state, so every clearFocus call elsewhere discards the
        // current input.
        commentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodManager.showSoftInput(commentEditText, 0);
                    inputFocused = true;
                } else {
                    inputFocused = false;
                    inputMethodManager.hideSoftInputFromWindow(
                            commentEditText.getWindowToken(), 0);
                    commentEditText.setText("");
                    replyFlag = 0;
                    replyToId = "0";
                    replyToName = "";
                    replyToChannel = "";
                    commentEditText.setHint("发表评论");
                }
            }
        });
        commentEditText.addTextChangedListener(commentTextWatcher);
        // Appends plain text rows from commentIndex onward, one page per tap. The break happens
        // after a row whose index is a non-zero multiple of 9. So the first tap adds rows 0 to 9
        // (ten rows), leaving commentIndex 10, and the next adds rows 10 to 18 (nine rows).
        moreCommentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                moreCommentView.setFocusable(true);
                for (int i = commentIndex; i < comments.size(); i++) {
                    LinearLayout layout = new LinearLayout(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(30, 0, 30, 0);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    layout.setLayoutParams(layoutParams);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setBackgroundResource(R.color.grey_title_bg);

                    TextView tv1 = new TextView(context);

                    tv1.setTextSize(16);
                    tv1.setTextColor(Color.rgb(51, 153, 255));
                    if (comments.get(i).getPinyin().equals("1")) {
                        tv1.setText(comments.get(i).getFax() + "回复" + comments.get(i).getCompany() + ": ");
                    } else {
                        tv1.setText(comments.get(i).getFax() + ": ");
                    }

                    TextView tv2 = new TextView(context);
                    tv2.setTextColor(Color.BLACK);
                    tv2.setText(comments.get(i).getRemark());
                    layout.addView(tv1);
                    layout.addView(tv2);

                    View view = new View(context);
                    commentContainer.addView(layout);
                    // getChildAt(i) expects the container to already hold exactly i rows, the same
                    // index match that loadComments keeps.
                    commentContainer.getChildAt(i).setOnClickListener(
                            commentClickListener(i));
                    // The end text appears once the row for the last comment is added.
                    if (commentIndex == comments.size() - 1) {
                        moreCommentView.setText("没有更多评论了");
                    }
                    if (commentIndex % 9 == 0 && commentIndex != 0) {
                        commentIndex++;
                        break;
                    }
                    commentIndex++;
                }
            }
        });
        // The map is built from the current reply state, with CMT taken from replyFlag. The text
        // is sent as typed, untrimmed.
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "http://" + AppConfig.serverHost
                        + AppConfig.serverPort + "/"
                        + AppConfig.contactsClientName + "/servlet/AddNewStatus?ACTION=SETCOMMMENT";


                Map<String, String> map = new HashMap<String, String>();
                map.put("JTBM", userInfo.getGroupCode());
                map.put("JGBM", userInfo.getOrgCode());
                map.put("JGMC", userInfo.getOrgName());
                map.put("JTMC", userInfo.getGroupName());
                map.put("QYMC", "" + areaName);
                map.put("BMMC", "" + deptName);
                map.put("PYQID", statusId);
                map.put("FHID", replyToId);
                map.put("FHXM", replyToName);
                map.put("FHCH", replyToChannel);
                map.put("CH", userInfo.getPhoneNumber());
                map.put("XM", userInfo.getUserName());
                map.put("CMT", "" + replyFlag);
                map.put("PRAISE", "0");
                map.put("CMTJSON", commentEditText.getText().toString());

                // The trimmed check blocks input made only of spaces, while the untrimmed text in
                // the map is what gets sent.
                if (!commentEditText.getText().toString().trim().equals("")) {
                    request = new HttpRequestTask()
                            .setCompleteListener(new HttpRequestTask.CompleteListener() {

                                @Override
                                public void onComplete(boolean success, Object object) {
                                    // The reload runs before the success check, so the list
                                    // refreshes after a failed send too. clearFocus then fires the
                                    // focus listener, which resets the reply state.
                                    loadComments();
                                    if (success) {
                                        if (object != null) {
                                            Log.v("发表评论", object.toString());

                                        }
                                    } else {
                                        Toast.makeText(context, "失败",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    Log.v("发送评论信息", commentEditText.getText().toString());
                                    commentEditText.clearFocus();
                                    commentEditText.setText("");
                                }
                            }).post(url, map, context);

                    request = null;
                } else {
                    Toast.makeText(context, "评论信息不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private FunctionReporter dialog;
    private List<String> list = new ArrayList<String>();

    //用户信息
    private String areaName = "";//区域名
    private String deptName = "";//部门名

    private boolean emojiShown = false;
    boolean inputFocused = false;

    /**
     * Enforces a 500-character limit and turns emoji labels into spans while typing.
     * beforeTextChanged records the old length and caret, and afterTextChanged compares against
     * them.
     */
    TextWatcher commentTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;
        int length = 0;
        int start = 0;

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = commentEditText.getSelectionStart();
            selectionEnd = commentEditText.getSelectionEnd();
            // Over the limit, this deletes from one before the caret to the selection end, which
            // is the last typed character when nothing is selected. It then puts the text back and
            // restores the caret.
            if (temp.length() > 500) {
                Toast.makeText(FriendCircleContentActivity.this.context,
                        "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
                        .show();
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                commentEditText.setText(s);
                commentEditText.setSelection(tempSelection);
            }
            System.out.println(s.toString());
            // Spans are rebuilt only when the text grew, so deletions are not re-rendered. setText
            // re-enters this watcher. The nested call sees equal old and new lengths, so it does
            // not rebuild again.
            if (length < s.toString().length()) {
                commentEditText.setText(emojiParser.buildEmojiSpannable(s.toString()));
                commentEditText.setSelection(start);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Saves the pre-change text, its length and the caret for afterTextChanged.
            temp = s;
            length = s.length();
            this.start = commentEditText.getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Supplies one picture cell per path. getItem returns null and getItemId 0 for every position,
     * so callers index the path list themselves.
     */
    private class PicAdapter extends BaseAdapter {
        ArrayList<String> pathList = new ArrayList<String>();

        public PicAdapter(ArrayList<String> pathlist) {
            pathList = pathlist;

        }

        @Override
        public int getCount() {
            return pathList.size();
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
            GridHolder gridHolder;

            // The cell size is set only when a view is first inflated. Recycled views keep it,
            // which holds because the count is fixed for this adapter.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.friendcircle_grid_item, null);
                gridHolder = new GridHolder();
                gridHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                LinearLayout.LayoutParams para;
                para = (LinearLayout.LayoutParams) gridHolder.image.getLayoutParams();

                // Square cells sized by picture count: on a 1080-pixel screen one picture gets
                // 540, two get 360 each, and three or more get 270 each.
                if (getCount() == 1) {
                    para.width = screenWidth / 2;
                    para.height = screenWidth / 2;
                } else if (getCount() == 2) {
                    para.width = screenWidth / 3;
                    para.height = screenWidth / 3;
                } else if (getCount() >= 3) {
                    para.width = screenWidth / 4;
                    para.height = screenWidth / 4;
                }
                gridHolder.image.setLayoutParams(para);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }
            // The stored path is handed to the loader as is.
            imageLoader.loadImage(pathList.get(position),gridHolder.image);
            return convertView;
        }

    }

    /**
     * Holder stored as the cell's tag so a recycled view skips findViewById.
     */
    class GridHolder {
        ImageView image;
    }

    class CommentHolder {
        TextView nameText, contentText;

    }

    /**
     * Joins the praisers' names with commas and a closing phrase, for example "A,B,C觉得很赞" for
     * three names. An empty list gives "". It also records the praise count for the activity
     * result.
     */
    public void refreshPraiseText() {
        String s = null;
        if (praiseList.size() != 0) {
            for (int i = 0; i < praiseList.size(); i++) {
                if (i == 0) {
                    s = praiseList.get(i).getFax();
                } else {
                    s = s + "," + praiseList.get(i).getFax();
                }
                // The check runs after the name is appended, so at most 101 names appear, followed
                // by "等" and the full count, for example "等150人" when 150 praised.
                if (i == 100) {
                    s = s + "等" + praiseList.size() + "人";
                    break;
                }
            }
            s = s + "觉得很赞";
        } else {
            s = "";
        }
        praiseNamesView.setText(s);
        praiseCountText = "" + praiseList.size();
    }
}
