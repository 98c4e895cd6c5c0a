/*
 * Searches contacts and notices in the local database as the user types, and shows the matches in
 * two lists. onCreate binds the views, opens MyDB and calls initView, which sets up both lists and
 * a text watcher. Each non-empty edit runs search, which builds a DBFlow condition for contacts
 * from the keyword's input type, queries both tables, and replaces the list fields and their
 * adapters. Tapping a row opens the person or notice screen with the selected model as an extra.
 * The delete icon clears the field, and the cancel button closes the screen.
 */
package com.zenlator.jtgj.activity.searchAll;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.contact.PersonalInfoActivity;
import com.zenlator.jtgj.activity.notice.NoticeDetailActivity;
import com.zenlator.jtgj.adapter.ContactAdapter;
import com.zenlator.jtgj.adapter.MessageRecyclerViewAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.ContactTable_Table;
import com.zenlator.jtgj.db.MessageTable_Table;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.MessageModel;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.RecycleViewDivider;

import java.util.ArrayList;

/**
 * 搜索
 * SearchContentActivity
 */
public class SearchContentActivity extends BaseActivity {

    @BindView(R.id.search_et_input)
    EditText searchEtInput;
    @BindView(R.id.search_iv_delete)
    ImageView searchIvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.contactRecyclerView)
    RecyclerView contactRecyclerView;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.noticeRecyclerView)
    RecyclerView noticeRecyclerView;


    /**
     * Opened in onCreate with the activity context; both queries in search go through it.
     */
    private MyDB db;

    /**
     * Each search replaces this list instead of refilling it, so an adapter built on the earlier
     * list object stops tracking it; search therefore makes new adapters.
     */
    private ArrayList<ContactModel> contacts = new ArrayList<>();
    private ArrayList<MessageModel> messages = new ArrayList<>();
    private ContactAdapter contactAdapter;
    private MessageRecyclerViewAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_content);
        // Binding must follow setContentView, because it looks the views up in that layout, and
        // must precede initView, which uses them.
        ButterKnife.bind(this);
        db = new MyDB(activity);
        initView();
    }

    @OnClick({R.id.search_iv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_iv_delete:
                // Setting empty text fires the watcher, which hides this icon and, because the
                // text is empty, runs no search.
                searchEtInput.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void initView() {
        StringUtils2.showKeyboard(searchEtInput);
        contactRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        contactAdapter = new ContactAdapter(activity, contacts);
        contactRecyclerView.setAdapter(contactAdapter);
        // This listener only applies until the first search, which installs a new adapter with
        // openContactInfo as its listener.
        contactAdapter.setClickListener((view12, position) -> onContactItemClick(view12, position));

        messageAdapter = new MessageRecyclerViewAdapter(messages, activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        noticeRecyclerView.setLayoutManager(layoutManager);
        noticeRecyclerView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManager.HORIZONTAL, 10,
                getResources().getColor(R.color.indexBgWhiteColor)));

        // The listener reads the messageAdapter field on each call, so it acts on whichever
        // adapter the latest search installed. It passes true to setUnreadFlag while the list
        // moves, and false once scrolling stops, at which point it redraws the whole list.
        noticeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    messageAdapter.setUnreadFlag(false);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    messageAdapter.setUnreadFlag(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        noticeRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setItemClickListener(this::onNoticeItemClick);

        searchEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field directly rather than the callback argument; any non-empty text
                // shows the delete icon.
                if (StringUtils2.isEmpty(searchEtInput.getText().toString())) {
                    searchIvDelete.setVisibility(View.GONE);
                } else {
                    searchIvDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchInput;
                if (searchEtInput.getText() == null) {
                    searchInput = "";
                } else {
                    searchInput = searchEtInput.getText().toString();
                }
                // An empty field runs no search, so the lists keep the results of the last
                // non-empty query.
                if (searchInput.length() > 0) {
                    // Both patterns are the match-all wildcard, so the label comparisons in search
                    // are false and the qy/bmmc group matches any row.
                    search(searchInput, "%", "%");
                }
            }
        });
    }

    /**
     * The model comes from the adapter callback rather than from the contacts list, so position is
     * not used.
     */
    private void onContactItemClick(ContactModel view, int position) {
        ContactModel model = view;
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        intent.putExtra("info", model);
        startActivity(intent);

    }

    private void onNoticeItemClick(int position) {
        // Looks the row up in the messages field at click time.
        MessageModel model = messages.get(position);
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("messageModel", model);
        startActivity(intent);
    }

    /**
     * qy and bmmc are LIKE patterns for the contact columns of the same names, and bmmc equal to
     * the fixed label drops that restriction. For example, search("ab", "%", "%") with type 0
     * gives (ch LIKE '%ab%' OR dh LIKE '%ab%') AND (qy LIKE '%' OR bmmc LIKE '%').
     */
    public void search(String keyword, String qy, String bmmc) {
        // The returned type picks which name columns are matched: 0 uses ch (and dh), 1 uses jp
        // and qp, 2 uses xm, and any other type ignores the keyword for contacts.
        int input_type = StringUtils2.getInputType(keyword);
        Log.e("input_type", "searchContact: " + input_type);

        OperatorGroup condition;
        if (input_type == 0) {
            if (bmmc.equals("全部联系人")) {
                condition = OperatorGroup.clause().and
                        (ContactTable_Table.ch.like("%" + keyword + "%"));
            } else {
                // clause() opens a bracketed group, so the name terms are ORed together before
                // being ANDed with the qy/bmmc group below.
                OperatorGroup nameCondition = OperatorGroup.clause().and
                        (ContactTable_Table.ch.like("%" + keyword + "%"));
                nameCondition.or(ContactTable_Table.dh.like("%" + keyword + "%"));
                OperatorGroup condition1 = OperatorGroup.clause().and(ContactTable_Table.qy.like(qy));
                condition1.or(ContactTable_Table.bmmc.like(bmmc));
                condition = OperatorGroup.clause(nameCondition.and(condition1));
            }
        } else if (input_type == 1) {

            if (bmmc.equals("全部联系人")) {
                condition = OperatorGroup.clause(OperatorGroup.clause().and
                        (ContactTable_Table.jp.like("%" + keyword + "%")).or
                        (ContactTable_Table.qp.like("%" + keyword.toUpperCase() + "%")));
            } else {
                OperatorGroup nameCondition = OperatorGroup.clause().and
                        (ContactTable_Table.jp.like("%" + keyword + "%"));
                // qp is matched against the upper-cased keyword, while jp uses it as typed; "ab"
                // gives jp LIKE '%ab%' OR qp LIKE '%AB%'.
                nameCondition.or(ContactTable_Table.qp.like("%" + keyword.toUpperCase() + "%"));
                OperatorGroup condition1 = OperatorGroup.clause().and(ContactTable_Table.qy.like(qy));
                condition1.or(ContactTable_Table.bmmc.like(bmmc));

                condition = OperatorGroup.clause(nameCondition.and(condition1));
            }
        } else if (input_type == 2) {

            if (bmmc.equals("全部联系人")) {
                condition = OperatorGroup.clause().and
                        (ContactTable_Table.xm.like("%" + keyword + "%"));
            } else {
                OperatorGroup nameCondition = OperatorGroup.clause().and
                        (ContactTable_Table.xm.like("%" + keyword + "%"));
                OperatorGroup condition1 = OperatorGroup.clause().and(ContactTable_Table.qy.like(qy));
                condition1.or(ContactTable_Table.bmmc.like(bmmc));

                condition = OperatorGroup.clause(nameCondition.and(condition1));
            }
        } else {
            // Here the keyword plays no part in the contact query: with the label the condition is
            // null, otherwise it filters only by qy and bmmc.
            if (bmmc.equals("全部联系人")) {
                condition = null;
            } else {

                if (bmmc.equals("%")) {
                    // With bmmc "%", as passed from the text watcher, this becomes qy LIKE '%%%'.
                    condition = OperatorGroup.clause().and(ContactTable_Table.qy.like("%" + qy + "%"));
                } else {
                    condition = OperatorGroup.clause().and(ContactTable_Table.qy.like("%" + qy + "%"));
                    condition.and(ContactTable_Table.bmmc.eq(bmmc));
                }

            }
        }

        try {
            // Clearing the old list also empties what the current adapter shows, before the new
            // list from the query is assigned.
            contacts.clear();
            contacts = db.selectContactBySearch(condition);
            // Both the visibility check and the new adapter use this filtered list, not the raw
            // query result.
            contacts = StringUtils2.filterContacts(contacts);
            if (contacts.size() > 0) {

                llContact.setVisibility(View.VISIBLE);
            } else {
                llContact.setVisibility(View.GONE);
            }
            // A new adapter is needed because contacts now refers to a different list object from
            // the one the previous adapter holds.
            contactAdapter = new ContactAdapter(activity, contacts);
            contactRecyclerView.setAdapter(contactAdapter);
            contactAdapter.setClickListener((view12, position) -> openContactInfo(view12, position));

            // Notices match when the keyword appears in either title or content, whatever the
            // input type.
            OperatorGroup messagecondition = OperatorGroup.clause().or
                    (MessageTable_Table.title.like("%" + keyword + "%")).or
                    (MessageTable_Table.content.like("%" + keyword + "%"));
            messages.clear();
            messages = db.selectMessageBySearch(messagecondition);
            if (messages.size() > 0) {
                llNotice.setVisibility(View.VISIBLE);
            } else {
                llNotice.setVisibility(View.GONE);
            }
            messageAdapter = new MessageRecyclerViewAdapter(messages, activity);
            noticeRecyclerView.setAdapter(messageAdapter);
            messageAdapter.setItemClickListener(this::openNoticeInfo);

        } catch (Exception e) {
            // Any failure while querying or rebuilding is only logged, and the views keep whatever
            // state they reached before the exception.
            e.printStackTrace();
            Log.e("OperatorGroup Exceptio:", "000000");
        }
    }

    /**
     * Installed by search in place of onContactItemClick and opens the same screen.
     */
    private void openContactInfo(ContactModel view, int position) {
        ContactModel model = view;
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        intent.putExtra("info", model);
        startActivity(intent);
    }

    private void openNoticeInfo(int position) {
        // Reads the messages field at click time, which search has replaced with its latest
        // result.
        MessageModel model = messages.get(position);
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("messageModel", model);
        startActivity(intent);
    }

}
