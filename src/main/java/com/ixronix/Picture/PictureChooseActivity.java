package com.ixronix.Picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixronix.dh.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * Grid chooser for one image from the folder given by extra "dir". A tap returns the picture's
 * path as extra "filepath".
 */
public class PictureChooseActivity extends Activity {

	private String dirPath;
	private ArrayList<String> imageNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_choose);
		GridView gridView = (GridView) findViewById(R.id.id_gridView);
		findViewById(R.id.tv_select).setVisibility(View.GONE);
		dirPath = getIntent().getStringExtra("dir");
		File dir = new File(dirPath);
		String[] names = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File file, String name) {
				String lowerName = name.toLowerCase();
				return lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png");
			}
		});
		if (names != null) {
			for (int i = names.length - 1; i >= 0; i--) {
				imageNames.add(names[i]);
			}
		}
		gridView.setAdapter(new PictureGridAdapter(getApplicationContext(), imageNames, dir.getAbsolutePath()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("filepath", dirPath + "/" + imageNames.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
