/*
 * Shows one staff contact's detail screen, looked up by the name and number passed in the
 * launching intent, and lets the user call, text, share, chat or toggle the contact as a
 * favourite. onCreate binds the views, then calls loadContact, which reads the staff row and its
 * avatar row from ContactDatabase. When the avatar row says a head image exists, fetchHeadUrl asks
 * the IM server for the current head path, and loadAvatar then shows, downloads or defaults the
 * image. Favourite state is read once by checkFavorite and compared on exit, so the contacts list
 * is told to refresh only when it changed.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import app.util.BitmapUtils;
import app.util.XmppManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoCall extends Activity {
	private TextView phoneText;
	private TextView deptText;
	private TextView positionText;
	private TextView shortNumberText;
	private TextView jobText;
	private TextView emailText;
	private TextView nameText;
	private TextView descriptionText;
	private TextView shareText;
	private TextView qyText;
	private TextView qmText;
	
	private ImageView callButton;
	private ImageView smsButton;
	private ImageView cancelButton; 
	private ImageView chatButton;
	private ImageView favoriteView;
	
	private ImageView avatarView;
	private AppPrefs settings;

	private RelativeLayout chLayout;
	private RelativeLayout dhLayout;
	private RelativeLayout zjLayout;
	private RelativeLayout qmLayout;
	private RelativeLayout emailLayout;
	
	/**
	 * Holds "1" when the contact has a row in the channel table and "0" when it does not; it stays
	 * null until checkFavorite runs.
	 */
	private String favoriteFlag = null;
	/**
	 * Tracks the favourite state after each toggle, while initialFavorite keeps the state read at
	 * start; the exit paths compare the two.
	 */
	private String lastFavorite;
	private String initialFavorite;
	
	private String name;
	private String mobile;
	private String number;
	private String deptName = null;
	private String jobTitle = null;
	private String email = null;
	private String zjNumber = null;
	/**
	 * Holds one of three forms: a server path containing "/upload/headfile/", "0" or "" for no
	 * image, or a local file path.
	 */
	private String imagePath = "";
	/**
	 * Set from the "ishavehead" column; only the value "1" makes loadContact ask the server for
	 * the head path.
	 */
	private String hasHead = "";
	private String description = "";
	private String area="";
	private Context context;
	/**
	 * Base folder for cached head images; fetchHeadUrl strips it from imagePath to get the bare
	 * file name.
	 */
	private String iconDir=Environment.getExternalStorageDirectory()+"/dh+/.icon/";
ContactDatabase db;
	/**
	 * Picks the avatar source from imagePath's form: a server path is downloaded and stored, "0"
	 * or "" gives the default drawable, and anything else is decoded as a local file.
	 */
	private void loadAvatar() {
		Log.v("down  imagePath", imagePath);
		if (imagePath.contains("/upload/headfile/")) {
			// Skips the download while HeadSyncManager reports a bulk download in progress; the
			// avatar then stays as it is.
			if (!HeadSyncManager.isDownloading) {
				String url = "http://" + AppConfig.imServerHost + "/"
						+ AppConfig.imHelperName + imagePath;
				// Cuts the first 17 characters, the length of "/upload/headfile/", so
				// "/upload/headfile/abc" becomes the file name "abc.jpg".
				String tempjpg = imagePath.substring(17) + ".jpg"  ;
				final File file = new File(
						Environment.getExternalStorageDirectory() + "/dh/.icon/"
						+ tempjpg);
				System.out.println(url);
				System.out.println("file:"+file.getPath());
				// Removes any older copy first so the download writes a fresh file at the same
				// path.
				file.delete();
				System.out.println("file1:"+file.getPath());

				HttpRequestTask task = new HttpRequestTask();
				task.setCompleteListener(new HttpRequestTask.CompleteListener() {

					@Override
					public void onComplete(boolean result, Object data) {
						try {
							File file = (File) data;

							ContentValues values = new ContentValues();
							values.put("userhead", file.getPath());

							db.openDatabase();
							db
									.updateStaffImage(values, "userid = "
											+ sqlLiteral(mobile));
							db.closeDatabase();

							Bitmap bitmap = BitmapUtils.loadScaledBitmap(
									MoCall.this.context, file.getPath(),
									240, 240);
							avatarView.setImageBitmap(bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					
				});
				task.download(url, file, context);
			}
		} else if (imagePath.equals("0") || imagePath.equals("")) {
			avatarView.setImageResource(R.drawable.default_avatar);

		} else {
			Log.v("iamgefdf", imagePath);
			try {
				Bitmap bitmap = BitmapUtils
						.loadScaledBitmap(context, imagePath,
								240, 240);
				avatarView.setImageBitmap(bitmap);
			} catch (Exception e) {
				// A missing or unreadable local file falls back to the default avatar rather than
				// leaving the view empty.
				avatarView.setImageResource(R.drawable.default_avatar);
			}
		}
		
		// The click opens whatever imagePath holds at click time, so after a download and reload
		// it points at the local file.
		avatarView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				context.startActivity(createImageIntent(imagePath));
			}

		});

	}
	


	/**
	 * Quotes and escapes a value for use in a raw where clause; String.valueOf turns null into the
	 * text "null", so a missing mobile still yields a valid literal.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Builds a view intent for an image file; the new-task flag lets it start from the plain
	 * context field.
	 */
	public Intent createImageIntent(String path) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		return intent;
	}

	/**
	 * Marks the contact as a favourite when at least one channel row has CH equal to the given
	 * number, and seeds both tracking fields with that state.
	 */
	public void checkFavorite(String number) {
		db.openDatabase();
		Cursor cursor;
		String number2 = number;
		String where = " CH = " + sqlLiteral(number2);
		cursor = db.queryChannelColumns(null, where, null);
		if (cursor.getCount() != 0) {
			favoriteFlag = "1";
		} else {
			favoriteFlag = "0";
		}
		initialFavorite = favoriteFlag;
		lastFavorite = favoriteFlag;
		cursor.close();
		db.closeDatabase();
	}

	/**
	 * Adds a channel row for the number with the given type; the favourite toggle passes "1".
	 */
	public void saveFavorite(String number, String type) {
		db.openDatabase();
		db.insertChannelSetting(number, type);
		db.closeDatabase();
	}

	/**
	 * Finds the staff row whose DH or CH equals the given number and whose XM equals the name,
	 * taking the first row of the ordered query. Its fields overwrite number, mobile and the text
	 * fields, and mobile then keys the avatar lookup.
	 */
	public void loadContact(String number, String name) {
		String bmmcTag = "BMMC";
		String zjTag = "ZJ";
		String dhTag = "DH";
		String chTag = "CH";
		String jobTag = "CZ";
		String emailTag = "EMAIL";
		String qyTag="QY";
		String[] columns = { bmmcTag, zjTag, jobTag, emailTag, chTag, dhTag ,qyTag};
		String where ="("+dhTag+" =? OR "+ chTag + " = ?) AND XM=?";
		db.openDatabase();
		Cursor cursor = db.queryStaffOrderedByQp(columns, where,
				new String[] {number, number,name}, null);

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			deptName = cursor.getString(cursor.getColumnIndex(bmmcTag));
			zjNumber = cursor.getString(cursor.getColumnIndex(zjTag));
			this.number = cursor.getString(cursor.getColumnIndex(dhTag));
			jobTitle = cursor.getString(cursor.getColumnIndex(jobTag));
			email = cursor.getString(cursor.getColumnIndex(emailTag));
			mobile = cursor.getString(cursor.getColumnIndex(chTag));
			area=cursor.getString(cursor.getColumnIndex(qyTag));
			// Drops non-breaking spaces from the mobile so it works as a dial string and as the
			// userid key.
			mobile=mobile.replaceAll("\u00a0", "");
		}
		cursor.close();
		
		where = "userid = " + sqlLiteral(mobile);
		Cursor imageCursor = db.queryStaffImages(where);
		if (imageCursor.getCount() > 0) {
			imageCursor.moveToFirst();
			imagePath = imageCursor.getString(imageCursor
					.getColumnIndex("userhead"));
			// Prefixing "" turns a null column into the text "null", so the equals check below
			// cannot throw.
			hasHead = "" + imageCursor.getString(imageCursor.getColumnIndex("ishavehead"));
			description = imageCursor.getString(imageCursor.getColumnIndex("userdescription"));
			Log.v("imagepath", imagePath);
		}
imageCursor.close();
		db.closeDatabase();
		
		if (hasHead.equals("1")) {
			fetchHeadUrl();
			Log.v("mocall is down", "down");
		} else {
			Log.v("mocall is down", "not down");
			avatarView.setImageResource(R.drawable.default_avatar);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the app's crash handler for every thread before any other setup runs.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.info_contactdetail);
		
		this.context=this;
		settings = new AppPrefs(this);
		settings.initPrefs();
		db = new ContactDatabase(this);

		avatarView = (ImageView) findViewById(R.id.viewContactQuickContactBadge);
		nameText = (TextView) findViewById(R.id.xmText);
		phoneText = (TextView) findViewById(R.id.TextPhone);
		deptText = (TextView) findViewById(R.id.bmmcText);
		positionText = (TextView) findViewById(R.id.zjText);
		shortNumberText = (TextView) findViewById(R.id.dhText);
		jobText = (TextView) findViewById(R.id.czText);
		emailText = (TextView) findViewById(R.id.emailText);
		chatButton = (ImageView) findViewById(R.id.imageButton3);
		favoriteView = (ImageView) findViewById(R.id.my_favorite_info);
		zjLayout = (RelativeLayout) findViewById(R.id.info_rl_zj);
		dhLayout = (RelativeLayout) findViewById(R.id.info_rl_dh);
		chLayout = (RelativeLayout) findViewById(R.id.info_rl_ch);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		shareText = (TextView) findViewById(R.id.tv_share);
		qyText=(TextView)findViewById(R.id.qyText);
		qmText=(TextView)findViewById(R.id.qmText);
		qmLayout=(RelativeLayout)findViewById(R.id.info_rl_qm);
		emailLayout=(RelativeLayout)findViewById(R.id.info_rl_email);
		
		// When the mobile row is hidden, the short-number and landline rows get their background
		// colours set directly.
		if(settings.getIsShowCH().equals("0")){
			chLayout.setVisibility(View.GONE);
			dhLayout.setBackgroundColor(getResources().getColor(R.color.white));
			zjLayout.setBackgroundColor(getResources().getColor(R.color.new_gray));
		}
		
		
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		number = intent.getStringExtra("number");

		// If loading throws, onCreate returns before any text or click listener is set, so the
		// screen shows only its layout.
		try{
			loadContact(number,name);
		}catch(Exception e2){
			e2.printStackTrace();
			return;
		}

		checkFavorite(mobile);
		nameText.setText(name);
		phoneText.setText(mobile);
		deptText.setText(deptName);
		positionText.setText(zjNumber);
		shortNumberText.setText(number);
		jobText.setText(jobTitle);
		emailText.setText(email);
		if (favoriteFlag.equals("1")) {
			favoriteView.setImageResource(R.drawable.favorite_click);
		} else if (favoriteFlag.equals("0")) {
			favoriteView.setImageResource(R.drawable.favorite);
		}

		// The signature line carries a prefix here, while qmText below shows the raw description.
		descriptionText.setText("签名："+description);		
		qyText.setText(area);
		qmText.setText(description);

		// If any check throws, the catch hides all three optional rows together.
		try {
			if(email==null||email.equals("")){
				emailLayout.setVisibility(View.GONE);
			}
			if(zjNumber==null||zjNumber.equals("")){
				zjLayout.setVisibility(View.GONE);
			}
			if(description==null || description.trim().equals("") || description.trim().equals("0")){
				qmLayout.setVisibility(View.GONE);
			}
			} catch (NullPointerException e) {
				zjLayout.setVisibility(View.GONE);	
			emailLayout.setVisibility(View.GONE);
			qmLayout.setVisibility(View.GONE);
		}
		callButton = (ImageView) findViewById(R.id.imageButton1);
		smsButton = (ImageView) findViewById(R.id.imageButton2);
		cancelButton = (ImageView) findViewById(R.id.info_iv_cancel);
		// Opens the SMS composer with no recipient and a body listing the contact's fields; string
		// concatenation prints any null field as "null".
		shareText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Uri smsToUri = Uri.parse("smsto:");
					Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					mIntent.putExtra("sms_body", "姓名：" + name + "\n"+ "区域：" + area +"\n"+ "部门：" + deptName + "\n"
							+ "手机：" + mobile + "\n" + "短号：" + number + "\n" + "职务：" + jobTitle + "\n"
							+ "电子邮箱：" + email + "\n" + "座机：" + zjNumber);
					context.startActivity(mIntent);
				}catch(SecurityException ex){
					Toast.makeText(context, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//个性签名
		qmLayout.setOnClickListener(new View.OnClickListener() {
    
            @Override
            public void onClick(View v) {
    
                final EditText et2 = new EditText(context);
                et2.setEnabled(true);
                et2.setFocusableInTouchMode(false);
                et2.setFocusable(false);
                if(!descriptionText.getText().toString().equals("")){
                    et2.setText(descriptionText.getText().toString());
                }
                AlertDialog.Builder bDialog = new AlertDialog.Builder(context);
                bDialog.setTitle("个性签名")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(et2)
                        .setNegativeButton("确定", null);
                bDialog.show();

            }
        });
		
		descriptionText.setOnClickListener(new View.OnClickListener() {
    
            @Override
            public void onClick(View v) {
    
                final EditText et2 = new EditText(context);
                et2.setEnabled(true);
                et2.setFocusableInTouchMode(false);
                et2.setFocusable(false);
                if(!descriptionText.getText().toString().equals("")){
                    et2.setText(descriptionText.getText().toString());
                }
                AlertDialog.Builder bDialog = new AlertDialog.Builder(context);
                bDialog.setTitle("个性签名")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(et2)
                        .setNegativeButton("确定", null);
                bDialog.show();
    
            }
        });

		// Dials the short number directly; without call permission the SecurityException becomes a
		// toast.
		callButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

try{
				Uri mUri = Uri.fromParts("tel", number, null);
				Intent mIntent = new Intent(Intent.ACTION_CALL, mUri);
				startActivity(mIntent);}
				catch(SecurityException ex){
					Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
				}
			}
		});
		smsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri mUri = Uri.parse("smsto:" + number);
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);
				startActivity(mIntent);
			}
		});

		// Opens chat only when the XMPP session is logged in, not connecting, and its connection
		// reports connected; the contact's mobile is passed as the chat name.
		chatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (XmppManager.loggedIn&& !XmppManager.connecting && XmppManager.getConnection()
						.isConnected()) {
					System.out.println(mobile);
					Intent intent = new Intent(MoCall.this, ChatActivity.class);
					intent.putExtra("name", mobile);
					startActivity(intent);
				} else {
					Toast.makeText(
							MoCall.this,
							"聊天登录不成功，可能是网络原因，请稍候重试！",
							Toast.LENGTH_LONG).show();
				}
			};
		});

		// Finishes first, then flags ContactsNewActivity to rebuild its lists only when the
		// favourite state differs from the one read at start.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
				if (!initialFavorite.equals(lastFavorite)) {
					ContactsNewActivity.allNeedsReset = true;
					ContactsNewActivity.favoriteNeedsReset = true;
				}			
			}
		});

		favoriteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switches between adding and removing the channel row and keeps favoriteFlag and
				// lastFavorite in step, so the exit check sees the net change; toggling twice
				// leaves them equal again and no reset is flagged.
				if (favoriteFlag.equals("0")) {
					saveFavorite(mobile, "1");
					Toast.makeText(getApplicationContext(), "已收藏该联系人！",
							Toast.LENGTH_SHORT).show();
					favoriteView
							.setImageResource(R.drawable.favorite_click);
					favoriteFlag = "1";
					lastFavorite = favoriteFlag;
				} else if (favoriteFlag.equals("1")) {
					removeFavorite(mobile);
					Toast.makeText(getApplicationContext(), "已取消收藏该联系人！",
							Toast.LENGTH_SHORT).show();
					favoriteView
							.setImageResource(R.drawable.favorite);
					
					favoriteFlag = "0";
					lastFavorite = favoriteFlag;

				}
			}
		});
		
		// One listener serves all three number rows: the view id picks the mobile, short number or
		// landline, and the call starts only when that number is non-empty.
		View.OnClickListener callClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch(arg0.getId()){
				case R.id.info_rl_ch:
try{
					Uri chUri = Uri.fromParts("tel", mobile, null);
					Intent chIntent = new Intent(Intent.ACTION_CALL, chUri);
					if(mobile!=null&&!mobile.equals("")){
						startActivity(chIntent);
					}}
					catch(SecurityException ex){
						Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.info_rl_dh:
try{
					Uri dhUri = Uri.fromParts("tel", number, null);
					Intent dhIntent = new Intent(Intent.ACTION_CALL, dhUri);
					if(number!=null&&!number.equals("")){
						startActivity(dhIntent);
					}}
					catch(SecurityException ex){
						Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.info_rl_zj:
try{
					Uri zjUri = Uri.fromParts("tel", zjNumber,
							null);
					Intent zjIntent = new Intent(Intent.ACTION_CALL, zjUri);
					if(zjNumber!=null&&!zjNumber.equals("")){
						startActivity(zjIntent);
					}}
					catch(SecurityException ex){
						Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
					}
					break;
				default:break;
				}
			}
		};
		
		chLayout.setOnClickListener(callClickListener);
		dhLayout.setOnClickListener(callClickListener);
		zjLayout.setOnClickListener(callClickListener);
	}
	
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {System.out.println("keydonw");
	
	
	if (keyCode == KeyEvent.KEYCODE_BACK) {
        setResult(RESULT_OK);
        finish();
        // The null check covers an early return from onCreate, where checkFavorite never ran.
        if (initialFavorite != null && !initialFavorite.equals(lastFavorite)) {
			ContactsNewActivity.allNeedsReset = true;
			ContactsNewActivity.favoriteNeedsReset = true;
		}
    }
	// Returns false for every key, so the event is always reported as unhandled.
	return false;}

@Override
protected void onResume() {
	System.out.println("onre");
	// Removes the floating call view from the window manager if it is showing, clears the XMPP
	// mute flag and resets the shared fields so the removal runs once.
	if (StartBroadcastReceiver.floatingView != null&&StartBroadcastReceiver.isCallShowing) {
        XmppManager.muted = false;
		StartBroadcastReceiver.windowManager.removeView(StartBroadcastReceiver.floatingView);
		StartBroadcastReceiver.floatingView = null;
		 StartBroadcastReceiver.isCallShowing=false;
    }
	super.onResume();
};

	/**
	 * Asks the IM server for the contact's current head path, keyed by mobile in the SJHM
	 * parameter. Without a network it loads the avatar from whatever imagePath holds.
	 */
	public void fetchHeadUrl() {
		String serverName = "http://" + AppConfig.imServerHost + "/"
				+ AppConfig.imHelperName + "/servlet/ImQuestServ";
		String action = "GET_MYHEADURL";
		String parameter = "&SJHM=" + mobile;
		String url = serverName + "?ACTION=" + action + parameter;
		if (NetworkChecker.checkNetworkAvailable(context)) {
			HttpRequestTask task = new HttpRequestTask();
			task.setCompleteListener(new HttpRequestTask.CompleteListener() {

				@Override
				public void onComplete(boolean result, Object data) {
					// A null reply, a reply without SUCCESS, or unparseable JSON leaves the avatar
					// unchanged.
					if (data != null) {
						try {
							JSONObject jsonMsg = new JSONObject(data
									.toString());
							if (jsonMsg.optBoolean("SUCCESS")) {
								JSONArray jsonArr = jsonMsg
										.optJSONArray("MSG");
								String temp = "";
								String temp1 = "";
								// Each pass overwrites temp, so only the last entry's "userhead"
								// is used.
								for (int i = 0; i < jsonArr.length(); i++) {
									JSONObject obj = jsonArr
											.optJSONObject(i);
									temp = obj.optString("userhead");

								}

								// compare the server's head file name with the local one
								temp1 = imagePath.replaceAll(iconDir, "");
								temp1 = temp1.replace(".jpg", "");
								temp1 = temp1.replaceAll(
										"/upload/headfile/", "");
								String temp2 = temp.replaceAll(
										"/upload/headfile/", "");
								if (!temp2.equals(temp1)) {

									// A different name means the server holds a newer head: the
									// server path is stored, so loadAvatar takes its download
									// branch.
									imagePath = temp;
									ContentValues values = new ContentValues();
									values.put("userhead", imagePath);

									db.openDatabase();
									db
											.updateStaffImage(
													values,
													"userid = "
															+ sqlLiteral(mobile));
									db.closeDatabase();
									loadAvatar();
								} else {
									Log.v("temp", "temp1:" + temp2
											+ "___temp:" + temp1 + "___");
									// Matching names reuse the current imagePath.
									loadAvatar();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			task.getWithParams(url, this);

		} else {
			loadAvatar();
		}
	}

	/**
	 * Deletes the channel rows matching the number, which clears the favourite state read by
	 * checkFavorite.
	 */
	public void removeFavorite(String number) {
		db.openDatabase();
		db.deleteChannelSetting(new String[] { number });
		db.closeDatabase();
	}

	/**
	 * Returns the CH value of the first staff row whose DH and XM match, or null when none does;
	 * it opens and closes the database itself.
	 */
	public String findMobile(String shortNumber, String name) {
		String bmmcTag = "BMMC";
		String zjTag = "ZJ";
		String dhTag = "DH";
		String chTag = "CH";
		String jobTag = "CZ";
		String emailTag = "EMAIL";
		String[] columns = { bmmcTag, zjTag, jobTag, emailTag, chTag };
		String where = dhTag + " =? AND XM=?";
		db.openDatabase();
		Cursor cursor = db.queryStaffOrderedByQp(columns, where,
				new String[] { shortNumber, name }, null);
		String mobile = null;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			mobile = cursor.getString(cursor.getColumnIndex(chTag));
		}
		cursor.close();
		db.closeDatabase();
		return mobile;
	}

	/**
	 * Reads the signature from the avatar row with the given ID. A null or empty value, or any
	 * failure, leaves description as "", and finally always closes the cursor and database.
	 */
	public void loadDescription(String id) {
		Cursor imageCursor = null;
		try {
			db.openDatabase();
			imageCursor = db
					.queryStaffImages("ID = " + sqlLiteral(id));
			if (imageCursor.getCount() != 0) {
				imageCursor.moveToFirst();
				description = imageCursor
						.getString(imageCursor
								.getColumnIndex("userdescription"));
				if (description == null || description.equals(""))
					description = "";
				Log.v("description", description + "____________" + id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			description = "";
		} finally {
			if (imageCursor != null)
				imageCursor.close();
			db.closeDatabase();
		}
	}
}
