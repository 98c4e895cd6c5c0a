/*
 * Collects a book's details in a form and posts them to the server's book-saving servlet method as
 * a stock-in request. onCreate loads the shared preferences and reads the "isbn" extra before
 * calling initViews, because initViews prefills the ISBN field from that extra. The submit label
 * calls submitBook, which builds the request parameters, shows a blocking progress dialog and
 * posts them through HttpRequestTask. The completion callback dismisses the dialog, then closes
 * the screen on success or toasts the server's MSG text otherwise.
 */
package com.ixronix.BooksManage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BookEditActivity extends Activity {
	private EditText isbnEdit, nameEdit, authorEdit, numEdit, publishEdit;
	private TextView submitView;
	private ImageView backButton;
	private Context context;
	/**
	 * onCreate overwrites this with the launching intent's "isbn" extra; it is read only once, to
	 * prefill the ISBN field.
	 */
	private String isbn = "";
	private AppPrefs userInfo;
	
	private void initViews() {
		isbnEdit = (EditText) findViewById(R.id.et_isbn);
		isbnEdit.setText(""+isbn);
		nameEdit = (EditText) findViewById(R.id.et_bookname);
		authorEdit = (EditText) findViewById(R.id.et_author);
		numEdit = (EditText) findViewById(R.id.et_booknum);
		publishEdit = (EditText) findViewById(R.id.et_publishing);
		submitView = (TextView) findViewById(R.id.tv_ruku);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitBook();
			}
		});
	}
	private void submitBook() {
		// Only the group code, count, ISBN, name, author and publisher come from the screen; every
		// other key, ID included, is sent as an empty string.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("JTBM", ""+userInfo.getGroupCode());
		params.put("CNT", ""+numEdit.getText().toString());
		params.put("ISBN", ""+isbnEdit.getText().toString());
		params.put("BookName", ""+nameEdit.getText().toString());
		params.put("Author", ""+authorEdit.getText().toString());
		params.put("Publishing", ""+publishEdit.getText().toString());
		params.put("BookCode", "");
		params.put("ASIN", "");
		params.put("Brand", "");
		params.put("Weight", "");
		params.put("Size", "");
		params.put("Pages", "");
		params.put("Price", "");
		params.put("PhotoUrl", "");
		params.put("ID", "");
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort
				+ "/" + AppConfig.contactsClientName
				+ "/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTushu&METHOD=SaveTushu";
		final ProgressDialog progressDialog = new ProgressDialog(context,5);
		progressDialog.setTitle("加载中...");
		// The dialog cannot be cancelled, so the form cannot be resubmitted or left while the
		// request is in flight; the callback's dismiss is its only way out.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		(new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean success, Object result) {
				progressDialog.dismiss();
				// A network failure or an empty response only closes the dialog, which leaves the
				// form filled so the user can try again.
				if (!success || result == null)
					return;
				try {
					Log.i("rukuobject-->", result.toString());
					JSONObject object = new JSONObject(result.toString());
					// getBoolean throws JSONException when SUCCESS is missing or not a boolean, so
					// that case falls into the catch and nothing is shown.
					if (object.getBoolean("SUCCESS")) {
						finish();
						CommonUtils.showToast(context, "图书入库成功");
					} else {
						CommonUtils.showToast(context,
								object.getString("MSG").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		})).post(url, params, BookEditActivity.this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookedit);
		context = this;
		userInfo = new AppPrefs(this);
		userInfo.initPrefs();
		isbn = getIntent().getStringExtra("isbn");
		initViews();
	}
}
