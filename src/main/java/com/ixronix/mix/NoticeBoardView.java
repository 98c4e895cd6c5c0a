/*
 * Builds a notice board for one notice type by posting a request for that type's categories,
 * falling back to the cached response when the request returns nothing. For each category it reads
 * up to four notices from the local database. The notices are then grouped into display sections,
 * which are handed to a MixAdapter on the RecyclerView: a header of up to ten notices that have
 * images, one text group of all notices, then tiled rows. The whole chain starts in the
 * constructor and runs requestCategories, parseCategories, setupAdapter and loadNotices, and it
 * runs again after every successful parse.
 */
package com.ixronix.mix;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.DatabaseHelper;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.BookInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardView {

    /**
     * Every notice loaded, in category order and then in query order; it feeds both the text group
     * and the tiled rows built by buildSections.
     */
    private ArrayList<BookInfo> allItems = new ArrayList<BookInfo>();
    /**
     * Code and name pairs from the last category response that parsed with SUCCESS true.
     */
    private ArrayList<MixMenuItem> categories = new ArrayList<MixMenuItem>();
    /**
     * Notices whose content yields a non-empty image URL, capped at ten by loadItems.
     */
    private ArrayList<BookInfo> imageItems = new ArrayList<BookInfo>();
    /**
     * The list MixAdapter renders: the image header first, then the text group, then the tiled
     * rows.
     */
    private ArrayList<MixBlockGroup> sections = new ArrayList<MixBlockGroup>();

    private Context context;
    private String noticeType;
    private DatabaseHelper database;
    private AppPrefs userSession;
    private View rootView;
    private RecyclerView recyclerView;
    private MixAdapter listAdapter;

    public NoticeBoardView(Context context, String tzlx) {
        this.context = context;
        this.noticeType = tzlx;
        this.database = new DatabaseHelper(this.context);
        this.userSession = new AppPrefs(this.context);
        this.userSession.initPrefs();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(R.layout.mix_notice_view, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // This starts the asynchronous chain, so the RecyclerView has no adapter until a response
        // or a cached copy parses successfully.
        requestCategories();
    }

    private void loadNotices() {
        try {
            // loadItems queries through the helper while it is open, and the finally block closes
            // it even when one of those reads throws.
            DatabaseHelper.openDatabase();
            // imageItems and sections are rebuilt on every call, so the ten-image cap counts
            // across all categories.
            imageItems.clear();
            sections.clear();
            for (int i = 0; i < categories.size(); i++) {
                MixMenuItem cat = categories.get(i);
                System.out.println(cat.code + "  " + cat.name);
                loadItems(cat.code, cat.name);
            }
            // If no notice carries an image, no header section is added.
            if (imageItems.size() > 0) {
                MixBlockGroup img = new MixBlockGroup();
                img.setViewType(MixAdapter.TYPE_HEAD);
                img.setItems(imageItems);
                sections.add(img);
            }
            if (allItems.size() > 0) {
                MixBlockGroup barGroup = new MixBlockGroup();
                barGroup.setViewType(MixAdapter.TYPE_TEXT);
                barGroup.setItems(allItems);
                sections.add(barGroup);
            }
            // The tiled rows are appended after the header and text groups, so they come last in
            // the adapter.
            buildSections();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.closeDatabase();
        }
    }

    private void requestCategories() {
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
        HashMap<String, String> params = new HashMap<String, String>();
        // The server receives the group code, the notice type and the phone number from the stored
        // preferences.
        params.put("JTBM", userSession.getGroupCode());
        params.put("TZLX", noticeType);
        params.put("SJHM", userSession.getPhoneNumber());
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

            @Override
            public void onComplete(boolean b, Object o) {
                // A null result counts as a failed request; a non-null one is parsed and then
                // cached under noticeType + "_url", for example "X_url" for type "X", so a later
                // failure can reuse it.
                if (o != null) {
                    parseCategories(o.toString());
                    try {
                        CommonUtils.saveCache(noticeType + "_url", o.toString(), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    // Fall back to the last cached response
                    try {
                        String cache = CommonUtils.readCache(noticeType + "_url", context);
                        // An empty cache leaves the view without an adapter.
                        if (CommonUtils.isEmpty(cache)) {
                        } else {
                            parseCategories(cache);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).post(url, params, context);
    }

    /**
     * Takes the first value that CommonUtils.getTagValues finds for "mate"/"WZIMG" in the notice
     * content. A path such as "/img/a.jpg" gets the server host, port and dhAppName prefixed, and
     * a value containing http: or https: is used as is. No match, or a lookup that throws, yields
     * "".
     */
    private String resolveImageUrl(String html) {
        List<String> imgUrls = null;
        String imageUrl;
        try {
            imgUrls = CommonUtils.getTagValues(html, "mate", "WZIMG");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imgUrls != null && imgUrls.size() > 0) {
            if (!imgUrls.get(0).contains("http:") && !imgUrls.get(0).contains("https:")) {
                imageUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dhAppName + imgUrls.get(0);
            } else {
                imageUrl = imgUrls.get(0);
            }
        } else {
            imageUrl = "";
        }
        return imageUrl;
    }

    private void setupAdapter(View container) {
        try {
            loadNotices();
            // loadNotices must fill sections before the adapter is built so that MixAdapter
            // receives the finished list, and each call replaces any previous adapter.
            listAdapter = new MixAdapter(context, sections);
            recyclerView.setAdapter(listAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Expects an object whose SUCCESS is true and whose MSG holds the text of a JSON array of
     * objects with dm (the code) and mc (the name). When SUCCESS is false or missing, nothing
     * changes, and malformed JSON is caught and logged.
     */
    private void parseCategories(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            boolean success = obj.optBoolean("SUCCESS");
            if (success) {
                JSONArray arr = new JSONArray(obj.optString("MSG"));
                // The categories are cleared only after MSG has parsed as an array, so a bad array
                // keeps the previous categories.
                categories.clear();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.optJSONObject(i);
                    MixMenuItem item = new MixMenuItem();
                    item.code = o.optString("dm");
                    item.name = o.optString("mc");
                    categories.add(item);
                }
                setupAdapter(rootView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Lays out every six items as five rows: three single rows, one double row and one single row.
    private void buildSections() {
        int size = allItems.size();
        // Example: 14 items give counter 2 and remainder 2, so rows = 2*5+2 = 12. 10 items give
        // counter 1 and remainder 4, so rows = 9. 11 items give counter 1 and remainder 5, so rows
        // = 10, and the tenth row comes out empty and is skipped.
        int counter = size / 6;
        int remainder = size % 6;
        int rows = 0;
        if (remainder == 5) {
            rows = (counter + 1) * 5;
        } else if (remainder < 4) {
            rows = counter * 5 + remainder;
        } else if (remainder == 4) {
            rows = counter * 5 + 4;
        }
        System.out.println("a:" + counter);
        System.out.println("b:" + remainder);
        System.out.println("c:" + rows);
        for (int z = 0; z < rows; z++) {
            // row is the six-item block and col is the position within its five rows. Columns 0 to
            // 2 take item row*6+col, column 3 takes items row*6+3 and row*6+4, and column 4 takes
            // item row*6+5.
            int row = z / 5;
            int col = z % 5;
            System.out.println("tmp1:" + col + "  tmp:" + row + "  all%6:" + remainder + "   tmp2:" + counter);
            MixBlockGroup blockGroup = new MixBlockGroup();
            ArrayList<BookInfo> groupItems = new ArrayList<BookInfo>();
            if (col < 3) {
                BookInfo item = allItems.get(row * 6 + col);
                groupItems.add(item);
                blockGroup.setViewType(MixAdapter.TYPE_ITEM_1);
            } else if (col == 3) {
                // Only the partial last block can reach row == counter. With 10 items, z=8 gives
                // row 1 and col 3, which takes only item 9 as a single row, because item 10 does
                // not exist.
                if (row == counter) {
                    if (remainder > 4) {
                        groupItems.add(allItems.get(row * 6 + col));
                        groupItems.add(allItems.get(row * 6 + col + 1));
                        blockGroup.setViewType(MixAdapter.TYPE_ITEM_2);
                    } else {
                        groupItems.add(allItems.get(row * 6 + col));
                        blockGroup.setViewType(MixAdapter.TYPE_ITEM_1);
                    }
                } else {
                    groupItems.add(allItems.get(row * 6 + col));
                    groupItems.add(allItems.get(row * 6 + col + 1));
                    blockGroup.setViewType(MixAdapter.TYPE_ITEM_2);
                }
            } else if (col == 4) {
                // In a partial block the sixth item never exists, so this row adds nothing and is
                // dropped below.
                if (row == counter) {
                    if (remainder == 0) {
                        groupItems.add(allItems.get(row * 6 + col + 1));
                        blockGroup.setViewType(MixAdapter.TYPE_ITEM_3);
                    }
                } else {
                    groupItems.add(allItems.get(row * 6 + col + 1));
                    blockGroup.setViewType(MixAdapter.TYPE_ITEM_3);
                }
            }
            blockGroup.setItems(groupItems);
            // Rows that collected no items are not added, which keeps the adapter free of empty
            // groups.
            if (groupItems.size() > 0) {
                sections.add(blockGroup);
            }
        }
    }

    /**
     * Reads notices of type tzlx through the helper's ordered query, with the value escaped as an
     * SQL string literal. It appends each notice to allItems with the title in fileName, the
     * content in author, the time in sortCode, the image URL in describe, the category name in
     * referrer and the type in introduce.
     */
    public void loadItems(String tzlx, String name) throws Exception {
        String whereClause = "TZLX = " + DatabaseUtils.sqlEscapeString(tzlx);
        String[] columns = new String[]{"distinct AID", "BT", "CZSJ", "TZLX", "IsRead", "NR"};
        Cursor cursor = database.queryNoticesOrdered(columns,
                whereClause, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            BookInfo item = new BookInfo();
            String sendTime = cursor.getString(cursor.getColumnIndex("CZSJ"));
            String biaoti = cursor.getString(cursor.getColumnIndex("BT"));
            String content = cursor.getString(cursor.getColumnIndex("NR"));
            String imageUrl = resolveImageUrl(content);
            String aid = cursor.getString(cursor.getColumnIndex("AID"));
            item.setCoverUrl("1");
            item.setId(aid);
            item.setAuthor(content);
            item.setSortCode(sendTime);
            item.setFileName(biaoti);
            item.setDescribe(imageUrl);
            item.setReferrer(name);
            item.setIntroduce(tzlx);
            // A notice goes into the header only if its content yields an image and fewer than ten
            // header items exist so far.
            if (!CommonUtils.isEmpty(imageUrl) && imageItems.size() < 10) {
                imageItems.add(item);
            }
            count++;
            allItems.add(item);
            // At most four notices per category
            if (count > 3) {
                break;
            }
        }
        cursor.close();
    }

    public View getRootView() {
        return rootView;
    }
}
