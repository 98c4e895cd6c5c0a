/*
 * Handles taps on the file grid. The path map is keyed by grid position and shared with the
 * adapter and RemoveItemConfirmListener, and it decides which branch runs. An empty slot starts a
 * file picker for a result. A filled slot opens a MessageDialog whose confirm listener removes
 * that entry and whose cancel listener only dismisses the dialog.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixronix.form.MediaPickConfig;
import com.ixronix.myspark.activity.FilesActivity;
import com.ixronix.slide.MessageDialog;

import java.util.HashMap;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final HashMap pathMap;
    final MediaPickConfig mediaConfig;
    final TaskFlowView.FileGridAdapter adapter;
    final Activity activity;
    final TaskFlowView taskFlowView;

    FileItemClickListener(TaskFlowView taskView, HashMap pathMap, MediaPickConfig mediaConfig,
                          Activity activity, TaskFlowView.FileGridAdapter adapter) {
        this.taskFlowView = taskView;
        this.pathMap = pathMap;
        this.mediaConfig = mediaConfig;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int num, long id) {
        Log.v("pathNames---->", (String) this.pathMap.get(Integer.valueOf(num)) + "________" + num);
        // A null or empty path marks the add slot, for example num 2 in {0:"a", 1:"b", 2:""}.
        // currentKey is set to this config's directory before the picker starts with request code
        // 11.
        if (this.pathMap.get(Integer.valueOf(num)) == null || ((String) this.pathMap.get(Integer.valueOf(num))).equals("")) {
            this.taskFlowView.currentKey = this.mediaConfig.getDirectory();
            Intent intent = new Intent(this.taskFlowView.context, FilesActivity.class);
            this.activity.startActivityForResult(intent, 11);
            return;
        }
        MessageDialog messageDialog = new MessageDialog(this.taskFlowView.context);
        messageDialog.setMessage("确定删除此文件吗？");
        messageDialog.show();
        messageDialog.setConfirmListener(new RemoveItemConfirmListener(this, num, messageDialog));
        messageDialog.setCancelListener(new CancelDeleteListener(this, messageDialog));
    }
}
