/*
 * Shows one book order passed in the launching intent under "book", with its cover, title, author
 * and a QR code. The QR code encodes a JSON string holding the group code from the saved session
 * and the book's ISBN, order id and status. onCreate loads the book, the session and the image
 * loader before calling initViews, which reads all three.
 */
package com.ixronix.BooksManage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.google.zxing.WriterException;
import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookQRActivity extends Activity {
	private Context context;
	private MyBookBean book;
	private int screenWidth;
	private ImageView backButton;
	private ImageView qrImage;
	private TextView alertText;
	private ImageView coverImage;
	private TextView nameText;
	private TextView authorText;
	private TextView descText;
	private ImageLoader imageLoader;
	private AppPrefs userSession;
	private void initViews(){
		screenWidth =CommonUtils.getScreenWidth(context);
		alertText = (TextView) findViewById(R.id.tv_alert);
		authorText = (TextView) findViewById(R.id.tv_author);
		nameText = (TextView) findViewById(R.id.tv_name);
		coverImage = (ImageView) findViewById(R.id.iv_fm);
		backButton = (ImageView) findViewById(R.id.iv_back); 
		qrImage = (ImageView) findViewById(R.id.iv_qr); 
		descText = (TextView) findViewById(R.id.tv_desc);
		// Status "1" labels the code for borrowing and status "2" for returning. Any other status
		// leaves the layout's own text.
		if("1".equals(book.getDqzt())){
			alertText.setText("借书二维码"); 
		}
		else if("2".equals(book.getDqzt())){
			alertText.setText("还书二维码"); 
		}
		authorText.setText(book.getAuthor()+"  著");
		nameText.setText(""+book.getBookname());
		imageLoader.displayImage("http://"+AppConfig.serverHost + book.getPhoto(), coverImage);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();	
			}
		});

		// The cover width is a quarter of the screen minus 5 dp on each side, and the height keeps
		// a 9:13 ratio after integer division. Example: on a 1080 px screen where dpToPx returns
		// 15, the width is 270 - 30 = 240 and the height is 240/9*13 = 26*13 = 338.
		int iconWidth = (screenWidth /4) - 2 * CommonUtils.dpToPx(context,5);
		int iconHeight = (iconWidth / 9 ) *13;
		LinearLayout.LayoutParams coverParam = new LinearLayout.LayoutParams(
				iconWidth , iconHeight);
		coverImage.setLayoutParams(coverParam);
		JSONObject jo = new JSONObject();
		try {
			jo.put("jtbm",this.userSession.getGroupCode());
			jo.put("isbn",book.getIsbn());
			jo.put("orderid",book.getAid());
			jo.put("dqzt", book.getDqzt());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The code is square and two thirds of the screen wide: 1080/3*2 = 720 px.
		int qrWidth = screenWidth/3 *2;
		try {
			Bitmap newBitmap;
			// If building the code fails, the error is printed and the image is left unset.
			newBitmap = CommonUtils.createQrCode(""+jo.toString(), qrWidth, qrWidth);
			qrImage.setImageBitmap(newBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_book_qr_activity);
		context = this;
		book = (MyBookBean) getIntent().getSerializableExtra("book");
		userSession = new AppPrefs(context);
		userSession.initPrefs();
		imageLoader = ImageLoader.getInstance();
		initViews();
	}
}
