/*
 * Searches the group's book catalog on the server, lists the matching books and lets the user ask
 * to borrow one. A query can come from the search box, a barcode scan, a value returned by the
 * detail screen, or the launching intent's "isbn" and "sign" extras. Each of these paths clears
 * books, resets start and calls loadBooks, whose callback feeds parseBookList and then refreshes
 * BookSearchAdapter. The adapter's apply button asks for confirmation in a dialog and then calls
 * borrowBook, which reloads the list when the server reports success.
 */
package com.ixronix.BooksManage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.qrcode.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BookSearchActivity extends Activity {

	private ImageView backButton, clearButton, scanButton;
	private TextView searchView, alertView;
	private RelativeLayout searchLayout;
	private EditText searchEdit;
	private ListView listView;
	/**
	 * Backs both the adapter and the item click handler, which index it by list position; it is
	 * cleared before each new search and appended to by parseBookList.
	 */
	private ArrayList<BookBean> books = new ArrayList<BookBean>();
	/**
	 * start is the paging offset sent as START and advances by pageSize after each successful
	 * page; total holds the server's TOTAL from the last parsed page.
	 */
	private int start = 0, total = 0;
	private final int pageSize = 1000;
	private AppPrefs userInfo;
	Context context;
	private String searchText;
	private BookSearchAdapter adapter;
	private int screenWidth;
	private ImageLoader imageLoader;
	private InputMethodManager inputMethodManager;
	private String extraText = "", flag = "";
	/**
	 * onCreate replaces this with the "sign" extra; its getLid value is sent as LX in every list
	 * request.
	 */
	private SignBean sign = new SignBean();
	private void initData() {
		context = this;
		userInfo = new AppPrefs(this);
		userInfo.initPrefs();
		screenWidth = CommonUtils.getScreenWidth(context);
		imageLoader = ImageLoader.getInstance();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	private void initViews() {
		alertView = (TextView) findViewById(R.id.tv_alert);
		backButton = (ImageView) findViewById(R.id.iv_back);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		scanButton = (ImageView) findViewById(R.id.iv_sao);
		searchView = (TextView) findViewById(R.id.tv_search);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		listView = (ListView) findViewById(R.id.listview);
		searchEdit = (EditText) findViewById(R.id.et_search);
		// sign still holds the intent's value here and may be null, so the box is prefilled only
		// when a sign was passed in.
		if (sign != null) {
			searchEdit.setText("" + sign.getLname());
		}
		adapter = new BookSearchAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				final BookBean bean = books.get(position);
				Intent intent = new Intent(context,
						BookDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("book", bean);
				intent.putExtras(bundle);
				intent.putExtra("isbn", ""+bean.getIsbn());
				intent.putExtra("flag", ""+flag);
				// Request code 12: onActivityResult reruns the search with the "isbn" extra that
				// the detail screen returns.
				startActivityForResult(intent, 12);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The search row mirrors the text, and the row and the clear button show only
				// while the box is non-empty; a search clears the box, so the row hides again
				// afterwards.
				searchView.setText(searchEdit.getText().toString());
				if (CommonUtils.isEmpty(searchEdit.getText().toString())) {
					searchLayout.setVisibility(View.GONE);
					clearButton.setVisibility(View.GONE);
				} else {
					searchLayout.setVisibility(View.VISIBLE);
					clearButton.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		scanButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		searchLayout.setOnClickListener(clickListener);
	}

	/**
	 * The back, clear, scan and search-row views share this listener, which dispatches on view id;
	 * as a field initializer it already exists when initViews registers it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.iv_back) {
				finish();
			} else if (id == R.id.iv_clear) {
				searchEdit.setText("");
			} else if (id == R.id.iv_sao) {
				Intent openCameraIntent = new Intent(context,
						CaptureActivity.class);
				// Request code 11: the scanner's "result" extra becomes the query in
				// onActivityResult.
				startActivityForResult(openCameraIntent, 11);
			} else if (id == R.id.rl_search) {
				books.clear();
				start = 0;
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Spaces are stripped from the query, so "978 7 111" becomes "9787111"; the box is
				// cleared afterwards, but searchText keeps the query for later reloads.
				searchText = "" + searchEdit.getText().toString().replace(" ", "");
				loadBooks();
				searchEdit.setText("");
			}
		}
	};
	private void parseBookList(String bookString) {
		try {
			JSONObject object = new JSONObject(bookString);
			// optBoolean gives false for a missing or non-boolean SUCCESS, so such a response adds
			// no books and leaves start and total unchanged.
			boolean SUCCESS = object.optBoolean("SUCCESS");
			if (SUCCESS) {
				total = object.optInt("TOTAL");
				JSONArray array = object.optJSONArray("DATA");
				// start moves past the requested page before the items are appended; with pageSize
				// 1000, a first successful page leaves start at 1000.
				start += pageSize;
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2 = array.optJSONObject(i);
					BookBean bean = BookBean.jsonParse(object2.toString());
					books.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public class BookSearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return books.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.book_search_item, null);
				holder = new ViewHolder();
				holder.authorView = (TextView) view.findViewById(R.id.tv_author);
				holder.nameView = (TextView) view.findViewById(R.id.tv_name);
				holder.coverView = (ImageView) view.findViewById(R.id.iv_fm);
				holder.applyView = (TextView) view.findViewById(R.id.tv_apply);
				holder.numView = (TextView) view.findViewById(R.id.tv_num);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The cover is a quarter of the screen width minus two 5dp margins, at a 9:13 ratio.
			// For a width of 1080 where 5dp is 15px, that gives 270 - 30 = 240 wide and 240 / 9 *
			// 13 = 26 * 13 = 338 high, because the division truncates first.
			int coverWidth = screenWidth / 4
					- CommonUtils.dp2px(context, 5.0F) * 2;
			int coverHeight = coverWidth / 9 * 13;
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(coverWidth, coverHeight);
			holder.coverView.setLayoutParams(lParams);
			final BookBean bean = books.get(position);
			holder.nameView.setText(bean.getBookname());
			holder.authorView.setText(bean.getAuthor()+"   著");
			holder.numView.setText(""+bean.getRestcnt());
			holder.applyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is built on every tap but shown only when the remaining count is
					// above zero; otherwise a toast reports that stock is zero.
					AlertDialog dialog = new AlertDialog.Builder(context,5).setTitle("是否申请")
							.setMessage(""+bean.getBookname())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									borrowBook(bean);
								}
							}).setNegativeButton("取消", null).create();
					if(Integer.parseInt(bean.getRestcnt())<=0){
						CommonUtils.showToast(context, bean.getBookname()+"库存为0，无法借阅");
					}else{
						dialog.show();
					}
				}
			});
			imageLoader.displayImage("http://" + AppConfig.serverHost
					+ bean.getPhoto(), holder.coverView);
			return view;
		}
	}
	class ViewHolder {
		TextView nameView;
		TextView authorView;
		TextView applyView;
		TextView numView;
		ImageView coverView;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child screen is ignored; both handled request codes restart the
		// search from the first page with the returned text.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		if (requestCode == 11) {
			searchText = data.getStringExtra("result");
			books.clear();
			start = 0;
			loadBooks();
			searchEdit.setText("");
		}else if(requestCode == 12){
			searchText = data.getStringExtra("isbn");
			books.clear();
			start = 0;
			loadBooks();
			searchEdit.setText("");
		}
	}
	private void loadBooks() {
		searchLayout.setVisibility(View.GONE);
		// With start at 0 the left side is -999, so a fresh search goes ahead for any non-negative
		// total. After a parsed page start is 1000, and a further call is skipped when, for
		// example, total was 0.
		if (start - pageSize + 1 > total) {
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(context,5);
		progressDialog.setTitle("搜索中...");
		progressDialog.show();
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CLASS", "com.ixronix.basequest.QuestTushu");
		params.put("METHOD", "TushuList");
		params.put("JTBM", userInfo.getGroupCode());
		params.put("START", "" + start);
		params.put("LIMIT", "" + pageSize);
		params.put("FILTER", "" + searchText);
		params.put("LX", ""+sign.getLid());

		(new HttpRequestTask()
				.setCompleteListener(new HttpRequestTask.CompleteListener() {
					@Override
					public void onComplete(boolean success, Object result) {
						progressDialog.dismiss();
						if (!success || result == null)
							return;
						Log.e("BOOKLIST", result.toString());
						parseBookList(result.toString());
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						if (books.size() > 0) {
							alertView.setVisibility(View.GONE);
						} else {
							alertView.setVisibility(View.VISIBLE);
						}
					}
				})).post(url, params, context);
	}

	/**
	 * Sends a CreateOrder request with the group code, the user's phone number and the book's
	 * ISBN. On SUCCESS it shows a toast and reloads from the first page with the current
	 * searchText, so the remaining counts refresh; any other reply only dismisses the dialog.
	 */
	final void borrowBook(final BookBean bean) {
		final ProgressDialog progressDialog = new ProgressDialog(context,5);
		progressDialog.setTitle("搜索中...");
		progressDialog.show();
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CLASS", "com.ixronix.basequest.QuestTushu");
		params.put("METHOD", "CreateOrder");
		params.put("JTBM", userInfo.getGroupCode());
		params.put("SJHM", userInfo.getPhoneNumber());
		params.put("ISBN", ""+bean.getIsbn());

		(new HttpRequestTask()
		.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean success, Object result) {
				progressDialog.dismiss();
				if (!success || result == null)
					return;
				try {
					JSONObject object = new JSONObject(result.toString());
					if (object.optBoolean("SUCCESS")) {
						Toast.makeText(context, "借阅成功，等待审核", Toast.LENGTH_LONG).show();
						books.clear();
						start = 0;
						loadBooks();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		})).post(url, params, context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_search_activity);
		// The extras are read before initData and initViews, so that initViews can prefill from
		// sign and the item click handler can forward flag.
		searchText = getIntent().getStringExtra("isbn");
		flag = getIntent().getStringExtra("flag");
		sign = (SignBean) getIntent().getSerializableExtra("sign");
		if (CommonUtils.isEmpty(flag)) {
			flag = "";
		}
		initData();
		initViews();
		// A blank SignBean is substituted only after initViews has run, which gives loadBooks and
		// the getLid check below an object to call.
		if(sign==null){
			sign = new SignBean();
		}
		// A non-empty "isbn" extra and a sign with a non-empty id each trigger a load, so when
		// both are present loadBooks is called twice.
		if(CommonUtils.isEmpty(searchText)){
			searchText = "";
		}else{
			loadBooks();
		}
		if(!CommonUtils.isEmpty(sign.getLid())){
			loadBooks();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
