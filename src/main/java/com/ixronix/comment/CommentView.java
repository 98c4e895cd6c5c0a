/*
 * Shows and edits the comment thread of one notification: rendered comment rows, a praise line and
 * an input bar, all inside a single inflated layout. The constructor prepares prefs and inflates
 * the layout. bindViews must run before loadComments, because the load callback writes to the
 * container, the "more" text and the praise icon that bindViews looks up. loadComments posts
 * GET_CMT, parseComments turns the reply into records, and the callback splits them into
 * visibleComments and praisers and renders the first page. Sending a comment or a praise posts
 * SET_CMT and then reloads; replyMode and the replyParent fields carry the reply target from a row
 * click to the send.
 */
package com.ixronix.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactInfo;
import com.ixronix.ContactsPlus.ContactRecord;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentView {

    private Context context;
    private String topicId;
    LayoutInflater inflater;
    HttpRequestTask request;

    TextView moreCommentText;
    EditText commentInput;
    //软键盘
    InputMethodManager inputManager;
    private View rootView;
    ListView commentList;
    //输入评论布局
    LinearLayout commentInputBar;
    BaseAdapter adapter;
    //通知id
    String notifyId;
    /**
     * Sent as TZLX with every SET_CMT request, for both comments and praises.
     */
    String topicType;

    ImageView commentIcon;
    Button sendButton;
    AppPrefs session;
    //底部评论点赞列表
    TextView praiseText;
    //点赞按钮
    ImageView praiseIcon;

    ContactInfo filter;

    /** 回复相关*/
    int replyMode = 0;
    /**
     * Reply target, sent as FHID, FHXM and FHCH. The values "0", "" and "", together with
     * replyMode 0, mean a plain comment, and every reset path restores exactly these four values.
     */
    String replyParentId = "0";
    String replyParentName = "";
    String replyParentUserId = "";
    //是否点赞
    boolean praised = false;
    //评论输入框是否获得焦点
    boolean inputFocused = false;
    int pendingCount;
    //已显示出的评论的总数
    int pageStart = 0;
    int unusedIndex = 0;
    //评论数布局
    LinearLayout commentContainer;

    /**
     * Records with non-empty comment text, in server order. Row i in commentContainer is built
     * from entry i, which replyListener(i) relies on.
     */
    ArrayList<ContactRecord> visibleComments = new ArrayList<ContactRecord>();
    //服务器发送过来的评论
    ArrayList<ContactRecord> fetchedComments = new ArrayList<ContactRecord>();
    /**
     * Records whose praise value is "1". A record that has both text and a praise is in both
     * lists.
     */
    ArrayList<ContactRecord>praisers = new ArrayList<ContactRecord>();

    public CommentView(Context context, String topicId){
        super();
        this.context = context;
        this.topicId=topicId;
        //app设置创建
        session = new AppPrefs(context);
        session.initPrefs();
        rootView=LayoutInflater.from(context).inflate(R.layout.comment_view, null);

    }

    /**
     * Returns an empty list unless SUCCESS is the string "true". Each MSG element is copied into a
     * ContactRecord as aid→Name, jtbm→Address, tzid→Mobile, fhid→Email, fhch→Position,
     * fhxm→Company, ch→Phone, xm→Fax, cmt→Pinyin, cmtjson→Remark, cmttime→Group, praise→Birthday.
     * A JSONException, such as a missing key, ends the loop, and the records added so far are
     * returned.
     */
    public ArrayList<ContactRecord> parseComments(String response) {
        ArrayList<ContactRecord> comments = new ArrayList<ContactRecord>();

        try {
            JSONObject json = new JSONObject(response);
            String success = json.optString("SUCCESS");
            if (success.equals("true")) {
                JSONObject json1 = new JSONObject(response);
                JSONArray MSG = (JSONArray) json1.opt("MSG");
                for (int i = 0; i < MSG.length(); i++) {
                    JSONObject msg = (JSONObject) MSG.opt(i);
                    ContactRecord contact = new ContactRecord();
                    contact.setName(msg.getString("aid"));
                    contact.setAddress(msg.getString("jtbm"));
                    contact.setMobile(msg.getString("tzid"));
                    contact.setEmail(msg.getString("fhid"));
                    contact.setPosition(msg.getString("fhch") + "");
                    contact.setCompany(msg.getString("fhxm") + "");
                    contact.setPhone(msg.getString("ch"));
                    contact.setFax(msg.getString("xm"));
                    contact.setPinyin(msg.getString("cmt"));
                    contact.setRemark(msg.getString("cmtjson"));
                    contact.setGroup(msg.getString("cmttime"));
                    contact.setBirthday(msg.getString("praise"));
                    comments.add(contact);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comments;
    }

    /**
     * Posts GET_CMT with the group code and notifyId. The lists are rebuilt inside the completion
     * listener, and the method itself returns null, so callers must read visibleComments and
     * praisers rather than the return value.
     */
    public ArrayList<ContactRecord> loadComments() {
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
                + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?ACTION=GET_CMT&JTBM="
                + session.getGroupCode();
        Map<String, String> requestVars = new HashMap<String, String>();
        requestVars.put("JTBM", session.getGroupCode());
        requestVars.put("TZID", notifyId);
        System.out.println("通知id：" + notifyId);
        System.out.println(url);


        request = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

            @Override
            public void onComplete(boolean success, Object object) {
                // Nothing is cleared on failure or on a null reply, so the previous rows stay on
                // screen.
                if(success && object!=null){
                        Log.v("获取评论信息", object.toString());
                    // Full reset before the new data is applied: both lists, the praisers, every
                    // rendered row and the page counter. A reload after a send therefore starts
                    // again at the first page.
                    fetchedComments.clear();
                    visibleComments.clear();
                    praisers.clear();
                    //移除相关评论布局
                    commentContainer.removeAllViews();
                    pageStart = 0;

                    fetchedComments = parseComments(object.toString());
                    for (int i = 0; i < fetchedComments.size(); i++) {
                        // Records with empty text are kept out of the visible list. A praise
                        // posted by the praise button carries empty CMTJSON, so it only shows up
                        // in praisers.
                        if(!fetchedComments.get(i).getRemark().equals("")){
                            //判断发评论的人是不是当前用户
                            if(fetchedComments.get(i).getPhone().equals(session.getPhoneNumber())){
                                fetchedComments.get(i).setFax("我");
                                Log.v("myself",fetchedComments.get(i).getFax());
                            }
                            if(fetchedComments.get(i).getPosition().equals(session.getPhoneNumber())){
                                fetchedComments.get(i).setCompany("我");
                            }
                            //有评论内容的加入显示列表
                            visibleComments.add(fetchedComments.get(i));
                        }
                        //点赞
                        if(fetchedComments.get(i).getBirthday().equals("1")){
                            if(fetchedComments.get(i).getPhone().equals(session.getPhoneNumber())){
                                fetchedComments.get(i).setFax("我");
                                Log.v("myself",fetchedComments.get(i).getFax());
                            }
                            // When the user's own praise is found, praised blocks a second praise
                            // and the icon switches to the pressed image. Nothing here sets
                            // praised back to false.
                            praisers.add(fetchedComments.get(i));
                            if(fetchedComments.get(i).getPhone().equals(session.getPhoneNumber())){
                                praised = true;
                                //修改点赞的图片
                                praiseIcon.setImageResource(R.drawable.dianzan_press);
                            }
                            Log.v("点赞",i+"");
                        }

                    }
                    //默认加载10条评论
                    if (visibleComments.size()==0) {
                        // Only the empty case is handled here. Otherwise the text changes only
                        // when the loop below renders the last row.
                        moreCommentText.setText("还没有人发表评论");
                    }
                    // Renders at most one page of 10 rows, starting at pageStart. Trace with 23
                    // comments: rows 0–9 are added, and at pageStart 9 the test (9+1)%10==0 breaks
                    // and leaves pageStart at 10. Later clicks on the "more" text add rows 10–19
                    // and then 20–22; at pageStart 22, which equals 23-1, the end message is
                    // shown.
                    for (int i = pageStart; i < visibleComments.size(); i++) {
                        LinearLayout linearLayout=new LinearLayout(context);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setBackgroundResource(R.color.grey_title_bg);
                        LinearLayout.LayoutParams linearLayoutParm = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        // setMargins takes raw pixels, so the indent varies with screen density.
                        linearLayoutParm.setMargins(30, 0, 30, 0);
                        linearLayout.setLayoutParams(linearLayoutParm);
                        TextView commentMenber = new TextView(context);
                        commentMenber.setTextSize(16);
                        commentMenber.setTextColor(Color.rgb(0, 0, 0));

                        // Pinyin "1" marks a reply. The row then reads "name回复target: "; otherwise
                        // it reads "name: ".
                        if (visibleComments.get(i).getPinyin().equals("1")) {
                            commentMenber.setText(visibleComments.get(i).getFax()
                                    + "回复" + visibleComments.get(i).getCompany() +": ");
                        } else {
                            commentMenber.setText(visibleComments.get(i).getFax() + ": ");
                        }
                        //评论内容
                        TextView commentContent = new TextView(context);
                        commentContent.setTextColor(Color.rgb(146, 146, 146));
                        commentContent.setText(visibleComments.get(i).getRemark());
                        linearLayout.addView(commentMenber);
                        linearLayout.addView(commentContent);
                        //添加评论布局
                        commentContainer.addView(linearLayout);
                        //评论条目的点击事件
                        commentContainer.getChildAt(i).setOnClickListener(replyListener(i));
                        // Checked before the page break so that a page ending exactly on the last
                        // comment, e.g. 10 of 10, still shows the end message.
                        if(pageStart==visibleComments.size()-1){
                            moreCommentText.setText("没有更多评论了");
                        }
                        if((pageStart+1)%10==0&&pageStart!=0){
                            pageStart++;
                            break;
                        }
                        pageStart++;
                    }
                    //刷新点赞评论信息
                    refreshPraiseText();
                    Log.v("评论数量",visibleComments.size()+"");
                }
            }
        }).post(url, requestVars, context);
        return null;

    }
    /**
     * A row click toggles between two states. If the input already has focus, it only drops focus
     * and hides the keyboard, which through the focus listener also clears the text and the reply
     * target. Otherwise it focuses the input and takes the reply target from row i. Clicking one's
     * own comment starts a plain comment, not a reply to oneself.
     */
    public View.OnClickListener replyListener(final int i) {
        //先把评论框和软件盘关闭，再次点击开启软件盘。
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //如果输入框获取焦点
                if (inputFocused) {
                    commentInput.clearFocus();
                    //关闭软件盘
                    inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    //点击开启评论框
                } else {
                    Toast.makeText(context, visibleComments.get(i).getRemark(), Toast.LENGTH_SHORT).show();
                    //打开软键盘
                    inputManager.showSoftInput(commentInput, 0);
                    //输入框获取焦点
                    commentInput.requestFocus();

                    //评论的人是不是自己
                    if (visibleComments.get(i).getPhone().equals(session.getPhoneNumber())) {
                        replyMode = 0;
                        replyParentId = "0";
                        replyParentName = "";
                        replyParentUserId = "";
                        //输入框的提示
                        commentInput.setHint("发表评论:");
                        //评论的人不是自己
                    } else {
                        // replyMode 1 is sent as CMT, and the row's Name, Fax and Phone become
                        // FHID, FHXM and FHCH on the next send.
                        replyMode = 1;
                        //被回复评论的id
                        replyParentId = visibleComments.get(i).getName();
                        //被回复者的名字
                        replyParentName = visibleComments.get(i).getFax();
                        replyParentUserId = visibleComments.get(i).getPhone();
                        commentInput.setHint("回复"
                                + replyParentName);
                    }
                }
            }
        };
    }
    /**
     * Returns the inflated root even before bindViews has run, so the view can be attached first
     * and wired afterwards.
     */
    public View getView(){
        return rootView;
    }
    /**
     * Finds every child view and installs all handlers. Every handler and the load callback use
     * the fields set here.
     */
    public void bindViews(){
        inputManager = (InputMethodManager) this.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //评论栏的图标
        commentIcon = (ImageView) rootView.findViewById(R.id.comment);
        commentInput = (EditText) rootView.findViewById(R.id.et_comment);
        commentList = (ListView) rootView.findViewById(R.id.comment_list);
        commentInputBar = (LinearLayout) rootView.findViewById(R.id.comment_input);
        sendButton = (Button) rootView.findViewById(R.id.sendcomment);
        //点赞
        praiseText = (TextView) rootView.findViewById(R.id.praise);
        //大于号
        praiseIcon = (ImageView)rootView.findViewById(R.id.iv_greater);
        commentContainer=(LinearLayout)rootView.findViewById(R.id.comment_container);
        //更多评论
        moreCommentText=(TextView)rootView.findViewById(R.id.more_comment);
        //点击大于号点赞
        praiseIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!praised) {
                    String url = "http://" + AppConfig.serverHost
                            + AppConfig.serverPort + "/"
                            + AppConfig.contactsClientName
                            + "/servlet/BaseQuestServ?ACTION=SET_CMT";

                    // A praise is a SET_CMT with PRAISE 1, CMT 0, no reply target and empty text.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("JTBM", session.getGroupCode());
                    params.put("TZID", notifyId);
                    params.put("FHID", "0");
                    params.put("FHXM", "");
                    params.put("FHCH", "");
                    params.put("CH", session.getPhoneNumber());
                    params.put("XM", session.getUserName());
                    params.put("CMT", "0");
                    params.put("PRAISE", "1");
                    params.put("TZLX", topicType);
                    params.put("CMTJSON", "");

                    request = new HttpRequestTask()
                            .setCompleteListener(new HttpRequestTask.CompleteListener() {

                        @Override
                        public void onComplete(boolean success, Object object) {
                            if(success){
                                if(object!=null){
                                    Log.v("发表评论",object.toString());
                                    // The flag and the icon change only when the server answers
                                    // with a body. The reload then rebuilds the praise line.
                                    praised = true;
                                    praiseIcon.setImageResource(R.drawable.dianzan_press);
                                    loadComments();
                                }else{
                                    Log.v("发表评论","object is null");
                                }
                            }else{
                                Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            Log.v("发送评论信息", commentInput.getText().toString());
                        }
                    }).post(url, params, context);
                    request = null;

                } else {
                    Toast.makeText(context, "您已经赞过啦", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts a top-level comment by restoring the plain-comment values and focusing the input.
        // The focus listener then shows the keyboard.
        commentIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replyMode = 0;
                replyParentId = "0";
                replyParentName = "";
                replyParentUserId = "";
                commentInput.setHint("发表评论");
                commentInput.requestFocus();
            }
        });

        commentInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking an empty input drops any pending reply target, while a half-typed reply
                // keeps its target.
                if (commentInput.getText().toString().equals("")) {
                    replyMode = 0;
                    replyParentId = "0";
                    replyParentName = "";
                    replyParentUserId = "";
                    commentInput.setHint("发表评论");
                }
            }
        });
        commentInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Returns true for any BACK press-down, so the event is not passed on. When the
                // input is focused, the press also hides the keyboard and clears the reply target.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputFocused) {
                        inputManager.hideSoftInputFromWindow(
                                commentInput.getWindowToken(), 0);
                        commentInput.clearFocus();
                        replyMode = 0;
                        replyParentId = "0";
                        replyParentName = "";
                        replyParentUserId = "";
                        commentInput.setHint("发表评论");
                    }
                    consumed = true;
                }
                return consumed;
            }
        });

        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus wipes the typed text and the reply target. Every path that clears
                // focus (row click, BACK, send) therefore also cancels an unfinished reply.
                if (hasFocus) {
                    inputManager.showSoftInput(commentInput, 0);
                    inputFocused = true;
                } else {
                    inputFocused = false;
                    inputManager.hideSoftInputFromWindow(
                            commentInput.getWindowToken(), 0);
                    commentInput.setText("");
                    //一开始的时候为原始模式，然后可以切换为回复或评论
                    replyMode = 0;
                    replyParentId = "0";
                    replyParentName = "";
                    replyParentUserId = "";
                    commentInput.setHint("发表评论");
                }
            }
        });

        // Appends the next page using the same pageStart rule as loadComments. Once every row is
        // shown the loop body does not run, so further clicks add nothing. These rows are styled
        // differently from the first page's rows.
        moreCommentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //可以获得焦点
                moreCommentText.setFocusable(true);
                for (int i = pageStart; i < visibleComments.size(); i++) {
                    //评论人布局模块
                    LinearLayout linearLayout=new LinearLayout(context);
                    LinearLayout.LayoutParams linearLayoutParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    linearLayoutParm.setMargins(30, 0, 30, 0);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.setLayoutParams(linearLayoutParm);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setBackgroundResource(R.color.grey_title_bg);
                    //评论人文本框
                    TextView commentMenber = new TextView(context);
                    commentMenber.setTextSize(16);
                    commentMenber.setTextColor(Color.rgb(51,153,255));
                    //评论内容文本框
                    TextView commentContent = new TextView(context);
                    commentContent.setTextColor(Color.BLACK);
                    if (visibleComments.get(i).getPinyin().equals("1")) {
                        commentMenber.setText(visibleComments.get(i).getFax()
                                + "回复" + visibleComments.get(i).getCompany()
                                + ": ");
                    } else {
                        commentMenber.setText(visibleComments.get(i).getFax() + ": ");
                    }
                    commentContent.setText(visibleComments.get(i).getRemark());
                    linearLayout.addView(commentMenber);
                    linearLayout.addView(commentContent);
                    View view=new View(context);
                    commentContainer.addView(linearLayout);
                    // Child index i matches the record index because loadComments and this loop
                    // both append rows in list order.
                    commentContainer.getChildAt(i).setOnClickListener(replyListener(i));

                    if(pageStart==visibleComments.size()-1){
                        moreCommentText.setText("没有更多评论了");
                    }
                    if ((pageStart+1)%10==0&&pageStart!=0) {
                        pageStart++;
                        break;
                    }
                    pageStart++;
                }

            }
        });

        // The empty check uses the trimmed text, but CMTJSON carries the text as typed, spaces
        // included.
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = "http://" + AppConfig.serverHost
                        + AppConfig.serverPort + "/"
                        + AppConfig.contactsClientName
                        + "/servlet/BaseQuestServ?ACTION=SET_CMT";
                Map<String, String> requestVars = new HashMap<String, String>();
                requestVars.put("JTBM", session.getGroupCode());
                requestVars.put("TZID", notifyId);
                // The reply target comes from the last row click. After a plain-comment reset it
                // is "0", "" and "" with CMT 0.
                requestVars.put("FHID", replyParentId);
                requestVars.put("FHXM", replyParentName);
                requestVars.put("FHCH", replyParentUserId);
                requestVars.put("CH", session.getPhoneNumber());
                requestVars.put("XM", session.getUserName());
                requestVars.put("CMT", "" + replyMode);
                requestVars.put("PRAISE", "0");
                requestVars.put("TZLX", topicType);
                //评论的内容
                requestVars.put("CMTJSON", commentInput.getText().toString());

                if (!commentInput.getText().toString().trim().equals("")) {
                    request = new HttpRequestTask()
                            .setCompleteListener(new HttpRequestTask.CompleteListener() {

                        @Override
                        public void onComplete(boolean success, Object object) {
                            //发送评论之后重新加载数据
                            loadComments();
                            if(success){
                                if(object!=null){
                                    Log.v("发表评论",object.toString());
                                }
                            }
                            else {
                                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                            }
                            Log.v("发送评论信息", commentInput.getText().toString());
                            //评论输入框失去焦点
                            commentInput.clearFocus();
                            //评论框清除内容
                            commentInput.setText("");
                        }
                    }).post(url, requestVars, context);
                    request = null;

                } else {
                    Toast.makeText(context, "评论信息不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    //点赞人信息
    public void refreshPraiseText() {
        // Builds the praise line from the praisers' Fax names, where the user appears as "我". The
        // loop stops after the 11th name (index 10) and appends the total: 14 praisers give 11
        // names and then "等14人觉得很赞". With exactly 11 praisers the total is still appended. An
        // empty list clears the text.
        String praiseText;
        if (praisers.size() != 0) {
            String names = null;
            for (int i = 0; i < praisers.size(); i++) {
                if (i == 0) {
                    names = praisers.get(i).getFax()
                            ;
                } else {
                    names += "," + praisers.get(i).getFax()
                            ;
                }
                if (i == 10) {
                    names += "等" + praisers.size() + "人";
                    break;
                }
            }
            praiseText = names + "觉得很赞";
        } else
            praiseText = "";
        // The local praiseText shadows the field, so this.praiseText is needed to reach the
        // TextView.
        this.praiseText.setText(praiseText);
    }

}
