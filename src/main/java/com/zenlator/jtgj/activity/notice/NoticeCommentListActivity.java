/*
 * Lists the comments on one notice and lets the user post a new comment or a reply to an existing
 * one. onCreate reads the notice id from the "tzid" extra, sets up the list and the
 * keyboard-driven input bar, then fetches comments. buildCommentTree turns the flat server list
 * into top-level CommentBean entries, each holding its replies, inside topComments, which is the
 * list the adapter was built with. replyTarget is set by tapping a comment and cleared by tv_cmt;
 * it decides whether submitComment posts a plain comment or a reply. A successful post reloads the
 * whole list.
 */
package com.zenlator.jtgj.activity.notice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.CommentRecyclerViewAdapter;
import com.zenlator.jtgj.api.CmsApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.CommentBean;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.KeyboardHeightHelper;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCommentListActivity extends BaseActivity {

    /**
     * Passed to every list and add request; getStringExtra yields null when the "tzid" extra is
     * absent.
     */
    String noticeId;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_input)
    RelativeLayout rl_input;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_cmt)
    TextView tv_cmt;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    CommentRecyclerViewAdapter commentAdapter;
    /**
     * When null, the next send posts a top-level comment; otherwise the send is a reply addressed
     * to this comment.
     */
    CommentBean replyTarget = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_comment_list);
        ButterKnife.bind(this);
        // Must be read before loadComments, whose request is keyed on it.
        noticeId = getIntent().getStringExtra("tzid");
        initView();
        loadComments();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // topComments is a field initialised at declaration, so it is already non-null here;
        // buildCommentTree refills this same list object and then notifies this adapter.
        commentAdapter = new CommentRecyclerViewAdapter(topComments, activity);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setClickListener(new CommentRecyclerViewAdapter.CommentClickListener() {
            @Override
            public void onCommentClick(int position, CommentBean comment) {
                // Kept for submitComment, which sends this comment's getSjhm, getXm and getId with
                // the reply; the hint shows the getXm value.
                replyTarget = comment;
                KeyboardHeightHelper.showSoftInput(et_input, activity);
                et_input.setHint("回复" + replyTarget.getXm() + "评论");
            }
        });

        KeyboardHeightHelper keyboardHelper = new KeyboardHeightHelper();
        // The listener below moves rl_input above the keyboard and switches its visibility.
        keyboardHelper.attachKeyboardListener(activity, keyboardListener);


    }

    KeyboardHeightHelper.KeyboardListener keyboardListener = new KeyboardHeightHelper.KeyboardListener() {
        // Height last applied: the bar is laid out again only when it changes, since every layout
        // pass reports the height again.
        private int appliedHeight = -1;

        @Override

        public void onKeyboardHeight(int heightInPx) {
            if (heightInPx == appliedHeight) {
                return;
            }
            appliedHeight = heightInPx;
            // 根据键盘高度调整布局
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StringUtils2.getScreenWidth(), StringUtils2.dpToPx(90.0F));
            params.bottomMargin = heightInPx;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_input.setLayoutParams(params);
        }

        @Override
        public void onKeyboardVisibilityChanged(boolean visible) {
            // The flag is true while the keyboard is hidden, so rl_input shows while it is up.
            if (!visible) {
                rl_input.setVisibility(View.VISIBLE);
            } else {
                rl_input.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Fetches every comment for noticeId and rebuilds the tree only when code is 0. Other codes,
     * JSON errors and network failures leave the shown list as it was. Called from onCreate and
     * after each successful post.
     */
    private void loadComments() {

        CmsApi.getInstance().listComments(activity, noticeId, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.e("getComment", noticeId + "\n" + response);
                    JSONObject jb = new JSONObject(response + "");
                    // The -1 default makes a missing code count as failure instead of reading as
                    // 0.
                    if (jb.optInt("code", -1) == 0) {
                        JSONObject data = jb.optJSONObject("data");
                        // The list array is read from the nested data object, not from the top
                        // level.
                        JSONArray list = data.optJSONArray("list");
                        buildCommentTree(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
            }
        });


    }

    /**
     * Ordered top-level comments, the same list object the adapter holds.
     */
    ArrayList<CommentBean> topComments = new ArrayList<>();
    /**
     * Server order of top-level ids, which the HashMap below does not keep.
     */
    ArrayList<String> commentIds = new ArrayList<>();
    /**
     * Looks up a top-level comment by id so replies can be attached to it.
     */
    HashMap<String, CommentBean> commentsById = new HashMap<>();

    /**
     * Two passes over the flat list. Items with cmt 0 become top-level comments; items with cmt 1
     * are attached to the comment whose id equals their fhid. Collecting all top-level items first
     * lets a reply come before its parent in the array. Replies with no matching parent are
     * skipped, and other cmt values are ignored. Example: [A cmt 0 id 1, B cmt 1 fhid 1, C cmt 0
     * id 2] gives topComments [A holding B, C holding nothing].
     */
    private void buildCommentTree(JSONArray list) {
        // All three are cleared first so a reload replaces the list instead of appending to it.
        topComments.clear();
        commentsById.clear();
        commentIds.clear();

        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item.optInt("cmt") == 0) {
                CommentBean comment = new CommentBean();
                // Starts with an empty reply list so the second pass can add to it, and a comment
                // with no replies reports size 0.
                comment.setCmtArr(new ArrayList<>());
                comment.setId(item.optString("id"));
                comment.setSjhm(item.optString("ch"));
                comment.setXm(item.optString("xm"));
                comment.setContent(item.optString("cmtjson"));
                comment.setHead("");
                comment.setDatetime(item.optString("createDate"));

                // If an id repeats, it is listed twice here while the map keeps only the later
                // object, so that object is shown twice.
                this.commentIds.add(item.optString("id"));
                this.commentsById.put(item.optString("id"), comment);
            }
        }

        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item.optInt("cmt") == 1) {
                String key = item.optString("fhid");
                CommentBean comment = this.commentsById.get(key);
                if (comment == null) {
                    continue;
                }
                // CommentOtherBean is an inner class, so it is created through its parent comment
                // instance.
                CommentBean.CommentOtherBean reply = comment.new CommentOtherBean();
                reply.setId(item.optString("id"));
                reply.setSjhm(item.optString("ch"));
                reply.setXm(item.optString("xm"));
                reply.setContent(item.optString("cmtjson"));
                reply.setDatetime(item.optString("createDate"));
                comment.getCmtArr().add(reply);
                this.commentsById.put(key, comment);
            }
        }

        // Walking the ids rather than the map keeps the server's order in the display.
        for (int i = 0; i < commentIds.size(); i++) {
            String key = commentIds.get(i);
            CommentBean comment = commentsById.get(key);
            topComments.add(comment);
            Log.e("makeData", comment.getCmtArr().size() + "个评论");
        }
        // Called only after the list is fully rebuilt.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Blank input only shows a toast. Otherwise a progress dialog is shown and replyTarget picks
     * the request. On code 0 the input is cleared, the keyboard hidden and the list reloaded; any
     * other code shows the server's msg.
     */
    private void submitComment() {
        // Appending "" turns the Editable into a String.
        String content = et_input.getText() + "";
        if (StringUtils2.isEmpty(content)) {
            Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("正在提交");
        progressDialog.show();
        if (this.replyTarget == null) {
            CmsApi.getInstance().addPlainComment(activity, noticeId, content, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    progressDialog.dismiss();
                    try {
                        Log.e("publicComment", "" + response);
                        JSONObject jb = new JSONObject(response + "");
                        if (jb.optInt("code", -1) == 0) {
                            et_input.setText("");
                            KeyboardHeightHelper.hideSoftInput(et_input, activity);
                            loadComments();
                        } else {
                            Toast.makeText(activity, jb.optString("msg") + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call call, Exception e) {
                    progressDialog.dismiss();
                }
            });
        } else {
            // The reply carries the target comment's getSjhm, getXm and getId along with the text.
            CmsApi.getInstance().addComment(activity, noticeId, content, this.replyTarget.getSjhm(), this.replyTarget.getXm(), this.replyTarget.getId(), new HttpCallbacks.ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    progressDialog.dismiss();
                    try {
                        Log.e("publicComment", "" + response);
                        JSONObject jb = new JSONObject(response + "");
                        if (jb.optInt("code", -1) == 0) {
                            et_input.setText("");
                            KeyboardHeightHelper.hideSoftInput(et_input, activity);
                            loadComments();
                        } else {
                            Toast.makeText(activity, jb.optString("msg") + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call call, Exception e) {
                    // Besides closing the dialog, a failed reply also shows a toast.
                    progressDialog.dismiss();
                    Toast.makeText(activity, "网络问题", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * DebouncingOnClickListener in the binding class routes all four views here.
     */
    @OnClick({R.id.tv_send, R.id.iv_back, R.id.tv_cmt, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                submitComment();
                break;
            case R.id.iv_back:
                finish();
                break;
            // Switches back to top-level mode: resets the hint, drops any reply target and opens
            // the keyboard.
            case R.id.tv_cmt:
                et_input.setHint("输入你的评论");
                replyTarget = null;
                KeyboardHeightHelper.showSoftInput(et_input, activity);
                break;
            case R.id.iv_close:
                KeyboardHeightHelper.hideSoftInput(et_input, activity);
                break;
        }
    }
}
