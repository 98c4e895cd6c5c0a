package com.ixronix.filemanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.dh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one attachment of a notice (extras aid, tzlx, url, name, tzmc, title, postfix) into
 * the app's download folder, records it in the "file_manage_data" list that FileManagerListActivity
 * shows (grouped by notice type tzlx), and opens it.
 */
public class FileDownloadActivity extends Activity {

	private Context context;
	private ProgressBar progressBar;
	private TextView stateView;
	private TextView downloadButton;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_download_activity);
		context = this;
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
		progressBar = (ProgressBar) findViewById(R.id.pb_download);
		stateView = (TextView) findViewById(R.id.tv_state);
		downloadButton = (TextView) findViewById(R.id.tv_download);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadButton.setEnabled(false);
				stateView.setText("正在下载...");
				download(getIntent().getStringExtra("url"), getTargetFile());
			}
		});
	}

	private File getTargetFile() {
		File dir = new File(getExternalFilesDir(null), "download");
		dir.mkdirs();
		return new File(dir, getIntent().getStringExtra("name"));
	}

	private void download(final String url, final File target) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						final int total = connection.getContentLength();
						InputStream in = connection.getInputStream();
						OutputStream out = new FileOutputStream(target);
						byte[] buffer = new byte[8192];
						int read;
						int done = 0;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
							done += read;
							final int progress = total > 0 ? done * 100 / total : 0;
							handler.post(new Runnable() {
								@Override
								public void run() {
									progressBar.setProgress(progress);
								}
							});
						}
						out.close();
						in.close();
						ok = true;
					}
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean success = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onDownloaded(success, target);
					}
				});
			}
		}).start();
	}

	private void onDownloaded(boolean success, File target) {
		downloadButton.setEnabled(true);
		if (!success) {
			target.delete();
			stateView.setText("下载失败");
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		progressBar.setProgress(100);
		stateView.setText("下载完成");
		saveRecord(target);
		CommonUtils.openFile(target, context);
	}

	/**
	 * Adds the file to its notice type's array in the cached {"tzlx": [file, ...]} object.
	 */
	private void saveRecord(File target) {
		try {
			String data = CommonUtils.getCachedData("file_manage_data", context);
			JSONObject all = CommonUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
			String tzlx = getIntent().getStringExtra("tzlx");
			JSONArray files = all.optJSONArray(tzlx);
			if (files == null) {
				files = new JSONArray();
			}
			JSONObject file = new JSONObject();
			file.put("aid", getIntent().getStringExtra("aid"));
			file.put("tzlx", tzlx);
			file.put("tzmc", getIntent().getStringExtra("tzmc"));
			file.put("title", getIntent().getStringExtra("title"));
			file.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			file.put("url", getIntent().getStringExtra("url"));
			file.put("name", getIntent().getStringExtra("name"));
			file.put("postfix", getIntent().getStringExtra("postfix"));
			file.put("filepath", target.getAbsolutePath());
			files.put(file);
			all.put(tzlx, files);
			CommonUtils.writeCache("file_manage_data", all.toString(), context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
