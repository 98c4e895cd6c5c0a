/*
 * Shows the signed-in user's profile and lets them replace their avatar. onCreate binds the views,
 * creates the upload API object and the progress dialog, then fills every field from prefsStore.
 * Tapping the head image asks for the camera permission and opens the PictureSelector picker.
 * onActivityResult picks one file path from the chosen image and hands it to uploadHead. A
 * successful upload triggers loadHeadUrl, which fetches the new URL and redraws the avatar.
 * compressFlag is shared state: onActivityResult sets it right before each uploadHead call, and
 * the upload then reads it.
 */
package com.zenlator.jtgj.activity.set;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.api.AppApi;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.util.GlideImageEngine;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonPageInfoActivity extends BaseActivity {

	/**
	 * Shared by uploadHead and both of its callbacks: shown before the request starts and
	 * dismissed on either failure or response.
	 */
	private ProgressDialog progressDialog;

	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.iv_head)
	ImageView ivHead;
	@BindView(R.id.tv_xm)
	TextView tvXm;
	@BindView(R.id.tv_jtmc)
	TextView tvJtmc;
	@BindView(R.id.tv_qy)
	TextView tvQy;
	@BindView(R.id.tv_bm)
	TextView tvBm;
	@BindView(R.id.tv_sjhm)
	TextView tvSjhm;
	@BindView(R.id.tv_bz)
	TextView tvBz;
	@BindView(R.id.tv_zw)
	TextView tvZw;

	/**
	 * Created in onCreate, so uploadHead and loadHeadUrl only work after onCreate has run. It both
	 * uploads the avatar and fetches its URL afterwards.
	 */
	private AppApi avatarUploader;

	/**
	 * Holds "1" when the uploaded file is the picker's compressed output and "0" for the original
	 * or the cropped file. uploadHead sends whatever value the last onActivityResult branch
	 * stored.
	 */
	private String compressFlag = "";

	private void uploadHead(String path) {
		// An empty path means the chosen media had no usable file, so no dialog is shown and no
		// request is sent.
		if (StringUtils2.isEmpty(path)) return;
		progressDialog.setMessage("正在上传头像...");
		progressDialog.show();
		File file = new File(path);
		avatarUploader.uploadHeadImage(activity,file,path,compressFlag,new HttpCallbacks.ResponseCallback(){
			@Override
			public void onFailure(Call call, Exception ex) {
				progressDialog.dismiss();
				Log.e("uploadHeadFailure",""+ex);
			}

			@Override
			public void onResponse(String r) {
				progressDialog.dismiss();
				Log.e("uploadHeadResponse",""+r);
				try {
					JSONObject jo = new JSONObject(r.toString());
					final int code = jo.optInt("code");
					if (code==0){
						Toast.makeText(activity,"头像上传成功",Toast.LENGTH_SHORT).show();
						// The new avatar is not taken from the upload response; a second request
						// fetches its URL.
						loadHeadUrl();
					}else {
						// getString throws if "msg" is absent. The catch below then shows a
						// generic failure toast.
						Toast.makeText(activity,jo.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException ex) {
					// Any response body that is not valid JSON, or that lacks "msg" on a non-zero
					// code, ends here with the generic failure toast.
					ex.printStackTrace();
					Toast.makeText(activity,"头像上传失败",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initView() {
		// Skipping both the memory and disk caches makes Glide download the image again each time.
		// A changed avatar that keeps the same URL therefore still shows the new picture. The
		// circle crop matches the round crop frame used in the picker.
		Glide.with(activity).load(prefsStore.getHeadUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.contact_mr).error(R.drawable.contact_mr).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
		tvXm.setText(prefsStore.getName());
		tvJtmc.setText(prefsStore.getGroupName());
		tvQy.setText(prefsStore.getCompany());
		tvBm.setText(prefsStore.getDepartment());
		tvSjhm.setText(prefsStore.getPhone());
		tvBz.setText(prefsStore.getRemark());
		tvZw.setText(prefsStore.getPosition());
	}

	private void loadHeadUrl(){
		// fetchHeadImage passes the URL to the lambda, and the lambda redraws ivHead with the same
		// Glide settings that initView uses.
		avatarUploader.fetchHeadImage(activity,(url)-> showHeadImage(url));
	}

	private void showHeadImage(String url){
		Glide.with(activity).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.contact_mr).error(R.drawable.contact_mr).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a non-OK result, and nothing is uploaded.
		if (resultCode == RESULT_OK) {
			if (requestCode == PictureConfig.CHOOSE_REQUEST) {
				List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
				// The picker runs in SINGLE mode, so the list normally holds one item. If it held
				// more, each item would set compressFlag and start its own upload.
				for (LocalMedia media : selectList) {
					Log.i("pictureSelect", "压缩::" + media.getCompressPath());
					Log.i("pictureSelect", "原图::" + media.getPath());
					Log.i("pictureSelect", "裁剪::" + media.getCutPath());
					Log.i("pictureSelect", "是否开启原图::" + media.isOriginal());
					Log.i("pictureSelect", "原图路径::" + media.getOriginalPath());
					Log.i("pictureSelect", "Android Q 特有Path::" + media.getAndroidQToPath());
					// Precedence is original, then compressed, then cropped. Example: an image
					// that is both compressed and cropped uploads the compressed path with flag
					// "1". Media with none of the three flags is skipped.
					if(media.isOriginal()) {
						compressFlag = "0";
						uploadHead(media.getOriginalPath());
					} else if(media.isCompressed()) {
						compressFlag = "1";
						uploadHead(media.getCompressPath());
					} else if(media.isCut()) {
						compressFlag = "0";
						uploadHead(media.getCutPath());
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_page_info);
		// Binding must come before initView, which writes into the bound TextViews and ImageView.
		ButterKnife.bind(this);
		avatarUploader = new AppApi(activity);
		progressDialog = new ProgressDialog(activity,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		initView();
	}

	@OnClick({R.id.iv_back, R.id.iv_head})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_head:
				String msg = com.blankj.utilcode.util.AppUtils.getAppName() + "请求访问相机和设备媒体进行头像修改，是否允许？";
				// Only the camera permission is requested. The picker opens from onGranted2
				// whatever the value of the all flag.
				ensurePermissions(msg, new PermissionResultListener() {
					@Override
					public void onGranted2(List<String> permissionsGranted, boolean all) {
						// The picker opens for one image with a 1:1 crop and compression turned
						// on. The request code given to forResult must equal
						// PictureConfig.CHOOSE_REQUEST, or onActivityResult ignores the result.
						PictureSelector.create(activity)
								.openGallery(PictureMimeType.ofImage())
								.loadImageEngine(GlideImageEngine.getInstance())
								.isOriginalImageControl(true)//是否可以显示原图
								.selectionMode(PictureConfig.SINGLE)//是多选还是单选的控制
								.enableCrop(true)//是否裁剪
								.previewImage(true)//是否可预览图片
								.enableCrop(true)//是否裁剪
								.cutOutQuality(100)// 裁剪输出质量
								.withAspectRatio(1, 1)//裁剪比例
								.isMultipleRecyclerAnimation(true)
								.isNotPreviewDownload(true)//预览图片长按是否可以下载
								.isCamera(true)//是否使用camera
								.compress(true)//是否使用压缩
								.compressSavePath(StringUtils2.getCompressSavePath())//压缩输出
								.freeStyleCropEnabled(true)//裁剪图片是否可以随意拉升边界
								.circleDimmedLayer(true)//裁剪框是否是圆形，还是矩形
								.minimumCompressSize(1024)//压缩图片大小
								.previewEggs(true)
								.rotateEnabled(true)//裁剪是否可旋转
								.scaleEnabled(true)//裁剪是否可放大缩小
								.isDragFrame(true)//是否可以拖动裁剪框
								.forResult(188);//请求码
					}

					@Override
					public void onDenied(List<String> permissionsDeined, boolean never) {

					}
				}, "android.permission.CAMERA");
				break;
		}
	}
}
