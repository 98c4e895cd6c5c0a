/*
 * Shows the signed-in user's profile and lets the user change the avatar and signature or start a
 * contacts download. onCreate wires the views and loads the stored avatar and signature from the
 * local staff-image row keyed by AppConfig.sessionCookie. onResume calls refreshInfo, which copies
 * preference values into the labels and calls requestDepartments when the screen was launched with
 * an islogin extra. requestDepartments stores the phone number as the session cookie and passes a
 * DownloadTask and contacts URL to DepartmentCallback, which shows the region picker. Images
 * returned to onActivityResult are rescaled, saved under the .temp folder and uploaded, and
 * importContacts and saveContactRecord parse server text into staff rows.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.BitmapUtils;

import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.PicFileListActivity;
import com.ixronix.dh.R;
import com.ixronix.netstatus.FileUploadTask;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.NetworkChecker;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * 登陆后个人信息界面
 */
public class ContactsUpdate2Activity extends Activity implements ContactLineHandler{
	
	
    static int toastDuration = 2000;
    /**
     * state and code, together with level and label, are filled by parseStatus from the first four
     * '^'-separated tokens.
     */
    int state, code;
    String userName, phone, orgName, time, department,
    userCode, label, groupName;
    TextView phoneText, orgNameText, nameText, timeText, versionText,
    		groupNameText,loginText;
    private TextView descriptionText;
    Button okButton;
    private ImageView headImage;
    Button clearButton;
    ImageView backButton;
    ContactDatabase db;
    AppPrefs prefs;	
    /**
     * The query string ends with the sjhm= parameter, so requestDepartments appends the phone
     * number directly and then an app parameter.
     */
    String queryPath = "/" + AppConfig.contactsClientName + "/itf?czdm=ryxx&sjlx=android&charset=UTF-8&sjhm=";
    /**
     * Set to 1 before the login screen is launched; onActivityResult treats request code 1 as a
     * returning login and calls requestDepartments.
     */
    public int pendingRequest;	
    public final int kind=1;
    String text = new String();
    int level;
    Context context;
    boolean isLogin=false;
    ListView listView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置系统全局的异常处理器
  		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.contacts_update_activity);
        context=this;
        db = new ContactDatabase(context);
        
		// packageName is appended as the app parameter to both server URLs built in
		// requestDepartments.
		packageName = context.getPackageName();
		imageLoader = ImageLoader.getInstance();      	       
        prefs = new AppPrefs(this);
        prefs.initPrefs();
        prefs.reloadServerConfig();        
                        
        headImage = (ImageView) findViewById(R.id.add_friend);             
        orgNameText = (TextView) findViewById(R.id.jgmcText);
        groupNameText = (TextView) findViewById(R.id.jtmcText);
        phoneText = (TextView) findViewById(R.id.TextPhone);
        nameText = (TextView) findViewById(R.id.xmText);
        timeText = (TextView) findViewById(R.id.timeText);
        versionText = (TextView) findViewById(R.id.version);
        descriptionText = (TextView) findViewById(R.id.description);
        
        try {
        	// If the package lookup fails the exception is only logged, and the version label
        	// keeps its layout text.
        	versionText.setText(getPackageManager().getPackageInfo(""+context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}        
        try {
        	 ContactDatabase.openDatabase();
        	 // Looks up the current user's avatar row by userid; sqlEscapeString wraps the session
        	 // cookie in single quotes and doubles any quote inside it.
        	 Cursor c = db.queryStaffImages("userid = " + DatabaseUtils.sqlEscapeString(String.valueOf(AppConfig.sessionCookie)));
        	 if(c.getCount()>0){
        		 c.moveToFirst();
        		 c.getString(c.getColumnIndex("ishavehead"));
	        	 String userHead = c.getString(c.getColumnIndex("userhead"));
	        	 String head = "";
	        	 try{
	        		 // Only the last path segment of the stored head path is kept, with ".jpg"
	        		 // removed, and it is appended to the IM server's upload/headfile path. For
	        		 // example, "/x/dh/.temp/1700.jpg" gives ".../upload/headfile/1700". A null
	        		 // userHead makes split throw, and head stays empty.
	        		 String[] filet = userHead.split("/");
	        		 String filename = filet[filet.length-1].replace(".jpg", "");
	        		 head = "http://"+AppConfig.imServerHost+"/"+AppConfig.imHelperName+"/upload/headfile/"+filename;
	        	 }catch(Exception e){
	        		 head = "";
	        		 e.printStackTrace();
	        	 }        		 
        		 // The default drawable is set first, so the view shows an image until the loader
        		 // replaces it.
        		 headImage.setImageResource(R.drawable.default_group_head);
				 imageLoader.displayImage(head, headImage);
				 String userDescription = c.getString(c.getColumnIndex("userdescription"));
				 descriptionText.setText(userDescription != null ? userDescription : "");
				 // An empty or missing signature falls back to the placeholder text, and the
				 // description click handler leaves that text out of its editor.
				 if(descriptionText.getText().toString().equals("")){
					 descriptionText.setText("个性签名");
				 }
        	 }else{
        		 descriptionText.setText("个性签名");
        	 }

             c.close();
             ContactDatabase.closeDatabase();
          } catch (Exception e) {
            // Any failure in this lookup, including a missing column, is only logged and leaves
            // the defaults on screen.
            e.printStackTrace();
          }
        

        okButton = (Button) findViewById(R.id.button_ok);
        clearButton = (Button) findViewById(R.id.button_clear);
        backButton = (ImageView) findViewById(R.id.xiaohei_iv_back);
        loginText = (TextView) findViewById(R.id.xiaohei_tv_login);

        clearButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        	  Intent i = new Intent(ContactsUpdate2Activity.this, ExitFromSettings.class);
        	  
            // Request code 2 comes back to onActivityResult, which on RESULT_OK sets this
            // activity's result to RESULT_OK and finishes it.
            startActivityForResult(i,2);
          }
        });
        
        loginText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {            
          	  pendingRequest=1;
          	  Intent i = new Intent(ContactsUpdate2Activity.this, Login_message.class);
          	  startActivityForResult(i,pendingRequest);
            
            }
          });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();             
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
             requestDepartments();
          }

        });
        
        headImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	final CharSequence[] items = {"相册","相机"};
	    		new AlertDialog.Builder(context)  
	    	    // 设置对话框的标题  
	    	    .setTitle("选择图片来源")  
	    	    .setCancelable(true)  	      
	    	    // 设置一个一般列表项列表  	  
	    	    .setItems(items, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {				
					// The kk pattern formats the hour as 1 to 24, so a photo taken just after
					// midnight gets hour 24 in its file name.
					String time = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());// 获取系统 信息时间					
					if(which == 0){
						//启动相册
						Intent intent = new Intent(context, PicFileListActivity.class);
						// onActivityResult reads the chosen image's path from the filepath extra
						// of the album screen's result.
						startActivityForResult(intent,REQUEST_ALBUM);
					}else{
						//启动相机拍照
						photoFileName = "image_"+time+".jpg";
						cameraIntent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);						
						Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dh/", photoFileName));
						  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
						    	     //通过FileProvider创建一个content类型的Uri
						    	    uri= FileProvider.getUriForFile(getApplicationContext(),"com.ixronix.dh.fileProvider", new File(Environment.getExternalStorageDirectory() + "/dh/", photoFileName));
						    	    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						    	}	
						
						// "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the
						// full-size photo to that file instead of returning a thumbnail.
						cameraIntent.putExtra("output", uri);
						startActivityForResult(cameraIntent, REQUEST_CAMERA);
					}
				}
			}).create()
			.show(); 
            }
        });
        
        descriptionText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	final EditText input = new EditText(context);	
            	// The placeholder text is not copied into the editor, so the user starts from an
            	// empty field.
            	if(!descriptionText.getText().toString().equals("个性签名")){
            		input.setText(descriptionText.getText().toString());	
            	}          	
            	AlertDialog.Builder builder = new AlertDialog.Builder(context);
            	builder.setTitle("个性签名")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(input).setNegativeButton("取消", null);
	            builder.setPositiveButton("确定",
	                    new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
	                                int which) {
	                        	// The label changes only after the server confirms, inside the
	                        	// callback in updateDescription.
	                        	updateDescription(input.getText().toString());
	                        }
	                    });
	
	            builder.show();
            
            }
        });
        
        Toast.makeText(context, "点击头像可以更改", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Both request codes differ from 1 (login) and 2 (exit), which onActivityResult also switches
     * on.
     */
    private static final int REQUEST_CAMERA = 87;  //相机请求
	private static final int REQUEST_ALBUM = 88;
	private static boolean photoTaken = false;	
	private ImageLoader imageLoader;
	int pendingCount;
	Intent cameraIntent;	
	/**
	 * A message with what 1 finishes with RESULT_OK and one with what 2 finishes with
	 * RESULT_CANCELED, both returning the launching intent. Other codes only reach the base
	 * handler.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {				
				case 2: {
					
					Intent intent = ContactsUpdate2Activity.this.getIntent();
					ContactsUpdate2Activity.this.setResult(RESULT_CANCELED,intent);
					finish();					           
					
				}
					break;							
				case 1: {
					Intent intent = ContactsUpdate2Activity.this.getIntent();
					ContactsUpdate2Activity.this.setResult(RESULT_OK,intent);
					finish();					           
					
				}
				break;				
					
			}
			super.handleMessage(msg);
		}
	};
	private String photoFileName;
	/**
	* 显示现在的个人信息
	*/
    private void refreshInfo() {    	    	
      // Runs from onResume, so values changed on the login or exit screens appear as soon as this
      // screen returns.
      prefs.reloadServerConfig();
      this.phone = prefs.getPhoneNumber();
      this.orgName = prefs.getOrgName();
      this.groupName = prefs.getGroupName();
      this.userName = prefs.getUserName();
      this.time = prefs.getLastTime();
      this.department = prefs.getCount();
      this.userCode = prefs.getWebCount();
      orgNameText.setText(orgName);
      groupNameText.setText(groupName);
      String norm = "";
      // An 11-character number keeps its first three and last three characters and masks indices 3
      // to 7, so "13812345678" becomes "138*****678". Other lengths are shown unmasked.
      if(phone != null && phone.length() == 11){
    	  for(int i = 0;i<phone.length();i++){
    		  if(i > 2 && i<8){
    			  norm = norm + "*";
    		  }else{
    			  norm = norm + phone.charAt(i);
    		  }
    	  }
      }else{
		   norm = norm+""+phone; 
	   }
      phoneText.setText(""+norm);
      nameText.setText(userName);
      if (time != null && !time.equals("")) {
        timeText.setText(time);
      }
      
      // The exit button is visible only while a non-empty phone number is stored.
      if(phone!=null&&!phone.equals("")){
    	  clearButton.setVisibility(Button.VISIBLE);
		  } else {
		     clearButton.setVisibility(Button.GONE);
		  }
      //判断是否登陆成功跳转过来的
      Bundle extras = getIntent().getExtras();
      // The extras belong to the launching intent, so when islogin is true requestDepartments runs
      // on every onResume, not only the first.
      if(extras!=null){
    	 isLogin = extras.getBoolean("islogin");
    	 if(isLogin){
    		 requestDepartments(); 
    	 }
      }    
    }

	@Override
	public void handleLine(String line) {
		 // This is the ContactLineHandler callback. After a fresh login it opens
		 // ContactsPlusActivity; otherwise it returns RESULT_OK with the launching intent. The
		 // screen finishes in both cases.
		 if(isLogin){
			 Intent nextIntent = new Intent(ContactsUpdate2Activity.this,ContactsPlusActivity.class);
			 startActivity(nextIntent);
		 }else{
			 // The cameraIntent field is reused here only to hold the launching intent.
			 cameraIntent = ContactsUpdate2Activity.this.getIntent();
			 ContactsUpdate2Activity.this.setResult(RESULT_OK,cameraIntent);
		 }
		 finish();
	}
  
public void parseStatus(String s) {
  // Tokens are read in order as code, level, label and state, so "0^2^ok^1" gives code 0, level 2,
  // label "ok" and state 1. StringTokenizer drops empty tokens, so "0^^ok" shifts "ok" into level
  // and parseInt throws NumberFormatException. Tokens after the fourth are ignored.
  StringTokenizer st = new StringTokenizer(s, "^");
  int count = 0;
  st.countTokens();
  while (st.hasMoreTokens()) {
    String token = st.nextToken();
    if (token != null) {
      switch(count++) {
        case 0:
          code = Integer.parseInt(token);
          break;
        case 1: {

          level = Integer.parseInt(token);
          break;
        }
        case 2:
	          label = token;
	          break;
        case 3:
          state = Integer.parseInt(token);
          break;
      }
    }
  }
}

public void saveContactRecord(String s) {
  ContactDraft staffTemp = new ContactDraft();
  // The Java literal becomes the regex \\a, which matches a literal backslash followed by the
  // letter a.
  String regEx = "\\\\a";

  // With a limit of 15, the last field keeps any further separators. A row with fewer than 15
  // fields is skipped with no insert.
  String[] fields = s.split(regEx, 15);
  if(fields.length>=15){
    staffTemp.orgCode =(fields[0]!=null) ? fields[0] : "";
    staffTemp.groupCode =(fields[1]!=null) ? fields[1] : "";
    staffTemp.phone =(fields[2]!=null) ? fields[2] : "";
    staffTemp.groupName =(fields[3]!=null) ? fields[3] : "";
    staffTemp.region =(fields[4]!=null) ? fields[4] : "";
    staffTemp.department =(fields[5]!=null) ? fields[5] : "";
    staffTemp.name =(fields[6]!=null) ? fields[6] : "";
    staffTemp.pinyin =(fields[7]!=null) ? fields[7] : "";
    staffTemp.pinyinInitials =(fields[8]!=null) ? fields[8] : "";
    staffTemp.code =(fields[9]!=null) ? fields[9] : "";
    staffTemp.phoneType =(fields[10]!=null) ? fields[10] : "";
    staffTemp.idCard =(fields[11]!=null) ? fields[11] : "";
    staffTemp.position =(fields[12]!=null) ? fields[12] : "";
    staffTemp.email =(fields[13]!=null) ? fields[13] : "";
    staffTemp.qq =(fields[14]!=null) ? fields[14] : "";   

    // Writes through the database that importContacts opened before its loop; this method neither
    // opens nor closes it.
    db.insertStaff(staffTemp);
  }
}

public void loadContactByPhone(String Phone) {
  String orgCode, groupCode,groupName;

  String[] fields = {
                    "JGBM",
                    "JTBM",
                    "JTMC"
            };
  // Matches the CH column against the quoted phone number, and only the first matching row is
  // read.
  String filter =  "CH =" + DatabaseUtils.sqlEscapeString(String.valueOf(Phone));
  // Replaces the db field with a new instance before querying.
  db = new ContactDatabase(this);
  try {
    ContactDatabase.openDatabase();
    Cursor cr = db.queryStaffOrderedByQp(fields, filter, null, null);
    startManagingCursor(cr);
   if (cr.moveToFirst()) {
     orgCode = cr.getString(cr.getColumnIndex("JGBM"));
     groupCode = cr.getString(cr.getColumnIndex("JTBM"));
     groupName = cr.getString(cr.getColumnIndex("JTMC"));
     // Preferences are written only when both codes are present; the group name may still be null.
     if ( (orgCode!=null) && (groupCode!=null)) {
       AppPrefs prefs = new AppPrefs(this);
       prefs.initPrefs();
       prefs.setOrgCode(orgCode);
       prefs.setGroupCode(groupCode);
       prefs.setGroupName(groupName);
     }
   }
   cr.close();
   ContactDatabase.closeDatabase();
  }

  catch (SQLiteException ex) {
    Log.v("getContacts caught" , ex.getMessage());
  }
}

public void importContacts(String s) {
  int count;
  new String();
  
  // Keeps the text after the last '^'. With no '^', lastIndexOf returns -1 and the whole string is
  // used.
  String tempString = s.substring(s.lastIndexOf("^")+1);  
  if(tempString==null){
	  setResult(RESULT_CANCELED,getIntent());
	  finish();
  }
  // The regex matches the four literal characters backslash, r, backslash, n, so records must be
  // separated by that escaped text rather than by real CR LF bytes.
  String[] records = tempString.split("\\\\r\\\\n");
  count = records.length;  
  // At least two records are needed; text containing one separator already gives two. A single
  // record shows the "number not found" alert and leaves the table untouched.
  if(count >= 2){
	  ContactDatabase.openDatabase();
	  
	  // Existing t_ryxx rows are cleared before the inserts, so the import replaces the data
	  // instead of merging with it.
	  db.deleteTableRows("t_ryxx");  

	  for(int i=0; i<count; i++) {
		saveContactRecord(records[i]);
	  }
	  ContactDatabase.closeDatabase();  
  }else{
	  //提示出错信息
	  new AlertDialog.Builder(this).setTitle("更新异常").setMessage("没有找到此号码").setPositiveButton("确定",
			  new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
  }
}

/** 根据 Uri 查询媒体文件的路径 */
public String getPathFromUri(Uri uri) {
  Log.v("uri path", uri.toString());
  // Reads the _data column, which holds the file path for MediaStore URIs. getColumnIndexOrThrow
  // throws if the column is absent, and an empty cursor makes getString fail.
  Cursor cursor = managedQuery(uri, new String[]{"_data"}, null, null, null);
  startManagingCursor(cursor);
  int columnIndex = cursor.getColumnIndexOrThrow("_data");
  cursor.moveToFirst();
  return cursor.getString(columnIndex);
}


/** 处理登录、退出、拍照和相册选图后返回的结果 */     
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     super.onActivityResult(requestCode, resultCode, data);
     // Cancelled results are ignored for every request code.
     if (resultCode == Activity.RESULT_OK) {
          String path="";
          switch(requestCode){
          // The exit screen was confirmed: RESULT_OK is passed up and the screen closes. path
          // stays empty, so no upload follows.
          case 2:
        	  	setResult(RESULT_OK);
        	  	finish();
        	  break;
          // The login screen returned, so the region and contacts download flow starts; path stays
          // empty here too.
          case 1:
        	  requestDepartments();
        	  break;
          case REQUEST_CAMERA:
        	  photoTaken = true;
        	  path = Environment.getExternalStorageDirectory() + "/dh/" + photoFileName;
              break;
          case REQUEST_ALBUM:
        	  Log.v("photo","选择了相册");
        	  path = data.getStringExtra("filepath");
        	  Log.v("file path",path+"___");
        	  break;
          }
          // An upload runs only for a camera or album image, and only when a session cookie (the
          // phone number) is set.
          if(!path.equals("")&&!AppConfig.sessionCookie.equals("")){
        	  new File(path);      
        	  // The image is loaded within 1000 by 1000 bounds and saved again under .temp at
        	  // quality 90, named by the current millisecond time. The uploaded file is that copy,
        	  // not the original.
        	  Bitmap bp= BitmapUtils.loadScaledBitmap(context, path, 1000, 1000); 
        	  String filename = "" + System.currentTimeMillis();		
        	  BitmapUtils.saveImageToFolder(bp,filename,
  						".temp", 90);
        	  path = Environment.getExternalStorageDirectory() + "/dh/.temp/"+filename;
        	  // filePaths always uses key "0", so each upload replaces the previous entry and
        	  // sends one file.
        	  filePaths.put(0+"", path);
			
        	  HashMap<String, String> map = new HashMap<String, String>();
        	  map.put("USERID", AppConfig.sessionCookie);
        	  // The phone number is sent as both user id and nickname. The current signature label
        	  // is sent too, even when it shows the placeholder.
        	  map.put("USERNICKNAME", AppConfig.sessionCookie);
        	  map.put("USERDESCRIPTION", descriptionText.getText().toString());
        	  map.put("TYPE", "file");
        	  // The preview is loaded from the saved copy within 240 by 240 bounds before the
        	  // upload result arrives.
        	  headImage.setImageBitmap(BitmapUtils.loadScaledBitmap(context, Environment.getExternalStorageDirectory() + "/dh/.temp/" + filename, 240,240));
        	  final ProgressDialog progressDialog = ProgressDialog.show(context,"提示", "正在上传...");
        	  new FileUploadTask(map, filePaths)
				.setCompleteListener(new FileUploadTask.UploadCompleteListener() {
					
					@Override
					public void onComplete(boolean sucess, Object result) {
						if(sucess){
							 // On success, userhead is set to the temp copy's path and ishavehead
							 // to 1, so onCreate later builds the head URL from that millisecond
							 // file name.
							 ContactDatabase.openDatabase();
							 ContentValues cv = new ContentValues();
							 String path = Environment.getExternalStorageDirectory() + "/dh/.temp/" + filename;
							 cv.put("userhead", path);
							 cv.put("ishavehead", 1);
							 db.updateStaffImage(cv, "userid = " + DatabaseUtils.sqlEscapeString(String.valueOf(AppConfig.sessionCookie)));
				        	 ContactDatabase.closeDatabase();
						}else{
							Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();                               
						// The screen closes only after a successful upload; after a failure it
						// stays open behind the toast.
						if(sucess){
							setResult(RESULT_OK);
				        	finish();
						}
					}
				}).setErrorListener(new FileUploadTask.UploadErrorListener() {
					
					@Override
					public void onError(int httpStatus) {
					}
				}).execute("");   
          }            
       }
    }  
  
  private String packageName="";

  public void updateDescription(final String DESCRIPTION){
	  // Posts the new signature, with the phone number as SJHM, to the IM server's
	  // SET_MYUSERDESCRIPTION action.
	  String url = "http://" + AppConfig.imServerHost + "/" + AppConfig.imHelperName
				+ "/servlet/ImQuestServ?ACTION=SET_MYUSERDESCRIPTION";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USERDESCRIPTION", DESCRIPTION);
		map.put("SJHM", AppConfig.sessionCookie);
		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean sucess, Object result) {
				 if(!sucess){
					 Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
					 return;
				 }
				 try {
					 ContactDatabase.openDatabase();
		        	 org.json.JSONObject json=new org.json.JSONObject(result.toString());  
		             // The local row and the label change only when the JSON reply has SUCCESS
		             // true. SUCCESS false changes nothing and shows no message, while a missing
		             // SUCCESS key throws and shows the failure toast.
		             if(json.getBoolean("SUCCESS")){
		            	    ContentValues cv = new ContentValues();
		 					cv.put("userdescription", DESCRIPTION);
		 					db.updateStaffImage(cv, "userid = " + DatabaseUtils.sqlEscapeString(String.valueOf(AppConfig.sessionCookie)));
		 					descriptionText.setText(DESCRIPTION);
		             }  
		        	 } catch (Exception e) {  
		             
		                   e.printStackTrace();  
		                   Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
		                
		          } finally {
		        	 
		        	  // Closes the database opened at the start of the try, whether the update
		        	  // succeeded or threw.
		        	  ContactDatabase.closeDatabase();
		          }
			}
		}).post(url, map,context);
  }
  
  private HashMap<String,String> filePaths = new HashMap<String,String>(); 

  public void requestDepartments() {
		// Without a network or a stored phone number, only a toast is shown.
		if (NetworkChecker.checkNetworkAvailable(ContactsUpdate2Activity.this)) {
			Log.i("通知", "当前的网络连接可用");
			phone=prefs.getPhoneNumber();	
			if(phone!=null&&!phone.equals("")){				
				prefs.setPhoneNumber(phone);
				// The phone number becomes the session cookie that the avatar, signature and
				// upload code use as user id, and the group code becomes AppConfig.currentUser.
				AppConfig.sessionCookie =  phone;
				AppConfig.currentUser = prefs.getGroupCode();
				DownloadTask task = new DownloadTask(context);
				// Host and port are joined with no separator, so serverPort must already contain
				// any colon it needs.
				String url = "http://"+ AppConfig.serverHost + AppConfig.serverPort + queryPath + phone + "&app=" + packageName;						
				// The login flag is set before any reply arrives, so it stays set even if fetching
				// regions fails.
				prefs.setIsLogin(true);   
				final ProgressDialog progress = new  ProgressDialog(context); 
				progress.setTitle("提示"); 
				progress.setMessage("正在获取区域..."); 
				// The dialog cannot be cancelled, so the user waits until DepartmentCallback
				// dismisses it.
				progress.setCancelable(false);//设置对话框 不能被取消  		

				progress.show();  
				
				//获取地区
				String departmentUrl = "http://" + AppConfig.serverHost+ AppConfig.serverPort + "/" + AppConfig.contactsClientName + "/servlet/BaseQuestServ?ACTION=GET_DEPARTMENT&SJHM="+prefs.getPhoneNumber()+"&app="+packageName;
				// The DownloadTask and contacts URL are not started here. They go to
				// DepartmentCallback with the progress dialog, and the callback keeps them for the
				// region dialog's listeners.
				new HttpRequestTask().setCompleteListener(new DepartmentCallback(this, progress, task, url)).getWithParams(departmentUrl,context);	
											
			}else{
				
				Toast.makeText(ContactsUpdate2Activity.this, "请先登陆", Toast.LENGTH_SHORT).show();
				
			}
        
		} else {
			Toast.makeText(ContactsUpdate2Activity.this, "当前的网络连接不可用", Toast.LENGTH_SHORT)
					.show();
		}
  	}
  
  
	@Override
	protected void onResume() {
	    // Runs each time the screen returns to the foreground, so the labels always reflect the
	    // current preferences.
	    refreshInfo();
	    super.onResume();
	}

}
