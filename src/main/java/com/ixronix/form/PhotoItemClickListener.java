/*
 * Handles taps in a picture attachment grid. The empty add slot opens a dialog to choose the album
 * or the camera, handled by PhotoSourceDialogListener. A filled slot asks whether to delete the
 * picture, and PhotoDeleteConfirmListener does the removal.
 */
package com.ixronix.form;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixronix.slide.MessageDialog;

import java.util.HashMap;

class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener {


    final FormView formView;
    /**
     * Index-keyed picture paths with "" as the add slot; the same map the adapter draws.
     */
    final HashMap map ;
    final MediaPickConfig config;
    final FormView.PictureAdapter adapter ;

    PhotoItemClickListener(FormView formView, HashMap map, MediaPickConfig config, FormView.PictureAdapter adapter)
    {
        super();
        this.formView = formView;
        this.map = map;
        this.config = config;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        Log.v("pathNames---->", (new StringBuilder()).append((String)map.get(Integer.valueOf(position))).append("________").append(position).toString());
        // A missing or "" entry is the add slot.
        if(map.get(position) == null || ((String)map.get(position)).equals(""))
        {
            // The order matters: index 0 is the album and 1 the camera, matching the switch in
            // PhotoSourceDialogListener.
            String sources[] = {
                "相册", "相机"
            };
            (new AlertDialog.Builder(formView.context)).setTitle("选择图片来源").setItems(sources, new PhotoSourceDialogListener(this)).create().show();
        } else
        {
            MessageDialog messageDialog = new MessageDialog(formView.context);
            messageDialog.setMessage("确定删除这张照片吗？");
            messageDialog.show();
            // The tapped position becomes the index that the confirm listener removes.
            messageDialog.setConfirmListener(new PhotoDeleteConfirmListener(this, position, messageDialog));
            messageDialog.setCancelListener(new PhotoDeleteCancelListener(this, messageDialog));
        }
    }

}
