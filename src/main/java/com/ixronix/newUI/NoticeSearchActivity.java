/*
 * Searches the locally stored notices by title and lists the matches. Each row has a thumbnail, a
 * date shown once per run of equal dates, an unread marker and a short plain-text excerpt.
 * onCreate creates the database helper and calls initViews, which attaches the adapter and the
 * listeners. The search button runs search on the UI thread, which fills resultItems and remarks;
 * NoticeListAdapter and the item click listener then read both by list position. Tapping a row
 * opens a screen chosen by the notice type and marks the notice read.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.CommentActivity;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.MeetingControlActivity;
import com.ixronix.ContactsPlus.notifyInfoActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知搜索
 */
public class NoticeSearchActivity extends Activity {
    private TextView searchButton;
    private EditText searchEdit;
    private ListView listView;
    private NoticeListAdapter adapter;
    private ImageView backButton;
    private ImageView clearButton;
    /**
     * Set to the activity in onCreate; the listeners, adapter and dialogs all use it, so none of
     * them may run before onCreate.
     */
    private Context context;
    private TextView alertView;
    private ContactDatabase dbHelper;
    /**
     * Search results with one entry per AID, in the order the cursor returned them; each search
     * call replaces the whole list.
     */
    private ArrayList<BookInfo> resultItems = new ArrayList<BookInfo>();
    /**
     * Plain-text excerpts kept in step with resultItems: index i here belongs to
     * resultItems.get(i), so the two lists must always be cleared and filled together.
     */
    private ArrayList<String> remarks = new ArrayList<String>();


    /**
     * 加载图片地址
     */
    private String loadByMobile(String news) {

        // Looks up values of the WZIMG attribute on "mate" tags in the notice HTML; an exception
        // during extraction is printed and treated as no image.
        List<String> wzimgList = null;
        try {
            wzimgList = CommonUtils.extractTagValues(news,
                    "mate", "WZIMG");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "";

        if (wzimgList != null && wzimgList.size() > 0) {
            url = wzimgList.get(0);

            if (!url.startsWith("http")) {
                url = "http://" + AppConfig.serverHost
                        + AppConfig.serverPort + "/"
                        + AppConfig.dhAppName + wzimgList.get(0);
            }
        }
        Log.v("moblie path", url + "__");
        // An empty string means no image; getView checks for that exact value to show the
        // placeholder icon instead.
        return url;
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        alertView = (TextView) findViewById(R.id.tv_alert);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        backButton = (ImageView) findViewById(R.id.iv_back);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter starts with no data and reads resultItems and remarks directly, so the list
        // stays empty until the first search.
        adapter = new NoticeListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        searchButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    /**
     * 按钮点击事件处理
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view id, since one listener serves the back, search and
            // clear buttons.
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    // Trimmed so that input made only of spaces counts as blank and shows the
                    // prompt instead of running a query.
                    String queryContent = searchEdit.getText().toString()
                            .trim();
                    if (CommonUtils.isBlank(queryContent)) {
                        CommonUtils.showToast(context, "请输入要搜索的内容");
                    } else {
                        CommonUtils.hideKeyboard(NoticeSearchActivity.this);
                        search(queryContent);
                    }
                    break;
                case R.id.iv_clear:
                    CommonUtils.hideKeyboard(NoticeSearchActivity.this);
                    // Clearing the text leaves the current results on screen; only a new search
                    // replaces them.
                    searchEdit.setText("");
                    break;
            }
        }
    };

    /**
     * 查询搜索数据
     */
    public void search(String queryKey) {
        // The dialog is shown and dismissed on the same thread as the synchronous query below.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("正在查询...");
        dialog.show();
        // Collects every cursor row first; duplicates by AID are removed only after the cursor is
        // closed.
        ArrayList<BookInfo> list = new ArrayList<BookInfo>();
        HashSet<String> aidSet = new HashSet<String>();
        ArrayList<String> rowRemarks = new ArrayList<String>();
        Cursor cur = null;
        try {
            // rowRemarks gets one entry per cursor row, in cursor order, while resultItems keeps
            // only the first row per AID. remarks gets the entry of each kept row, so getView reads
            // both lists by the same position.
            remarks.clear();
            dbHelper.openDatabase();
            // 转义单引号，避免拼接的查询条件被破坏
            String selection = "BT like '%" + queryKey.replace("'", "''") + "%'";
            String columns[] = new String[]{"distinct AID", "BT", "CZSJ",
                    "TZLX", "IsRead", "NR", "CZY"};
            cur = dbHelper.queryNoticesOrdered(columns,
                    selection, null, null);
            while (cur.moveToNext()) {
                BookInfo book = new BookInfo();
                String czsj = cur
                        .getString(cur.getColumnIndex("CZSJ"));
                String title = cur
                        .getString(cur.getColumnIndex("BT"));
                String content = cur
                        .getString(cur.getColumnIndex("NR"));
                String picUrl = loadByMobile(content);
                String aid = cur.getString(cur
                        .getColumnIndex("AID"));
                String isread = cur.getString(cur
                        .getColumnIndex("IsRead"));
                String cjr = cur
                        .getString(cur.getColumnIndex("CZY"));
                String tzlx = cur
                        .getString(cur.getColumnIndex("TZLX"));
                // BookInfo fields are reused for notice data: title holds the operator CZY, author
                // the raw content NR, sortCode the time CZSJ, fileName the title BT, describe the
                // image URL, introduce the type TZLX, and downloaded whether IsRead is "1".
                book.setTitle("" + cjr);
                // Any value other than "1" counts as unread. A null IsRead throws here and the
                // catch below ends reading, but rows already collected are still shown.
                if (isread.equals("1")) {
                    book.setDownloaded(true);
                } else {
                    book.setDownloaded(false);
                }
                book.setCoverUrl("1");
                book.setId(aid);
                book.setAuthor(content);
                book.setSortCode(czsj);
                book.setFileName(title);
                book.setDescribe(picUrl);
                book.setIntroduce(tzlx);
                Log.v("mobile getData", title);
                Log.v("mobile getData aid", aid);
                // The book is added before its excerpt is built, so if building the excerpt
                // throws, list is one entry longer than rowRemarks; the loop below fills that gap
                // with an empty excerpt.
                list.add(book);
                Pattern p = null;
                Matcher m = null;
                p = Pattern.compile("<body>[([^<>]*)(</?[^<>]*>)]*</body>");
                m = p.matcher(content);
                // When this pattern finds a non-blank match, the excerpt is taken from the matched
                // text only; otherwise the whole content is used.
                if (m.find()) {
                    String tmp = m.group();
                    if (!CommonUtils.isBlank(tmp)) {
                        content = tmp;
                    }
                }
                // Strips every tag, non-breaking space entity and line break, then every space, so
                // "a b" becomes "ab".
                content = content.replaceAll("</?[^<>]*>", "");
                content = content.replaceAll("&nbsp;", "");
                content = content.replaceAll("\n", "");
                content = content.replaceAll("\r", "");
                content = content.trim();
                content = content.replaceAll(" ", "");
                // Excerpts over 60 characters are cut to their first 59: a 100-character text
                // keeps 59, while one of exactly 60 is kept whole.
                if (content.length() > 60) {
                    rowRemarks.add(content.substring(0, 59));
                } else {
                    rowRemarks.add(content);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            // Runs even after an exception, so the cursor and database are released before the
            // list is rebuilt from whatever rows were read.
            dbHelper.closeDatabase();
        }
        resultItems.clear();

        // Keeps the first row for each AID, together with the excerpt at the same index i. For
        // rows with AIDs A, B, A, resultItems gets rows 0 and 1, remarks gets their excerpts, and
        // row 2 is dropped.
        for (int i = 0; i < list.size(); i++) {
            if (!aidSet.contains(list.get(i).getId())) {
                aidSet.add(list.get(i).getId());
                resultItems.add(list.get(i));
                remarks.add(i < rowRemarks.size() ? rowRemarks.get(i) : "");
            }
        }
        dialog.dismiss();

        if (resultItems.size() == 0) {
            alertView.setVisibility(View.VISIBLE);
        } else {
            alertView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 条目点击事件处理
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Reads resultItems directly, because the adapter's getItem returns null.
            BookInfo book = resultItems.get(position);
            String tzlx = book.getIntroduce();
            Intent intent = null;
            // The order of the checks matters: a type containing "CMT" opens comments even if it
            // also starts with "meet". "Meeting" lowercases to "meeting" and opens the meeting
            // screen, as does any type containing "ACK"; all other types open the notice detail.
            if (book.getIntroduce().trim().contains("CMT")) {
                intent = new Intent(context, CommentActivity.class);
                intent.putExtra("tzlx", tzlx);
            } else if (tzlx.toLowerCase().startsWith("meet")
                    || tzlx.trim().contains("ACK")) {
                intent = new Intent(context, MeetingControlActivity.class);
            } else {
                intent = new Intent(context, notifyInfoActivity.class);
            }

            List<String> wzimgList = null;
            try {
                // Video ids come from WZVID on "meta" tags in the stored content. When one is
                // found, the first is normalized, every "meta" substring is removed, and the
                // result is passed with isVideo set.
                wzimgList = CommonUtils.extractTagValues(book.getAuthor(),
                        "meta", "WZVID");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = "";

            if (wzimgList != null && wzimgList.size() > 0) {
                url = CommonUtils.normalizeValue(wzimgList.get(0)).replaceAll(
                        "meta", "");
                intent.putExtra("isVideo", true);
                intent.putExtra("vid", url);
            }
            intent.putExtra("tzlx", tzlx);
            intent.putExtra("AID", book.getId());
            // The notice is marked read in the database only; the BookInfo in resultItems keeps
            // its old state, so this list's unread marker changes only after search runs again.
            dbHelper.openDatabase();
            dbHelper.markNoticeRead(book.getId());
            dbHelper.closeDatabase();
            context.startActivity(intent);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_search);
        // context and dbHelper are set before initViews so every listener it attaches finds them
        // ready.
        context = this;
        dbHelper = new ContactDatabase(context);
        initViews();
    }

    /**
     * Draws resultItems with the excerpt from remarks at the same position; getItem and getItemId
     * return fixed values, so callers index resultItems themselves.
     */
    class NoticeListAdapter extends BaseAdapter {
        ImageLoader mImageLoader = ImageLoader.getInstance();

        @Override
        public int getCount() {
            return resultItems.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Reuses the recycled row's ViewHolder when one is passed in; a new row is inflated
            // and tagged only otherwise.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.paper_item, null);
                vh = new ViewHolder();
                vh.iv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                vh.remark = (TextView) convertView
                        .findViewById(R.id.tv_content);
                vh.title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.unread_flag = (ImageView) convertView
                        .findViewById(R.id.iv_unread);
                vh.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            LayoutParams lp;
            vh.remark.setVisibility(View.VISIBLE);
            // On every bind the icon is set to 65 by 47 dp, with 10 dp side margins and 15 dp
            // vertical margins, converted to pixels for the current screen.
            lp = new LinearLayout.LayoutParams(
                    CommonUtils.dpToPx(context, 65),
                    CommonUtils.dpToPx(context, 47));
            lp.setMargins(CommonUtils.dpToPx(context, 10),
                    CommonUtils.dpToPx(context, 15),
                    CommonUtils.dpToPx(context, 10),
                    CommonUtils.dpToPx(context, 15));
            vh.icon.setLayoutParams(lp);
            vh.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            vh.title.setText(resultItems.get(position).getFileName());
            vh.iv_time.setText(CommonUtils.formatDate(resultItems.get(position)
                    .getSortCode()));
            // 使用ImageLoader加载图片
            mImageLoader.displayImage(resultItems.get(position).getDescribe(),
                    vh.icon);
            // The loader is asked for the image first; for an empty URL this branch replaces it
            // with a centred notification icon.
            if (!"".equals(resultItems.get(position).getDescribe())) {
                vh.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                vh.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                vh.icon.setImageResource(R.drawable.notification_icon);
            }
            // 是否已读

            if (resultItems.get(position).isDownloaded()) {
                vh.unread_flag.setVisibility(View.GONE);
            } else {
                vh.unread_flag.setVisibility(View.VISIBLE);
            }
            // The icon would be shown only when the row's operator field equals
            // AppConfig.sessionCookie, but the next line hides it for every row regardless.
            if (AppConfig.sessionCookie.equals(resultItems.get(position)
                    .getTitle())) {
                vh.delete.setVisibility(View.VISIBLE);
            } else {
                vh.delete.setVisibility(View.GONE);
            }
            vh.delete.setVisibility(View.GONE);
            try {
                // A date label heads each run of rows with the same formatted date. Row 0 always
                // shows it, and a later row shows it only when its date differs from the previous
                // row's, so three rows from one day show a single label.
                String today = CommonUtils.formatDate(resultItems.get(position)
                        .getSortCode());
                if (position == 0) {
                    vh.iv_time.setVisibility(View.VISIBLE);
                    vh.iv_time.setText(today);
                } else {
                    String yesterday = CommonUtils.formatDate(resultItems
                            .get(position - 1).getSortCode());
                    if (yesterday.equals(today)) {
                        vh.iv_time.setVisibility(View.GONE);
                    } else {
                        vh.iv_time.setVisibility(View.VISIBLE);
                        vh.iv_time.setText(today);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Captures position, so the request removes the notice this row showed when it was
            // bound.
            vh.delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final MessageDialog dialog = new MessageDialog(context);
                    dialog.setMessage("是否从服务器上删除该条信息？");
                    dialog.setConfirmListener(new MessageDialog.ConfirmListener() {

                        @Override
                        public void onClick() {
                            // Posts jtbm, sjhm and aid to the server's removal endpoint, then
                            // closes the dialog at once without waiting for the reply.
                            String url = "http://" + AppConfig.serverHost
                                    + AppConfig.serverPort + "/"
                                    + AppConfig.contactsClientName
                                    + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZGG&METHOD=RemoveTzgg";
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("jtbm", AppConfig.currentUser);
                            params.put("sjhm", AppConfig.sessionCookie);
                            params.put("aid", resultItems.get(position).getId());
                            new HttpRequestTask()
                                    .setCompleteListener(
                                            new HttpRequestTask.CompleteListener() {

                                                @Override
                                                public void onComplete(
                                                        boolean success,
                                                        Object data) {
                                                    // Only a successful request with a body gives
                                                    // feedback: a SUCCESS field of true shows a success
                                                    // toast, while any other value or a missing field
                                                    // shows a failure toast. Unparseable JSON is only
                                                    // printed, and the local list and database are left
                                                    // unchanged in every case.
                                                    if (success) {
                                                        if (data != null) {
                                                            Log.v(
                                                                    "deleteTzgg-->",
                                                                    "__" + data);
                                                            try {
                                                                JSONObject json = new JSONObject(
                                                                        data.toString());
                                                                boolean flag = json
                                                                        .optBoolean("SUCCESS");
                                                                if (flag) {
                                                                    Toast.makeText(
                                                                            context,
                                                                            "删除成功",
                                                                            Toast.LENGTH_SHORT)
                                                                            .show();
                                                                } else {
                                                                    Toast.makeText(
                                                                            context,
                                                                            "删除失败",
                                                                            Toast.LENGTH_SHORT)
                                                                            .show();
                                                                }

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            }).post(url, params, context);
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelListener(new MessageDialog.CancelListener() {

                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            });

            vh.title.setTextSize(18f);
            // remarks has an entry for every resultItems position because search fills both lists
            // in the same loop.
            vh.remark.setText(remarks.get(position));
            // The animation runs on every bind, including recycled rows, so rows animate again
            // when scrolled back into view.
            convertView.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.scale_anime));
            return convertView;
        }

    }

    /**
     * Holds a row's child views so getView looks them up only when inflating a new row.
     */
    class ViewHolder {
        TextView remark;
        ImageView icon;
        TextView title;
        TextView iv_time;
        ImageView unread_flag;
        ImageView delete;
    }
}
