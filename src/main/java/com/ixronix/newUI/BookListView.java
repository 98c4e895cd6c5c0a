/*
 * Builds the book-list screen: it lists books recorded in the local database, then merges in the
 * server's book list and loads sort categories for a slide-in panel. Four collections share the
 * state: allBooks is the unfiltered list, displayedBooks is what BookAdapter shows, bookMap
 * indexes every database row by id and downloadedBooks the downloaded ones. Tapping a book opens
 * it in FBReader or starts a DownloadTask, which saves the file to external storage, marks the row
 * downloaded and reports progress to the row through holderMap; long-pressing deletes the book.
 */
package com.ixronix.newUI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpFetcher;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.geometerplus.android.fbreader.FBReader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListView {

    private View rootView;
    private Context context;
    /**
     * The port value is appended straight after the host with no separator added here; the result
     * prefixes relative cover paths.
     */
    private String baseUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort;
    private AppPrefs session;

    private ContactDatabase database;
    /**
     * Books the list currently shows; filterBySort rebuilds it from allBooks.
     */
    private ArrayList<UserProfile> displayedBooks = new ArrayList<UserProfile>();
    /**
     * Unfiltered set: downloaded database rows plus server books that are not downloaded.
     */
    private ArrayList<UserProfile> allBooks = new ArrayList<UserProfile>();
    /**
     * Every database row by id; parseBookList inserts a server book only when its id is missing
     * here.
     */
    private HashMap<String, UserProfile> bookMap = new HashMap<String, UserProfile>();
    /**
     * Rows whose IsDownload is "1"; server entries with these ids are skipped so the local copy is
     * not listed twice.
     */
    private HashMap<String, UserProfile> downloadedBooks = new HashMap<String, UserProfile>();

    private ListView sortListView;
    private ListView bookListView;
    private BookAdapter bookAdapter;

    private RelativeLayout sortPanel;
    private boolean sortPanelVisible = false;
    private SortAdapter sortAdapter;

    private ArrayList<BookSortItem> sortItems = new ArrayList<>();

    /**
     * Maps a list position, as text, to the holder last bound there, so DownloadTask can update
     * that row's status.
     */
    private HashMap<String, BookViewHolder> holderMap = new HashMap<>();

    /**
     * Counts BookViewHolder constructions; used only for logging.
     */
    int viewCount;

    /**
     * The database load must run before loadBookList, because parseBookList checks bookMap and
     * downloadedBooks to avoid duplicates. initViews runs first so both adapters exist when the
     * network callbacks refresh them.
     */
    public BookListView(Context context) {
        this.context = context;
        database = new ContactDatabase(this.context);
        session = new AppPrefs(this.context);
        session.initPrefs();
        rootView = LayoutInflater.from(this.context).inflate(R.layout.nkbook_view, null);
        initViews(rootView);
        loadBooksFromDatabase();
        loadBookList();
        loadSortList();
    }

    /**
     * Appends one BookSortItem per MSG entry when SUCCESS is true; the list is not cleared first,
     * so a second call adds the items again. With SUCCESS false or absent nothing is added, and a
     * JSONException is only logged.
     */
    private void parseSortJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean hasMessage = jsonObject.optBoolean("SUCCESS");
            if (hasMessage) {
                JSONArray array = (JSONArray) jsonObject.optJSONArray("MSG");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object2 = array.optJSONObject(i);
                    BookSortItem item = new BookSortItem();
                    item.setCode(object2.optString("dmbh"));
                    item.setName(object2.optString("dmnr"));
                    // each two characters of the code are one level of nesting
                    item.setLevel(item.getCode().length() / 2);
                    sortItems.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the group's sort codes with a GET whose parameters are in the query string, then
     * refreshes the panel; a failed request only shows a short toast.
     */
    private void loadSortList() {
        String sortUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName +
                "/servlet/BaseQuestServ?action=GET_SXDM&DMZL=DZSFL&JTBM=" + session.getGroupCode();
        HttpRequestTask task = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success) {
                    if (result != null) {
                        parseSortJson(result.toString());
                        if (sortAdapter != null) {
                            sortAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(context, "网络不通", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.getWithParams(sortUrl, context);
    }

    /**
     * Rebuilds both lists from the book table; the two maps are not cleared, so they only grow
     * across calls. Each row's Describe column holds the JSON written by parseBookList, whose
     * fields fill the profile before its bz value replaces describe. Rows not yet downloaded go
     * only into bookMap, so they are listed again only when the server list includes them.
     */
    private void loadBooksFromDatabase() {
        displayedBooks.clear();
        allBooks.clear();
        try {
            database.openDatabase();
            Cursor cursor = database.queryAllBooks();

            while (cursor.moveToNext()) {
                UserProfile profile = new UserProfile();

                profile.setId(cursor.getString(cursor.getColumnIndex("id")));
                profile.setName(cursor.getString(cursor.getColumnIndex("Name")));
                profile.setLocalPath(cursor.getString(cursor.getColumnIndex("LocalPath")));
                ("" + cursor.getString(cursor.getColumnIndex("Describe"))).split("@");

                String isInstalled = cursor.getString(cursor.getColumnIndex("IsDownload"));
                profile.setDescribe(cursor.getString(cursor.getColumnIndex("Describe")));
                profile.setOnlinePath(cursor.getString(cursor.getColumnIndex("OnlinePath")));
                // IsDownload is stored as the text "1" or "0" by DownloadTask and
                // saveBookToDatabase.
                if (isInstalled.equals("1")) {
                    profile.setDownloaded(true);
                    downloadedBooks.put(profile.getId(), profile);
                } else {
                    profile.setDownloaded(false);
                }


                // If Describe is not valid JSON the row is still listed, but with the raw Describe
                // text and no author, cover or sort code.
                try {
                    JSONObject object = new JSONObject(profile.getDescribe());
                    profile.setAuthor(object.optString("author"));
                    // Full URLs are kept as they are; parseBookList stores already-prefixed URLs,
                    // so its rows take this branch. A relative "/img/a.jpg" becomes baseUrl + "/"
                    // + dhAppName + "/img/a.jpg".
                    if (object.optString("fmlj").contains("http")) {
                        profile.setCoverUrl(object.optString("fmlj"));
                    } else {
                        profile.setCoverUrl(baseUrl + "/" + AppConfig.dhAppName + object.optString("fmlj"));
                    }
                    profile.setSortCode(object.optString("dmbhid"));
                    profile.setReferrer(object.optString("referrer"));
                    profile.setIntroduce(object.optString("introduce"));
                    profile.setSortCode(object.optString("dmbhid"));
                    profile.setDescribe(object.optString("bz"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bookMap.put(profile.getId(), profile);
                if (profile.isDownloaded()) {
                    displayedBooks.add(profile);
                    allBooks.add(profile);
                }
            }
            cursor.close();
            database.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts ACTION=GET_BOOK with the group code; on completion parseBookList merges the reply into
     * lists the database load has already filled. A failed request is ignored.
     */
    private void loadBookList() {
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ";
        HashMap<String, String> params = new HashMap<>();
        params = new HashMap<>();
        params.put("ACTION", "GET_BOOK");
        params.put("JTBM", session.getGroupCode());
        HttpRequestTask task = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null) {
                    Log.v("xwgabook", result.toString());
                    parseBookList(result.toString());
                    if (bookAdapter != null) {
                        bookAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < displayedBooks.size(); i++) {
                        Log.v("book list-->", displayedBooks.get(i).getOnlinePath() + "");
                    }
                }
            }
        });
        task.post(url, params, context);

    }

    /**
     * Tapping the sort panel layout toggles it, and picking a category runs filterBySort, which
     * also closes the panel.
     */
    private void initViews(View rootView) {
        sortPanel = (RelativeLayout) rootView.findViewById(R.id.rl_index);
        sortListView = (ListView) rootView.findViewById(R.id.list_index);

        bookListView = (ListView) rootView.findViewById(R.id.listview);
        bookAdapter = new BookAdapter();
        bookListView.setAdapter(bookAdapter);

        bookListView.setOnItemClickListener(itemClickListener);
        bookListView.setOnItemLongClickListener(itemLongClickListener);
        sortAdapter = new SortAdapter();
        sortListView.setAdapter(sortAdapter);
        sortPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortPanel();
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterBySort(sortItems.get(position).getCode());
            }
        });

    }

    /**
     * Inserts a not-yet-downloaded row (IsDownload "0"); the caller must already have opened the
     * database. OnlinePath is filled from getLocalPath, which parseBookList sets to the same URL
     * as the online path.
     */
    private void saveBookToDatabase(UserProfile profile) throws Exception {
        ContentValues values = new ContentValues();
        values.put("id", profile.getId());
        values.put("IsDownload", "0");
        values.put("Describe", profile.getDescribe());
        values.put("Name", profile.getName());
        values.put("LocalPath", profile.getLocalPath());
        values.put("OnlinePath", profile.getLocalPath());
        database.insertBook(values);
    }

    /**
     * Merges the server list into allBooks and displayedBooks without clearing them. Ids in
     * downloadedBooks are skipped because the local copy is already listed; others are listed and
     * inserted into the table only when bookMap lacks them. An exception stops the loop, and
     * entries added before it stay listed.
     */
    private void parseBookList(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean hasMessage = jsonObject.optBoolean("SUCCESS");
            if (hasMessage) {
                database.openDatabase();
                JSONArray array = (JSONArray) jsonObject.opt("MSG");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object2 = array.optJSONObject(i);
                    UserProfile profile = new UserProfile();
                    profile.setId(object2.optString("aid"));
                    profile.setGroupCode(object2.optString("jtbm"));
                    profile.setName(object2.optString("title"));
                    // Both paths get the full file URL; DownloadTask later replaces the local path
                    // with the saved file's location.
                    profile.setLocalPath(buildCoverUrl(object2.optString("wjlj")));
                    profile.setOnlinePath(buildCoverUrl(object2.optString("wjlj")));
                    profile.setDownloaded(false);
                    object2.optString("bz").split("@");
                    profile.setDescribe(object2.optString("bz"));
                    profile.setAuthor(object2.optString("author"));
                    // Here the prefix is always added; the result starts with "http", so
                    // loadBooksFromDatabase keeps it unchanged on reload.
                    profile.setCoverUrl(baseUrl + "/" + AppConfig.dhAppName + object2.optString("fmlj"));
                    profile.setReferrer(object2.optString("referrer"));
                    profile.setIntroduce(object2.optString("introduce"));

                    profile.setSortCode(object2.optString("dmbhid"));


                    // Packs the display fields into one JSON string for the Describe column, in
                    // the shape loadBooksFromDatabase parses back.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("bz", profile.getDescribe());
                    jsonObject1.put("author", profile.getAuthor());
                    jsonObject1.put("fmlj", profile.getCoverUrl());
                    jsonObject1.put("introduce", profile.getIntroduce());
                    jsonObject1.put("referrer", profile.getReferrer());
                    jsonObject1.put("dmbhid", profile.getSortCode());
                    jsonObject1.put("dmbhid", profile.getSortCode());
                    profile.setDescribe(jsonObject1.toString());
                    boolean isHave = downloadedBooks.containsKey(profile.getId());
                    if (isHave) {
                        Log.v("isHave-->", profile.getName() + "  有了");
                    } else {
                        boolean isHave2 = bookMap.containsKey(profile.getId());
                        if (!isHave2) {
                            saveBookToDatabase(profile);
                        }
                        displayedBooks.add(profile);
                        allBooks.add(profile);
                    }
                }
                database.closeDatabase();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. The separator appended to the
     * folder keeps a sibling such as ".../download2/x" from matching ".../download". An
     * IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Turns a relative path into a full URL under dhAppName; values starting with "http" are
     * returned unchanged. No slash is inserted, so "/files/a.epub" gives
     * ".../dhAppName/files/a.epub". A null input becomes the text "null" through the
     * concatenation.
     */
    private String buildCoverUrl(String url) {
        String fileUrl = url + "";
        if (!fileUrl.startsWith("http")) {
            fileUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.dhAppName + fileUrl;
        }
        return fileUrl;
    }


    /**
     * Keeps books whose sort code starts with the chosen code, so a parent includes its children:
     * "01" matches "0102". The filter starts from allBooks each time, so choosing another category
     * never narrows an already filtered list. The final toggle closes the panel, since this runs
     * from a click in the open panel.
     */
    private void filterBySort(String code) {
        displayedBooks.clear();
        Log.v("dm sort", allBooks.size() + "  " + code);
        for (int i = 0; i < allBooks.size(); i++) {

            Log.v("dm sort", allBooks.get(i).getSortCode() + "  " + code);
            if (allBooks.get(i).getSortCode().startsWith(code)) {
                displayedBooks.add(allBooks.get(i));
            }
        }
        if (bookAdapter != null)
            bookAdapter.notifyDataSetChanged();
        toggleSortPanel();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Opening sets the flag before the animation so the panel appears at once; closing hides the
     * panel and clears the flag only when the close animation ends, so a toggle during that
     * animation starts another close.
     */
    public void toggleSortPanel() {
        if (sortPanelVisible) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.to_right_close);
            sortListView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sortPanel.setVisibility(View.GONE);
                    sortPanelVisible = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            sortPanel.setVisibility(View.VISIBLE);
            sortPanelVisible = true;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.to_left_open);
            sortListView.startAnimation(animation);
        }
    }

    /**
     * Shows category names in server order, indented by level; getItem and getItemId return null
     * and 0.
     */
    private class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sortItems.size();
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
            SortViewHolder holder;
            if (convertView == null) {
                holder = new SortViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.booksort_item_view, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (SortViewHolder) convertView.getTag();
            }
            holder.nameView.setText(sortItems.get(position).getName());
            // Code "0102" has level 2, giving 20 dp of left padding; a two-character top-level
            // code gets 10 dp.
            holder.nameView.setPadding(CommonUtils.dpToPx(context, sortItems.get(position).getLevel() * 10), 0, 0, 0);
            return convertView;
        }
    }

    class SortViewHolder {
        TextView nameView;
    }

    /**
     * Created during construction, so it is bound to the constructing thread's looper;
     * DownloadTask posts to it from background code so the toasts appear on that thread. Message 0
     * shows the success toast, 1 the failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    class BookAdapter extends BaseAdapter {
        ImageLoader imageLoader = ImageLoader.getInstance();

        public BookAdapter() {
        }

        @Override
        public int getCount() {
            return displayedBooks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * Binds the book at this position, reusing the recycled row's holder when there is one.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BookViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.nkbook_item, null);
                holder = new BookViewHolder();
                holder.coverView = (ImageView) convertView.findViewById(R.id.iv_book);
                holder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_down);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bookname);
                holder.recommendView = (TextView) convertView.findViewById(R.id.tv_poeple);

                convertView.setTag(holder);
            } else {
                holder = (BookViewHolder) convertView.getTag();
            }
            // A recycled holder may still be mapped to the position it last showed; dropping that
            // entry first keeps a download for the old position from writing into a row that now
            // shows another book.
            holderMap.values().remove(holder);
            holderMap.put("" + position, holder);

            // Resetting to the placeholder keeps a recycled row from showing the previous book's
            // cover while the new one loads.
            holder.coverView.setImageResource(R.drawable.book_icon);
            imageLoader.displayImage(displayedBooks.get(position).getCoverUrl() + "", holder.coverView);
            holder.authorView.setText("作者:" + displayedBooks.get(position).getAuthor());
            if (displayedBooks.get(position).isDownloaded()) {
                holder.statusView.setText("已下载");
            } else {
                holder.statusView.setText("未下载");
            }
            holder.nameView.setText(displayedBooks.get(position).getName());
            holder.recommendView.setText("推介人:" + displayedBooks.get(position).getReferrer());

            return convertView;
        }
    }

    /**
     * Downloaded books open in FBReader if the file is still there, or offer a re-download if it
     * is gone; other books start downloading. The downloading flag, set before the task starts and
     * cleared on success or when the path check rejects the name, keeps a second tap from starting
     * a parallel download of the same book.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            final UserProfile profile = displayedBooks.get(position);
            if (profile.isDownloaded()) {
                File file = new File(profile.getLocalPath());
                boolean fileIsExist = file.exists();
                if (fileIsExist) {
                    context.startActivity(new Intent(context, FBReader.class)
                            .setAction(Intent.ACTION_VIEW)
                            .putExtra("BookPath", profile.getLocalPath())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setMessage("是否重新下载")
                            .setTitle("该文件不存在")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!displayedBooks.get(position).isDownloading()) {
                                        displayedBooks.get(position).setDownloading(true);
                                        // Task arguments, in order: download URL, list position as
                                        // text (used to find the row for progress), book id.
                                        new DownloadTask(profile).execute(profile.getOnlinePath(), "" + position, profile.getId());//下载
                                    } else {
                                        Toast.makeText(context, "正在下载...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    Dialog dialog = builder.create();
                    dialog.show();
                }
            } else {
                //如果在下载的情况下不再进行文件下载
                if (!displayedBooks.get(position).isDownloading()) {
                    displayedBooks.get(position).setDownloading(true);
                    new DownloadTask(profile).execute(profile.getOnlinePath(), "" + position, profile.getId());//下载
                } else {
                    Toast.makeText(context, "正在下载...", Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
    /**
     * Deletes the book's row from tb_book and removes it from every collection. A deleted book the
     * server still lists is reinserted as not downloaded on the next load, since bookMap no longer
     * holds its id.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            final UserProfile profile = displayedBooks.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage("是否删除该书").setTitle("提示")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                database.openDatabase();
                                String where = "id ='" + profile.getId() + "'";
                                database.deleteRows("tb_book", where);
                                database.closeDatabase();
                                // The shown list is addressed by position, but allBooks by object,
                                // because its indices differ once a filter is active.
                                displayedBooks.remove(position);
                                allBooks.remove(profile);
                                bookMap.remove(profile.getId());
                                downloadedBooks.remove(profile.getId());
                                bookAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            dialog.show();
            // Returning true consumes the long press so the item click does not fire as well.
            return true;
        }
    };


    /**
     * Built once per inflated row, so viewCount counts inflations rather than bindings.
     */
    class BookViewHolder {
        ImageView coverView;
        TextView statusView;
        TextView recommendView;
        TextView authorView;
        TextView nameView;

        public BookViewHolder() {
            viewCount++;
            Log.v("new-->", viewCount + "次");
        }
    }

    /**
     * Downloads one book's file to <external storage>/dhAppName/download/<book name> and reports
     * progress and the result back to the list.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        TextView statusView;
        UserProfile book;

        public DownloadTask(UserProfile book) {
            this.book = book;
        }

        public DownloadTask() {


        }

        @Override
        protected String doInBackground(final String... params) {
            // Creates the download folder if it is missing before a file is written into it.
            File filed = new File(Environment.getExternalStorageDirectory()+"/"+AppConfig.dhAppName+"/download/");
            if(!filed.exists()){
                filed.mkdirs();
            }
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/"+AppConfig.dhAppName+"/download/", book.getName());
            // The file name is the book title from the server, so a title with ".." or a separator
            // could point outside the folder; such names are refused, downloading is cleared so
            // the user can retry, and the failure toast is shown.
            if (!isInsideFolder(filed, file)) {
                book.setDownloading(false);
                handler.sendEmptyMessage(1);
                return null;
            }
            new HttpFetcher(context)
                    .setProgressListener(new HttpFetcher.ProgressListener() {
                        // Republishes (percent, position) so onProgressUpdate runs on the UI
                        // thread; a position that fails to parse is logged and skipped.
                        @Override
                        public void onProgress(int progress) {
                            try {
                                int position = Integer.parseInt(params[1]);
                                Log.v("values", params[0] + "------" + position + "---" + progress);
                                publishProgress(progress, Integer.parseInt(params[1]));//下载
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setSuccessListener(new HttpFetcher.SuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            // Locking on the shared context serializes the open, update and close
                            // steps of concurrent downloads on the shared database object.
                            synchronized (context) {
                                database.openDatabase();
                                ContentValues values = new ContentValues();
                                values.put("IsDownload", "1");
                                values.put("LocalPath", Environment.getExternalStorageDirectory() + "/"+AppConfig.dhAppName+"/download/" + book.getName());
                                String where = "id = '" + book.getId() + "'";
                                book.getId();
                                // The success toast needs at least one updated row; the in-memory
                                // flags below are set either way, so the next tap opens the
                                // reader.
                                int updateCount = database.updateBook(values, where, null);
                                database.closeDatabase();
                                if (updateCount > 0) {
                                    handler.sendEmptyMessage(0);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                                book.setDownloaded(true);
                                book.setDownloading(false);
                                book.setLocalPath(Environment.getExternalStorageDirectory() + "/"+AppConfig.dhAppName+"/download/" + book.getName());
                        }
                        }
                    })
                    .download(params[0], file);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (holderMap.containsKey(values[1] + "")) {
                BookViewHolder holder = holderMap.get(values[1] + "");
                if (values[0].equals(100)) {
                    holder.statusView.setText("下载成功");
                } else {
                    holder.statusView.setText(values[0] + "%");
                }
            }
        }


    }
}
