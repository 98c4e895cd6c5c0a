/*
 * Edits the remark text and the photo list, up to four photos, for an outside clock-in, and hands
 * both back to the activity that started this one for a result. initView loads any existing remark
 * and photo paths from the Intent and draws one 50dp thumbnail for each. The add-photo button
 * launches PictureSelector in camera or gallery mode, depending on the "isAlbum" extra.
 * onActivityResult appends each returned photo to picPathList and to the thumbnail row. Confirming
 * returns the same two extra keys that were read in, "outRemark" and "outPicPathList".
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.util.GlideImageEngine;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class AttendanceOutRemarkActivity extends BaseActivity{
    @BindView(R.id.iv_kqBack)
    ImageView iv_kqBack;
    @BindView(R.id.bt_kqRemarkSure)
    Button bt_kqRemarkSure;
    @BindView(R.id.et_kqOutRemark)
    EditText et_kqOutRemark;
    @BindView(R.id.iv_kqGetPic)
    ImageView iv_kqGetPic;
    @BindView(R.id.ll_kqOutPicList)
    LinearLayout ll_kqOutPicList;
    /**
     * Incremented once for each picked photo.
     */
    private int selectedPicCount = 0;
    private int albumMode = 0; //0 相机拍照  其他为相册选择
    private String outRemark = "";
    /**
     * Holds the paths in the same order as the thumbnails in ll_kqOutPicList. Each path is added
     * at the same moment as its thumbnail.
     */
    private List<String> picPathList = new ArrayList<>();

    /**
     * Must run after ButterKnife.bind, because it writes to the bound EditText and layout.
     */
    private void initView() {
        albumMode = getIntent().getIntExtra("isAlbum",0);
        if(getIntent().getStringExtra("outRemark") != null)
            outRemark = getIntent().getStringExtra("outRemark");
        if(getIntent().getStringArrayListExtra("outPicPathList") != null)
            picPathList = getIntent().getStringArrayListExtra("outPicPathList");
        et_kqOutRemark.setText(outRemark);
        for (int i = 0; i< picPathList.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(StringUtils2.dp2px(50), StringUtils2.dp2px(50));
            layoutParams.setMargins(0,0,StringUtils2.dp2px(10),0);
            imageView.setLayoutParams(layoutParams);
            // Both Glide caches are bypassed, so each thumbnail is read from its file path every
            // time.
            Glide.with(activity).load(picPathList.get(i)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            ll_kqOutPicList.addView(imageView);
        }
        // The add button is hidden once four photos are present. For example, reopening with four
        // saved paths shows no add button.
        if(picPathList.size() >= 4)
            iv_kqGetPic.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a successful CHOOSE_REQUEST is handled. A cancelled pick leaves the list
                // and thumbnails as they were.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String imagePath = "";
                    for (LocalMedia media : selectList) {
                        selectedPicCount++;
                        Log.i("pictureSelect", "压缩::" + media.getCompressPath());
                        Log.i("pictureSelect", "原图::" + media.getPath());
                        Log.i("pictureSelect", "裁剪::" + media.getCutPath());
                        Log.i("pictureSelect", "是否开启原图::" + media.isOriginal());
                        Log.i("pictureSelect", "原图路径::" + media.getOriginalPath());
                        Log.i("pictureSelect", "Android Q 特有Path::" + media.getAndroidQToPath());
                        // Path priority: the original file if the user asked for it, otherwise the
                        // compressed file, otherwise the cropped one, otherwise the picked file.
                        if(media.isOriginal()){
                            imagePath = media.getOriginalPath();
                        }else {
                            if(media.isCompressed())
                                imagePath = media.getCompressPath();
                            else if(media.isCut())
                                imagePath = media.getCutPath();
                            else
                                imagePath = media.getPath();
                        }
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(StringUtils2.dp2px(50), StringUtils2.dp2px(50));
                        layoutParams.setMargins(0,0,StringUtils2.dp2px(10),0);
                        imageView.setLayoutParams(layoutParams);
                        Glide.with(activity).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                        ll_kqOutPicList.addView(imageView);
                        picPathList.add(imagePath);
                        // Visibility is checked again after each added photo. With 3 existing
                        // paths, one more pick reaches 4 and hides the button. Below 4 the button
                        // stays visible.
                        int picMaxCount = 4;
                        if(picPathList.size() >= picMaxCount)
                            iv_kqGetPic.setVisibility(View.GONE);
                        else
                            iv_kqGetPic.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_out_remark);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_kqBack, R.id.bt_kqRemarkSure, R.id.iv_kqGetPic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing here sets no result, so the caller gets RESULT_CANCELED and keeps its own
            // values.
            case R.id.iv_kqBack:
                finish();
                break;
            case R.id.bt_kqRemarkSure:
                // The remark is trimmed before it is returned. The photo list is returned as it
                // stands, including paths that were passed in.
                outRemark = et_kqOutRemark.getText().toString().trim();
                Intent intent = new Intent();
                intent.putStringArrayListExtra("outPicPathList", (ArrayList<String>)picPathList);
                intent.putExtra("outRemark", outRemark);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_kqGetPic:
                // Mode 0 opens the camera; any other "isAlbum" value opens the gallery.
                if (albumMode == 0) {
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .loadImageEngine(GlideImageEngine.getInstance())
                            .isOriginalImageControl(true)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .enableCrop(true)
                            .previewImage(true)
                            .enableCrop(true)
                            .cutOutQuality(100)
                            .withAspectRatio(1, 1)
                            .isMultipleRecyclerAnimation(true)
                            .maxSelectNum(4)
                            .minSelectNum(1)
                            .isNotPreviewDownload(true)
                            .isCamera(true)
                            .compress(true)
                            .compressSavePath(StringUtils2.getCompressSavePath())
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .minimumCompressSize(5 * 1024)
                            .previewEggs(true)
                            .rotateEnabled(true)
                            .scaleEnabled(true)
                            .isDragFrame(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    // The gallery limit is the space left under four. For example, one existing
                    // path allows up to three more picks.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideImageEngine.getInstance())
                            .isOriginalImageControl(true)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .enableCrop(true)
                            .previewImage(true)
                            .enableCrop(true)
                            .cutOutQuality(100)
                            .withAspectRatio(1, 1)
                            .isMultipleRecyclerAnimation(true)
                            .maxSelectNum(4 - picPathList.size())
                            .minSelectNum(1)
                            .isNotPreviewDownload(true)
                            .isCamera(true)
                            .compress(true)
                            .compressSavePath(StringUtils2.getCompressSavePath())
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .minimumCompressSize(5 * 1024)
                            .previewEggs(true)
                            .rotateEnabled(true)
                            .scaleEnabled(true)
                            .isDragFrame(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
                break;
        }
    }
}
