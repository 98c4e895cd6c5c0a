/*
 * Shows the user's favourite contacts as a letter-grouped list with a side letter bar. onCreate
 * binds the views, opens MyDB and calls initView, which wires the adapter and side-bar callbacks,
 * loads the favourite contacts and sorts them by letter. It then posts a message to the handler,
 * which pushes the list into the adapter and reveals the side bar. Tapping a contact opens
 * PersonalInfoActivity, and picking a letter scrolls to the first contact under it.
 */
package com.zenlator.jtgj.activity.contact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.ContactAdapter;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.view.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;

public class ContactFavoriteActivity extends BaseActivity {


    private ProgressDialog progressDialog;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.letter_overlay)
    TextView letterOverlay;
    @BindView(R.id.side_bar)
    SideLetterBar sideBar;
    private ContactAdapter contactAdapter;
    private MyDB db;

    private ArrayList<ContactModel> contacts = new ArrayList<>();

    /**
     * The handler is created with the activity on the main thread, so the message posted in
     * initView runs after initView returns. An empty list is never handed over, and the side bar
     * then keeps the layout's visibility.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            if (contacts.size() > 0) {
                contactAdapter.setContacts(contacts);
                sideBar.setVisibility(View.VISIBLE);
            }
            return true;
        }
    });

    private void openPersonalInfo(ContactModel contact, int i) {
        startActivity(new Intent(activity, PersonalInfoActivity.class)
                .putExtra("info", contact));
    }

    /**
     * The scan stops at the first match, which is the top of that letter's group only because the
     * list is sorted; a letter with no contacts leaves the list where it is.
     */
    private void scrollToLetter(String letter) {
        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(letter, contacts.get(i).getLetter())) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                manager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The adapter is given the initial empty list; contacts is reassigned to a new list below,
        // so the adapter only sees the data once setContacts runs in the handler.
        contactAdapter = new ContactAdapter(activity, contacts);
        recyclerView.setAdapter(contactAdapter);

        sideBar.setOverlay(letterOverlay);
        sideBar.setOnLetterChangedListener((String letter) -> ContactFavoriteActivity.this.onLetterChanged(letter));
        contactAdapter.setClickListener((contact, i) -> ContactFavoriteActivity.this.openPersonalInfo(contact, i));
        ArrayList<String> selectFavoriteContact;
        // The favourite identifiers read here select the matching contacts in selectContactByCh.
        selectFavoriteContact = db.selectFavoriteContact();
        contacts = db.selectContactByCh(selectFavoriteContact);
        contacts = sortContacts(contacts);
        //收藏联系人
        handler.sendEmptyMessage(0);
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Equal letters compare as 0, "@" goes first, "#" goes last, and anything else uses string
     * order; for example letters #, B, @, A sort to @, A, B, #. Collections.sort is stable, so
     * contacts under one letter keep their database order.
     */
    private static ArrayList<ContactModel> sortContacts(ArrayList<ContactModel> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        });
        return list;
    }

    private void onLetterChanged(String letter) {
        scrollToLetter(letter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_favorite);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // db has to exist before initView, which queries it for favourites.
        db = new MyDB(activity);
        initView();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
