/*
 * Lets the user pick people from the locally stored contacts and returns the chosen ContactModel
 * list to the caller under the "selectPersons" extra. initData reads the intent. People passed in
 * "selectPersons" seed selectedNames, and "selectTitle" picks the screen title. For value 0 it
 * first fetches users from the server, and their mobiles become disabled rows. initView loads and
 * sorts contacts from MyDB, then wires the adapter and the side letter bar. The adapter draws each
 * row with a letter header, a cached avatar and a check icon, and toggles selectedNames on tap.
 * Confirm maps selectedNames back onto contacts and finishes with RESULT_OK.
 */
package com.zenlator.jtgj.activity.attendance;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AttendanceApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.CircleCropTransform;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.SideLetterBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡人员
 */
public class AttendanceSelectPersonActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_selectSure)
    TextView tvSelectSure;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.letter_overlay)
    TextView letterOverlay;
    @BindView(R.id.side_bar)
    SideLetterBar sideBar;
    /**
     * Created in initData before any path can reach initView, so the null guard there only matters
     * if initView is called some other way.
     */
    private MyDB db;
    private AttendanceApi attendanceApi;
    private boolean isUpdate; /*布尔判断新增还是编辑  false:新增 true:编辑*/
    private AttendancePersonAdapter adapter;
    private ProgressDialog progressDialog;   /*加载*/

    /**
     * Replaced in initView by the sorted database list; the adapter, scrollToLetter and confirm
     * all index into this same list.
     */
    private List<ContactModel> contacts = new ArrayList<>();  /*全部联系人*/

    private List<ContactModel> selectedContacts = new ArrayList<>(); /*选择好的对象*/
    private List<String> selectedNames = new ArrayList<>();  /*选择好的电话*/
    /**
     * Filled only when selectTitle is 0, after the server answers; for the other titles no row is
     * disabled.
     */
    private List<String> disabledMobiles = new ArrayList<>();  /*禁选的电话*/
    /**
     * initView sends a message here once contacts are loaded; the side bar is made visible only
     * when at least one contact exists.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (contacts.size() > 0)
                sideBar.setVisibility(View.VISIBLE);
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_person);
        StatusBarUtils.setBlueStatusBar(this);
        // Binding must happen before initData, because initData writes to tvTitle and initView
        // uses recyclerView and sideBar.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        attendanceApi = new AttendanceApi(activity);
        List<ContactModel> selectSerializable = new ArrayList<>();
        // The extra is read once to test for null and read again for the cast, so a missing extra
        // leaves the empty list and nothing is preselected.
        Serializable selectPersons = getIntent().getSerializableExtra("selectPersons");
        if (selectPersons != null) {
            selectSerializable = (List<ContactModel>) getIntent().getSerializableExtra("selectPersons");
        }
        // selectedNames holds getCh values, the same key the adapter uses for check state and
        // confirm uses to rebuild the result.
        for (ContactModel contactModel : selectSerializable) {
            selectedNames.add(contactModel.getCh());
        }
        db = new MyDB(activity);
        // Only case 0 reads isUpdate, to decide which fetched mobiles to disable.
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        int selectTitle = getIntent().getIntExtra("selectTitle", -1);
        // Any other value, including the -1 default, sets no title and never calls initView, so
        // the list stays empty.
        switch (selectTitle) {
            case 0:
                tvTitle.setText("选择打卡人员");
                // Shown only in case 0. It cannot be dismissed by an outside touch, and every
                // branch of the callback dismisses it.
                progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                progressDialog.setMessage("正在获取打卡人员...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                List<ContactModel> ruleAtdcSelectPerson = new ArrayList<>();
                // The getCh values of these people form mobiles, which is consulted only when
                // editing.
                ruleAtdcSelectPerson = (List<ContactModel>) getIntent().getSerializableExtra("ruleAtdcSelectPerson");
                List<String> mobiles = new ArrayList<>();
                for (ContactModel contactModel : ruleAtdcSelectPerson) {
                    mobiles.add(contactModel.getCh());
                }
                // initView runs only after this response, so the list appears once disabledMobiles
                // is complete.
                attendanceApi.listUsersByJtbm(activity, new HttpCallbacks.ResponseCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onFailure(okhttp3.Call call, Exception e) {
                        // On failure the dialog is closed but initView is never called, so no
                        // contacts are shown.
                        Log.e("attendanceGroupUserFailure", "" + e);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String res) {
                        Log.e("attendanceGroupUser", "" + res);
                        try {
                            JSONObject json = new JSONObject(res);
                            if (json.optInt("code") == 0) {
                                JSONArray jsonArray = json.optJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String mobile = jsonObject.optString("mobile");
                                    // Example: the server returns mobiles X and Y and the rule
                                    // already has X. When editing, only Y is disabled. When
                                    // adding, both X and Y are disabled.
                                    if (isUpdate) {//判断是否是编辑
                                        if (!mobiles.contains(mobile)) {
                                            disabledMobiles.add(mobile);
                                        }
                                    } else {
                                        disabledMobiles.add(mobile);
                                    }
                                }
                                // Built after disabledMobiles so the first bind already draws the
                                // disabled rows correctly.
                                initView();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                // A non-zero code shows the server's msg text, and the contact
                                // list is not built.
                                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
                break;
            case 1:
                tvTitle.setText("选择协助人员");
                initView();
                break;
            case 2:
                tvTitle.setText("选择管理范围人员");
                initView();
                break;
            case 3:
                tvTitle.setText("选择汇报人员");
                initView();
                break;
            case 4:
                tvTitle.setText("选择白名单人员");
                initView();
                break;
        }
    }

    //对集合排序
    private static ArrayList<ContactModel> sortContacts(ArrayList<ContactModel> list) {
        Collections.sort(list, (o1, o2) -> {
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
        return list;
    }

    private void initView() {
        if (db != null) {
            // The cast on the next line requires selectContact to return an ArrayList; otherwise
            // it throws ClassCastException.
            contacts = db.selectContact();
            contacts = sortContacts((ArrayList<ContactModel>) contacts);
            handler.sendEmptyMessage(0);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            adapter = new AttendancePersonAdapter();
            recyclerView.setAdapter(adapter);
            // The overlay text view is handed to the bar, and each letter it reports scrolls the
            // list to that section.
            sideBar.setOverlay(letterOverlay);
            sideBar.setOnLetterChangedListener(s -> {
                onLetterSelected(s);
            });
        }
    }

    //滚动到指定的letter位置
    private void onLetterSelected(String s) {
        scrollToLetter(s);
    }

    /**
     * Scrolls to the first contact whose letter equals s and puts it at the top of the list with
     * zero offset. If no contact has that letter, nothing moves.
     */
    private void scrollToLetter(String s) {
        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(s, contacts.get(i).getLetter())) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_selectSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_selectSure:
                // Nothing is returned while the selection is empty; the user only sees a toast.
                if (selectedNames.size() == 0) {
                    Toast.makeText(activity, "请选择打卡人员", Toast.LENGTH_SHORT).show();
                } else {
                    // The result follows the sorted contacts order. A preselected value with no
                    // matching contact in the database is dropped from the result.
                    for (ContactModel contact : contacts) {
                        if (selectedNames.contains(contact.getCh())) {
                            selectedContacts.add(contact);
                        }
                    }
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The list is placed under the same key the screen reads on entry, so a caller
                    // can pass the result straight back in to preselect it.
                    mBundle.putSerializable("selectPersons", (Serializable) selectedContacts);
                    intent.putExtras(mBundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Reads the outer contacts, selectedNames and disabledMobiles directly, so changing them and
     * calling notifyDataSetChanged is enough to refresh rows.
     */
    private class AttendancePersonAdapter extends RecyclerView.Adapter<AttendancePersonAdapter.MyViewHodle> {
        /**
         * Holds drawables by getCh so that rows rebound after each tap reuse the loaded avatar
         * instead of starting another Glide request.
         */
        private HashMap<String, Drawable> imageCache = new HashMap<>();

        @Override
        public MyViewHodle onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHodle(LayoutInflater.from(activity).inflate(R.layout.attendance_user_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHodle holder, int position) {

            ContactModel contactModel = contacts.get(position);
            holder.nameView.setText(contactModel.getXm());
            holder.phoneView.setText(contactModel.getCh());
            holder.deptView.setText(contactModel.getBmmc());
            String letter = contactModel.getLetter();
            // A header shows only where the letter changes from the previous row. Example: letters
            // A, A, B show headers at positions 0 and 2.
            String preLetter = position >= 1 ? contacts.get(position - 1).getLetter() : "";
            if (!TextUtils.equals(letter, preLetter)) {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(letter);
            } else {
                holder.letterView.setVisibility(View.GONE);
            }
            // The head field holds JSON whose "url" is the avatar address; if parsing fails,
            // avatar keeps its initial value.
            String avatar = "";
            if (!StringUtils2.isEmpty(contactModel.getHead())) {
                try {
                    JSONObject object = new JSONObject(contactModel.getHead());
                    avatar = object.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (imageCache.get(contacts.get(position).getCh()) == null) {
                Glide.with(activity).load(avatar).transform(new CircleCropTransform()).placeholder(R.drawable.contact_mr).error(R.drawable.contact_mr).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide still put the image into headView after it is
                        // cached here.
                        imageCache.put(contacts.get(position).getCh(), resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.headView);
            } else {
                holder.headView.setImageDrawable(imageCache.get(contacts.get(position).getCh()));
            }
            // A disabled mobile wins over selection: it shows the not-selectable icon even if it
            // was preselected, and its disabled row does not deliver taps.
            if (disabledMobiles.contains(contacts.get(position).getCh())) {
                holder.checkView.setImageResource(R.drawable.ic_checkbox_notselect);
                holder.itemLayout.setEnabled(false);
            } else {
                if (selectedNames.contains(contacts.get(position).getCh())) {
                    holder.checkView.setImageResource(R.drawable.ic_checkbox_selected);
                    holder.itemLayout.setEnabled(true);
                } else {
                    holder.checkView.setImageResource(R.drawable.ic_checkbox_unselected);
                    holder.itemLayout.setEnabled(true);
                }
            }
            // A tap adds or removes this row's getCh value, then rebinds every visible row so the
            // check icons match selectedNames.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View view) {
                    if (!selectedNames.contains(contacts.get(position).getCh())) {
                        selectedNames.add(contacts.get(position).getCh());
                    } else {
                        selectedNames.remove(contacts.get(position).getCh());
                    }
                    adapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return contacts == null ? 0 : contacts.size();
        }

        /**
         * Caches the row's views once per holder so binding does not repeat findViewById.
         */
        public class MyViewHodle extends RecyclerView.ViewHolder {
            private ImageView headView;
            private ImageView checkView;
            private TextView nameView;
            private TextView phoneView;
            private TextView deptView;
            private TextView letterView;
            private TextView addView;
            private LinearLayout itemLayout;

            public MyViewHodle(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                letterView = itemView.findViewById(R.id.letter);
                addView = itemView.findViewById(R.id.add);
                headView = itemView.findViewById(R.id.head);
                nameView = itemView.findViewById(R.id.name);
                phoneView = itemView.findViewById(R.id.phone);
                deptView = itemView.findViewById(R.id.bm);
                checkView = itemView.findViewById(R.id.check);
            }
        }
    }
}
