/*
 * Lets the user browse external storage from its root and pick a file, returning the chosen path
 * to the caller. loadDirectory rebuilds the parallel names and paths lists for one directory and
 * hands them to the list adapter. The click listener uses the clicked position to read paths: a
 * directory is loaded in place, while a file's path is passed back through returnSelectedPath with
 * RESULT_OK, which also closes the screen.
 */
package com.ixronix.myspark.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.chat.core.adapter.ContactRecord;

import com.ixronix.dh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesActivity extends Activity {
	private ListView filelistview;
	/**
	 * Parallel lists replaced on every loadDirectory call: entry i of names is what row i shows,
	 * and entry i of paths is what opens when row i is clicked.
	 */
	private List<String> names = null;
	private List<String> paths = null;
	private String selectedPath;
	/**
	 * Top of browsing; the back row is left out only when the loaded path equals this exact
	 * string.
	 */
	private final String rootPath = Environment.getExternalStorageDirectory()+"";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmfiles);
		Log.v("rootpaht",rootPath+"__");
		filelistview = (ListView) findViewById(R.id.frmfiles_listview);
		ImageView iv_back = (ImageView) findViewById(R.id.frmfile_iv_back);
		try {
			loadDirectory(rootPath);
		} catch (Exception e) {
			// unreadable storage: the list stays empty
		}
		filelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes paths directly, so the adapter must list rows in
						// the same order as the lists it was given.
						File file = new File(paths.get(position));
						if (file.isDirectory()) {
							try {
								loadDirectory(file.getPath());
							} catch (Exception e) {
								// unreadable directory: fall back to its parent
								loadDirectory(file.getParent());
								return;
							}
						} else {
							selectedPath = file.getPath();
							returnSelectedPath();
						}
					}
				});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadDirectory(String path) {
		names = new ArrayList<String>();
		paths = new ArrayList<String>();
		File rootFile = new File(path);
		// Below the root, the first row is named back and points to the parent, so row 0 then
		// navigates up; at the root there is no such row.
		if (!this.rootPath.equals(path)) {
			this.names.add("back");
			this.paths.add(rootFile.getParent());
		}

		// listFiles returns null for a missing or unreadable directory, so the loop then throws
		// and the exception reaches the caller's catch.
		File[] files = rootFile.listFiles();
		for (File file : files) {
			this.names.add(file.getName());
			this.paths.add(file.getPath());
		}

		ContactRecord adapter = new ContactRecord(FilesActivity.this, names, paths);
		filelistview.setAdapter(adapter);
	}

	private void returnSelectedPath() {
		Intent intent = new Intent();
		// The caller reads the chosen file from the filepath extra.
		intent.putExtra("filepath", selectedPath);
		setResult(RESULT_OK, intent);
		this.finish();
	}
}
