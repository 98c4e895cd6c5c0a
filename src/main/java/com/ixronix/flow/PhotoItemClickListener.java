/*
 * Handles taps on the photo grid, keyed by position in the shared path map in the same way as the
 * file grid. An empty slot shows a two-item source chooser handled by PhotoSourceClickListener. A
 * filled slot shows a confirmation MessageDialog whose confirm and cancel actions go to
 * SlideConfirmListener and SlideCancelListener.
 */
package com.ixronix.flow;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixronix.form.MediaPickConfig;
import com.ixronix.slide.MessageDialog;

import java.util.HashMap;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final HashMap pathMap;
    final MediaPickConfig mediaConfig;
    final TaskFlowView.PicGridAdapter adapter;
    final TaskFlowView taskFlowView;

    PhotoItemClickListener(TaskFlowView taskView, HashMap pathMap, MediaPickConfig mediaConfig, TaskFlowView.PicGridAdapter adapter) {
        this.taskFlowView = taskView;
        this.pathMap = pathMap;
        this.mediaConfig = mediaConfig;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int num, long id) {
        Log.v("pathNames---->", (String) this.pathMap.get(Integer.valueOf(num)) + "________" + num);
        // A null or empty path means the add slot, so the source chooser appears instead of the
        // confirmation. The order of the entries in manner fixes the index that
        // PhotoSourceClickListener receives.
        if (this.pathMap.get(Integer.valueOf(num)) == null || ((String) this.pathMap.get(Integer.valueOf(num))).equals("")) {
            final String[] manner = new String[]{"相册", "相机"};
            new AlertDialog.Builder(this.taskFlowView.context).setTitle("选择图片来源")
                    .setItems(manner, new PhotoSourceClickListener(this)).create().show();
            return;
        }
        MessageDialog messageDialog = new MessageDialog(this.taskFlowView.context);
        messageDialog.setMessage("确定删除这张照片吗？");
        messageDialog.show();
        messageDialog.setConfirmListener(new SlideConfirmListener(this, num, messageDialog));
        messageDialog.setCancelListener(new SlideCancelListener(this, messageDialog));
    }
}
