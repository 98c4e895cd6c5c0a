package com.ixronix.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixronix.dh.R;

import org.geometerplus.android.fbreader.FBReader;

import java.util.HashMap;
import java.util.List;

/**
 * 本地书籍: the e-books already downloaded to the phone; a tap opens one in the reader.
 */
public class LocalBook extends Activity {

	private List<HashMap<String, String>> books;
	private ListView listView;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localbook);
		listView = (ListView) findViewById(R.id.lv_localbook);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(LocalBook.this, FBReader.class)
						.setAction(Intent.ACTION_VIEW)
						.putExtra("BookPath", books.get(position).get("LocalPath")));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		books = new LocalBookLoader(this).queryDownloadedBooks();
		listView.setAdapter(new SimpleAdapter(this, books, R.layout.localbook_item,
				new String[] { "Name", "Describe" }, new int[] { R.id.tv_name, R.id.tv_describe }));
		emptyText.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
