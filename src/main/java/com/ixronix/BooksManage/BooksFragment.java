/*
 * Shows the library's books in a grid inside a scroll view, fetched in pages of 100 by a POST to
 * the BaseQuestServ servlet that names a server class and method. onStart sets up the views and
 * loads a page. Reaching the bottom of the scroll view loads the next page, and tapping the alert
 * text clears the list and reloads from the start. Responses are parsed into BookBean objects
 * appended to the shared books list, which the adapter reads directly, while startOffset and
 * totalCount track paging. borrowBook posts an order and, on success, reloads the list and
 * notifies the listener set by the host.
 */
package com.ixronix.BooksManage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.GridViewWihtoutScroll;
import com.ixronix.slide.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooksFragment extends Fragment {
    private Context context;
    private View rootView;
    private TextView alertText;
    /**
     * Start index of the next page to request. It advances by pageSize only when a response parses
     * with SUCCESS true, and goes back to 0 on refresh.
     */
    private int startOffset = 0;
    private final int pageSize = 100;
    /**
     * Set from TOTAL; while it is 0 the first load still passes the guard, since 0 - 100 + 1 = -99
     * is not greater than 0.
     */
    private int totalCount = 0;
    /**
     * Shared by the adapter, the click handler and both network callbacks; it is cleared before
     * each full reload.
     */
    private ArrayList<BookBean> books = new ArrayList<>();
    private AppPrefs userHelper;
    private BookListAdapter adapter;
    private MyScrollView scrollView;
    private GridViewWihtoutScroll bookGrid;
    private ImageLoader imageLoader;
    private int screenWidth;
    /**
     * Set by the host through setOnBorrowListener; borrowBook calls it after a successful borrow,
     * so it must be set first.
     */
    private OnBookBorrowedListener listener;

    @SuppressLint("NewApi")
    private void initView() {
        // Runs on every onStart, so the adapter and all listeners are rebuilt each time the
        // fragment starts.
        screenWidth = CommonUtils.getScreenWidth(context);
        alertText = rootView.findViewById(R.id.tv_alert);
        bookGrid = rootView.findViewById(R.id.grid);
        scrollView = rootView.findViewById(R.id.scroll);
        adapter = new BookListAdapter();
        bookGrid.setAdapter(adapter);
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes books directly, in the same order the adapter draws them.
                BookBean bookBean = books.get(position);
                Intent intent = new Intent(context, BookDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", bookBean);
                intent.putExtras(bundle);
                intent.putExtra("isbn", bookBean.getIsbn().toString());
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        });
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(View view, int l, int t, int oldl, int oldt) {
                // Fires when the grid height equals the visible height plus the scroll offset,
                // i.e. the bottom is reached. For example, a 3000px grid, a 1200px scroll view and
                // t 1800 give 0 and load the next page.
                int height1 = bookGrid.getMeasuredHeight();
                int height2 = view.getMeasuredHeight() + t;
                if (height1 - height2 == 0) {
                    loadBooks();
                }
            }
        });
        // Sizes the alert to fill the screen width at a 4:3 height; with integer division 1080
        // gives 1080 / 3 * 4 = 1440.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 3 * 4);
        alertText.setLayoutParams(params);
        alertText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the list and resetting the offset together make loadBooks start again
                // from the first page.
                books.clear();
                startOffset = 0;
                loadBooks();
            }
        });
    }

    private void borrowBook(BookBean bookBean) {
        final ProgressDialog dialog = new ProgressDialog(context, 5);
        dialog.setTitle("搜索中...");
        // The dialog is dismissed first in the callback, whatever the outcome.
        dialog.show();
        String url = "http://" + AppConfig.serverHost
                + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ";
        HashMap<String, String> params = new HashMap<>();
        // CLASS and METHOD choose the server-side operation; the group code, phone number and ISBN
        // identify the order.
        params.put("CLASS", "com.ixronix.basequest.QuestTushu");
        params.put("METHOD", "CreateOrder");
        params.put("JTBM", userHelper.getGroupCode());
        params.put("SJHM", userHelper.getPhoneNumber());
        params.put("ISBN", bookBean.getIsbn() + "");

        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isComplete, Object data) {
                dialog.dismiss();
                // Only a parsed SUCCESS true has an effect; a failure or bad JSON only prints a
                // stack trace.
                if (isComplete && data != null) {
                    try {
                        JSONObject object = new JSONObject(data.toString());
                        boolean isSuccess = object.optBoolean("SUCCESS");
                        if (isSuccess) {
                            Toast.makeText(context, "借阅成功，等待审核", Toast.LENGTH_LONG).show();
                            books.clear();
                            startOffset = 0;
                            // Reloads this list from the start before telling the other tab, so
                            // both refresh after the order.
                            loadBooks();
                            listener.onBorrowed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).post(url, params, context);
    }

    private void loadBooks() {
        // Stops paging once the offset is past the total. With totalCount 250, offset 300 still
        // loads (201 is not > 250), but offset 400 returns (301 > 250).
        if (startOffset - pageSize + 1 > totalCount) {
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(context, 5);
        dialog.setTitle("加载中...");
        dialog.show();
        String url = "http://" + AppConfig.serverHost
                + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ";
        HashMap<String, String> params = new HashMap<>();
        params.put("CLASS", "com.ixronix.basequest.QuestTushu");
        params.put("METHOD", "TushuList");
        params.put("JTBM", userHelper.getGroupCode());
        params.put("START", startOffset + "");
        // Matches pageSize, the step parseBookList adds to startOffset.
        params.put("LIMIT", "100");
        params.put("FILTER", "");
        params.put("LX", "");
        new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean isComplete, Object data) {
                dialog.dismiss();
                if (isComplete && data != null) {
                    Log.e("BOOKLIST", data.toString());
                    parseBookList(data.toString());
                    // The alert is shown with a refresh hint whenever the list is still empty
                    // after parsing, and hidden otherwise.
                    if (books.size() > 0) {
                        alertText.setVisibility(View.GONE);
                        alertText.setText("");
                    } else {
                        alertText.setVisibility(View.VISIBLE);
                        alertText.setText("没有书籍，您可以点击刷新");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed or empty response leaves the list unchanged and shows a network
                    // message; tapping it triggers a full reload.
                    alertText.setVisibility(View.VISIBLE);
                    alertText.setText("网络问题，请检查网络后点击刷新");
                }
            }
        }).post(url, params, context);
    }

    private void loadSampleData() {
        for (int i = 0; i < 13; i++) {
            BookBean bookBean = new BookBean();
            bookBean.setBookname("Android教程");
            bookBean.setAuthor("Nick");
            bookBean.setPhoto("http://isbn.szmesoft" +
                    ".com/ISBN/GetBookPhoto?ID=39D9F1D441ED433498F9B8A2CC8298D2");
            books.add(bookBean);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void parseBookList(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // When SUCCESS is false, the total, offset and list all stay as they were.
            if (object.optBoolean("SUCCESS")) {
                totalCount = object.optInt("TOTAL");
                JSONArray array = object.optJSONArray("DATA");
                // The offset advances by a full page however many items DATA holds.
                startOffset = startOffset + pageSize;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.optJSONObject(i);
                    // Each element is turned back into a string and parsed by BookBean.jsonParse.
                    BookBean bookBean = BookBean.jsonParse(object1.toString());
                    books.add(bookBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        context = getActivity();
        // Preferences are ready in onCreate, before onStart reaches loadBooks, which reads the
        // group code.
        userHelper = new AppPrefs((FragmentActivity) context);
        userHelper.initPrefs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_books, container, false);
        Log.e("onCreateView", "onCreateView");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        initView();
        // On a later start the offset has already advanced, so this call appends the next page
        // instead of reloading the first.
        loadBooks();
    }

    /**
     * Reads books directly. getItem and getItemId return placeholders, so the click handler looks
     * up books by position instead.
     */
    public class BookListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return books.size();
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
            BookViewHolder holder = null;
            // New rows are inflated and their views cached in a holder stored as the tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout
                        .book_manage_item, null);
                holder = new BookViewHolder();
                holder.authorView = convertView.findViewById(R.id.tv_author);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.coverView = convertView.findViewById(R.id.iv_fm);
                convertView.setTag(holder);
            } else {
                holder = (BookViewHolder) convertView.getTag();
            }
            // Sizes covers for four columns, minus 5dp on each side, at a 9:13 ratio. At 1080px
            // and density 3: 270 - 30 = 240 wide, then 240 / 9 * 13 = 338 high.
            int width = screenWidth / 4 - CommonUtils.dip2px(context,
                    5.0F) * 2;
            int height = width / 9 * 13;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.coverView.setLayoutParams(params);
            BookBean bookBean = books.get(position);
            holder.nameView.setText(bookBean.getBookname());
            holder.authorView.setText(bookBean.getAuthor());
            String coverUrl = bookBean.getPhoto();
            // The photo field is a path that is appended to the server host.
            imageLoader.displayImage("http://" + AppConfig.serverHost +
                    coverUrl, holder.coverView);
            return convertView;
        }
    }

    class BookViewHolder {
        TextView nameView;
        TextView authorView;
        ImageView coverView;
    }

    public void setOnBorrowListener(OnBookBorrowedListener listener){
        this.listener = listener;
    }

    public interface OnBookBorrowedListener {
        public void onBorrowed();
    }
}
