/*
 * Shows one staff contact's details on a screen and wires its buttons to call, text, chat, share,
 * copy and add or remove a favorite. onCreate reads the "name", "number" and "position" extras and
 * calls loadContact, which fills the fields from ContactDatabase and shows the stored head image.
 * loadContact then calls fetchHeadUrl, which asks the server for the latest head URL, writes it to
 * the staff image table and hands it to loadHeadImage. checkCollected must run after loadContact,
 * because it keys on the phone field read from the CH column. On exit, the caller gets path, ch
 * and position back only when headPath is non-empty, and ContactsNewActivity's reset flags are set
 * when the favorite state changed.
 */
package com.ixronix.ContactsPlus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.XmppManager;

import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.HttpRequestTask.CompleteListener;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NewMoCall extends Activity {
	/**
	 * Holds this activity once onCreate has run; dialogs, toasts, bitmap loading and activity
	 * starts use it.
	 */
	private Context context;
	private LinearLayout dhLayout,phoneLayout,zjLayout,callLayout,msgLayout,chatLayout,collectLayout;
	private RelativeLayout openLayout;
	private TextView nameView,zjView,dhView,jobView,emailView,phoneView,
	shareView, remarkView,deptView, areaView,descriptionView,expandView;
	private ImageView collectImage, backImage,headImage, copyDhImage, 
	copyEmailImage, copyZjImage, copyPhoneImage;
	/**
	 * loadContact fills these from the first matching staff row. phone is the CH value with
	 * non-breaking spaces removed, and it keys the image, favorite and chat lookups. collected is
	 * "1" or "0" and comes from checkCollected or the favorite toggle.
	 */
	private String contactName, phone, job, email, department, collected;
	/**
	 * Starts empty, so the area view shows nothing when no staff row matches.
	 */
	private String area = "";
	/**
	 * Only loadHeadImage sets this, to the server URL built from the head file name. A non-empty
	 * value makes the back handlers return RESULT_OK.
	 */
	String headPath;
	/**
	 * Taken from the "position" extra, -1 when the extra is absent, and returned to the caller
	 * unchanged.
	 */
	private int position;
	private String headUrl;
	ContactDatabase dbHelper;
	private String hasHead = "";
	private String iconDir = Environment.getExternalStorageDirectory() + "/dh+/.icon/";

	/**
	 * originalCollectState is the snapshot taken by checkCollected, and currentCollectState
	 * follows each toggle. When they differ on exit, the list reset flags are set.
	 */
	private String originalCollectState = null;
	private String currentCollectState = null;

	/**
	 * While false, the description view is kept to a single line. The open layout flips it.
	 */
	private boolean expanded = false;
	private ImageLoader imageLoader;
	/**
	 * On dual-SIM devices this shows a two-item dialog and passes the tapped index, 0 or 1, to
	 * CommonUtils.callWithSim. Otherwise it starts ACTION_CALL with a tel: URI built from the
	 * number.
	 */
	private void callNumber(final String number) {
		if (CommonUtils.isDualSim(context)) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setItems(new String[] { "使用卡1",
					"使用卡2" }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					CommonUtils.callWithSim(context, which, number);
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + number));
			startActivity(intent);
		}
	}

	/**
	 * loadHeadImage sets this to true when the server's head file name differs from the one stored
	 * locally.
	 */
	private boolean headChanged = false;

	/**
	 * Turns a value into a literal for the raw selection strings. Null becomes the keyword NULL,
	 * which matches no row under "=" in SQL. Other values are quoted and escaped, so O'Neil
	 * becomes 'O''Neil'.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}
	
	/**
	 * Builds the server head-file URL from the new file name, points headFile and cachedHeadFile
	 * at temp-dir entries for the new and old names, and displays the new URL. If url cannot be
	 * split, the exception is printed, newImageName stays empty, and headPath and the image loader
	 * receive the empty string.
	 */
	private void loadHeadImage(String url, String originalPath) {
		String newImageName = "";
		String filename = null;
		String oldImageName = null;
		String tempDir = Environment.getExternalStorageDirectory() + "/dh/.temp";
		 try {
			// Takes the last "/" segment and removes every ".jpg" in it, for example "a/b/c.jpg"
			// gives "c".
			filename = url.split("/")[url.split("/").length - 1].replace(".jpg", "");
			newImageName = "http://" + AppConfig.serverHost
					+ "/"
					+ AppConfig.imHelperName
					+ "/upload/headfile/" + filename;
			 
			 this.headFile = new File(tempDir, filename + "");
			 
			 // With an empty originalPath, split gives one empty element, so oldImageName becomes
			 // "". Any non-empty new name then counts as changed.
			 oldImageName = originalPath.split("/")[originalPath.split("/").length - 1].replace(".jpg", "");
	         this.cachedHeadFile = new File(tempDir, oldImageName + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned even when empty, so a failed parse leaves headPath empty and the back handlers
		// return no result.
		headPath = newImageName;
		
		imageLoader.displayImage(newImageName, headImage);
		
		try {
			// filename is null when the first try failed, and the NullPointerException lands in
			// this catch. A null oldImageName with a valid filename makes equals false, so
			// headChanged becomes true.
			if(!filename.equals(oldImageName)){
				headChanged = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Both are set by loadHeadImage to files in the temp directory named after the new and the old
	 * head file names.
	 */
	File headFile = null;
	File cachedHeadFile = null;
	
	/**
	 * Picks one of three cases from headImagePath. A path containing "/upload/headfile/" is
	 * downloaded unless HeadSyncManager.isDownloading is set. "0" or "" shows the default
	 * drawable. Anything else is read as a local file and scaled to 240x240, and any failure falls
	 * back to the default drawable.
	 */
	private void refreshHeadImage() {
		Log.v("down  imagePath", headImagePath);
		 if (headImagePath.contains("/upload/headfile/")) {
			 if (!HeadSyncManager.isDownloading) {
				 // The local name is the path minus its first 17 characters, plus ".jpg". The URL
				 // appends the whole path to the server root.
				 String filename = headImagePath.substring(17) + ".jpg";
				String url = "http://" + AppConfig.serverHost
						+ "/" + AppConfig.imHelperName
						+ headImagePath;

				File icon = new File(Environment.getExternalStorageDirectory()+ "/dh/.icon/" + filename);
				System.out.println(url);
				System.out.println("file:"+icon.getPath());
				// Any file already at the target is deleted before the download writes there.
				icon.delete();
				System.out.println("file1:"+icon.getPath());
				HttpRequestTask request = new HttpRequestTask();
				request.setCompleteListener(new CompleteListener() {

					@Override
					public void onComplete(boolean success, Object info) {
						try {
							File imageFile = (File) info;
							ContentValues contentValues = new ContentValues();
							contentValues.put("userhead", imageFile.getPath());
							dbHelper.openDatabase();
							dbHelper.updateStaffImage(contentValues,
									"userid = " + sqlLiteral(phone));
							dbHelper.closeDatabase();
							Bitmap bitmap = BitmapUtils
									.loadScaledBitmap(context, imageFile.getPath(),
											240, 240);
							headImage.setImageBitmap(bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				request.download(url, icon, context);
			 }
		}else if(headImagePath.equals("0")||headImagePath.equals("")){
			headImage.setImageResource(R.drawable.person_head_icon);
		}
		else{
			Log.v("iamgefdf", headImagePath);
			try {
				
				Bitmap headBitmap = BitmapUtils
						.loadScaledBitmap(context, headImagePath,
								240, 240);
				headImage.setImageBitmap(headBitmap);
			} catch (Exception e) {
				headImage.setImageResource(R.drawable.person_head_icon);
			}
		}
		 // Reads headImagePath at click time, so the viewer opens whatever path the field holds
		 // then.
		 headImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					context.startActivity(buildImageIntent(headImagePath));
				}
		 });
		
	}

	/**
	 * Holds the userhead column from loadContact. refreshHeadImage treats "0" and "" as having no
	 * head image.
	 */
	private String headImagePath = "";
	private String landline = null;
	/**
	 * Starts as the "number" extra so loadContact can match it, then is replaced by the DH column
	 * when a row matches.
	 */
	private String dh = null;

	/**
	 * Sends a GET with ACTION=GET_MYHEADURL and phone appended as is. On a reply whose SUCCESS is
	 * true, it saves the userhead from MSG, upserts it into the staff image table and calls
	 * loadHeadImage. Replies with a null info are ignored.
	 */
	public void fetchHeadUrl(){
	 
		String url = "http://" + AppConfig.serverHost
				+ "/"
				+ AppConfig.imHelperName
				+ "/servlet/ImQuestServ?ACTION=GET_MYHEADURL&SJHM="
				+ phone;
		HttpRequestTask request = new HttpRequestTask();
		request.setCompleteListener(new CompleteListener() {

			@Override
			public void onComplete(boolean success, Object info) {
				if(info!=null){
					try {
						JSONObject object = new JSONObject(info.toString());
						if (object.optBoolean("SUCCESS")) {
							// A missing MSG array makes array null, and the resulting exception is
							// caught by the generic handler below.
							JSONArray array = object.optJSONArray("MSG");
							String img = "";
							// Each pass overwrites img, so the last entry wins. Entries "x" then
							// "y" give "y", and an empty array leaves "".
							for (int i = 0; i < array.length(); i++) {
								img = array.optJSONObject(i).optString(
										"userhead");
							}
							headUrl = img;
							Log.v("mocall---->", img+"_");
							ContentValues contentValuesPatch = new ContentValues();
							contentValuesPatch.put("userhead",
									img);
							contentValuesPatch.put("userid", phone);
							dbHelper.openDatabase();
							Cursor c = dbHelper.queryStaffImages("userid ="
									+ sqlLiteral(phone));
							// Inserts only when no row has this userid, otherwise updates, so this
							// call never adds a second row for the same userid.
							if(c.getCount()==0){
								dbHelper.insertStaffImage(contentValuesPatch);
							}else{
								dbHelper.updateStaffImage(contentValuesPatch, "userid = "
										+ sqlLiteral(phone));
							}
							c.close();
							
							dbHelper.closeDatabase();
							// Passes the head path that was stored before this update, so
							// loadHeadImage can compare the old and new file names.
							loadHeadImage(img, headImagePath);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		request.getWithParams(url, this);
		
	}
	
	/**
	 * Deletes the channel setting for chCode. Like the other database helpers here, it opens and
	 * closes the database around a single operation.
	 */
	public void uncollect(String chCode) {
		dbHelper.openDatabase();
		dbHelper.deleteChannelSetting(new String[] { chCode });
		dbHelper.closeDatabase();
	}

	/**
	 * Returns the CH value of the first staff row whose DH and XM equal the arguments, or null
	 * when none match. Of the requested columns, only CH is read.
	 */
	public String findPhoneByNameAndNumber(String number, String name) {
		String[] columns = new String[] { "BMMC",
				"ZJ", "CZ",
				"EMAIL", "CH" };
		dbHelper.openDatabase();
		Cursor contactCursor = dbHelper.queryStaffOrderedByQp(columns,
				"DH =? AND XM=?", new String[] { number,
						name }, null);
		String phone = null;
		if (contactCursor.getCount() == 0) {
			phone = null;
		} else {
			contactCursor.moveToFirst();
			phone = contactCursor.getString(contactCursor
					.getColumnIndex("CH"));
		}
		contactCursor.close();
		dbHelper.closeDatabase();
		return phone;
	}


	private String description = "";

	/**
	 * Reads userdescription from the staff image row whose ID column equals phone, mapping null to
	 * "". When no row matches, description keeps its previous value. On an exception it is reset
	 * to "". The cursor and database are closed in every case.
	 */
	public void loadDescription(String phone) {
		Cursor cursor = null;
		try {
			dbHelper.openDatabase();
			String selection = "ID = " + sqlLiteral(phone);
			cursor = dbHelper.queryStaffImages(selection);
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				description = cursor.getString(cursor.getColumnIndex("userdescription"));
				if(description==null||description.equals("")){
					description = "";
				}
				Log.v("description", description+"____________"+phone);
			}

		} catch (Exception e) {
			e.printStackTrace();
			description = "";

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.closeDatabase();
		}

	}

public Intent buildImageIntent(String path) {
	Intent intent = new Intent(Intent.ACTION_VIEW);
	 intent.addCategory(Intent.CATEGORY_DEFAULT);
	  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 
	 Uri uri = Uri.fromFile(new File(path));  
	intent.setDataAndType(uri,"image/*");  
	return intent;

}


	/**
	 * Sets collected to "1" when any channel row has CH equal to chCode, otherwise "0", and resets
	 * both state snapshots to that value. A null chCode builds "CH = NULL", so the result is "0".
	 */
	public void checkCollected(String chCode) {
		dbHelper.openDatabase();
		Cursor cursor = dbHelper.queryChannelColumns(null, " CH = " + sqlLiteral(chCode), null);
		if (cursor.getCount() != 0) {
			collected = "1";
		} else {
			collected = "0";
		}
		originalCollectState = collected;
		currentCollectState = originalCollectState;
		cursor.close();
		dbHelper.closeDatabase();
	}

	/**
	 * The favorite toggle calls this with the contact's phone as ch and "1" as the second
	 * argument.
	 */
	public void collect(String ch, String phone) {
		dbHelper.openDatabase();
		dbHelper.insertChannelSetting(ch, phone);
		dbHelper.closeDatabase();
	}

	/**
	 * When getIsShowCH() returns "0", the phone row is hidden and the shared SMS leaves out the
	 * phone line.
	 */
	private AppPrefs settings ;
	private String qq;

	/**
	 * Matches the staff table on DH or CH equal to number, together with XM equal to name, and
	 * copies the first row into the fields. When nothing matches, the fields keep their earlier
	 * values. The staff image row for the resulting phone then supplies headImagePath, hasHead and
	 * description. The stored image is shown before fetchHeadUrl starts.
	 */
	public void loadContact(String number, String name) {

		String[] columns = new String[] { "BMMC",
				"ZJ", "CZ",
				"EMAIL", "CH",
				"DH", "QY", "QQ" };

		dbHelper.openDatabase();
		// number is bound twice, so it can match either the DH or the CH column.
		String selection = "(DH =? OR CH = ?) AND XM=?";
		Cursor staffCursor = dbHelper.queryStaffOrderedByQp(columns, selection,
				new String[] { number, number, name }, null);
		if (staffCursor.getCount() != 0) {
			staffCursor.moveToFirst();
			department = staffCursor.getString(staffCursor
					.getColumnIndex("BMMC"));
			landline = staffCursor.getString(staffCursor
					.getColumnIndex("ZJ"));
			dh = staffCursor.getString(staffCursor.getColumnIndex("DH"));
			job = staffCursor.getString(staffCursor
					.getColumnIndex("CZ"));
			email = staffCursor.getString(staffCursor
					.getColumnIndex("EMAIL"));
			phone = staffCursor.getString(staffCursor
					.getColumnIndex("CH"));
			area = staffCursor.getString(staffCursor
					.getColumnIndex("QY"));
			try {
				phone = phone.replaceAll("\u00a0", "");
			} catch (NullPointerException e) {
				// A null CH value closes the cursor and database before rethrowing. onCreate
				// catches the exception and returns, leaving the views unset.
				staffCursor.close();
				dbHelper.closeDatabase();
				throw e;
			}
			qq = staffCursor.getString(staffCursor
					.getColumnIndex("QQ"));
		}
		staffCursor.close();

		Cursor queryStaffImages = dbHelper.queryStaffImages("userid = "
				+ sqlLiteral(phone));
		if(queryStaffImages.getCount()>0){
			queryStaffImages.moveToFirst();
			headImagePath = queryStaffImages
					.getString(queryStaffImages.getColumnIndex("userhead"));
			// Concatenating with "" turns a null column into the text "null".
			hasHead = ""
					+ queryStaffImages.getString(queryStaffImages
							.getColumnIndex("ishavehead"));
			description = queryStaffImages.getString(queryStaffImages
							.getColumnIndex("userdescription"));
			Log.v("imagepath", headImagePath);
		}
		queryStaffImages.close();
		// Starts as the stored path. fetchHeadUrl replaces it with the server value, and the head
		// click passes it to ImageShow.
		headUrl = headImagePath;
		
		dbHelper.closeDatabase();
		
		// Shows the locally stored head right away, before the network reply can update it.
		imageLoader.displayImage(headImagePath, headImage);
		fetchHeadUrl();

	}

	/**
	 * Sets up the window, installs CrashHandler as the default uncaught-exception handler for
	 * every thread, binds the views, loads the contact and attaches the listeners. If loadContact
	 * throws, it returns before any listener is attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,  
	                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		  Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.personal_info_activity);
		context = this;
		imageLoader = ImageLoader.getInstance();
		settings = new AppPrefs(context);
		settings.initPrefs();
		dbHelper = new ContactDatabase(this);

		copyDhImage = (ImageView) findViewById(R.id.iv_copy_dh);
		copyPhoneImage = (ImageView) findViewById(R.id.iv_copy_phone);
		copyZjImage = (ImageView) findViewById(R.id.iv_copy_zj);
		copyEmailImage = (ImageView) findViewById(R.id.iv_copy_email);
		remarkView = (TextView) findViewById(R.id.tv_bz);
		backImage = (ImageView) findViewById(R.id.iv_back);
		headImage = (ImageView) findViewById(R.id.iv_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		areaView = (TextView) findViewById(R.id.tv_qy);
		deptView = (TextView) findViewById(R.id.tv_bmmc);
		jobView = (TextView) findViewById(R.id.tv_zw);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		dhView = (TextView) findViewById(R.id.tv_dh);
		zjView = (TextView) findViewById(R.id.tv_zj);
		shareView = (TextView) findViewById(R.id.tv_share);
		emailView = (TextView) findViewById(R.id.tv_email);
		descriptionView = (TextView) findViewById(R.id.tv_description);
		collectImage = (ImageView) findViewById(R.id.iv_collect);
		expandView = (TextView) findViewById(R.id.tv_zhankai);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		dhLayout = (LinearLayout) findViewById(R.id.ll_dh);
		zjLayout = (LinearLayout) findViewById(R.id.ll_zj);
		openLayout = (RelativeLayout) findViewById(R.id.rl_open);
		callLayout = (LinearLayout) findViewById(R.id.ll_call);
		chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
		collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
		msgLayout = (LinearLayout) findViewById(R.id.ll_msg);
		// A setting of "0" hides the phone row and tells the user with a toast.
		if(settings.getIsShowCH().equals("0")){
			phoneLayout.setVisibility(View.GONE);
			Toast.makeText(context, "长号已隐藏", Toast.LENGTH_SHORT).show();
		}

		Intent intent = getIntent();

		contactName = intent.getStringExtra("name");
		dh = intent.getStringExtra("number");
		position = intent.getIntExtra("position", -1);

		try {
			loadContact(dh, contactName);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		

		// Must follow loadContact, which reads phone from the CH column.
		checkCollected(phone);
		
		nameView.setText(contactName);
		phoneView.setText(phone);
		deptView.setText(department);
		zjView.setText(landline);
		dhView.setText(dh);
		jobView.setText(job);
		emailView.setText(email);
		// Appending "" shows the text "null" when the QQ column is null.
		remarkView.setText(qq+"");
		if (collected.equals("1")) {
			collectImage.setImageResource(R.drawable.person_collected);
		} else if (collected.equals("0")) {
			collectImage.setImageResource(R.drawable.person_collect);
		}

		areaView.setText(area);
		
		descriptionView.setText(description);
		// An empty or null email or landline hides the matching copy icon.
		try {
			if (email==null||email.equals("")) {
				copyEmailImage.setVisibility(View.GONE);
			} 
			if (landline==null||landline.equals("")) {
				copyZjImage.setVisibility(View.GONE);
			} 
			if (description.trim().equals("")||description.trim()==null) {
			} else if(description.trim().equals("0")){
			}
		} catch (NullPointerException e) {
		}

		// Opens an SMS composer with no recipient and the contact summary as its body. The phone
		// line is included only when getIsShowCH() is not "0", and null fields appear as "null".
		shareView.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				try {
					Uri smsToUri = Uri.parse("smsto:");
					Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					if (settings.getIsShowCH().equals("0")) {
						mIntent.putExtra("sms_body", "姓名："+contactName+"\n"+"区域："+area +"\n"+"部门：" + department +
								"\n"+"短号：" + dh+"\n"+"职务：" + job+"\n"+"电子邮箱："+email+ "\n"+"座机：" + landline);
					}else{
						mIntent.putExtra("sms_body", "姓名："+contactName+"\n"+"区域："+area +"\n"+"部门：" + department +
								"\n"+"手机：" + phone+"\n"+"短号：" + dh+"\n"+"职务：" + job+"\n"+"电子邮箱："+email+ "\n"+"座机：" + landline);

					}
					context.startActivity(mIntent);
				} catch (SecurityException e) {
					Toast.makeText(context, "应用没有获取短信权限", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		
		openLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (expanded) {
					expanded = false;
					expandView.setText("展开");
				} else {
					expanded = true;
					expandView.setText("收起");
				}
				descriptionView.setSingleLine(!expanded);
			}
		});
		
		// Calls the dh number through CommonUtils.callPhone. A SecurityException is shown as a
		// toast.
		callLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					CommonUtils.callPhone(dh, context);
				} catch (SecurityException e) {
					Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Opens the SMS composer addressed to dh.
		msgLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:"+dh);
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				startActivity(mIntent);
			}
		});
		// Opens a chat only when XmppManager is logged in, not connecting, and its connection
		// reports connected. The contact's phone is passed as the "name" extra.
		chatLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (XmppManager.loggedIn
						&& !XmppManager.connecting
						&& XmppManager.getConnection().isConnected()) {
					System.out.println(phone);
					Intent intent = new Intent(NewMoCall.this,
							ChatActivity.class);
					intent.putExtra("name", phone);
					NewMoCall.this.startActivity(intent);
				} else {
					Toast.makeText(NewMoCall.this, "聊天登录不成功，可能是网络原因，请稍候重试！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Returns path, ch and position with RESULT_OK only when headPath is non-empty. Otherwise
		// the caller gets the default result. The static flags are set after finish(), which does
		// not stop this method.
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("path", "" + headPath);
				intent.putExtra("ch", phone);
				intent.putExtra("position", position);
				if (!CommonUtils.isEmpty(headPath)) {
					setResult(RESULT_OK, intent);
				}
				NewMoCall.this.finish();
				if (!originalCollectState.equals(currentCollectState)) {
					ContactsNewActivity.allNeedsReset = true;
					ContactsNewActivity.favoriteNeedsReset = true;
				}
			}
		});

		// Flips the favorite state. "0" inserts a channel setting and "1" deletes it, and the
		// icon, collected and currentCollectState change to match.
		collectImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (collected.equals("0")) {
					collect(phone, "1");

					Toast.makeText(NewMoCall.this.getApplicationContext(),
							"已收藏该联系人！", Toast.LENGTH_SHORT).show();
					collectImage.setImageResource(R.drawable.person_collected);
					collected = "1";
					currentCollectState = collected;
				} else if (collected.equals("1")) {
					uncollect(phone);
					Toast.makeText(NewMoCall.this.getApplicationContext(),
							"已取消收藏该联系人！", Toast.LENGTH_SHORT).show();
					collectImage.setImageResource(R.drawable.person_collect);
					collected = "0";
					currentCollectState = collected;
				}
			}
		});
		// One listener serves several views and dispatches on the view id. Setting it on headImage
		// replaces any click listener that view already had.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_phone:
					Uri uri = Uri.fromParts("tel", phone, null);
					@SuppressWarnings("unused")
					Intent intent = new Intent(
							Intent.ACTION_CALL,
							uri);
					if (phone != null && !phone.equals("")) {
						try {
							CommonUtils.callPhone(phone,
									context);
						} catch (SecurityException e) {
							Toast.makeText(context, "应用没有获取拨打电话权限",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case R.id.ll_dh:
					Uri uri1 = Uri.fromParts("tel", dh, null);
					@SuppressWarnings("unused")
					Intent intent1 = new Intent(
							Intent.ACTION_CALL,
							uri1);
					if (dh != null && !dh.equals("")) {
						try {
							CommonUtils.callPhone(dh, context);
						} catch (SecurityException e) {
							Toast.makeText(context, "应用没有获取拨打电话权限",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// This case starts ACTION_CALL directly rather than going through
				// CommonUtils.callPhone, and only when landline is non-empty.
				case R.id.ll_zj:
					Uri uri2 = Uri.fromParts("tel", landline,
							null);
					Intent intent2 = new Intent(
							Intent.ACTION_CALL,
							uri2);
					if (landline != null && !landline.equals("")) {
						try {
							startActivity(intent2);
						} catch (SecurityException e) {
							Toast.makeText(context, "应用没有获取拨打电话权限",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Passes headUrl, the server value when fetchHeadUrl succeeded, to ImageShow as
				// "path".
				case R.id.iv_head:
					// 头像点击
					Intent intent3 = new Intent(context, ImageShow.class);
					intent3.putExtra("path", headUrl);
					startActivity(intent3);
					break;
				// The copy cases copy the text shown in the view, not the field, and show a
				// failure toast on any exception.
				case R.id.iv_copy_dh:
					// 复制短号到剪切板
					try {
						ClipboardManager cbm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);  
						cbm.setPrimaryClip(ClipData.newPlainText("text", dhView.getText().toString()));
						Toast.makeText(context, "已复制" + dhView.getText().toString(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(context, "复制失败",
								Toast.LENGTH_SHORT).show();
					}

					break;
				case R.id.iv_copy_phone:
					// 复制手机号码到剪切板
					try {
						ClipboardManager cbm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);  
						cbm.setPrimaryClip(ClipData.newPlainText("text", phoneView.getText().toString()));
						Toast.makeText(context, "已复制" + phoneView.getText().toString(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(context, "复制失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.iv_copy_email:
					try {
						// 复制邮箱到剪切板
						ClipboardManager cbm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);  
						cbm.setPrimaryClip(ClipData.newPlainText("text", emailView.getText().toString()));
						Toast.makeText(context, "已复制" + emailView.getText().toString(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(context, "复制失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.iv_copy_zj:
					// 复制座机号码到剪切板
					try {
						ClipboardManager cbm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);  
						cbm.setPrimaryClip(ClipData.newPlainText("text", zjView.getText().toString()));
						Toast.makeText(context, "已复制" + zjView.getText().toString(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(context, "复制失败",
								Toast.LENGTH_SHORT).show();
					}

					break;
				case R.id.tv_email:
					
					// Nothing happens when CommonUtils.isEmpty reports the email as empty.
					// Otherwise a mailto: intent is built from the shown text.
					if (CommonUtils.isEmpty(email)) {
						return;
					} else {
						try {
							Intent mailIntent = new Intent(
									Intent.ACTION_SENDTO);
							mailIntent.setData(Uri.parse("mailto:"
									+ emailView.getText().toString()));
							
							startActivity(mailIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
			}
		};
		// The phone, dh and landline rows, the head image, the email text and the four copy icons
		// all share the listener above.
		phoneLayout.setOnClickListener(listener );
		dhLayout.setOnClickListener(listener );
		zjLayout.setOnClickListener(listener );
		headImage.setOnClickListener(listener );
		emailView.setOnClickListener(listener );
		copyDhImage.setOnClickListener(listener );
		copyEmailImage.setOnClickListener(listener );
		copyPhoneImage.setOnClickListener( listener );
		copyZjImage.setOnClickListener( listener );
	}
	
	/**
	 * The back key does the same work as the back image, but first checks originalCollectState for
	 * null. It returns false for every key, so no key is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("path", "" + headPath);
			intent.putExtra("ch", phone);
			intent.putExtra("position", position);
			if (!CommonUtils.isEmpty(headPath)) {
				setResult(RESULT_OK, intent);
			}
			NewMoCall.this.finish();
			if (originalCollectState != null
					&& !originalCollectState.equals(currentCollectState)) {
				ContactsNewActivity.allNeedsReset = true;
				ContactsNewActivity.favoriteNeedsReset = true;
			}
		}
		return false;
	}
	
	
	/**
	 * If StartBroadcastReceiver is showing a call overlay, this unmutes XmppManager, removes the
	 * floating view and clears the static fields, so the overlay is removed only once.
	 */
	@Override
	protected void onResume() {
		System.out.println("onre");
		if (StartBroadcastReceiver.floatingView != null
				&& StartBroadcastReceiver.isCallShowing) {
			XmppManager.muted = false;
			StartBroadcastReceiver.windowManager
					.removeView(StartBroadcastReceiver.floatingView);
			StartBroadcastReceiver.floatingView = null;
			StartBroadcastReceiver.isCallShowing = false;
		}
		super.onResume();
	}

	
	
}
