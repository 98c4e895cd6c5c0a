/*
 * Lets the user tick members of a chat group and hands the chosen ones back as ContactModel
 * objects. initView reads groupId from the intent and asks the IM group manager for the member
 * list. Each success callback adds the other members' user ids to memberIds, looks them up in the
 * local MyDB, sorts them by letter and rebuilds the list adapter. A positive nextSeq makes
 * loadGroupMembers fetch the next page the same way. The adapter records ticks in the static
 * selectedUserIds list, which initView clears, and the confirm button turns those ids back into
 * contacts for the caller.
 */
package com.zenlator.jtgj.activity.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.CircleCropTransform;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组选择联系人列表
 */
public class SelectGroupPersonActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rel_title)
    RelativeLayout relTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.letter_overlay)
    TextView letterOverlay;
    @BindView(R.id.side_bar)
    SideLetterBar sideBar;
    @BindView(R.id.tv_queding)
    TextView tvQueding;
    private MyDB db;
    private GroupPersonAdapter adapter;
    private String groupName = "";
    private String groupId = "";
    private long nextSeq = 0;

    /**
     * Shared between the activity and the static adapter class. Ids are added when a row's
     * checkbox is ticked and removed when it is unticked, with no duplicates. Being static it
     * outlives the activity, so initView empties it on each start.
     */
    public static final ArrayList<String> selectedUserIds = new ArrayList<>();

    private ArrayList<ContactModel> contacts = new ArrayList<>();
    private ArrayList<ContactModel> selectedContacts = new ArrayList<>();
    /**
     * Ids of every member fetched so far, excluding the current user. It is never cleared between
     * pages, so each page's database lookup also covers all earlier pages.
     */
    public ArrayList<String> memberIds = new ArrayList<>();

    /**
     * Built while the activity is constructed, so handleMessage runs later on that thread's
     * looper. By then the callback that sent message 0 has already assigned adapter. With no
     * contacts found, the side letter bar keeps whatever visibility the layout gave it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (contacts.size() > 0) {
                adapter.setContacts(contacts);
                sideBar.setVisibility(View.VISIBLE);
            }

            return true;
        }
    });

    /**
     * Sorts in place by index letter, with "@" before everything, "#" after everything and other
     * letters in String order. For example, letters B, #, A, @ become @, A, B, #. Collections.sort
     * is stable, so contacts sharing a letter keep the database order. The row headers and
     * scrollToLetter both depend on this grouping.
     */
    private static ArrayList<ContactModel> sortByLetter(ArrayList<ContactModel> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o1.getLetter().equals(o2.getLetter()))
                return 0;
            else if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#"))
                return -1;
            else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@"))
                return 1;
            else
                return o1.getLetter().compareTo(o2.getLetter());
        });
        return list;
    }

    /**
     * Fetches one page of members starting at the given sequence and repeats the initView success
     * steps. It calls itself while the returned nextSeq is above zero, so paging ends when the
     * result carries 0. Errors are ignored here, which ends paging without notice.
     */
    private void loadGroupMembers(long nextSeq) {

        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {

                List<V2TIMGroupMemberFullInfo> memberList = result.getMemberInfoList();

                for (V2TIMGroupMemberFullInfo member : memberList) {

                    Log.e("getUserID", member.getUserID());

                    if (!member.getUserID().equals(prefsStore.getUserId()))
                        memberIds.add(member.getUserID());

                }
                // Replaces the list with the stored contacts for every id gathered so far, so
                // members with no local contact row are not shown.
                contacts = db.selectContactByUserIds(memberIds);

                contacts = sortByLetter(contacts);

                handler.sendEmptyMessage(0);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                // A new adapter is built for each page, so the list shown is the one from the most
                // recent page's lookup.
                adapter = new GroupPersonAdapter(activity, contacts);
                recyclerView.setAdapter(adapter);
                sideBar.setOverlay(letterOverlay);
                sideBar.setOnLetterChangedListener(s -> scrollToLetter(s));

                // The row click handler is left empty; ticking is done by the checkbox listener
                // inside the adapter. It still has to be set, because the adapter's row click
                // calls it without a null check.
                adapter.setItemClickListener((contactModel, position) -> {

                });
                Log.e("getGroupMemberList", "" + result.getNextSeq());
                SelectGroupPersonActivity.this.nextSeq = result.getNextSeq();
                if (SelectGroupPersonActivity.this.nextSeq > 0) {
                    loadGroupMembers(SelectGroupPersonActivity.this.nextSeq);
                }

            }

            @Override
            public void onError(int code, String desc) {

            }
        });


    }

    /**
     * Scrolls so that the first contact whose letter equals s sits at the top; if no contact
     * matches, nothing moves. This relies on the layout manager installed in the success callback
     * being a LinearLayoutManager.
     */
    private void scrollToLetter(String s) {

        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(s, contacts.get(i).getLetter())) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    private void initView() {
        db = new MyDB(activity);
        // Clears selections left over from an earlier opening of this screen, since the list is
        // static.
        if (selectedUserIds.size() > 0)
            selectedUserIds.clear();


        groupName = getIntent().getStringExtra("groupName");
        groupId = getIntent().getStringExtra("groupId");

        // Requests the first page, starting from nextSeq 0. The steps match loadGroupMembers,
        // except that an error here is shown to the user as a toast.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {

                List<V2TIMGroupMemberFullInfo> memberList = result.getMemberInfoList();

                for (V2TIMGroupMemberFullInfo member : memberList) {

                    Log.e("getUserID", member.getUserID());

                    if (!member.getUserID().equals(prefsStore.getUserId()))
                        memberIds.add(member.getUserID());

                }
                contacts = db.selectContactByUserIds(memberIds);

                contacts = sortByLetter(contacts);

                handler.sendEmptyMessage(0);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                adapter = new GroupPersonAdapter(activity, contacts);
                recyclerView.setAdapter(adapter);
                sideBar.setOverlay(letterOverlay);
                sideBar.setOnLetterChangedListener(s -> scrollToLetter(s));

                adapter.setItemClickListener((contactModel, position) -> {

                });
                SelectGroupPersonActivity.this.nextSeq = result.getNextSeq();
                Log.e("getNextSeq", "" + result.getNextSeq());
                if (SelectGroupPersonActivity.this.nextSeq > 0) {
                    loadGroupMembers(SelectGroupPersonActivity.this.nextSeq);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(SelectGroupPersonActivity.this.activity, desc, Toast.LENGTH_SHORT).show();
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_person);
        ButterKnife.bind(this);
        // initView uses the bound views, so it must run after ButterKnife.bind.
        initView();
    }


    @OnClick({R.id.iv_back, R.id.tv_queding})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.tv_queding:

                // With nothing ticked, the screen stays open and shows a prompt.
                if (selectedUserIds.size() == 0) {
                    Toast.makeText(SelectGroupPersonActivity.this.activity, "请选择群人员", Toast.LENGTH_SHORT).show();

                } else {


                    // Maps ids back to contacts by walking the sorted list, so results come in
                    // display order and ids with no contact in the list are dropped.
                    for (ContactModel contact : contacts) {
                        if (selectedUserIds.contains(contact.getId())) {

                            selectedContacts.add(contact);
                        }
                    }


                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the list under the key selectPerson from the extras of the
                    // RESULT_OK intent.
                    bundle.putSerializable("selectPerson", selectedContacts);
                    intent.putExtras(bundle);
                    SelectGroupPersonActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Static, so it reaches selection state only through the static selectedUserIds list, never
     * through the activity instance.
     */
    static
    class GroupPersonAdapter extends RecyclerView.Adapter<GroupPersonAdapter.MyViewHodle> {
        private Context context;
        private ArrayList<ContactModel> contacts;
        public SelectGroupPersonActivity.GroupPersonAdapter.OnItemClickListener itemClickListener;

        private interface OnItemClickListener {
            void onItemClick(ContactModel contactModel, int position);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        public GroupPersonAdapter(Context context, ArrayList<ContactModel> contacts) {
            this.context = context;
            this.contacts = contacts;
        }

        @Override
        public void onBindViewHolder(SelectGroupPersonActivity.GroupPersonAdapter.MyViewHodle holder, final int position) {
            ContactModel contactModel = contacts.get(position);
            holder.nameView.setText(contactModel.getXm());
            holder.phoneView.setText(contactModel.getCh());

            String head = "";
            //首字母分组
            String currentCategory = contactModel.getLetter();
            // A letter header is shown only on the first row of each letter group; for example,
            // rows A, A, B show headers at positions 0 and 2. Position 0 compares against an empty
            // string, so its header shows unless its own letter is empty.
            String preCategory = position >= 1 ? contacts.get(position - 1).getLetter() : "";
            if (!TextUtils.equals(currentCategory, preCategory)) {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(currentCategory);
            } else {
                holder.letterView.setVisibility(View.GONE);
            }

            // The head field holds JSON whose url value is the avatar address. When head is empty,
            // unparsable or has no url, head stays empty, and Glide shows contact_mr as the
            // placeholder and on failure.
            if (!StringUtils2.isEmpty(contactModel.getHead())) {
                try {
                    JSONObject jsonObject = new JSONObject(contactModel.getHead());
                    head = jsonObject.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Glide.with(context)
                    .load(head)
                    .transform(new CircleCropTransform())
                    .placeholder(R.drawable.contact_mr)
                    .error(R.drawable.contact_mr)
                    .into(holder.avatar);

            // Detaching the listener first stops setChecked from firing the listener left over
            // from the row this recycled holder showed before. That listener would add or remove
            // the wrong id.
            holder.checkBox.setOnCheckedChangeListener(null);

            if (SelectGroupPersonActivity.selectedUserIds.contains(contacts.get(position).getId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }


            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View view) {

                    // Toggling the checkbox fires its change listener, which updates
                    // selectedUserIds; the row click itself never touches the list.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                    } else {
                        holder.checkBox.setChecked(true);
                    }

                    itemClickListener.onItemClick(contacts.get(position), position);
                }
            });




            // Adds the id on tick and removes it on untick. The contains checks keep each id in
            // the list at most once.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


                    if (isChecked) {


                        if (!selectedUserIds.contains(contacts.get(position).getId())) {
                            selectedUserIds.add(contacts.get(position).getId());

                        }
                    } else {


                        if (selectedUserIds.contains(contacts.get(position).getId())) {

                            selectedUserIds.remove(contacts.get(position).getId());
                        }

                    }
                    Log.e("selectuserIdList->", "" + SelectGroupPersonActivity.selectedUserIds.size());


                }
            });


        }

        @Override
        public SelectGroupPersonActivity.GroupPersonAdapter.MyViewHodle onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SelectGroupPersonActivity.GroupPersonAdapter.MyViewHodle(LayoutInflater.from(context).inflate(R.layout.select_group_person_item, viewGroup, false));
        }

        public class MyViewHodle extends RecyclerView.ViewHolder {

            private LinearLayout itemLayout;
            private TextView letterView;
            private TextView addView;
            private ImageView avatar;
            private TextView nameView;
            private TextView phoneView;
            private CheckBox checkBox;


            public MyViewHodle(View itemView) {
                super(itemView);
                this.itemLayout = itemView.findViewById(R.id.item_layout);
                this.letterView = itemView.findViewById(R.id.letter);
                this.addView = itemView.findViewById(R.id.add);
                this.avatar = itemView.findViewById(R.id.iv);
                this.nameView = itemView.findViewById(R.id.name);
                this.phoneView = itemView.findViewById(R.id.phone);
                this.checkBox = itemView.findViewById(R.id.cb_box);
            }
        }

        /**
         * Swaps in a new list and redraws every row; the handler calls this once contacts are
         * loaded.
         */
        public void setContacts(ArrayList<ContactModel> contacts) {
            this.contacts = contacts;
            notifyDataSetChanged();
        }

        public void setItemClickListener(SelectGroupPersonActivity.GroupPersonAdapter.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {

            // A null list counts as empty.
            return this.contacts == null ? 0 : this.contacts.size();
        }
    }
}
