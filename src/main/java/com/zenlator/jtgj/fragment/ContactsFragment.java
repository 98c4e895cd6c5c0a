/*
 * Shows the contact directory as a letter-grouped list with a side letter bar for jumping between
 * groups. loadContacts requests data through ContactApi. On success it Base64-decodes the payload,
 * builds a ContactModel per entry with a grouping letter, stores the raw contact and dept arrays
 * in MyDB, then sorts and publishes the list; on failure it reads the stored contacts from MyDB
 * instead. Both paths hand the list to the adapter through refreshHandler. onResume schedules a
 * reload through loadHandler when appHelper flags the contacts as updated, and the header rows and
 * each contact row open other activities.
 */
package com.zenlator.jtgj.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.contact.ContactFavoriteActivity;
import com.zenlator.jtgj.activity.contact.ContactGroupTwoActivity;
import com.zenlator.jtgj.activity.contact.MultipleContactActivity;
import com.zenlator.jtgj.activity.contact.PersonalInfoActivity;
import com.zenlator.jtgj.adapter.ContactAdapter;
import com.zenlator.jtgj.api.ContactApi;
import com.zenlator.jtgj.base.BaseFragment;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.Base64Utils;
import com.zenlator.jtgj.util.PinyinUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFragment extends BaseFragment {

    @BindView(R.id.ll_sc)
    LinearLayout llSc;
    @BindView(R.id.ll_xz)
    LinearLayout llXz;
    @BindView(R.id.ll_fz)
    LinearLayout llFz;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.letter_overlay)
    TextView letterOverlay;
    @BindView(R.id.side_bar)
    SideLetterBar sideBar;
    private View rootView;
    private ProgressDialog progressDialog;
    private ArrayList<ContactModel> contactModels;
    private ContactAdapter adapter;
    private ContactApi contactApi;
    private MyDB database;

    /**
     * Reloads contacts when it receives what 0, which onResume posts with a one-second delay;
     * other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadContacts();
            }
        }
    };

    /**
     * Pushes the current contactModels to the adapter and shows the side bar only when the list is
     * non-empty, so with zero contacts neither happens; the message's what value is not read.
     */
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (contactModels.size() > 0) {
                adapter.setContacts(contactModels);
                sideBar.setVisibility(View.VISIBLE);
            }
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused, so setup and the first load run once per fragment instance. initData
        // runs before initViews so that contactModels exists when the adapter is built. The load
        // it starts is asynchronous, which is why its callbacks check adapter for null.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
            ButterKnife.bind(this, rootView);
            progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            contactApi = new ContactApi(activity);
            database = new MyDB(activity);
            initData();
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Each header row opens its own activity; ids other than the three bound rows are not handled.
     */
    @OnClick({R.id.ll_sc, R.id.ll_xz, R.id.ll_fz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sc:
                //收藏
                startActivity(new Intent(activity, ContactFavoriteActivity.class));
                break;
            case R.id.ll_xz:
                //选择
                startActivity(new Intent(activity, MultipleContactActivity.class));
                break;
            case R.id.ll_fz:
                //分组
                startActivity(new Intent(activity, ContactGroupTwoActivity.class));
                break;
        }
    }

    private void initData() {
        contactModels = new ArrayList<>();//联系人列表
        loadContacts();//加载联系人数据
    }

    /**
     * The progress dialog is shown before the request and is dismissed first thing in either
     * callback.
     */
    private void loadContacts() {
        progressDialog.setMessage("数据初始化中...");
        progressDialog.show();

        contactApi.encodeContact(activity, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("getContactsFailure", e + "");

                // Offline fallback: the list is replaced by whatever MyDB's selectContact returns,
                // then sorted the same way as a fresh download and published.
                contactModels.clear();
                contactModels = database.selectContact();
                contactModels = sortContacts(contactModels);//按照拼音排序
                refreshHandler.sendEmptyMessage(0);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String responseStr) {
                progressDialog.dismiss();
                Log.e("getContactsResponse", responseStr + "");
                try {
                    JSONObject response = new JSONObject(responseStr.toString());
                    // Only a response code of 0 is processed; any other code leaves the current
                    // list untouched, apart from the dismissed dialog.
                    if (response.optInt("code") == 0) {
                        contactModels.clear();
                        String data = response.optString("data");
                        // The data field holds Base64 text that decodes to a JSON object with
                        // contact and dept arrays; getJSONArray throws if either is absent, which
                        // lands in the catch below without a refresh.
                        data = Base64Utils.decode(data);
                        Log.e("getContactsResponse", data);
                        JSONObject obj = new JSONObject(data);
                        JSONArray contact = obj.getJSONArray("contact");
                        for (int i = 0; i < contact.length(); i++) {
                            JSONObject json = contact.getJSONObject(i);
                            ContactModel user = new ContactModel();
                            user.setId(json.optString("id"));
                            user.setUserId(json.optString("userId"));
                            user.setJgbm(json.optString("jgbm"));
                            user.setJtbm(json.optString("jtbm"));
                            user.setJtmc(json.optString("jtmc"));
                            user.setDh(json.optString("dh"));
                            user.setQy(json.optString("qy"));
                            user.setBmmc(json.optString("bmmc"));
                            user.setDeptId(json.optString("deptId"));
                            user.setXm(json.optString("xm"));
                            user.setCh(json.optString("ch"));
                            user.setZj(json.optString("zj"));
                            user.setBz(json.optString("bz"));
                            user.setHead(json.optString("head"));

                            // The grouping letter is the uppercase first character of
                            // PinyinUtils.toPinyin applied to xm, so if that returned "li" the key
                            // is "L". An empty xm, or a first character that StringUtils2.isLetter
                            // rejects, yields "#".
                            if (StringUtils2.isEmpty(json.optString("xm"))) {//首字母
                                user.setLetter("#");
                            } else {
                                String key = String.valueOf(PinyinUtils.toPinyin(json.optString("xm")).toUpperCase().charAt(0));
                                if (StringUtils2.isLetter(key))
                                    user.setLetter(key);//首字母
                                else
                                    user.setLetter("#");//首字母
                            }
                            contactModels.add(user);
                        }
                        // The dept array is not parsed here; it is only stored alongside the raw
                        // contact array, and only when at least one contact was read.
                        JSONArray dept = obj.getJSONArray("dept");
                        //组织
                        if (contactModels.size() > 0) {
                            database.insertContact(contact.toString(), dept.toString(), progressDialog);
                        }

                        // sortContacts sorts in place, so the reassignment keeps the same list
                        // object.
                        contactModels = sortContacts(contactModels);//按照拼音排序
                        refreshHandler.sendEmptyMessage(0);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; no refresh message is sent, and the dialog
                    // has already been dismissed.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews(View rootView) {
        // scrollToLetter casts the layout manager to LinearLayoutManager, so this vertical
        // LinearLayoutManager must stay.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ContactAdapter(getContext(), contactModels);
        recyclerView.setAdapter(adapter);
        sideBar.setOverlay(letterOverlay);//设置覆盖图层
        sideBar.setOnLetterChangedListener(letter -> onLetterChanged(letter));
        adapter.setClickListener((bean, position) -> onContactClick(bean, position));
    }

    private void onLetterChanged(String letter) {
        scrollToLetter(letter);
    }

    /**
     * Scans for the first contact whose letter equals the touched one and scrolls it to the top.
     * This relies on the list being sorted so that each letter's contacts sit together, and a
     * letter with no contacts causes no scroll.
     */
    private void scrollToLetter(String letter) {
        for (int i = 0; i < contactModels.size(); i++) {
            if (TextUtils.equals(letter, contactModels.get(i).getLetter())) {//获取首字母
                ((LinearLayoutManager) (recyclerView.getLayoutManager())).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    private void onContactClick(ContactModel bean, int position) {
        // The tapped ContactModel travels to PersonalInfoActivity under the extra key "info".
        startActivity(new Intent(activity, PersonalInfoActivity.class).putExtra("info", bean));
    }

    /**
     * sort the data list by letter
     *
     * @param contacts the data list
     * @return the data list sorted
     */
    private static ArrayList<ContactModel> sortContacts(ArrayList<ContactModel> contacts) {
        // Orders by grouping letter, with "@" before every other letter and "#" after every other.
        // Equal letters compare as 0, and Collections.sort is stable, so contacts within a group
        // keep their incoming order. Example: letters B, #, A come out as A, B, #.
        Collections.sort(contacts, (o1, o2) -> {
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        });
        return contacts;
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否需要更新联系人
        if (appHelper.isContactsUpdated()) {
            appHelper.setContactsUpdated(false);
            loadHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }


}
