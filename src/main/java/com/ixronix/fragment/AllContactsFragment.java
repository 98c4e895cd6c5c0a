/*
 * Shows a searchable, letter-indexed list of staff contacts read from a local database, with
 * skin-dependent colors, favorite markers and remote avatars. A call to reloadContacts posts
 * loadRunnable onto one lazily started background thread, which reloads favorites and avatar URLs,
 * fills pendingContacts from a filtered query and then messages uiHandler. uiHandler, on the
 * fragment's thread, copies pendingContacts into contacts and refreshes ContactAdapter2, which
 * reads contacts directly to draw rows and section headers. The side bar, sort dialog and the edit
 * activity all feed back into the same contacts list or reload path. onCreateView must run first,
 * because it creates the session, database helper, adapter and sort dialog that the other methods
 * use.
 */
package com.ixronix.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.Contact;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactViewHolder;
import com.ixronix.ContactsPlus.ContactsNewActivity;
import com.ixronix.ContactsPlus.MySideBar;
import com.ixronix.ContactsPlus.NewMoCall;
import com.ixronix.ContactsPlus.SortDialog;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.skin.SkinLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the side-bar callback so that touching a letter scrolls the list to the first contact
 * whose sort key starts with it.
 */
public class AllContactsFragment extends Fragment implements
        MySideBar.OnTouchingLetterChangedListener {
    final int loadMode = getActivity().MODE_WORLD_READABLE;
    /**
     * Both filters are used as raw SQL LIKE patterns, so the "%" default matches any value.
     */
    String deptFilter = "%";
    String bmmcFilter = "%";
    private SearchHideTask hideTask = new SearchHideTask();
    private Context context;
    /**
     * The list the adapter renders. It is only rebuilt inside uiHandler, from a copy of
     * pendingContacts.
     */
    private ArrayList<Contact> contacts = new ArrayList<Contact>();
    /**
     * Filled by loadContacts on the background thread. Every access is wrapped in a lock on this
     * list, because uiHandler reads it on another thread.
     */
    private ArrayList<Contact> pendingContacts = new ArrayList<Contact>();
    /**
     * Maps the userid column of the staff image table to a head image path. loadContacts looks
     * entries up by the contact's CH value.
     */
    private HashMap<String, String> avatarUrls = new HashMap<String, String>();
    int currentPosition;
    int sectionCount;
    private ContactAdapter2 adapter;
    String sortField = "";
    ProgressDialog progressDialog;
    String searchText = "";
    public boolean showingAll = false;
    private final String TAG = "AllContactsFragment";
    private TextView sortView;
    private MySideBar sideBar;
    private TextView tvLetter;
    private LinearLayout llName;
    private TextView tvSort;
    private TextView tvName;
    ListView listAll;
    public static final int REQUEST_CONTACT_EDIT = 22;
    int[] bgColors = new int[] { R.color.white, R.color.new_green };
    /**
     * CH values marked as favorites. clearFavorites rebuilds the set on the background thread
     * while holding its lock, and getView reads it under the same lock.
     */
    HashSet<String> favoriteChs = new HashSet<String>();
    SortDialog sortDialog;
    ContactDatabase dbHelper;
    AppPrefs session;
    /**
     * Allowed QY values parsed from the session. An empty set turns the QY filter in loadContacts
     * off.
     */
    HashSet<String> allowedQy = new HashSet<String>();
    /**
     * Placeholder avatars, chosen per row by position modulo the array length (4).
     */
    private int[] avatarResIds = new int[] {
            R.drawable.default_avatar_01, R.drawable.default_avatar_02,
            R.drawable.default_avatar_03, R.drawable.default_avatar_04,
    };

    /**
     * Each skin lookup checks the external skin package for a named resource, and a zero
     * identifier means it is missing, so the app's own default is used. With no skin loaded at
     * all, every view gets the defaults directly.
     */
    private void applySkin() {
        if (SkinLoader.getInstance(context).skinResources != null) {
            Resources res = SkinLoader.getInstance(context).skinResources;

            int bgId = res
                    .getIdentifier("all_list_bg", "color", "com.ixronix.skin_res");
            if (bgId == 0) {
                listAll.setBackgroundColor(getResources().getColor(
                        R.color.white));
            } else {
                listAll.setBackgroundColor(res.getColor(bgId));
            }

            // 背景图片
            int opId = res.getIdentifier("all_img_list_bg", "drawable",
                    "com.ixronix.skin_res");
            // The skin's background drawable is applied after the color, so it replaces that color
            // when present.
            if (opId != 0) {
                listAll.setBackgroundDrawable(res.getDrawable(opId));
            }

            int llNameId = res.getIdentifier("all_ll_name", "color",
                    "com.ixronix.skin_res");
            if (llNameId == 0) {
                llName.setBackgroundColor(getResources()
                        .getColor(R.color.white));
            } else {
                llName.setBackgroundColor(res.getColor(llNameId));
            }

            int tvnameId = res.getIdentifier("all_tv_name", "color",
                    "com.ixronix.skin_res");
            if (tvnameId == 0) {
                tvName.setTextColor(getResources().getColor(R.color.new_color));
            } else {
                tvName.setTextColor(res.getColor(tvnameId));
            }

            int tvsortId = res.getIdentifier("all_tv_sort", "color",
                    "com.ixronix.skin_res");
            if (tvsortId == 0) {
                tvSort.setTextColor(getResources().getColor(R.color.new_color));
            } else {
                tvSort.setTextColor(res.getColor(tvsortId));
            }

            int imgTvSortId = res.getIdentifier("all_img_tv_sort", "drawable",
                    "com.ixronix.skin_res");
            if (imgTvSortId == 0) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.selected_icon);
                // setCompoundDrawables draws with the drawable's current bounds. Without setting
                // them the icon would have empty bounds and would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvSort.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = res.getDrawable(imgTvSortId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvSort.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            listAll.setBackgroundColor(getResources().getColor(R.color.white));

            llName.setBackgroundColor(getResources().getColor(R.color.white));
            tvName.setTextColor(getResources().getColor(R.color.new_color));
            tvSort.setTextColor(getResources().getColor(R.color.new_color));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.selected_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvSort.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Requires adapter and sortDialog to exist already. onCreateView creates both before calling
     * this.
     */
    private void bindViews(View view) {
        llName = (LinearLayout) view.findViewById(R.id.ll_name);
        tvSort = (TextView) view.findViewById(R.id.tv_sort);
        tvName = (TextView) view.findViewById(R.id.tv_name);

        listAll = (ListView) view.findViewById(R.id.list_all);

        sideBar = (MySideBar) view.findViewById(R.id.myView);
        sideBar.setOnTouchingLetterChangedListener(this);
        tvLetter = (TextView) view.findViewById(R.id.tvLetter);
        sortView = (TextView) view.findViewById(R.id.tv_sort);

        tvLetter.setVisibility(View.INVISIBLE);

        listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view,
                                    int index, long time) {
                // The click index is used directly as an index into contacts, which matches the
                // adapter because getItem also reads contacts.
                Contact c = contacts.get(index);

                Intent intent = new Intent(getActivity(), NewMoCall.class);
                intent.putExtra("name", c.name);
                intent.putExtra("number", c.phone);
                // The position is sent out so that onActivityResult can update this exact row when
                // the edit activity returns it.
                intent.putExtra("position", index);
                startActivityForResult(intent, REQUEST_CONTACT_EDIT);
            }
        });
        listAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the list broadcasts a keyboard-dismiss request. It returns false
                // so that scrolling and item clicks still reach the list.
                Intent intent = new Intent();
                intent.setAction(ContactsNewActivity.dismissKeyboardAction);
                context.sendBroadcast(intent);
                return false;
            }
        });
        // The adapter is given the fragment's own list object, so later clear and add calls on
        // contacts are seen by it after notifyDataSetChanged.
        this.adapter.setData(contacts);
        listAll.setAdapter(this.adapter);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortDialog.show();
            }
        });
        sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The sort choice is read back only when the dialog closes. A non-empty field
                // triggers a reload with the current search text, and loadContacts passes that
                // field to queryStaff as the ordering.
                sortField = sortDialog.sortField;
                if (!sortField.equals("") && sortField != null) {
                    reloadContacts(searchText);
                }
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        Log.i("coder", "s:" + s);
        // Shows the touched letter in an overlay. Removing any pending hideTask before posting a
        // new one restarts the 1000 ms countdown, so the overlay stays up while the finger keeps
        // moving.
        tvLetter.setText(s);
        tvLetter.setVisibility(View.VISIBLE);
        searchHandler.removeCallbacks(hideTask);
        searchHandler.postDelayed(hideTask, 1000);
        // Both return values are non-negative, so this branch always runs. With no match on a
        // non-empty list the selection goes to the top row.
        if (findLetterPosition(s) >= 0) {
            int position = findLetterPosition(s);
            Log.i("coder", "position:" + position);
            listAll.setSelection(position);
        }
    }

    // 无匹配时：列表为空返回 27，否则返回 0
    public int findLetterPosition(String letter) {
        int position = 27;
        // Scans in list order and returns the first hit, so duplicate letters resolve to the
        // earliest row. For sort keys "Bai", "Chen", "Cui", the letter "C" returns 1.
        for (int index = 0; index < contacts.size(); index++) {
            if (contacts.get(index).sortKey.startsWith(letter)) {
                return index;
            }
            position = 0;
        }
        return position;
    }

    private class SearchHideTask implements Runnable {
        @Override
        public void run() {
            // Runs on searchHandler after the delay set in onTouchingLetterChanged and removes the
            // letter overlay.
            tvLetter.setVisibility(View.GONE);
        }
    }

    /* 读取用户头像地址 */
    public void loadAvatarUrls() {
        // Fills avatarUrls from every row of the staff image table. Existing keys are overwritten
        // and none are removed. The database is closed in the finally block even when the query
        // fails.
        try {
            ContactDatabase.openDatabase();
            Cursor cursor = dbHelper.queryStaffImages(null);
            if (cursor.moveToFirst()) {
                do {
                    String userid = cursor.getString(cursor
                            .getColumnIndex("userid"));
                    String headUrl = cursor.getString(cursor
                            .getColumnIndex("userhead"));
                    avatarUrls.put(userid, headUrl);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ContactDatabase.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Classifies the search text in a fixed order of checks. "138" gives 0, "zs" gives 1, "张三"
     * gives 2 because it contains a character in the U+4E00 to U+9FA5 range, and "a1" or the empty
     * string give 3.
     */
    public int queryType(String str) {
        Pattern p_phone = Pattern.compile("^\\d+$");
        Matcher m_phone = p_phone.matcher(str);
        if (m_phone.find())
            return 0;// 电话号码
        Pattern p_acronym = Pattern.compile("^[A-Za-z]+$");
        Matcher m_acronym = p_acronym.matcher(str);
        if (m_acronym.find())
            return 1;// 拼音首字母
        Pattern p_chinese = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m_chinese = p_chinese.matcher(str);
        if (m_chinese.find())
            return 2;// 中文
        return 3;// 其他
    }

    public void clearFavorites() {
        // Clearing and reloading under the lock means getView never sees the set half rebuilt.
        synchronized (favoriteChs) {
            favoriteChs.clear();
            loadFavorites();
        }
    }

    /* 按搜索条件加载联系人 */
    public void loadContacts(String searchText, String deptFilter,
                             String bmmcFilter) {
        long t_start = System.currentTimeMillis();
        // The search type is taken from the field this.searchText, while the LIKE patterns below
        // use the parameter. reloadContacts stores the parameter into the field before posting, so
        // both normally agree.
        int search_type = queryType(this.searchText);
        synchronized (pendingContacts) {
            pendingContacts.clear();
        }

        String selection = null;
        String[] selArgs = null;
        // These are the columns requested from the staff table. The loop below reads six of them
        // back by name.
        String col_name[] = {"DH", "XM", "QP", "CH", "QY", "BMMC"};
        // Each search type picks its own columns for a contains-match. When bmmcFilter is not the
        // all-contacts literal, the QY and BMMC filters are also ANDed in as LIKE patterns.
        if (search_type == 0) {
            String likeText = "%" + searchText + "%";
            if (bmmcFilter == "全部联系人") {
                selection = " DH like ? OR CH like ?";
                selArgs = new String[]{likeText, likeText};
            } else {
                selection = " ( DH like ? OR CH like ? ) and ( QY like ? AND BMMC like ? )";
                selArgs = new String[]{likeText, likeText, deptFilter, bmmcFilter};
            }
        } else if (search_type == 1) {
            String likeText = "%" + searchText + "%";
            // For letter searches JP is matched with the text as typed and QP with an upper-cased
            // copy. For example, "zs" gives the arguments "%zs%" and "%ZS%".
            String upperLikeText = "%" + searchText.toUpperCase() + "%";
            if (bmmcFilter == "全部联系人") {
                selection = "JP like ? or QP like ?";
                selArgs = new String[]{likeText, upperLikeText};
            } else {
                selection = "( JP like ? or QP like ? ) and ( QY like ? AND BMMC like ?)";
                selArgs = new String[]{likeText, upperLikeText, deptFilter, bmmcFilter};
            }
        } else if (search_type == 2) {
            String likeText = "%" + searchText + "%";
            if (bmmcFilter == "全部联系人") {
                selection = "XM like ?";
                selArgs = new String[]{likeText};
            } else {
                selection = "XM like ? and ( QY like ? AND BMMC like ?)";
                selArgs = new String[]{likeText, deptFilter, bmmcFilter};
            }
        } else {
            // Because && binds tighter than ||, this holds for the all-contacts literal or when
            // both filters are the "%" literal. String literals are interned, so the field
            // defaults satisfy it, and the query is sent with no selection.
            if (bmmcFilter == "全部联系人" || "%" == bmmcFilter
                    && "%" == deptFilter) {
                selection = null;
                selArgs = null;
            } else {
                selection = "QY like ? AND BMMC like ?";
                selArgs = new String[]{deptFilter, bmmcFilter};
            }
        }
        Log.v("allcontact contact sql", "sql:" + selection + "____");
        Log.v("contact activity断点1", System.currentTimeMillis() - t_start + "ms");
        try {
            ContactDatabase.openDatabase();
            Cursor cursor = dbHelper.queryStaff(col_name, selection,
                    selArgs, sortField);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String tel = cursor.getString(cursor
                                .getColumnIndex("DH"));
                        String xm = cursor.getString(cursor
                                .getColumnIndex("XM"));
                        String ch = cursor.getString(cursor
                                .getColumnIndex("CH"));
                        String qp = cursor.getString(cursor
                                .getColumnIndex("QP"));
                        String qy = cursor.getString(cursor
                                .getColumnIndex("QY"));
                        String bmmc = cursor.getString(cursor
                                .getColumnIndex("BMMC"));

                        // Avatar paths are keyed by CH here. A contact with no entry gets an empty
                        // path, which getView later turns into a failed URL build and an empty
                        // address.
                        String headUrl;
                        try {
                            headUrl = avatarUrls.get(ch);
                            if (headUrl == null) {
                                headUrl = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            headUrl = "";
                        }
                        Contact contact;
                        if (favoriteChs.contains(ch)) {
                            contact = new Contact(xm, tel, qp, headUrl, qy,
                                    bmmc, true, ch);
                        } else {
                            contact = new Contact(xm, tel, qp, headUrl, qy,
                                    bmmc, false, ch);
                        }
                        // A row is kept if its QY is allowed, if its CH equals the session's phone
                        // number so the user's own entry always shows, or if no QY list was
                        // loaded.
                        if (allowedQy.contains(contact.qy) || contact.ch.equals(session.getPhoneNumber()) || allowedQy.size() == 0) {
                            synchronized (pendingContacts) {
                                pendingContacts.add(contact);
                            }
                        }
                    } while (cursor.moveToNext());
                    Log.v("contact activity断点2", System.currentTimeMillis()
                            - t_start + "ms");
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
            ContactDatabase.closeDatabase();
        } catch (SQLiteException e) {
            Log.v("getContacts caught", e.getMessage());
        }

        Log.v("contact activity断点3", System.currentTimeMillis() - t_start
                + "ms");
    }

    /**
     * Adds the CH of every channel-settings row with SC equal to '1'. It does not clear
     * favoriteChs first, so callers that want a fresh set go through clearFavorites.
     */
    public void loadFavorites() {
        try {
            ContactDatabase.openDatabase();
            Cursor cursor = dbHelper.queryChannelSettings("SC ='1'");
            if (cursor.moveToFirst()) {
                do {
                    String ch = cursor.getString(cursor.getColumnIndex("CH"));
                    favoriteChs.add(ch);
                } while (cursor.moveToNext());
            }
            cursor.close();
            ContactDatabase.closeDatabase();
        } catch (SQLiteException e) {
            Log.v("getContacts caught", e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_contacts_fragment, container, false);
        context = getActivity();
        session = new AppPrefs(context);
        session.initPrefs();
        // Builds the allowed QY set from the JSON array stored in the session, reading the "qy"
        // key of each element. If parsing fails the set stays empty, and loadContacts then does
        // not filter by QY.
        try {
            JSONArray qyArray = new JSONArray(session.getDefualtQy());
            Log.v("Deafualt QY--->", session.getDefualtQy() + "__");
            for (int j = 0; j < qyArray.length(); j++) {
                JSONObject obj = qyArray.optJSONObject(j);
                allowedQy.add(obj.optString("qy"));
                Log.v("Qy--->", obj.optString("qy") + "__");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        progressDialog = new ProgressDialog(getActivity());
        dbHelper = new ContactDatabase(context);
        // The dialog cannot be cancelled by the user, so it stays up until uiHandler receives
        // message 2.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("请稍等...");
        Log.v(TAG, "0");
        adapter = new ContactAdapter2(this.context);
        sortDialog = new SortDialog(this.context);
        Log.v(TAG, "2");
        bindViews(view);
        Log.v(TAG, "4");
        return view;
    }

    /**
     * Constructed with no looper, so it is bound to the thread that creates the fragment. That is
     * where contacts is changed and where the adapter is notified.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The list is replaced with a copy taken while holding the pendingContacts
                    // lock. Adapter reads of contacts then happen on this one thread.
                    contacts.clear();
                    synchronized (pendingContacts) {
                        for (int i = 0; i < pendingContacts.size(); i++)
                            contacts.add(pendingContacts.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    progressDialog.show();
                    break;
                case 2:
                    progressDialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Runs on the background thread created by reloadContacts. Messages 1, 0 and 2 go to the same
     * handler in this order, so the dialog shows first, the list swap happens next and the dismiss
     * comes last.
     */
    private Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            Log.v(TAG, "6");
            uiHandler.sendEmptyMessage(1);
            clearFavorites();
            loadAvatarUrls();
            loadContacts(searchText, deptFilter, bmmcFilter);
            uiHandler.sendEmptyMessage(0);
            uiHandler.sendEmptyMessage(2);
            // showingAll records whether the load that just finished used an empty search.
            if (searchText.equals("")) {
                showingAll = true;
            } else {
                showingAll = false;
            }
            Log.v(TAG, "7");
        }
    };

    /**
     * Row adapter for the list. getCount and getItem read the fragment's contacts directly. The
     * SectionIndexer methods return fixed values, and the letter navigation is handled by
     * findLetterPosition instead.
     */
    class ContactAdapter2 extends BaseAdapter implements SectionIndexer {

        private ArrayList<Contact> data;
        private int selectedPosition = -1;
        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        public ContactAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
            int threadCount = 1;

            // Uses the shared loader with one worker and LIFO order, so the rows most recently put
            // on screen are fetched first.
            imageLoader = ImageLoader.getInstance(threadCount,
                    ImageLoader.Type.LIFO);
        }

        public void setData(ArrayList<Contact> data) {
            this.data = data;
        }

        @Override
        public Contact getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
        }

        @Override
        public int getSectionForPosition(int arg0) {
            return 0;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public int getPositionForSection(int arg0) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Pull contact out of our Contact list and set up the views.
            ContactViewHolder holder;
            // Records the last row drawn. sectionCount below is reset at each header and counts
            // rows within the current letter group.
            currentPosition = position;
            // A recycled view without a holder tag is inflated again, so every view past this
            // point carries a ContactViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.contact_row, null);
                holder = new ContactViewHolder();
                holder.phoneText = (TextView) convertView
                        .findViewById(R.id.name);
                holder.typeText = (TextView) convertView
                        .findViewById(R.id.number);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_catalog);
                holder.container = (RelativeLayout) convertView
                        .findViewById(R.id.contactitem_layout);

                // 头像
                holder.photo = (ImageView) convertView
                        .findViewById(R.id.contactitem_avatar_iv);
                holder.avatarIcon = (ImageView) convertView
                        .findViewById(R.id.iv_favorite);

                holder.countText = (TextView) convertView.findViewById(R.id.tv_bmmc);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_qy);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            // 皮肤设置
            if (SkinLoader.getInstance(context).skinResources != null) {
                Resources res = SkinLoader.getInstance(context).skinResources;

                int llNameId = res.getIdentifier("all_list_tv_catlog_bg",
                        "color", "com.ixronix.skin_res");
                if (llNameId == 0) {
                    holder.nameText.setBackgroundColor(getResources()
                            .getColor(R.color.grey_guide));
                } else {
                    holder.nameText.setBackgroundColor(res.getColor(llNameId));
                }

                int tvCatlogId = res.getIdentifier("all_list_tv_catlog",
                        "color", "com.ixronix.skin_res");
                if (tvCatlogId == 0) {
                    holder.nameText.setTextColor(getResources().getColor(
                            R.color.weixin));
                } else {
                    holder.nameText.setTextColor(res.getColor(tvCatlogId));
                }

                int tvNameId = res.getIdentifier("all_list_tv_name", "color",
                        "com.ixronix.skin_res");
                if (tvNameId == 0) {
                    holder.phoneText.setTextColor(getResources().getColor(
                            R.color.contact_name));
                } else {
                    holder.phoneText.setTextColor(res.getColor(tvNameId));
                }

                int tvNumberId = res.getIdentifier("all_list_tv_number",
                        "color", "com.ixronix.skin_res");
                if (tvNumberId == 0) {
                    holder.typeText.setTextColor(getResources().getColor(
                            R.color.contact_name));
                } else {
                    holder.typeText.setTextColor(res.getColor(tvNumberId));
                }

                int bmmcId = res.getIdentifier("all_list_tv_bmmc", "color",
                        "com.ixronix.skin_res");
                if (bmmcId == 0) {
                    holder.countText.setTextColor(getResources().getColor(
                            R.color.grey));
                } else {
                    holder.countText.setTextColor(res.getColor(bmmcId));
                }

                int qyId = res.getIdentifier("all_list_tv_qy", "color",
                        "com.ixronix.skin_res");
                if (qyId == 0) {
                    holder.dateText.setTextColor(getResources().getColor(
                            R.color.grey));
                } else {
                    holder.dateText.setTextColor(res.getColor(qyId));
                }
            } else {
                holder.nameText.setBackgroundColor(getResources().getColor(
                        R.color.light_blue_bg));
                holder.nameText.setTextColor(getResources().getColor(
                        R.color.weixin));
                holder.phoneText.setTextColor(getResources().getColor(
                        R.color.contact_name));
                holder.typeText.setTextColor(getResources().getColor(
                        R.color.contact_name));
                holder.countText.setTextColor(getResources().getColor(
                        R.color.grey));
                holder.dateText.setTextColor(getResources().getColor(
                        R.color.grey));
            }

            holder.contact = getItem(position);
            holder.phoneText.setText(holder.contact.name);
            holder.typeText.setText(holder.contact.phone);
            holder.dateText.setText(holder.contact.qy);
            holder.countText.setText(holder.contact.bmmc);

            // The catalog letter is the first character of the sort key, or "#" when the key is
            // empty.
            String catlog;
            {
                try {
                    catlog = holder.contact.sortKey.substring(0, 1);
                } catch (StringIndexOutOfBoundsException e) {
                    catlog = "#";
                    e.printStackTrace();
                }
            }
            /*-----------显示字母分割线------------*/
            String lastCatlog = "#";
            // A header shows on the first row and wherever the letter differs from the previous
            // row. For sort keys "An", "Ao", "Bo" the headers appear at positions 0 and 2 only.
            if (position == 0) {
                sectionCount = 0;
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(catlog);
            } else {
                try {
                    lastCatlog = contacts.get(position - 1).sortKey
                            .substring(0, 1);
                } catch (StringIndexOutOfBoundsException e) {
                    lastCatlog = "#";
                    e.printStackTrace();
                }
                if (catlog.equals(lastCatlog)) {
                    holder.nameText.setVisibility(View.GONE);
                } else {
                    sectionCount = 0;
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(catlog);

                }
            }

            sectionCount++;

            // 调用异步加载框架加载头像
            String headurl;
            // Takes the last segment of headPath and removes ".jpg" (a regex, so the dot matches
            // any character). For example, "u7.jpg" becomes "u7", which is appended to the
            // server's head-file path. A null path throws, is caught, and leaves the URL empty.
            try {
                String path = holder.contact.headPath;
                String tokens[] = path.split("/");
                String filename = tokens[tokens.length - 1].replaceAll(
                        ".jpg", "");
                headurl = "http://" + AppConfig.imServerHost + "/"
                        + AppConfig.imHelperName
                        + "/upload/headfile/" + filename;
            } catch (Exception e) {
                e.printStackTrace();
                headurl = "";
            }

            // The placeholder is set before the asynchronous load, so a recycled row does not keep
            // showing the previous contact's photo. Position 5 uses index 1.
            holder.photo.setImageResource(avatarResIds[position % 4]);
            imageLoader.loadImage(headurl, holder.photo);
            holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

            boolean favorite;
            // Read under the lock because clearFavorites may be rebuilding the set on the
            // background thread at the same moment.
            synchronized (favoriteChs) {
                favorite = favoriteChs.contains(holder.contact.ch);
            }
            if (favorite) {
                holder.avatarIcon
                        .setImageResource(R.drawable.collect_click_item);
            } else {
                holder.avatarIcon.setImageResource(R.drawable.collect_item);
            }

            return convertView;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Handles results from the activity opened on item click. Only a non-empty "path" extra
        // changes a contact, but the adapter is refreshed for any OK result.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CONTACT_EDIT
                && null != data) {
            String avatarPath = data.getStringExtra("path");
            if (!CommonUtils.isEmpty(avatarPath)){
                String ch = data.getStringExtra("ch");
                String path = data.getStringExtra("path");
                int pos = data.getIntExtra("position", -1);
                // Without a returned position, the first contact whose CH matches is updated. With
                // one, that index is updated directly.
                if (pos == -1){
                    for (int i = 0; i < contacts.size(); i++) {
                        Contact contact = contacts.get(i);
                        if (contact.ch.equals(ch)){
                            contact.headPath = path;
                            contacts.set(i, contact);
                            break;
                        }
                    }
                } else {
                    Contact contact = contacts.get(pos);
                    contact.headPath = path;
                }
            }
            if (adapter != null) {
                adapter.setData(contacts);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showingAll = false;
        // Quitting the looper stops any later posted loads. Setting the fields to null makes the
        // next reloadContacts start a new thread.
        if (loadThread != null) {
            loadThread.quit();
            loadThread = null;
            loadHandler = null;
        }
    }

    private HandlerThread loadThread;
    private Handler loadHandler;

    @Override
    public void onDetach() {
        super.onDetach();
        showingAll = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The skin is reapplied on every resume, so a skin change made elsewhere shows when the
        // user returns.
        applySkin();
    }

    /**
     * This override writes nothing into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Opens the database around one insertChannelSetting call for the given CH and name. The
     * database is closed in the finally block even if the insert throws.
     */
    public void updateContactField(String ch, String name) {
        try {
            ContactDatabase.openDatabase();
            dbHelper.insertChannelSetting(ch, name);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ContactDatabase.closeDatabase();
        }
    }

    /**
     * Rebuilds allowedQy from the session before each load, so a failed parse leaves it empty and
     * QY filtering off. Then it stores the search text and queues the load.
     */
    public void reloadContacts(String searchText) {
        Log.v(TAG, "5");

        try {
            allowedQy.clear();
            JSONArray qyArray = new JSONArray(session.getDefualtQy());

            for (int j = 0; j < qyArray.length(); j++) {
                JSONObject obj = qyArray.optJSONObject(j);
                allowedQy.add(obj.optString("qy"));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        this.searchText = searchText;
        // Reloads share one background thread that runs loadRunnable in turn.
        if (loadThread == null) {
            loadThread = new HandlerThread("all_handler");
            loadThread.start();
            loadHandler = new Handler(loadThread.getLooper());
        }
        loadHandler.post(loadRunnable);

        Log.v(TAG, "8");

    }


    /**
     * Shares its thread with uiHandler and also hosts the letter-overlay timer. On message 0 it
     * refills pendingContacts only, so the visible list changes only after a uiHandler message 0
     * copies it over.
     */
    public Handler searchHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                loadContacts(searchText, deptFilter, bmmcFilter);
            }
        }
    };
}
