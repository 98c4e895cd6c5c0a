/*
 * Shows the files of one chat, either a group's or a one-to-one conversation's, as a searchable
 * list, and opens the entry the user taps. onCreate reads the two ids from the intent, and
 * initView loads FileTable rows from MyDB into fileList, which FileAdapter shows by reference.
 * Tapping an image opens ImageViewer with every image URL collected at load time. Any other file
 * opens from a local copy under the app's external files dir, and FileDownloader fetches it first
 * when that copy is absent. Typing filters fileList in place through searchFiles, and clearing the
 * box reloads the rows and swaps in a new adapter.
 */
package com.zenlator.jtgj.activity.filemanager;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.FileTable;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.net.FileDownloader;
import com.zenlator.jtgj.util.CacheCleaner;
import com.zenlator.jtgj.util.FileOpenUtils;
import com.zenlator.jtgj.util.ImageViewer;
import com.zenlator.jtgj.util.PermissionUtils2;
import com.zenlator.jtgj.util.StringUtils2;
import com.zenlator.jtgj.view.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;

public class FileManageActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.group_recyclerView)
    RecyclerView groupRecyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Which id is empty picks the data source. An empty fromId loads by groupId; otherwise an
     * empty groupId loads the files between fromId and the current user. With both set, neither
     * query runs.
     */
    private String fromId, groupId;
    private MyDB db;
    /**
     * Backing list shared with the adapter by reference: searchFiles changes its contents in
     * place, while initView and the clear-search path assign a new list.
     */
    private ArrayList<FileTable> fileList = new ArrayList<>();
    /**
     * URLs of rows whose filetype is "Image", collected once in initView from the first load.
     * Searching or clearing does not change it, and it is handed whole to ImageViewer.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    FileAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_file_manage);
        // ButterKnife.bind finds FileManageActivity_ViewBinding for this activity and fills the
        // @BindView fields. It must come after setContentView, because the views are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        fromId = getIntent().getStringExtra("fromId");
        groupId = getIntent().getStringExtra("groupId");
        db = new MyDB(activity);
        initView();
    }

    /**
     * Filters fileList in place, keeping files whose name or sender name contains v as a
     * case-sensitive substring. Matches are taken from the full list reloaded from the database and
     * replace the contents of fileList. When nothing matches, the list becomes empty.
     */
    private void searchFiles(String v) {
        // 按文件名或发送人姓名筛选文件
        ArrayList<FileTable> result = new ArrayList<>();
        // Stays empty when both ids are set, so the loop adds nothing and fileList ends up
        // cleared.
        ArrayList<FileTable> all = new ArrayList<>();
        if (StringUtils2.isEmpty(fromId)) {
            all = db.selectFileGroupId(groupId);// 群文件
        } else if (StringUtils2.isEmpty(groupId)) {
            all = db.selectFileC2C(fromId, prefsStore.getCurrentUserId());//好友文件
        }
        for (FileTable fileTable : all) {
            // One contact lookup per file, because the sender's name is part of the match.
            ContactModel contact = db.selectContactByUserId(fileTable.getFrom());
            if (fileTable.getFileName().contains(v) || (contact != null && contact.getXm().contains(v))) {
                result.add(fileTable);
            }
        }
        // fileList is the adapter's own list, so refilling it in place and notifying is enough; no
        // new adapter is needed here.
        fileList.clear();
        for (FileTable fileTable : result) {
            fileList.add(fileTable);
        }
        if (adapter != null) {
            //刷新适配器
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // When both ids are set, neither branch runs and fileList keeps its initial empty list.
        if (StringUtils2.isEmpty(fromId)) {
            fileList = db.selectFileGroupId(groupId);// 群文件
        } else if (StringUtils2.isEmpty(groupId)) {
            fileList = db.selectFileC2C(fromId, prefsStore.getCurrentUserId());//好友文件
        }
        for (FileTable item : fileList) {
            // 如果是图片类型
            if (item.getFiletype().equals("Image")) {
                imagePaths.add(item.getUrl());
            }
        }

        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        groupRecyclerView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManager.HORIZONTAL, 10, getResources().getColor(R.color.indexBgWhiteColor)));
        adapter = new FileAdapter(activity, fileList);
        groupRecyclerView.setAdapter(adapter);
        adapter.setListener(new FileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileTable data, int position) {
                // Image rows go to ImageViewer with the full imagePaths list plus the tapped URL
                // as "path", so the viewer receives both the set and the chosen image.
                if (data.getFiletype().equals("Image")) {
                    // 传递图片数组，打开图片浏览
                    Intent intent = new Intent(FileManageActivity.this.activity, ImageViewer.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("paths", imagePaths);
                    intent.putExtra("path", data.getUrl());
                    intent.putExtra("title", "聊天图片");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // 打开文件。
                    File fileDirs = new File(getExternalFilesDir(null) + "/jtgj/.chatFile/");
                    if (!fileDirs.exists()) {
                        fileDirs.mkdirs();
                    }
                    String savePath = getExternalFilesDir(null) + "/jtgj/.chatFile/";
                    // The local name is the whole URL with "/" and ":" made "_", e.g.
                    // "http://h/a/report.pdf" becomes ".chatFile/http___h_a_report.pdf", so files
                    // whose URLs end in the same segment keep their own copies. If that file
                    // exists, it is opened without downloading.
                    if (new File(savePath + data.getUrl().replaceAll("[/:]", "_")).exists()) {
                        // 文件已经下载
                        FileOpenUtils.openFile(activity, savePath + data.getUrl().replaceAll("[/:]", "_"));
                    } else {
                        // Touching outside or pressing back dismisses the dialog but does not stop
                        // the download, so onComplete can still open the file later.
                        final ProgressDialog dialog = new ProgressDialog(activity);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.setMessage("请稍后...");
                        dialog.show();
                        //开始下载
                        final String url = data.getUrl();
                        String saveDir = getExternalFilesDir(null) + "/jtgj/.chatFile/";
                        File file = new File(saveDir);
                        if (!file.exists()) {
                            file.mkdirs();//创建目录
                        }
                        // The save name passed here is the same mapping the existence check uses,
                        // so the next tap on this row finds the copy and skips the download.
                        FileDownloader.getInstance().download(activity, url, saveDir, url.replaceAll("[/:]", "_"), new FileDownloader.DownloadListener2() {
                            @Override
                            public void onError(final Exception e) {
                                // On failure the error is logged, the write-storage permission is
                                // requested, and the toast and dismiss are posted to the UI
                                // thread.
                                Log.e("onDownloadFailed", "" + e);
                                // 写文件权限
                                PermissionUtils2.requestSinglePermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onComplete(File file) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The File argument is not used; the path is rebuilt from
                                        // savePath and the same URL mapping, which names the file
                                        // the download was told to write.
                                        FileOpenUtils.openFile(activity, savePath + url.replaceAll("[/:]", "_"));
                                        dialog.dismiss();
                                    }
                                });
                            }

                            // Progress is not shown; the dialog keeps its fixed message until
                            // completion or error.
                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                }
            }
        });
        // onTextChanged handles an emptied box and afterTextChanged a non-empty one, so each edit
        // triggers exactly one of the two paths.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box reloads the full list from the database, using the same rule as
                // initView, and installs a new adapter on that new list.
                String tt = etSearch.getText().toString();
                if (StringUtils2.isEmpty(tt)) {
                    if (StringUtils2.isEmpty(fromId)) {
                        fileList = db.selectFileGroupId(groupId);// 群文件
                    } else if (StringUtils2.isEmpty(groupId)) {
                        fileList = db.selectFileC2C(fromId, prefsStore.getCurrentUserId());//好友文件
                    }
                    // The new adapter keeps the item click handler, or a tap would find none.
                    FileAdapter.OnItemClickListener itemListener = adapter.listener;
                    adapter = new FileAdapter(activity, fileList);
                    adapter.setListener(itemListener);
                    groupRecyclerView.setAdapter(adapter);
                    if (adapter != null) {
                        //刷新适配器
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against a null Editable, treating it as an empty string so nothing is
                // searched.
                String tt = etSearch.getText() == null ? "" : etSearch.getText().toString();
                // Each keystroke reruns the full query and filter against the database rather than
                // the previous results, so deleting characters widens the match again.
                if (tt.length() > 0) {
                    searchFiles(tt);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Binds FileTable rows to file_manage_item views: an icon chosen by URL extension, the name,
     * the formatted time, the sender's name from contacts and the formatted size. It keeps its own
     * MyDB for the contact lookups and reports taps through OnItemClickListener.
     */
    static class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
        private Context context;
        private MyDB db;
        private ArrayList<FileTable> files;
        /**
         * The activity reads this field directly to carry the click handler over to a replacement
         * adapter.
         */
        private FileAdapter.OnItemClickListener listener;

        /**
         * files is kept by reference, not copied, which is what lets the activity filter it in
         * place and just notify.
         */
        public FileAdapter(Context context, ArrayList<FileTable> files) {
            this.files = files;
            this.context = context;
            db = new MyDB(context);
        }

        /**
         * Passes the row at position in files, where position is the value captured when the row
         * was bound.
         */
        private void dispatchItemClick(int position, View v) {
            listener.onItemClick(files.get(position), position);
        }

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            FileTable msg = files.get(position);
            final String url = msg.getUrl();
            // Extension checks are case-sensitive and only the listed spellings match. For
            // example, ".JPG" and ".jpg" get the picture icon, but ".Jpg" and ".BMP" match no
            // branch and fall through to the unknown icon.
            if (url.endsWith(".JPEG") || url.endsWith(".JPG") || url.endsWith(".PNG") || url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".bmp")) {
                //图片
                holder.icon.setImageResource(R.drawable.file_picture);
            } else if (url.endsWith(".mp3") || url.endsWith(".mpga") || url.endsWith(".ogg") || url.endsWith(".rmvb") || url.endsWith(".wav") || url.endsWith(".wmv")) {
                //音频
                holder.icon.setImageResource(R.drawable.file_audio);
            } else if (url.endsWith(".xlsx") || url.endsWith(".xls")) {
                //excel文件
                holder.icon.setImageResource(R.drawable.file_excel);
            } else if (url.endsWith(".pdf")) {
                //pdf文件
                holder.icon.setImageResource(R.drawable.file_pdf);
            } else if (url.endsWith(".pps") || url.endsWith(".ppt")) {
                //ppt文件
                holder.icon.setImageResource(R.drawable.file_ppt);
            } else if (url.endsWith(".3gp") || url.endsWith(".avi") || url.endsWith(".mov") || url.endsWith(".mp4") || url.endsWith(".mpe") || url.endsWith(".mpeg") || url.endsWith(".mpg") || url.endsWith(".mpg4")) {
                //视频
                holder.icon.setImageResource(R.drawable.file_video);
            } else if (url.endsWith(".doc") || url.endsWith(".docx")) {
                //Word文件
                holder.icon.setImageResource(R.drawable.file_word);
            } else if (url.endsWith(".zip")) {
                //zip文件
                holder.icon.setImageResource(R.drawable.file_zip);
            } else if (url.endsWith(".gif")) {
                //GIF文件
                holder.icon.setImageResource(R.drawable.file_gif);
            } else {
                //未知类型文件
                holder.icon.setImageResource(R.drawable.file_unknown);
            }
            holder.fileName.setText(msg.getFileName());
            holder.fileTime.setText(StringUtils2.formatTime(msg.getCreatetime()));
            // Sender name is set from the contact row, or cleared when none exists. This is a
            // database lookup on every bind.
            ContactModel contact = db.selectContactByUserId(msg.getFrom());
            if (contact != null) {
                holder.fileFrom.setText(contact.getXm());
            } else {
                holder.fileFrom.setText("");
            }
            // 设置文件实际大小
            holder.fileSize.setText(CacheCleaner.formatSize(msg.getFileSize()) + "");


            /*******************************回调设置********************************/
            holder.itemLayout.setOnClickListener(view -> dispatchItemClick(position, view));
        }

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply and RecyclerView attaches the view itself.
            View holderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.file_manage_item, parent, false);
            return new FileViewHolder(holderView);
        }

        @Override
        public void onViewRecycled(@NonNull FileViewHolder holder) {
            super.onViewRecycled(holder);
            ImageView icon = holder.icon;
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public interface OnItemClickListener {
            void onItemClick(FileTable data, int position);
        }

        /**
         * Holds the row's views, looked up once per inflated view so that each bind avoids
         * repeated findViewById calls.
         */
        static class FileViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;
            ImageView icon;
            TextView fileName;
            TextView fileTime;
            TextView fileFrom;
            TextView fileSize;

            FileViewHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                icon = itemView.findViewById(R.id.iv_icon);
                fileName = itemView.findViewById(R.id.tv_file_name);
                fileTime = itemView.findViewById(R.id.tv_file_time);
                fileFrom = itemView.findViewById(R.id.tv_file_from);
                fileSize = itemView.findViewById(R.id.tv_file_size);
            }
        }
    }
}
