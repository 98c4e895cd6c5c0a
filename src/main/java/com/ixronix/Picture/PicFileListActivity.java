/*
 * Lists each folder on external storage that holds images, showing a cover thumbnail, the folder
 * name and the image count, and forwards the caller to a picker for the tapped folder. onCreate
 * reads the "requset" and "count" extras and starts loadFolders. loadFolders queries MediaStore
 * for JPEG and PNG files on a worker thread, builds one FolderInfo per distinct parent folder with
 * at least one image file, and then posts to the handler. The handler dismisses the progress
 * dialog and binds FolderAdapter. A tap opens MutilePictureChooseActivity when the request code is
 * REQUEST_MULTI, and PictureChooseActivity otherwise. The picker's result is passed straight back
 * to this activity's caller.
 */
package com.ixronix.Picture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.dh.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;

public class PicFileListActivity extends Activity {
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Filled by the worker thread in loadFolders and read by FolderAdapter only after the handler
     * message binds it.
     */
    private ArrayList<FolderInfo> folders = new ArrayList<PicFileListActivity.FolderInfo>();
    private FolderAdapter folderAdapter;
    private HashSet<String> scannedDirs = new HashSet<String>();
    private Handler handler;
    private ListView listView;
    /**
     * imageCount and coverName are scratch state written by the filename filter while one folder
     * is listed. The scan resets the count after every folder.
     */
    int imageCount = 0;
    String coverName = "";
    /**
     * Chooses both which picker a tap opens and the request code sent to it. It is 10 (single)
     * unless the "requset" extra overrides it.
     */
    int requestCode = 10;
    final int requestSingle = 10;
    public static final int REQUEST_MULTI = 20;
    private int unusedSize = 10;
    private int maxCount = 9;

    public PicFileListActivity() {

        // Runs on the main thread once the scan posts, so the dialog dismissal and adapter binding
        // happen on the UI thread after folders is complete.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                folderAdapter = new FolderAdapter();
                listView.setAdapter(folderAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Log.v("picFile__>", requestCode + "");
                        if (requestCode == REQUEST_MULTI) {
                            Log.v("picFile1__>", requestCode + "");
                            Intent intent = new Intent(PicFileListActivity.this,
                                    MutilePictureChooseActivity.class);
                            intent.putExtra("count", maxCount);
                            intent.putExtra("dir", folders.get(position).folderPath);
                            // The code sent equals requestCode, so onActivityResult sees 20 from
                            // the multi picker and 10 from the single one. Any other value from
                            // the extra matches no case in the switch, and its result is dropped.
                            startActivityForResult(intent, requestCode);
                        } else {
                            Log.v("picFile2__>", requestCode + "");
                            Intent intent = new Intent(PicFileListActivity.this,
                                    PictureChooseActivity.class);
                            intent.putExtra("dir", folders.get(position).folderPath);
                            startActivityForResult(intent, requestCode);
                        }
                    }
                });
            }
        };

    }

    /**
     * Returns 1 unless both width and height exceed the request, and then returns the width ratio
     * rounded. For example, 1000x800 against 100x100 gives round(10.0) = 10, while 150x90 gives 1
     * because the height is within bounds.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth && height > reqHeight) {
            float scale = (float) width / (float) reqWidth;
            inSampleSize = Math.max(Math.round(scale), Math.round(scale));
        }
        return inSampleSize;
    }

    public void loadFolders() {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(PicFileListActivity.this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses context, so onCreate must assign it before calling this. The handler later
        // dismisses the dialog.
        progressDialog = new ProgressDialog(context, 0);
        progressDialog.setMessage("正在加载。。。");
        progressDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = context.getContentResolver();
                // A null sort order leaves the row order to the provider, so folders appear in the
                // order their first image is met.
                Cursor cursor = resolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, null);
                try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Rows without a DATA path are skipped before any File is built.
                    if (path == null) {
                        continue;
                    }
                    File parentFile = new File(path).getParentFile();
                    String dirPath = parentFile.getAbsolutePath();
                    // Each parent folder is listed and decoded once, however many of its images
                    // the cursor returns.
                    if (scannedDirs.contains(dirPath)) {
                        continue;
                    } else {
                        scannedDirs.add(dirPath);
                    }
                    int picSize = 0;
                    try {
                        // The filter counts .jpg/.jpeg/.png names in any case and takes the first accepted one as
                        // cover, which is why imageCount is reset after each folder. If list()
                        // yields null, the exception is swallowed, picSize stays 0 and the folder
                        // is left out.
                        picSize = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                String lowerName = filename.toLowerCase();
                                if (lowerName.endsWith(".jpg")
                                        || lowerName.endsWith(".jpeg")
                                        || lowerName.endsWith(".png")) {
                                    if (imageCount == 0) {
                                        coverName = filename;
                                    }
                                    imageCount++;
                                    return true;
                                }
                                return false;
                            }
                        }).length;
                    } catch (Exception e) {
                    }
                    imageCount = 0;
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.imageCount = picSize;
                    folderInfo.folderPath = parentFile.getAbsolutePath();
                    folderInfo.coverName = coverName;
                    // Folders with no matching files are left out. The cover is decoded in two
                    // passes: first bounds only, then pixels at 1 + calculateInSampleSize. Even a
                    // small cover therefore decodes at inSampleSize 1 + 1 = 2, and a 1000x800
                    // cover at 1 + 10 = 11.
                    if (folderInfo.imageCount != 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        String path1 = folderInfo.folderPath + "/"
                                + folderInfo.coverName;
                        BitmapFactory.decodeFile(path1, options);
                        options.inSampleSize = 1 + calculateInSampleSize(options,
                                100, 100);
                        options.inJustDecodeBounds = false;
                        File file = new File(folderInfo.folderPath,
                                folderInfo.coverName);
                        if (file.length() > 1024 * 50) {
                            Bitmap bitmap = BitmapFactory.decodeFile(
                                    file.getAbsolutePath(), options);
                            folderInfo.coverBitmap = bitmap;
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(
                                    file.getAbsolutePath(), options);
                            folderInfo.coverBitmap = bitmap;
                        }
                        folders.add(folderInfo);
                    }
                }
                } catch (Exception e) {
                    // An exception ends the loop but keeps the folders already added.
                    Log.e("picFile", "scan failed", e);
                } finally {
                    // Runs on success and failure alike: it closes the cursor, clears scannedDirs
                    // so the scan cannot run again, and posts so the dialog is dismissed and the
                    // folders found so far are shown.
                    if (cursor != null) {
                        cursor.close();
                    }
                    scannedDirs = null;
                    handler.sendEmptyMessage(0x110);
                }
            }
        }).start();

    }

    /**
     * One row of the list. coverBitmap is decoded once during the scan and reused on every
     * getView.
     */
    class FolderInfo {
        String coverName;
        String folderPath;
        int imageCount;
        Bitmap coverBitmap;
    }

    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder = null;
            // Inflates and tags a new row only when no recycled view is offered; otherwise it
            // reuses the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.file_item, null);
                holder = new FolderViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_item);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_item_name);
                holder.countView = (TextView) convertView
                        .findViewById(R.id.tv_item_count);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }
            File file = new File(folders.get(position).folderPath + "/"
                    + folders.get(position).coverName);
            // Strips the external storage root from the path, with that root used as a regex by
            // replaceAll. The root folder itself becomes empty and shows a fixed root label. Any
            // other folder shows its last path segment; for example,
            // /storage/emulated/0/DCIM/Camera shows Camera.
            String folderPath = folders.get(position).folderPath.replaceAll(
                    Environment.getExternalStorageDirectory() + "", "");
            String folderName = "";
            if (folderPath.length() == 0) {
                folderName = "根目录";
            } else {
                String arrayString[] = folderPath.split("/");
                folderName = arrayString[arrayString.length - 1];
            }
            holder.nameView.setText(folderName);
            holder.imageView.setImageBitmap(folders.get(position).coverBitmap);
            holder.countView.setText(folders.get(position).imageCount + "张图片");
            return convertView;
        }
    }

    class FolderViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView countView;
    }

    /**
     * Relays the picker's result unchanged: the single picker's "filepath" string or the multi
     * picker's "imgs" list goes back with RESULT_OK, and this activity then finishes. Cancelled
     * results are ignored, and this activity stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestSingle:
                    String path = data.getStringExtra("filepath");
                    Intent intent = new Intent();
                    intent.putExtra("filepath", path);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case REQUEST_MULTI:
                    ArrayList<String> filePaths = data.getStringArrayListExtra("imgs");
                    Intent intent1 = new Intent();
                    intent1.putStringArrayListExtra("imgs", filePaths);
                    setResult(RESULT_OK, intent1);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.pic_file_list);
        context = this;
        // The extra key is spelled "requset", and callers must use that spelling to select
        // REQUEST_MULTI.
        requestCode = getIntent().getIntExtra("requset", requestCode);
        maxCount = getIntent().getIntExtra("count", 9);
        Log.v("picFile",requestCode+"");
        listView = (ListView) findViewById(R.id.file_lsit);
        // Called after context and listView are set, because the scan uses context and the handler
        // binds listView.
        loadFolders();
    }

}
