/*
 * Acts on the choice from the photo-source dialog: item 0 opens the in-app picture list and item 1
 * the camera, each launched for a result from the flow view's activity. Before either launch, the
 * media config's directory is stored in taskFlowView.currentKey.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.ixronix.Picture.PicFileListActivity;

import java.io.File;
import java.util.Date;

class PhotoSourceClickListener implements DialogInterface.OnClickListener {
    final PhotoItemClickListener parent;
    PhotoSourceClickListener(PhotoItemClickListener out) {
        parent = out;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String dateTime = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
        String photoName = ("image_" + dateTime + ".jpg").trim();
        String path = Environment.getExternalStorageDirectory() + "/dh";
        Activity activity = (Activity) parent.taskFlowView.context;
        if (which == 0) {
            Intent it = new Intent(parent.taskFlowView.context, PicFileListActivity.class);
            it.putExtra("requset", 20);
            // firstEmptyIndex(pathMap) is compared with getMaxCount(); once it reaches the
            // maximum, a toast is shown and no activity starts. Otherwise the remainder is passed
            // as count, so a maximum of 9 and an index of 3 allow 6 more pictures, returned under
            // request code 21.
            if (parent.taskFlowView.firstEmptyIndex(parent.pathMap) >= parent.mediaConfig.getMaxCount()) {
                it.putExtra("count", 0);
                Toast.makeText(parent.taskFlowView.context, "最多只能选取" + parent.mediaConfig.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                parent.taskFlowView.currentKey = parent.mediaConfig.getDirectory();
                int rest = parent.mediaConfig.getMaxCount() - parent.taskFlowView.firstEmptyIndex(parent.pathMap);
                it.putExtra("count", rest);
                activity.startActivityForResult(it, 21);
            }


        } else if (which == 1) {
            String str1 = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
            // The camera is told to write the photo as photoName under the dh folder of external
            // storage, and picPath keeps that same path on the flow view. The result comes back
            // under request code 22.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dh/", photoName));
            parent.taskFlowView.picPath = Environment.getExternalStorageDirectory() + "/dh/" + photoName;
            parent.taskFlowView.currentKey = parent.mediaConfig.getDirectory();
            intent.putExtra("output", uri);
            activity.startActivityForResult(intent, 22);
        }
    }
}
