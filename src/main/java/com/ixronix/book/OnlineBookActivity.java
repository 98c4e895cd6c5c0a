/*
 * Runs inside the bookshelf tab host and lists the server's e-books in a grid. initViews builds
 * the server URL, the progress dialog, the database helper and the GET_BOOK parameters, then calls
 * loadBooks. loadBooks posts the request; its callback parses the JSON into bookList, adds rows
 * for new books to the local book table and installs the adapter. Tapping a book that is not yet
 * downloaded starts a DownloadTask. The task saves the file under the external files dir in
 * dh/download/, shows progress in the visible cell, and on success marks the row downloaded and
 * sends a toast code to messageHandler. Each database use opens and then closes the shared helper.
 */
package com.ixronix.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpFetcher;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class OnlineBookActivity extends Activity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	/**
	 * Turns message codes into UI work: 1 and 2 change the cover image of the holder at
	 * currentIndex, 3 and 4 show the success and failure toasts. Within this class, only codes 3
	 * and 4 are sent.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				itemViews.get(currentIndex).coverView
						.setImageResource(R.drawable.downloadbook);
				break;
			case 2:
				itemViews.get(currentIndex).coverView
						.setImageResource(R.drawable.nodownloadbook);
				break;
			case 3:
				Toast.makeText(activityContext, "下载成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(activityContext, "下载失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private ImageView coverImage;
	private TextView titleView;
	private BookAdapter adapter;
	private Context activityContext;
	private HttpRequestTask httpRequest;

	private ProgressDialog progressDialog;

	private ArrayList<HashMap<String, String>> bookList;
	/**
	 * Receives every holder that getView creates, in creation order, so its indices follow
	 * inflation order, not book position.
	 */
	private ArrayList<BookItemHolder> itemViews = new ArrayList<BookItemHolder>();

	private Map<String, String> requestParams;
	
	private LocalBookLoader localBookLoader;
	private ContactDatabase dbHelper;
	int screenWidth;
	private String serverUrl = "";
	/**
	 * bookCount is set from the parsed list size; clicks at positions at or beyond it are ignored.
	 */
	private int currentIndex, bookCount;
	AppPrefs userSession;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinebook);
		activityContext = this;
		initViews();
	}

	/**
	 * Takes two string params: [0] is the download URL and [1] is the book's grid position as a
	 * decimal string, used to find both the title and the cell to update.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		TextView statusView;

		public DownloadTask() {

		}

		@Override
		protected String doInBackground(final String... params) {
			
			File saveFile;

			// The target folder is created on demand, so the first download also builds the
			// dh/download path.
			File path = new File(getExternalFilesDir(null) + "/dh/download/");
			if (!path.exists()) {
				path.mkdirs();
			}
			// 下载文件保存在外部文件目录的 dh/download/ 下，以书名命名
			saveFile = new File(getExternalFilesDir(null) + "/dh/download/",
					bookList.get(Integer.parseInt(params[1])).get("title"));

			// The progress listener tags each value with the book position, so onProgressUpdate
			// can find the matching grid cell.
			HttpFetcher httpFetcher = new HttpFetcher(activityContext);
			httpFetcher
					.setProgressListener(new HttpFetcher.ProgressListener() {
						public void onProgress(int progress) {
							try {
								int index = Integer.parseInt(params[1]);
								publishProgress(progress,
										Integer.parseInt(params[1]));
								Log.v("values", params[0] + "------" + index);
							} catch (Exception e) {
								e.printStackTrace();

							}

						}
					});
			httpFetcher
					.setSuccessListener(new HttpFetcher.SuccessListener() {

						@Override
						public void onSuccess(Object response) {
							// Locks on the activity, the same object the adapter's getView locks
							// on, so this open, update and close cannot interleave with the
							// cell-status check.
							synchronized(activityContext){
								dbHelper.openDatabase();
								ContentValues values = new ContentValues();
								values.put(BookTable.COLUMN_IS_DOWNLOAD, "1");
								values.put(
										BookTable.COLUMN_LOCAL_PATH,
										getExternalFilesDir(null)
												+ "/dh/download/"
												+ bookList.get(
														Integer.parseInt(params[1]))
														.get("title"));
	
								String whereClause = BookTable.COLUMN_NAME + " = ?";
								// The row is matched by the book's id taken from bookList at the
								// download position; a positive row count sends code 3 and zero
								// sends code 4.
								String bookId = BookTable.COLUMN_ID + "=?";
								String[] bookIdArgs = new String[] { bookList
										.get(Integer.parseInt(params[1])).get("id") };
	
								if (dbHelper.updateBook(values, bookId, bookIdArgs) > 0) {
									messageHandler.sendEmptyMessage(3);
								} else {
									messageHandler.sendEmptyMessage(4);
								}
								dbHelper.closeDatabase();
							}
						}
					});
			httpFetcher.download(params[0], saveFile);

			// The result is not used; onPostExecute only calls through to super.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			try {
				Log.v("values", values[0] + "------" + values[1]);

				// getChildAt takes an index relative to the first visible row. For example,
				// position 7 with first visible position 4 gives child 3. Scrolled-off books give
				// null and are skipped.
				View itemView = gridView.getChildAt(values[1] - gridView.getFirstVisiblePosition());
				if (itemView == null || itemView.getTag() == null) {
					return;
				}
				BookItemHolder itemHolder = (BookItemHolder) itemView.getTag();
				// Integer.equals compares by value, so only a progress of exactly 100 shows the
				// success text and puts the title back; any other value shows a percentage such as
				// "42%" in the name field.
				if (values[0].equals(100)) {
					itemHolder.describeView.setText("下载成功");
					itemHolder.nameView.setText(bookList.get(values[1].intValue()).get(
							"title"));							
				}else{
					itemHolder.nameView.setText(values[0] + "%");
				}
				

			} catch (IndexOutOfBoundsException ie) {
				Log.v("error", values[0] + "------" + values[1]);
			}

		}
	}

	/*
	 * 解析服务端返回的电子书数据列表
	 */
	ArrayList<HashMap<String, String>> parseBookList(String msg) {

		// Each JSON item becomes a map with id, title, url and isVisible. Books whose aid is not
		// already stored are also inserted into the book table with IsDownload "0".
		ArrayList<HashMap<String, String>> listnews = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;

		try {
			// 创建JSONObject对象，传入需要解析的JSON字符串
			JSONObject jsonObject = new JSONObject(msg);
			// 从JSONObject对象中取出数组对应的JSONArray对象
			JSONArray jsonArray = jsonObject.getJSONArray("MSG");
			// Each item is handled on its own; the database is opened and closed once per item.
			for (int i = 0; i < jsonArray.length(); i++) {
				/*
				 * 从JSONArray中取出JSONObject对象，该JSONObject对象中包含第i本书的信息
				 */
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				// 将数组中的数据存入名为map的Map集合中
				map = new HashMap<String, String>();
				map.put("id", jsonObject2.getString("aid"));
				// The title is aid plus the last path segment of the server title. For example,
				// aid "12" and title "docs/guide.pdf" give "12guide.pdf", which is also the saved
				// file name. A title without "/" is used whole.
				String name = jsonObject2.getString("aid")
						+ jsonObject2.getString("title").split("/")[jsonObject2
								.getString("title").split("/").length - 1];
				map.put("title", name);
				map.put("url", buildBookUrl(jsonObject2.getString("wjlj")));
				map.put("isVisible", "1");
				Log.v("listmsg", jsonObject2.getString("aid"));

				listnews.add(map);

				// --保存电子书数据到本地
				dbHelper.openDatabase();
				// Existing rows are left alone, so reloading the list keeps their IsDownload and
				// LocalPath values and adds no duplicates.
				if (!dbHelper.isBookExist(jsonObject2.getString("aid"))) {
					ContentValues values = new ContentValues();
					// aid must be a decimal integer here; otherwise parseInt throws
					// NumberFormatException, which the JSONException handler does not catch.
					values.put(BookTable.COLUMN_ID,
							Integer.parseInt(jsonObject2.getString("aid")));
					Log.v("aid", jsonObject2.getString("aid"));
					values.put(BookTable.COLUMN_NAME, name);
					values.put(BookTable.COLUMN_ONLINE_PATH,
							buildBookUrl(jsonObject2.getString("wjlj")));
					values.put(BookTable.COLUMN_IS_DOWNLOAD, "0");

					int res = (int) dbHelper.insertBook(values);
					Log.v("json1",
							i + " " + jsonObject2.getString("aid") + " "
									+ jsonObject2.getString("title") + " 插到了"
									+ res + "行 ");
				}
				dbHelper.closeDatabase();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.v("listsize", "" + listnews.size());
		return listnews;
	}

	/*
	 * 请求服务器的电子书数据
	 */
	public void loadBooks(String url, Map<String, String> params) {
		// On success the response replaces bookList and bookCount, and a new adapter is set. The
		// dialog is cancelled on success, on an unsuccessful completion and on error.
		httpRequest = new HttpRequestTask()
				.setCompleteListener(new HttpRequestTask.CompleteListener() {

					public void onComplete(boolean success, Object result) {
						if (success == true) {
							System.out.println("jfk:" + result.toString());
							bookList = parseBookList(result.toString());
							// 记录书籍数量，点击时用于判断位置是否有效
							bookCount = bookList.size();
							Log.v("listsize",""+bookList.size());
							adapter = new BookAdapter(activityContext, bookList);
							gridView.setAdapter(adapter);
							gridView.setOnItemClickListener(OnlineBookActivity.this);

							httpRequest = null;
						}
						progressDialog.cancel();
					}
				})
				.setErrorListener(new HttpRequestTask.ErrorListener() {

					public void onError(int errCode) {
						System.out.println("ErrorCode:" + errCode);
						progressDialog.cancel();
					}

				});

		// 显示进度
		progressDialog.show();
		// The dialog is shown before the post, so the callback's cancel always follows the show.
		httpRequest.post(url, params, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		

		// -----从服务器请求电子书-------------------------------------
		if(position<bookCount){
			// Only clicks on a real book reach here; the database is opened just for the
			// downloaded check and closed right after, while the task reopens it when the file has
			// arrived.
			Log.v("click", position+"   listsize"+ bookCount);
			String bookId = bookList.get(position).get("id");
			
			dbHelper.openDatabase();
			// Already downloaded books only get a toast; any other book starts a task with its URL
			// and position.
			if(!dbHelper.isBookDownloaded(bookId)){
				new DownloadTask().execute(bookList.get(position).get("url"), position+"");
				Log.v("url", bookList.get(position).get("url"));
			}else{
				Toast.makeText(activityContext, "本书已存在",
						Toast.LENGTH_SHORT).show();
			}
			dbHelper.closeDatabase();
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The exit animation is applied to the parent because this activity is embedded as a
			// tab; super still runs the default back handling.
			finish();
			// 设置进入退出的动画效果
			((Activity) activityContext).getParent().overridePendingTransition(0, R.anim.umeng_fb_slide_out_from_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void initViews() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// screenWidth is stored for reference.
		screenWidth = metrics.widthPixels;
		userSession = new AppPrefs(activityContext);
		userSession.initPrefs();
		userSession.reloadServerConfig();

		serverAddress = AppConfig.serverHost;
		serverUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ";
		String groupCode = userSession.getGroupCode();

		progressDialog = new ProgressDialog(activityContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载中.....");

		// The helper must exist before loadBooks, because the response parser writes book rows
		// through it.
		dbHelper = new ContactDatabase(activityContext);

		gridView = (GridView) findViewById(R.id.onlinebook_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		requestParams = new HashMap<String, String>();
		requestParams.put("ACTION", "GET_BOOK");
		requestParams.put("JTBM", groupCode);

		// bookList starts empty, so it is a valid list before the response arrives.
		bookList = new ArrayList<HashMap<String, String>>();

		// Called last, because the request uses the dialog, grid and database helper set up above.
		loadBooks(serverUrl, requestParams);

	}

	String serverAddress = "";

	public String buildBookUrl(String url) {
		String shortUrl = url + "";

		if (!shortUrl.startsWith("http")) {
			shortUrl = "http://" + AppConfig.serverHost + AppConfig.serverPort
					+ "/dh/" + shortUrl;

		}

		return shortUrl;
	}

	/**
	 * Caches a grid cell's cover, name and status views; it is stored as the cell's tag so
	 * recycled cells skip the findViewById lookups.
	 */
	class BookItemHolder {
		ImageView coverView;
		TextView nameView;
		TextView describeView;

	}

	/**
	 * 电子书数据适配器
	 */
	class BookAdapter extends BaseAdapter {
		/**
		 * Holds the same list object that the activity keeps in bookList.
		 */
		ArrayList<HashMap<String, String>> books;
		Context context;
		LayoutInflater inflater;

		public BookAdapter(Context c,
				ArrayList<HashMap<String, String>> booklist) {
			context = c;
			books = booklist;
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return books.size();
		}

		public Object getItem(int position) {
			return books.get(position);
		}

		public long getItemId(int position) {
			// The position serves as the row id.
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {

			BookItemHolder holder;

			// A recycled view is reused only if it carries a holder tag; otherwise a new cell is
			// inflated.
			if (view != null && view.getTag() != null) {
				holder = (BookItemHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.book_gv_item, null);
				holder = new BookItemHolder();

				holder.coverView = (ImageView) view.findViewById(R.id.book_item_gv_view);
				holder.nameView = (TextView) view
						.findViewById(R.id.book_item_gv_name);
				holder.describeView = (TextView) view
						.findViewById(R.id.book_item_gv_describe);

				// Each newly inflated cell adds its holder here, so the list grows with every
				// fresh inflation.
				itemViews.add(holder);

				view.setTag(holder);
			}

			// Rows flagged "0" skip binding and keep whatever the recycled cell last showed;
			// parsed rows are always flagged "1".
			if (!books.get(position).get("isVisible").equals("0")) {
				holder.nameView.setText(books.get(position).get("title"));
				// The context is the activity, so this block shares its lock with the download
				// success callback; the database is opened and closed each time a cell is bound.
				synchronized(context){
					dbHelper.openDatabase();
					if(dbHelper.isBookDownloaded(books.get(position).get("id"))){
						holder.describeView.setText("已下载");				
					}else{
						holder.describeView.setText("未下载");
					}
					dbHelper.closeDatabase();
				}
				view.setTag(holder);
			}

			return view;
		}
	}

}
