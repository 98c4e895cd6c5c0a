/*
 * Shows who has confirmed a notice and lets the current record be confirmed with a remark.
 * onCreate takes a MessageModel from the "messageModel" extra, creates a CmsApi and a shared
 * ProgressDialog, then initView sets the button state and starts fetching confirmations. The
 * confirm button opens a text dialog whose input goes to submitConfirm. On success the button is
 * disabled and the list reloaded. Tapping a row shows its remark when there is one, and
 * ConfirmAdapter renders MessageDeptMobileTable rows.
 */
package com.zenlator.jtgj.activity.notice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.CmsApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MessageDeptMobileTable;
import com.zenlator.jtgj.model.MessageModel;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeConfirmActivity extends BaseActivity {
    private CmsApi messageService;
    /**
     * One dialog shared by the load and submit requests; each callback dismisses it.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ConfirmAdapter adapter;
    /**
     * Its getMessageDeptMobileTable record supplies pick, mobile, id, deptId, creator and conform
     * for the button state and the request body.
     */
    private MessageModel messageModel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Every body carries conform 1, read 1, the remark text, mobile, tzId and creator. type is "0"
     * and no id is sent when pick is 0 and mobile is empty; in every other case type is "1" and
     * the record id is added. Example: pick 0 with an empty mobile gives type "0"; pick 1 gives
     * type "1" with the id.
     */
    private void submitConfirm(CharSequence text) {
        progressDialog.setMessage("正在提交中...");
        progressDialog.show();
        try {
            JSONObject jsonObject = new JSONObject();
            String type;
            if (messageModel.getMessageDeptMobileTable().getPick() == 0 && StringUtils2.isEmpty(messageModel.getMessageDeptMobileTable().getMobile()))
            {
                jsonObject.put("conform", 1);
                jsonObject.put("conformRemark", text + "");
                type = "0";
            } else {
                jsonObject.put("conform", 1);
                jsonObject.put("conformRemark", text + "");
                jsonObject.put("id", messageModel.getMessageDeptMobileTable().getId());
                type = "1";
            }
            if (StringUtils2.isEmpty(messageModel.getMessageDeptMobileTable().getDeptId())) {
                jsonObject.put("deptId", "");
            } else {
                jsonObject.put("deptId", messageModel.getMessageDeptMobileTable().getDeptId());
            }

            jsonObject.put("read", 1);
            jsonObject.put("mobile", messageModel.getMessageDeptMobileTable().getMobile());
            jsonObject.put("tzId", messageModel.getId());
            jsonObject.put("creator", messageModel.getMessageDeptMobileTable().getCreator());
            Log.e("confirmCms", messageModel.getMessageDeptMobileTable().getPick() + "==" + messageModel.getMessageDeptMobileTable().getMobile() + "==" + jsonObject.toString() + "==" + type);
            messageService.updateTzConformChecked(activity, jsonObject.toString(), type, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    progressDialog.dismiss();
                    Log.e("CmstzconformFailure", e + "");
                }

                @Override
                public void onSuccess(String response) {
                    progressDialog.dismiss();
                    Log.e("CmstzconformResponse", response + "");
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.toString());
                        // optInt without a default returns 0 for a missing code, so that case
                        // follows the success branch.
                        if (jsonObject1.optInt("code") == 0) {
                            Toast.makeText(activity, "确认成功", Toast.LENGTH_SHORT).show();
                            tvConfirm.setText("已确认");
                            tvConfirm.setBackgroundColor(getResources().getColor(R.color.textGrayColor3));
                            // Disabling the button stops further clicks from reaching
                            // onViewClicked, even though the model's conform value is not changed.
                            tvConfirm.setEnabled(false);
                            loadConfirms();
                        } else {
                            // getString throws when msg is absent, and that lands in the catch
                            // below with the generic failure toast.
                            Toast.makeText(activity, jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "确认失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by each successful load; the rebuilt adapter gets the new list, so the showRemark
     * lookups use the same list the rows come from.
     */
    private ArrayList<MessageDeptMobileTable> confirmList = new ArrayList<>();

    /**
     * Fetches confirmations for this notice's id and swaps in a new adapter on code 0; failures
     * and other codes keep the current list.
     */
    private void loadConfirms() {
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
        messageService.listTzConform(activity, "1", "100", this.messageModel.getId(), new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                progressDialog.dismiss();
                Log.e("getCmstzconformFailure", e + "");

            }

            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                Log.e("getCmstzconformResponse", response + "");
                try {
                    JSONObject jsonObject1 = new JSONObject(response.toString());
                    if (jsonObject1.optInt("code") == 0) {
                        JSONObject dataJson = jsonObject1.getJSONObject("data");
                        JSONArray listArray = dataJson.getJSONArray("list");
                        Gson g = new Gson();
                        // Gson maps each array element to MessageDeptMobileTable by field name.
                        confirmList = g.fromJson(listArray.toString(), new TypeToken<ArrayList<MessageDeptMobileTable>>() {
                        }.getType());
                        // A fresh adapter has no click listener, so one is attached again below.
                        adapter = new ConfirmAdapter(confirmList);
                        // initView has already added a divider, and the check stops repeated loads
                        // from stacking more.
                        if (recyclerView.getItemDecorationCount() == 0) {
                            recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.indexBgWhiteColor)));
                        }
                        recyclerView.setAdapter(adapter);
                        // Rows from this adapter call showRemark, while the initial adapter calls
                        // showRemarkDialog; both show the same dialog.
                        adapter.setOnItemClickListener(position -> {
                            showRemark(position);
                        });
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing when the remark is empty; otherwise it shows the remark in a dialog with one
     * dismiss action.
     */
    private void showRemark(int position) {
        MessageDeptMobileTable confirm = confirmList.get(position);

        //弹框
        if (!StringUtils2.isEmpty(confirm.getConformRemark())) {
            //备注不为空弹框
            new QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("备注")
                    .setMessage(confirm.getConformRemark())
                    .addAction("确定", (dialog1, index) -> dialog1.dismiss())
                    .show();
        }
    }

    private void showRemarkDialog(int position) {
        MessageDeptMobileTable confirm = confirmList.get(position);
        //弹框
        if (!StringUtils2.isEmpty(confirm.getConformRemark())) {
            //备注不为空弹框
            new QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("备注")
                    .setMessage(confirm.getConformRemark())
                    .addAction("确定", (dialog1, index) -> dialog1.dismiss())
                    .show();
        }
    }

    /**
     * The text is read before the dialog is dismissed and then passed on as an Editable, which
     * submitConfirm turns into a String.
     */
    private void onConfirmInput(QMUIDialog.EditTextDialogBuilder editDialog, QMUIDialog dialog1, int index) {
        Editable text = editDialog.getEditText().getText();
        dialog1.dismiss();
        submitConfirm(text);
    }

    /**
     * Cancel only dismisses; confirm hands the typed remark to submitConfirm through
     * onConfirmInput.
     */
    private void showConfirmDialog() {
        QMUIDialog.EditTextDialogBuilder editDialog = new QMUIDialog.EditTextDialogBuilder(activity);
        editDialog
                .setTitle("请确认是否已阅")
                .setPlaceholder("请填写备注")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(
                        "取消",
                        (dialog1, index) -> dialog1.dismiss()
                )
                .addAction(
                        "确认",
                        (dialog1, index) -> {
                            onConfirmInput(editDialog, dialog1, index);
                        }
                ).show();
    }


    /**
     * For a record already confirmed, the button is greyed but left enabled; onViewClicked returns
     * early in that case. Until a load response arrives, the adapter set below shows the empty
     * confirmList.
     */
    private void initView() {

        if (messageModel.getMessageDeptMobileTable().getConform() == 1) {
            tvConfirm.setText("已确认");
            tvConfirm.setBackgroundColor(getResources().getColor(R.color.textGrayColor3));
        }
        loadConfirms();
        adapter = new ConfirmAdapter(confirmList);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.indexBgWhiteColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            showRemarkDialog(position);
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_confirm);
        ButterKnife.bind(this);
        // The caller must supply this extra; every later method dereferences messageModel.
        this.messageModel = (MessageModel) getIntent().getSerializableExtra("messageModel");
        messageService = new CmsApi(activity);
        // Both objects are created before initView because loadConfirms uses them.
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        initView();
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // A record with conform 1 never opens the dialog.
                if (messageModel.getMessageDeptMobileTable().getConform() == 1) {
                    return;
                }
                showConfirmDialog();
                break;
        }
    }

    /**
     * Holds the list reference it is given and binds the getXm name, a status chosen by conform,
     * and the remark.
     */
    static class ConfirmAdapter extends RecyclerView.Adapter<ConfirmAdapter.ConfirmViewHolder> {

        private ArrayList<MessageDeptMobileTable> items;
        private OnItemClickListener itemClickListener;
        private OnItemLongClickListener itemLongClickListener;

        public ConfirmAdapter(ArrayList<MessageDeptMobileTable> confirmList) {
            this.items = confirmList;
        }

        private void onItemClick(int position, View view) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(position);
            }
        }

        private boolean onItemLongClick(int position, View view) {
            if (this.itemLongClickListener != null) {
                this.itemLongClickListener.onItemLongClick(position);
            }
            // Returns true even with no listener, so the long press is always consumed.
            return true;
        }

        @Override
        public void onBindViewHolder(@NonNull ConfirmViewHolder holder, int position) {
            MessageDeptMobileTable item = items.get(position);
            holder.nameView.setText(item.getXm());
            // For conform values other than 0 or 1, statusView keeps whatever text the recycled
            // holder had.
            if (item.getConform() == 1) {
                holder.statusView.setText("已确认");
            } else if (item.getConform() == 0) {
                holder.statusView.setText("未确认");
            }
            holder.remarkView.setText(item.getConformRemark());

            // The listeners are reset on every bind, so each captures the position at bind time.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(position, v));
        }

        @NonNull
        @Override
        public ConfirmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_confirm_item, parent, false);
            return new ConfirmViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onViewRecycled(@NonNull ConfirmViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
            this.itemLongClickListener = longClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(int position);
        }

        /**
         * Looks up the three TextViews once per holder, not on every bind.
         */
        class ConfirmViewHolder extends RecyclerView.ViewHolder {
            TextView nameView, statusView, remarkView;

            public ConfirmViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_xm);
                statusView = itemView.findViewById(R.id.tv_zt);
                remarkView = itemView.findViewById(R.id.tv_bz);
            }
        }
    }
}
