package com.ixronix.BooksManage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书详情: the book passed as "book" (its ISBN also as "isbn"), its readers' comments with a box
 * to add one, and a button to borrow it. A comment or a borrow sets RESULT_OK, so the list that
 * opened this screen reloads. With flag "1" (a book scanned for stock-in) it hands the ISBN on to
 * the stock-in form instead.
 */
public class BookDetailActivity extends Activity {

	private Context context;
	private BookBean book;
	private String isbn;
	private AppPrefs userInfo;
	private CommentView commentView;
	private EditText commentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("1".equals(getIntent().getStringExtra("flag"))) {
			startActivity(new Intent(this, BookEditActivity.class).putExtra("isbn", getIntent().getStringExtra("isbn")));
			finish();
			return;
		}
		setContentView(R.layout.book_detail_activity);
		context = this;
		userInfo = new AppPrefs(context);
		userInfo.initPrefs();
		book = (BookBean) getIntent().getSerializableExtra("book");
		isbn = getIntent().getStringExtra("isbn");
		if (book == null) {
			book = new BookBean();
			book.setIsbn(isbn);
		}

		((TextView) findViewById(R.id.tv_bookname)).setText(book.getBookname());
		((TextView) findViewById(R.id.tv_author)).setText(book.getAuthor());
		((TextView) findViewById(R.id.tv_publishing)).setText(book.getPublishing());
		((TextView) findViewById(R.id.tv_isbn)).setText(isbn);
		((TextView) findViewById(R.id.tv_restcnt)).setText(book.getRestcnt() + "/" + book.getTotalcnt());
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commentView = new CommentView(context, isbn);
		commentView.setListener(new CommentView.CommentListener() {
			@Override
			public void onCommentSubmitted() {
				commentEdit.setText("");
				setResult(RESULT_OK);
			}
		});
		((LinearLayout) findViewById(R.id.ll_comments)).addView(commentView.getView());
		commentEdit = (EditText) findViewById(R.id.et_comment);
		((TextView) findViewById(R.id.tv_send)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentView.submitComment(commentEdit.getText().toString());
			}
		});
		((TextView) findViewById(R.id.tv_borrow)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				borrowBook();
			}
		});
	}

	/** Places a borrow order for this book's ISBN; the library then approves it. */
	private void borrowBook() {
		final ProgressDialog dialog = new ProgressDialog(context, 5);
		dialog.setTitle("提交中...");
		dialog.show();
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
				+ AppConfig.contactsClientName + "/servlet/BaseQuestServ";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CLASS", "com.ixronix.basequest.QuestTushu");
		params.put("METHOD", "CreateOrder");
		params.put("JTBM", userInfo.getGroupCode());
		params.put("SJHM", userInfo.getPhoneNumber());
		params.put("ISBN", "" + isbn);
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean success, Object result) {
				dialog.dismiss();
				if (!success || result == null) {
					Toast.makeText(context, "网络问题，请检查网络", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject object = new JSONObject(result.toString());
					if (object.optBoolean("SUCCESS")) {
						Toast.makeText(context, "借阅成功，等待审核", Toast.LENGTH_LONG).show();
						setResult(RESULT_OK);
					} else {
						Toast.makeText(context, object.optString("MSG"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).post(url, params, context);
	}
}
