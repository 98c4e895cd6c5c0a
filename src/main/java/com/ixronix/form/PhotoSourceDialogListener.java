/*
 * Handles the choice in the picture-source dialog. Entry 0 opens PicFileListActivity to pick
 * several pictures from the album. Entry 1 starts an image-capture intent that writes to a new
 * file under external storage /dh. Both paths set currentKey to this group before launching, so
 * the result reaches this group's adapter, and the camera path also records currentImagePath for
 * onPictureCaptured.
 */
package com.ixronix.form;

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

class PhotoSourceDialogListener implements android.content.DialogInterface.OnClickListener {

    final PhotoItemClickListener clickListener;
    PhotoSourceDialogListener(PhotoItemClickListener clickListener)
    {
        super();
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
        // Second-resolution timestamp used to name the camera file.
        String numberCode = DateFormat.format("yyyyMMddkkmmss", (new Date()).getTime()).toString();
        String dirPath = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/dh").toString();
        // Camera target name: image_ followed by the timestamp and .jpg.
        String picName1 = (new StringBuilder()).append("image_").append(numberCode).append(".jpg").toString().trim();
        // The form's context must be an Activity, since results are requested through
        // startActivityForResult.
        Activity activity = (Activity)clickListener.formView.context;
        switch(which)
        {
            default:
                break;

            case 0:
                Intent intent1 = new Intent(clickListener.formView.context, PicFileListActivity.class);
                intent1.putExtra("requset", 20);
                // findFirstEmptyIndex gives the number of pictures already chosen. At or above the
                // maximum, the picker is not started and a toast states the limit.
                if(clickListener.formView.findFirstEmptyIndex(clickListener.map) >= clickListener.config.getMaxCount())
                {
                    intent1.putExtra("count", 0);
                    Toast.makeText(clickListener.formView.context, (new StringBuilder()).append("最多只能选取").append(clickListener.config.getMaxCount()).append("张图片").toString(), Toast.LENGTH_SHORT).show();
                } else
                {
                    clickListener.formView.currentKey=clickListener.config.getDirectory();
                    // count passes the remaining room: with a maximum of 9 and 3 chosen, the album
                    // may return 6.
                    intent1.putExtra("count", clickListener.config.getMaxCount() - clickListener.formView.findFirstEmptyIndex(clickListener.map));
                    activity.startActivityForResult(intent1, FormView.PICTURE_REQUEST_CODE);
                }
                break;

            case 1:
                String curStrTime2 = DateFormat.format("yyyyMMddkkmmss", (new Date()).getTime()).toString();
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri uri = Uri.fromFile(new File((new StringBuilder()).append(
                        Environment.getExternalStorageDirectory()).append("/dh/").toString(), picName1));
                // Same path as the URI above; onPictureCaptured reads it to find the new file.
                clickListener.formView.currentImagePath = (new StringBuilder()).append(
                        Environment.getExternalStorageDirectory()).append("/dh/").append(
                        picName1).toString();
                clickListener.formView.currentKey = clickListener.config.getDirectory();
                // "output" is the extra the capture intent reads for its destination, so the
                // camera writes the full picture to that file.
                intent2.putExtra("output", uri);
                activity.startActivityForResult(intent2, FormView.CAMERA_REQUEST_CODE);
                break;
        }
    }

}
