/*
 * Grid screen for picking up to a maximum number of images from one directory and returning their
 * full paths. onCreate reads the "dir" and "count" extras, then posts to the handler. The handler
 * lists the directory's image files in reverse order and installs a PictureGridAdapter capped at
 * that count. Taps keep a cell's checkbox, the adapter item's selected flag and selectedPositions
 * in step, and refuse new picks once the cap is reached. The select button maps chosen positions
 * back to file names and returns them as the "imgs" list with RESULT_OK; the back button just
 * finishes.
 */
package com.ixronix.Picture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.dh.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MutilePictureChooseActivity extends Activity {
	private File mostImagesDir;
	private int maxFolderCount;
	private ProgressDialog progressDialog;
	private GridView gridView;
	private HashSet<String> scannedDirs = new HashSet<>();
	private Handler handler;
	private Context context = this;
	private String dirPath;
	private List<String> imageNames;
	private PictureGridAdapter adapter;
	private final int requestCode = 11;
	private ImageView unusedImageView;
	private int maxCount;
	private TextView selectView;
	private ImageView backView;
	private String selectedPath = "";
	/**
	 * Checked grid positions. They index imageNames, so they stay valid only while that listing is
	 * unchanged.
	 */
	HashSet<Integer> selectedPositions = new HashSet<>();
	private ArrayList<String> selectedPaths = new ArrayList<>();
	public MutilePictureChooseActivity() {
		scannedDirs = new HashSet<>();
		// Built in the constructor so it exists before onCreate posts to it. Every message,
		// whatever its what value, rebuilds the grid adapter from dirPath on the thread that
		// created the handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				File file = new File(dirPath);
				// Lists the .jpg, .jpeg and .png names in dirPath, in any case, then reverses the
				// order File.list returned.
				String[] listed = file.list(new FilenameFilter() {
					@Override
					public boolean accept(File filename, String name) {
						String lowerName = name.toLowerCase();
						if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg")
								|| lowerName.endsWith(".png")) {
							return true;
						}
						return false;
					}
				});
				// File.list returns null when dirPath is not a readable directory, and that case
				// becomes an empty grid.
				imageNames = listed == null ? new ArrayList<String>() : Arrays.asList(listed);
				ArrayList<String> names = new ArrayList<String>();
				if (imageNames != null) {
					// Reverses the listing into a new ArrayList; for example, [a.jpg, b.png,
					// c.jpg] becomes [c.jpg, b.png, a.jpg].
					for (int i = imageNames.size() - 1; i >= 0; i--) {
						names.add(imageNames.get(i));
					}
					imageNames = names;
				}
				adapter = new PictureGridAdapter(getApplicationContext(),
						imageNames, file.getAbsolutePath(), true);
				// The adapter receives the same cap the tap handler enforces.
				adapter.setMaxSelectCount(maxCount);
				gridView.setAdapter(adapter);
			}
		};
	}

	/**
	 * On a background thread, walks MediaStore JPEG and PNG rows ordered by modification date. It
	 * records the parent folder with the most names ending in lower-case ".jpg" in mostImagesDir
	 * and maxFolderCount. It returns early with a toast when external storage is not mounted. When
	 * done, it posts to the same handler that builds the grid from dirPath.
	 */
	private void loadImages() {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		progressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver resolver = getContentResolver();
				Cursor cursor = resolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					File parentFile = new File(path).getParentFile();
					String dirPath = parentFile.getAbsolutePath();
					// Each parent folder is counted once, however many of its images the cursor
					// returns.
					if (scannedDirs.contains(dirPath)) {
						continue;
					} else {
						scannedDirs.add(dirPath);
					}
					int picSize = parentFile.list(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg")) {
								return true;
							}
							return false;
						}
					}).length;
					if (picSize > maxFolderCount) {
						maxFolderCount = picSize;
						mostImagesDir = parentFile;
					}
				}
				cursor.close();
				// With scannedDirs set to null, this scan can run at most once per activity
				// instance.
				scannedDirs = null;
				handler.sendEmptyMessage(0x110);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to request code 11 with RESULT_OK and returns selectedPath as the "filepath"
		// extra. data must be non-null here because getData is called on it.
		if (resultCode == RESULT_OK && requestCode == 11) {
			Uri uri = data.getData();
			File selectFile = new File(selectedPath);
			Intent intent = new Intent();
			intent.putExtra("filepath", selectedPath);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.picture_choose);
		gridView = (GridView) findViewById(R.id.id_gridView);
		selectView = (TextView) findViewById(R.id.tv_select);
		backView = (ImageView) findViewById(R.id.iv_back);
		dirPath = getIntent().getStringExtra("dir");
		// The selection cap defaults to 9 when the caller sends no "count" extra.
		maxCount = getIntent().getIntExtra("count", 9);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// Relies on the adapter tagging each cell with its ViewHolder. The checkbox, the
				// adapter.images entry and selectedPositions change together, so recycled cells
				// and the final result agree.
				PictureGridAdapter.ViewHolder holder = (PictureGridAdapter.ViewHolder) view.getTag();
				if (holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
					selectedPositions.remove(position);
					adapter.images.get(position).selected=false;
					Log.v("select stauts","取消选择");
				} else {
					// With maxCount 9 and nine already chosen, a tenth tap leaves the cell
					// unchecked, shows the limit toast and returns without adding.
					if (selectedPositions.size() >= maxCount) {
						holder.checkBox.setChecked(false);
						adapter.images.get(position).selected=false;
						Toast.makeText(context, "最多只能选择" + maxCount + "张图片   ",
								Toast.LENGTH_SHORT).show();
						Log.v("select stauts","选择，数量超标");
						return;
					} else {
						holder.checkBox.setChecked(true);
						selectedPositions.add(position);
						adapter.images.get(position).selected=true;
						Log.v("select stauts","选择，数量未超标");
					}
				}
				
				
			}
		});
		// The grid is filled when the main looper delivers this message, after onCreate has set
		// gridView, dirPath and maxCount.
		handler.sendEmptyMessage(0x110);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MutilePictureChooseActivity.this.finish();
			}
		});
		selectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPositions == null || selectedPositions.size() == 0) {
					Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
				} else {
					if (selectedPositions.size() > maxCount) {
						Toast.makeText(context, "目前只能选择" + maxCount + "张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						ArrayList<String> filePaths = new ArrayList<>();
						// Walking imageNames in order returns paths in grid order, not tap order.
						// For example, tapping positions 4 then 1 yields the name at 1 before the
						// name at 4.
						for (int i = 0; i < imageNames.size(); i++) {
							if (selectedPositions.contains(i)) {
								filePaths.add(dirPath + "/" + imageNames.get(i));
							}
						}
						Intent intent = new Intent();
						intent.putStringArrayListExtra("imgs", filePaths);
						setResult(RESULT_OK, intent);
						MutilePictureChooseActivity.this.finish();
					}
				}
			}
		});
	}
}
