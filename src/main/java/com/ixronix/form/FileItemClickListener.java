/*
 * Handles taps in a file attachment grid. The empty add slot opens FilesActivity to choose files,
 * and a filled slot asks for confirmation before FileDeleteConfirmListener removes it. The
 * index-keyed path map is the same object that addFileFields gave to the adapter.
 */
package com.ixronix.form;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixronix.myspark.activity.FilesActivity;
import com.ixronix.slide.MessageDialog;

import java.util.HashMap;

class FileItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final FormView formView;

    /**
     * Index-keyed paths with "" as the add slot; FileDeleteConfirmListener edits this map in
     * place.
     */
    final HashMap map;

    /**
     * Config of this attachment group; its getDirectory is the group's "name" and the key of its
     * adapter in FormView.
     */
    final MediaPickConfig config;

    final Activity activity;

    final FormView.FileAdapter adapter;

    FileItemClickListener(FormView formView, HashMap map, MediaPickConfig config, Activity activity, FormView.FileAdapter adapter)
    {
        super();
        this.formView = formView;
        this.map = map;
        this.config = config;
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        Log.v("pathNames---->", (new StringBuilder()).append((String)map.get(Integer.valueOf(position))).append("________").append(position).toString());
        // A missing or empty entry is the add slot that FormView keeps at the end of the list.
        if(map.get(position) == null || ((String)map.get(position)).equals(""))
        {
            // currentKey records which attachment group is being filled, so the chosen files that
            // later arrive through onFilesSelected go into this group's adapter.
            formView.currentKey = config.getDirectory();
            Intent intent = new Intent(formView.context, FilesActivity.class);
            // The FILE_REQUEST_CODE request code lets the host activity route the result back.
            activity.startActivityForResult(intent, FormView.FILE_REQUEST_CODE);
        } else
        {
            MessageDialog messageDialog = new MessageDialog(formView.context);
            messageDialog.setMessage("确定删除此文件吗？");
            messageDialog.show();
            // Confirm and cancel listeners are attached after show(); the position is captured now
            // and used later as the index to remove.
            messageDialog.setConfirmListener(new FileDeleteConfirmListener(this, position, messageDialog));
            messageDialog.setCancelListener(new FileDeleteCancelListener(this, messageDialog));
        }
    }
}
