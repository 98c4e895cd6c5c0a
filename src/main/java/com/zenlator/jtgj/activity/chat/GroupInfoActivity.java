/*
 * Shows a group's name and a grid of its members, loading the member list page by page as the grid
 * is scrolled. The group name and ID arrive as intent extras. initView requests the first member
 * page with sequence 0, and loadMembers requests each later page when the grid is scrolled to its
 * bottom. Each page's user IDs are added to memberUserIds, the whole collected list is looked up
 * in the local MyDB, and a new adapter over the result replaces the grid's adapter. Tapping a
 * member opens that contact's details, and the file row opens the group's files.
 */
package com.zenlator.jtgj.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.contact.PersonalInfoActivity;
import com.zenlator.jtgj.activity.filemanager.FileManage2Activity;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.CircleCropTransform;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_member_grid)
    GridView groupMemberGrid;
    @BindView(R.id.ll_group_file)
    LinearLayout llGroupFile;
    /**
     * Created in initView before any member request, since both success callbacks query it.
     */
    private MyDB db;

    private GroupMemberAdapter memberAdapter;
    /**
     * Replaced by each successful page with the database lookup result; item clicks index this
     * list, so it stays in step with the adapter's list.
     */
    private ArrayList<ContactModel> contacts = new ArrayList<>();

    /**
     * Grows across pages and is never cleared here, so each lookup covers every member ID received
     * so far.
     */
    ArrayList<String> memberUserIds = new ArrayList<>();

    private String groupTitle = "";
    private String groupId = "";
    /**
     * Sequence for the next member page, taken from the last successful reply; the scroll listener
     * requests more only while it is above 0, so a reply of 0 ends paging.
     */
    private long nextSeq = 0;
    /**
     * Keeps the scroll listener from starting a second loadMembers request while one is pending.
     */
    private boolean loadingMembers = false;

    /**
     * Requests one page starting at seq. On success it adds that page's user IDs, reloads contacts
     * for all IDs collected so far and installs a fresh adapter. Both success and error clear
     * loadingMembers, so after a failed page the next scroll to the bottom can try again.
     */
    private void loadMembers(long seq) {
        loadingMembers = true;
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, seq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                for (V2TIMGroupMemberFullInfo info : v2TIMGroupMemberInfoResult.getMemberInfoList()) {
                    Log.e("getUserID", info.getUserID());
                    memberUserIds.add(info.getUserID());
                }
                // The lookup runs over the full collected ID list, so the new adapter shows every
                // page received, not only this one.
                contacts = db.selectContactByUserIds(memberUserIds);
                memberAdapter = new GroupMemberAdapter(contacts);
                groupMemberGrid.setAdapter(memberAdapter);
                Log.e("getNextSeq", "" + v2TIMGroupMemberInfoResult.getNextSeq());
                nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                loadingMembers = false;
            }

            @Override
            public void onError(int i, String s) {
                loadingMembers = false;
                Log.e("getGroupMemberList", i + " " + s);
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onMemberItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes contacts, which is the same list the current adapter was built from.
        ContactModel model = contacts.get(position);

        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        intent.putExtra("info", model);
        startActivity(intent);

    }

    private void initView() {
        db = new MyDB(activity);
        // Both extras come from the launching intent; groupId is used by every member request and
        // by the group-file screen.
        groupTitle = getIntent().getStringExtra("groupName");
        groupName.setText(groupTitle);

        groupId = getIntent().getStringExtra("groupId");
        //获取群组成员列表
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                for (V2TIMGroupMemberFullInfo info : v2TIMGroupMemberInfoResult.getMemberInfoList()) {
                    Log.e("getUserID", info.getUserID());
                    memberUserIds.add(info.getUserID());
                }
                contacts = db.selectContactByUserIds(memberUserIds);
                memberAdapter = new GroupMemberAdapter(contacts);
                groupMemberGrid.setAdapter(memberAdapter);
                nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                Log.e("getNextSeq", "" + v2TIMGroupMemberInfoResult.getNextSeq());
            }

            @Override
            public void onError(int i, String s) {
                Log.e("getGroupMemberList", i + " " + s);
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }
        });

        // Runs before the request above returns, so the grid starts with an adapter over the
        // still-empty contacts list; the callback later swaps in a filled one.
        memberAdapter = new GroupMemberAdapter(contacts);
        groupMemberGrid.setAdapter(memberAdapter);
        groupMemberGrid.setOnItemClickListener((parent, view1, position, id) -> {
            onMemberItemClick(parent, view1, position, id);
        });

        groupMemberGrid.setOnScrollListener(new AbsListView.OnScrollListener() { // 设置滚动监听
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollState参数表示是当前屏幕滚动的状态 AbsListView.OnScrollListener.SCROLL_STATE_IDLE 表示停止滚动
                // AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 表示用户在手指触屏时滚动
                // AbsListView.OnScrollListener.SCROLL_STATE_FLING 表示用户手指做出抛滑动作后，列表自由滚动
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // firstVisibleItem表示在当前屏幕显示的第一个列表项条目的索引值
                // visibleItemCount表示当前屏幕显示了多少个列表项条目
                // totalItemCount在用户定义Adapter时，定义了多少条数据，
                // 那么就是多少条数据的总数
                if (firstVisibleItem == 0) {
                    // Reaching the top is only logged: the first child's top edge at 0 means the
                    // grid is scrolled fully up.
                    View firstChildView = groupMemberGrid.getChildAt(0);
                    if (firstChildView != null) {
                        int top = firstChildView.getTop();
                        if (top == 0) {
                            Log.d("groupMemberGrid", "##### 滚动到顶部 #####");
                        }
                    }
                }
                // Bottom check, e.g. with 20 items, first visible index 12 and 8 visible, 12 + 8 =
                // 20 means the last item is laid out; its bottom edge within the grid's height
                // then means it is fully shown.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    View lastChildView = groupMemberGrid.getChildAt(groupMemberGrid.getChildCount() - 1);
                    if (lastChildView != null) {
                        int bottom = lastChildView.getBottom();
                        if (bottom <= groupMemberGrid.getHeight()) {
                            Log.d("groupMemberGrid", "##### 滚动到底部 ######");
                            // Another page is requested on an onScroll call that lands at the
                            // bottom while nextSeq is positive and no page request is running.
                            if(nextSeq>0 && !loadingMembers){
                                loadMembers(nextSeq);
                            }
                        }
                    }
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_back, R.id.ll_group_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_group_file:
                Intent intent = new Intent(activity, FileManage2Activity.class);
                // The group ID is passed with an empty fromId.
                intent.putExtra("groupId", groupId).putExtra("fromId", "");
                startActivity(intent);
                break;
        }
    }


    /**
     * Grid adapter over the contact list it is given; when the list changes, the activity builds a
     * new adapter instead of notifying this one.
     */
    class GroupMemberAdapter extends BaseAdapter {
        private ArrayList<ContactModel> contacts;
        private LayoutInflater inflater = LayoutInflater.from(activity);

        public GroupMemberAdapter(ArrayList<ContactModel> contacts) {
            this.contacts = contacts;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are just positions, so they do not stay fixed when the adapter is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views carry their ViewHolder in the tag, so child views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.group_member_item, parent, false);
                holder = new ViewHolder();
                holder.iconView = convertView.findViewById(R.id.iv_icon);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(contacts.get(position).getXm());
            String head = "";
            // The head field holds JSON whose url entry is the avatar address; if it is empty or
            // fails to parse, head stays the empty string.
            if (!StringUtils2.isEmpty(contacts.get(position).getHead())) {
                try {
                    JSONObject jsonObject = new JSONObject(contacts.get(position).getHead());
                    head = jsonObject.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // contact_mr is set as both placeholder and error image, covering a missing or failed
            // avatar; the image is center-cropped, then made circular.
            Glide.with(activity)
                    .load(head)
                    .centerCrop()
                    .transform(new CircleCropTransform())
                    .placeholder(R.drawable.contact_mr)
                    .error(R.drawable.contact_mr)
                    .into(holder.iconView);
            return convertView;
        }

        class ViewHolder {
            public ImageView iconView;
            public TextView nameView;
        }
    }
}
