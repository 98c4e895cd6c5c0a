/*
 * Lists the files sent in one chat, either one-to-one or group, and lets the user search and open
 * them. On creation the activity reads the chat ids from its intent. It then pages through the
 * chat history with the Tencent IM message manager, 50 messages at a time. Each message of element
 * type 6 becomes a map of sender, time and file fields in a list shared with FileAdapter, and the
 * list is redrawn once paging stops. Typing in the search box filters rows by file name or contact
 * name. Tapping a row opens the file from its recorded path or from the app's download folder,
 * downloading it there first if needed.
 */
package com.zenlator.jtgj.activity.filemanager;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.util.CacheCleaner;
import com.zenlator.jtgj.util.FileOpenUtils;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.RecycleViewDivider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity field, used as a Context throughout, is inherited. ButterKnife binds the views in
 * onCreate.
 */
public class FileManage2Activity extends BaseActivity {


    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.group_recyclerView)
    RecyclerView groupRecyclerView;

    /**
     * Peer user id for a one-to-one chat, and group id. The intent may supply either, both or
     * neither. Each id that is present starts its own history load, and both loads append to the
     * same list.
     */
    private String fromId;
    private String groupId;
    /**
     * Shared by reference with the adapter, which stores it as both its original list and its
     * first filtered list. Items added by the history callbacks therefore appear after
     * notifyDataSetChanged. Each map holds senderId, time, fileElem, uuid, fileName, fileSize and
     * filePath.
     */
    private List<Map<String,Object>> fileList = new ArrayList<>();
    private FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manage2);

        // Binding has to come before initData and initListener, because both use the bound views.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        fromId = getIntent().getStringExtra("fromId");
        groupId = getIntent().getStringExtra("groupId");
        /**
         * 初始化recycleView
         */
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        groupRecyclerView.setLayoutManager(mLayoutManager);
        groupRecyclerView.addItemDecoration(new RecycleViewDivider(
                activity, LinearLayoutManager.HORIZONTAL, 10, getResources().getColor(R.color.indexBgWhiteColor)));
        // The adapter keeps fileList itself, not a copy, so it must exist before the loads below
        // start appending.
        adapter = new FileAdapter(activity, fileList);
        groupRecyclerView.setAdapter(adapter);

        // A null cursor asks for the newest page first. When both ids are present, both loads run,
        // and each calls notifyDataSetChanged when it ends.
        if(StringUtils2.isNotEmpty(fromId)){
            loadC2CHistory(null);
        }

        if (StringUtils2.isNotEmpty(groupId)){
            loadGroupHistory(null);
        }
    }

    private void initListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本改变之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本改变时调用
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在文本改变之后调用
            }
        });

        adapter.setOnItemClickListener(new FileAdapter.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(Map<String, Object> item, int position) {
                                               // The maps are built by the history callbacks, which
                                               // set all of these keys.
                                               String filePath = item.get("filePath").toString();
                                               String fileName = item.get("fileName").toString();
                                               V2TIMFileElem fileElem = (V2TIMFileElem) item.get("fileElem");
                                               String uuid = item.get("uuid").toString();
                                               // Three cases. A non-empty path recorded on the
                                               // message is opened directly. Otherwise the file is
                                               // looked for under files/file/download/, named by
                                               // its uuid. Only if it is not there is it downloaded
                                               // to that place and opened once the download
                                               // succeeds.
                                               if (StringUtils2.isNotEmpty(filePath)) {
                                                   FileOpenUtils.openFile(activity,filePath);
                                               } else {
                                                   // Downloads are stored by uuid rather than by file
                                                   // name. Two files with the same name therefore do
                                                   // not overwrite each other, and a later tap finds
                                                   // the earlier download.
                                                   String storePath = getFilesDir().getAbsolutePath() + "/file/download/";
                                                   File file = new File(storePath + uuid);
                                                   if (file.exists()){
                                                       FileOpenUtils.openFile(activity,storePath + uuid);
                                                   }else {
                                                       fileElem.downloadFile(storePath + uuid, new V2TIMDownloadCallback() {
                                                           @Override
                                                           public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                                                           }

                                                           @Override
                                                           public void onError(int code, String desc) {
                                                               // On failure only the error code is printed. The
                                                               // file is not opened and the user is not told.
                                                               System.out.println(code);
                                                           }

                                                           @Override
                                                           public void onSuccess() {
                                                               FileOpenUtils.openFile(activity,storePath + uuid);
                                                           }
                                                       });
                                                   }
                                               }
                                           }
                                       }
        );
    }

    /**
     * Fetches one page of group history older than lastMsg. While pages come back full, it calls
     * itself again with the page's last message as the next cursor. For example, 120 messages
     * arrive as 50, 50 and 20, and the list is redrawn after the third page.
     */
    private void loadGroupHistory(V2TIMMessage lastMsg) {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
                groupId,         //群组ID
                50,       //每次拉取的消息量
                lastMsg,       //游标信息，第一次拉取时传 null，后续传上次返回的游标信息
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // Messages of element type 6 are read through getFileElem and all others
                        // are skipped, so a full page may add fewer than 50 rows.
                        for(int i=0;i<v2TIMMessages.size();i++){
                            V2TIMMessage message = v2TIMMessages.get(i);
                            if (message.getElemType() == 6) {
                                Map<String, Object> hashMap = new HashMap<>();
                                hashMap.put("senderId",message.getSender());
                                hashMap.put("time",message.getTimestamp());
                                V2TIMFileElem fileElem = message.getFileElem();
                                Log.e("TAG","fileElem: "+fileElem);
                                hashMap.put("fileElem",fileElem);
                                hashMap.put("uuid",fileElem.getUUID());
                                hashMap.put("fileName",fileElem.getFileName());
                                hashMap.put("fileSize",fileElem.getFileSize());
                                hashMap.put("filePath",fileElem.getPath());
                                fileList.add(hashMap);
                            }
                        }
                        // A page of exactly 50 is taken to mean more may follow. When the history
                        // holds an exact multiple of 50 messages, one more request returns a short
                        // or empty page, and that ends the loop.
                        if (v2TIMMessages.size()==50){
                            loadGroupHistory(v2TIMMessages.get(v2TIMMessages.size()-1));
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On error the rows gathered so far are still shown, and the SDK's error
                        // description is shown in a toast.
                        adapter.notifyDataSetChanged();
                        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same paging as loadGroupHistory, applied to the one-to-one history with fromId.
     */
    private void loadC2CHistory(V2TIMMessage lastMsg) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(fromId,
                50, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        for(int i=0;i<v2TIMMessages.size();i++){
                            V2TIMMessage message = v2TIMMessages.get(i);
                            if (message.getElemType() == 6) {
                                Map<String, Object> hashMap = new HashMap<>();
                                hashMap.put("senderId",message.getSender());
                                hashMap.put("time",message.getTimestamp());
                                V2TIMFileElem fileElem = message.getFileElem();
                                Log.e("TAG","fileElem: "+fileElem);
                                hashMap.put("fileElem",fileElem);
                                hashMap.put("uuid",fileElem.getUUID());
                                hashMap.put("fileName",fileElem.getFileName());
                                hashMap.put("fileSize",fileElem.getFileSize());
                                hashMap.put("filePath",fileElem.getPath());
                                fileList.add(hashMap);
                            }
                        }
                        if (v2TIMMessages.size()==50){
                            loadC2CHistory(v2TIMMessages.get(v2TIMMessages.size()-1));
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        adapter.notifyDataSetChanged();
                        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Called through the binding for the back button; finishing the activity is its only action.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Adapter over the shared list of file maps that also supports filtering. filteredList is what
     * the view shows, and it starts out as the same list object as originalList.
     */
    static class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> implements Filterable {

        private List<Map<String, Object>> originalList; // 原始数据列表
        private List<Map<String, Object>> filteredList; // 过滤后的数据列表
        private Context context;
        private OnItemClickListener onItemClickListener;
        /**
         * Contact database, used to turn sender ids into names both when binding rows and when
         * filtering.
         */
        private MyDB db;


        public FileAdapter(Context context, List<Map<String, Object>> dataList) {
            this.originalList = dataList;
            this.filteredList = dataList;
            this.context = context;
            this.db = new MyDB(context);
        }

        public interface OnItemClickListener {
            void onItemClick(Map<String, Object> item, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        @Override
        @NonNull
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_manage_item, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FileAdapter.FileViewHolder holder, int position) {

            // position indexes filteredList, so positions handed to the click listener refer to
            // the filtered rows, not to the full list.
            Map<String, Object> item = filteredList.get(position);
            String fileName = item.get("fileName").toString();
            // The icon is chosen by a case-sensitive suffix match, and only the image group lists
            // upper-case forms. For example, report.PDF matches none of the listed suffixes and
            // gets file_unknown.
            if (fileName.endsWith(".JPEG") || fileName.endsWith(".JPG") || fileName.endsWith(".PNG")
                    || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")
                    || fileName.endsWith(".bmp")) {
                holder.iconView.setImageResource(R.drawable.file_picture);
            } else if (fileName.endsWith(".mp3") || fileName.endsWith(".mpga") || fileName.endsWith(".ogg")
                    || fileName.endsWith(".rmvb") || fileName.endsWith(".wav") || fileName.endsWith(".wmv")) {
                holder.iconView.setImageResource(R.drawable.file_audio);
            } else if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls")) {
                holder.iconView.setImageResource(R.drawable.file_excel);
            } else if (fileName.endsWith(".pdf")) {
                holder.iconView.setImageResource(R.drawable.file_pdf);
            } else if (fileName.endsWith(".pps") || fileName.endsWith(".ppt")) {
                holder.iconView.setImageResource(R.drawable.file_ppt);
            } else if (fileName.endsWith(".3gp") || fileName.endsWith(".avi") || fileName.endsWith(".mov")
                    || fileName.endsWith(".mp4") || fileName.endsWith(".mpe") || fileName.endsWith(".mpeg")
                    || fileName.endsWith(".mpg") || fileName.endsWith(".mpg4")) {
                holder.iconView.setImageResource(R.drawable.file_video);
            } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                holder.iconView.setImageResource(R.drawable.file_word);
            } else if (fileName.endsWith(".zip")) {
                holder.iconView.setImageResource(R.drawable.file_zip);
            } else if (fileName.endsWith(".gif")) {
                holder.iconView.setImageResource(R.drawable.file_gif);
            } else {
                holder.iconView.setImageResource(R.drawable.file_unknown);
            }
            holder.nameView.setText(fileName);

            // The timestamp is in seconds, and appending three zeros turns it into milliseconds: a
            // time of 12 becomes "12000", which is 12000 ms. The result is formatted in the
            // default time zone before StringUtils2 reformats it.
            Date date = new Date(Long.parseLong(item.get("time")+"000"));
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            holder.timeView.setText(StringUtils2.formatDateTime(format));

            // The sender name comes from the local contacts, and is cleared when the sender is not
            // found there.
            ContactModel contact = db.selectContactByUserId(item.get("senderId").toString());
            if (contact != null){
                holder.fromView.setText(contact.getXm());
            } else {
                holder.fromView.setText("");
            }
            // fileSize is turned into text and parsed back, so whatever numeric type it holds
            // reaches formatSize as a double.
            holder.sizeView.setText(CacheCleaner.formatSize(Double.parseDouble(String.valueOf(item.get("fileSize")))));

            // The click handler captures the item and the position from bind time.
            holder.itemLayout.setOnClickListener(v -> {
                dispatchClick(item, position, v);
            });
        }


        @Override
        public int getItemCount() {
            return filteredList.size();
        }

        /**
         * Each call makes a new Filter over a copy of the list as it is at that moment. Items
         * appended afterwards are not searched by that filter.
         */
        @Override
        public Filter getFilter() {
            // Copied on the main thread, where items are appended.
            final List<Map<String, Object>> snapshot = new ArrayList<>(originalList);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String filterString = constraint.toString();
                    List<Map<String, Object>> result;
                    // An empty query returns originalList itself, not the snapshot. Clearing the
                    // search therefore shows the full live list, and later appends appear in it.
                    if (filterString.isEmpty()) {
                        result = originalList;
                    } else {
                        List<Map<String, Object>> tempList = new ArrayList<>();
                        for (Map<String, Object> item : snapshot) {
                            // Matching is a case-sensitive substring test on the file name first.
                            // Only when that fails is the sender looked up in contacts and the
                            // contact's name tested.
                            if (String.valueOf(item.get("fileName")).contains(filterString)) {
                                tempList.add(item);
                            } else {
                                // 发送者可能不在通讯录中
                                ContactModel contact = db.selectContactByUserId(String.valueOf(item.get("senderId")));
                                if (contact != null && contact.getXm().contains(filterString)) {
                                    tempList.add(item);
                                }
                            }
                        }
                        result = tempList;
                    }

                    FilterResults results = new FilterResults();
                    results.values = result;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread, so the list the view reads from is swapped only
                    // there, immediately before the redraw.
                    filteredList = (List<Map<String, Object>>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Requires a listener to have been set. The activity sets one in initListener, right after
         * creating the adapter.
         */
        private void dispatchClick(Map<String, Object> item, int position, View v) {

            onItemClickListener.onItemClick(item, position);
        }

        /**
         * Holds a row's views, looked up once per inflated row so that rebinding does not call
         * findViewById again.
         */
        static class FileViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;
            ImageView iconView;
            TextView nameView;
            TextView timeView;
            TextView fromView;
            TextView sizeView;


            FileViewHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                iconView = itemView.findViewById(R.id.iv_icon);
                nameView = itemView.findViewById(R.id.tv_file_name);
                timeView = itemView.findViewById(R.id.tv_file_time);
                fromView = itemView.findViewById(R.id.tv_file_from);
                sizeView = itemView.findViewById(R.id.tv_file_size);
            }
        }
    }
}
