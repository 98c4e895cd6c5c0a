/*
 * Runs a phone-number login screen. login_btn_getmessage sends the typed number to a check-code
 * server. handleCheckCodeResponse stores the returned checksum and starts a 60-second resend
 * countdown, and btn_login then calls doLogin, which compares an MD5 of the entered code plus the
 * digit-substituted phone number against that checksum. On a match, or when the checksum already
 * matches an all-nines code, a worker thread calls requestRegistration, rewrites the stored
 * profile from the '#'-separated reply, subscribes push channels and calls syncAssistantData, then
 * waits for the download counters to reach their totals before finishing. Shared fields
 * (phoneNumber, serverChecksum, userInfo, the volatile counters) carry state between the UI
 * thread, HTTP callbacks and that worker thread.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.PushService;
import com.ixronix.dh.R;
import com.ixronix.newUI.ChangeIpPortActivity;
import com.ixronix.newUI.ClientAgreementActivity;
import com.ixronix.netstatus.HttpFetcher;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.netstatus.HttpRequestTask.CompleteListener;
import com.ixronix.netstatus.HttpRequestTask.ErrorListener;
import com.ixronix.skin.SkinLoader;
import app.util.CommonUtils;
import app.util.XmppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login activity using layout new_login; an "islogin" extra decides whether a successful login
 * starts ContactsUpdate2Activity or returns RESULT_OK to the caller.
 */
public class Login_message extends Activity {

    /**
     * The 'what' value that the login threads post to errorHandler when registration does not
     * answer "1"; errorHandler reacts to it by showing the not-enabled toast and closing the
     * screen.
     */
    final static int NO_ERROR = 0;



    /**
     * Opened in onCreate; holds the assistant and icon rows that syncAssistantData inserts and the
     * download callbacks later update with local file paths.
     */
    private ContactDatabase dbHelper;
    /**
     * Preferences wrapper; btn_login, requestRegistration and the icon callback each replace it
     * with a fresh instance, so later reads see whichever instance was assigned last.
     */
    private AppPrefs userInfo;
    /**
     * Click counter for the title view, used only by the listener registered in the
     * "com.ixronix.sttest" package branch of onCreate.
     */
    private int clickCount = 0;
    private long lastClickTime;
    private boolean statusFlag = false;
    /**
     * Set to this in onCreate so anonymous listeners, handlers and worker threads can reach the
     * activity.
     */
    Context context;
    /*
     * 标题
     */
    private TextView titleView;
    /**
     * Shown instead of titleView when the package name is "com.ixronix.dh"; otherwise hidden.
     */
    private LinearLayout titleLayout;
    /*
     * 用户手机号码
     */
    private EditText phoneEdit;
	/*
     * 验证码
	 */
    private EditText verifyEdit;
    /**
     * Shown while the check-code request or a login thread is started.
     */
    public ProgressDialog progressDialog = null;
    /*
     * 获取验证码按钮
     */
    private Button verifyButton;
    /*
     * 登录界面背景布局
     */
    private LinearLayout loginLayout;
    /**
     * Carries the agreement prompt text; part2View is the clickable link that opens
     * ClientAgreementActivity.
     */
    private TextView part1View;
    private TextView part2View;
    /**
     * Holds the in-flight check-code request; reset to null once a successful reply is handled.
     */
    HttpRequestTask httpRequest;
    /**
     * First caret-separated field of the version reply, filled by parseServerStatus.
     */
    int statusCode; // 服务器端返回的状态码
    /**
     * Second caret field; parseServerStatus sets it to 99 for an empty reply, and
     * handleServerResponse needs 0 here (with forceUpdateFlag not 1) to run checkVersionUpdate.
     */
    int updateFlag;
    int forceUpdateFlag;
    /**
     * The "chk" value from the check-code reply; doLogin and handleCheckCodeResponse compare their
     * MD5 results against it.
     */
    String serverChecksum; //服务器端返回的Md5验证码
    int retryCount;
    /**
     * Third caret field of the version reply.
     */
    String serverMessage; // 服务器提示信息
    /**
     * Trimmed number captured when a code is requested; doLogin and btn_login use this copy, not
     * the current text in phoneEdit.
     */
    String phoneNumber = "";
    /**
     * Set only when the server checksum matches the all-nines code; btn_login passes it to doLogin
     * so the typed code is not compared.
     */
    boolean codeVerified = false;
    /**
     * Created in onCreate with 60000 ms and 1000 ms ticks; started after each reply with
     * resultcode "0".
     */
    ResendTimer resendTimer;
    /**
     * From the "islogin" extra; true sends a successful login to ContactsUpdate2Activity instead
     * of setResult.
     */
    boolean isLoginMode = false;
    /**
     * Download progress counters. Totals start at -1 (unknown) and are set by the sync callbacks
     * to the number of rows inserted, or clamped to 0; done counts rise once per finished
     * download. The login thread loops until each done count equals its total, e.g. 3 assistant
     * rows and 2 icons exit at 3 and 2. They are volatile because callbacks write them and the
     * worker thread reads them.
     */
    private volatile int assistantDoneCount = 0;
    private volatile int iconDoneCount = 0;
    private volatile int assistantTotal=-1;
    private volatile int iconTotal=-1;
    private Handler finishHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             finish();
         }
     };

    /**
     * Filled from getPackageName in onCreate and sent as the app parameter of the registration
     * URL.
     */
    private String packageName="";

    /**
     * Created when the activity is constructed on the main thread, so the worker threads post here
     * to show a toast and finish on that thread.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The only handled case; other 'what' values are ignored.
                case NO_ERROR:
                	
                	Toast.makeText(context, "该号码未开通集团短号业务",
                             Toast.LENGTH_LONG).show();
     				finish();
                    break;
            }


        }
    };

    /**
     * Asks the server for version data and feeds a successful reply to handleServerResponse; does
     * nothing unless AppConfig.isPhotoCached is set.
     */
    private void checkAppVersion() {
    	if(!AppConfig.isPhotoCached) return;
    	
    	// 检测版本更新
        try {
			// Stores, as a string, the versionCode of the package named by AppConfig.deviceId;
			// checkVersionUpdate later compares it with the server's version field.
			AppConfig.selectedId = context.getPackageManager()
			        .getPackageInfo(AppConfig.deviceId, 0).versionCode
			        + "";
		} catch (PackageManager.NameNotFoundException e1) {
			// A missing package leaves AppConfig.selectedId at its previous value.
			e1.printStackTrace();
		}
        // The query carries the stored phone, org and group codes plus the version string as bbh,
        // so userInfo must already be loaded.
        String url = "http://www.vendor.example/dhtxl_com/itf?czdm=" + "bbxxapp"
                + "&app=" + context.getPackageName() + "&charset=UTF-8"
                + "&SJHM=" + userInfo.getPhoneNumber() + "&JGBM="
                + userInfo.getOrgCode() + "&JTBM=" + userInfo.getGroupCode()+
                "&bbh="+ AppConfig.selectedId;

        HttpRequestTask task = new HttpRequestTask();
        task.setCompleteListener(
                new CompleteListener() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        // Failed or null replies are dropped without a retry or message.
                        if (success && result != null) {
                        	handleServerResponse(result.toString());
                        }
                    }
                }).getUrl(url, context);
    }

    
    /**
     * Deletes the entries directly inside the Assistant/ and AssistantIcon/ folders; listFiles
     * returns null for a missing folder, and that folder is then skipped.
     */
    private void clearAssistantFiles(){
        File fileDir = new File(AppConfig.dhDirectory + "Assistant/");
        File[] files = fileDir.listFiles();
        if(files!=null)
        for(File f:files){
        	f.delete();
        }
        
        // Same deletion for the icon folder.
        File fileDir2 = new File(AppConfig.dhDirectory + "AssistantIcon/");
        File[] files2 = fileDir2.listFiles();
        if(files2!=null)
        for(File f:files2){
        	f.delete();
        }
        	
    }

    /**
     * Translates a server result code into Chinese text for a short toast.
     */
    private void showResultMessage(String code) {
        HashMap<String, String> messages = new HashMap<String, String>();
        messages.put("WZ_SUCCESS", "成功");
        messages.put("WZ_NOT_IN_WHITE", "发送号码不在白名单中");
        messages.put("WZ_LESS_INTERVAL", "间隔时间未到");
        messages.put("WZ_DB_EXCEPTION", "数据库错误");
        messages.put("WZ_NO_SERVER", "不存在的短信服务");
        messages.put("WZ_NO_CHANNEL", "不存在的频道");
        messages.put("WZ_NO_CHANNEL_CAUSE_BY_ERROR_CONFIG_IN_T_SMS_CHANNEL",
                "由于配置错误导致的频道不存在");
        messages.put("WZ_CMPP_SENDMSG_ERROR", "CMPP发送短信异常");
        messages.put("WZ_PARA_NULL", "整个参数为空");
        messages.put("WZ_PARA_PHONE", "电话为空");
        messages.put("WZ_PARA_MSG", "MSG为空");
        messages.put("WZ_PARA_SPCODE", "SPCODE为空");
        messages.put("WZ_PARA_CHANNEL", "CHANNEL为空");
        messages.put("WZ_PARA_CHK_ONLY", "CHANNEL只允许验证码");
        messages.put("WZ_PARA_CHK", "验证码字段错误");
        messages.put("WZ_DES_ERROR", "DES错误");
        messages.put("WZ_SJHM_NEQ_PHONE_ERROR", "sjhm和phone不等，用于加密接口");
        messages.put("WZ_UNDEFINE", "未定义");
        // An unknown code yields null, which the isEmpty check turns into no toast.
        String message = messages.get(code);
        if (!CommonUtils.isEmpty(message)) {
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 处理登录相关逻辑
     */

    private void doLogin(boolean isMd5Checked) {
    	
        // The typed code is hashed with phoneNumber after each '1' becomes '2'; for code 1234 and
        // number 13800001111 the hashed input is "123423800002222".
        String phoneCheckCode = verifyEdit.getText().toString();
        final String md5 = Md5Util.md5(phoneCheckCode + phoneNumber.replace("1", "2"));


        // Pre-verified path, reached from handleCheckCodeResponse or from btn_login after
        // codeVerified was set; the typed code is not checked.
        if (isMd5Checked) {
            progressDialog.show();
            // Token and registration requests are network calls, so they run on this worker thread
            // rather than the UI thread.
            new Thread() {
                public void run() {
                    String strResult = null;
					try {
						// Stores the number on the current userInfo before requestRegistration
						// swaps in a fresh prefs instance.
						userInfo.setPhoneNumber(phoneNumber);

						TokenManager tokenManager = new TokenManager(context);

						tokenManager.requestToken();

						// Host and port are concatenated with no separator, so any ':' must
						// already be part of one of the two values.
						String serverURL = "http://"
								+ AppConfig.serverHost
								+ AppConfig.serverPort
								+ "/"
								+ AppConfig.contactsClientName
								+ "/itf?czdm=dxsq&sjlx=android&charset=UTF-8&sjhm="
								+ phoneNumber + "&app=" + packageName;

						// Returns the first '#' field of the server reply, or "2" when the reply
						// is empty or parsing fails.
						strResult = requestRegistration(serverURL, phoneNumber);

						Log.v("strResult", strResult);
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
                    // Runs in finally, so an exception above still reaches this check; only a
                    // result of exactly "1" counts as success, and anything else posts NO_ERROR.
                    if ("1".equals(strResult)) {
                        // Values just written by requestRegistration, used to build the push
                        // channel names.
                        final String mobile = userInfo.getPhoneNumber();
						final String ztbm = userInfo.getOrgCode();
						final String jtbm = userInfo.getGroupCode();
                        // Cleared so that leaving for the next screen or finishing does not
                        // trigger the onPause warning and AlarmService.
                        warnOnPause = false;
						// Subscribes the JG, JT and CH channels, each opening WelcomeActivity;
						// requestRegistration unsubscribed the previous channels before
						// overwriting the stored codes.
						if (!ztbm.equals(null) && !ztbm.equals("")) {
							com.avos.avoscloud.PushService.subscribe(context,
									"JG" + ztbm, WelcomeActivity.class);
						}
						if (!jtbm.equals(null) && !jtbm.equals("")) {
							com.avos.avoscloud.PushService.subscribe(context,
									"JT" + jtbm, WelcomeActivity.class);
						}
                        
                        
                        if (!mobile.equals(null) && !mobile.equals("")) {
							com.avos.avoscloud.PushService.subscribe(context,
									"CH" + mobile, WelcomeActivity.class);
						}
                        

	                    Log.v("succese",phoneNumber);
	                    // In login mode the contacts refresh screen is started with islogin;
	                    // otherwise the caller receives RESULT_OK.
	                    if(isLoginMode){
	                    	Intent refresh_Contacts = new Intent(Login_message.this, ContactsUpdate2Activity.class);
	                    	refresh_Contacts.putExtra("islogin", true);
	                        startActivity(refresh_Contacts);
	                    }else
	                    {

				    		setResult(RESULT_OK);
	                    }


                        // Starts the assistant and icon requests asynchronously and returns at
                        // once; their callbacks set the totals that the next loop waits on.
                        syncAssistantData();

                        
                        // 等待助手数据和图标全部下载完成
                        while(!(assistantDoneCount==assistantTotal&&iconDoneCount==iconTotal)){
                    		;
                    	}
                        
                        
                        XmppManager.disconnect();
  
                        finish();
	                    

                    } else {
                        // Failure is reported through errorHandler because the toast and finish
                        // must run on the handler's thread; msg.obj is not read there.
                        Message msg = new Message();
                        msg.what = NO_ERROR;
                        msg.obj = 1;
                        errorHandler.sendMessage(msg);
                    }
					}
                }


            }.start();
            progressDialog.dismiss();
        } else {
            // Normal path: the typed code must be present and hash to serverChecksum.
            Log.v("isEmpty", "没有");
            if (phoneCheckCode.equals("")) {
                Toast.makeText(getApplicationContext(), "请输入验证码",
                        Toast.LENGTH_SHORT).show();
            } else {

                // If no code was ever requested, serverChecksum is null, equals returns false and
                // the wrong-code toast is shown.
                if (md5.equals(serverChecksum))
                {
                    progressDialog.show();
                    
                    //加入系统中
                    new Thread() {
                        public void run() {

							String strResult = null;
                            try {
								userInfo.setPhoneNumber(phoneNumber);

								TokenManager tokenManager = new TokenManager(
										context);

								tokenManager.requestToken();

								String serverURL = "http://"
										+ AppConfig.serverHost
										+ AppConfig.serverPort
										+ "/"
										+ AppConfig.contactsClientName
										+ "/itf?czdm=dxsq&sjlx=android&charset=UTF-8&sjhm="
										+ phoneNumber + "&app=" + packageName;

								strResult = requestRegistration(serverURL,
										phoneNumber);
								Log.v("strResult:", strResult);
							} catch (Exception e) {

								e.printStackTrace();
							} finally {
                            // Only "1" from requestRegistration is success; the default "2" or any
                            // other code falls through to the error message.
                            if ("1".equals(strResult)) {

                                    final String mobile = userInfo.getPhoneNumber();
        							final String ztbm = userInfo.getOrgCode();
        							final String jtbm = userInfo.getGroupCode();

        							if (!ztbm.equals(null) && !ztbm.equals("")) {
        								com.avos.avoscloud.PushService.subscribe(
        										context, "JG" + ztbm,
        										WelcomeActivity.class);
        							}
        							if (!jtbm.equals(null) && !jtbm.equals("")) {
        								com.avos.avoscloud.PushService.subscribe(
        										context, "JT" + jtbm,
        										WelcomeActivity.class);
        							}
        							
        							
        							if (!mobile.equals(null) && !mobile.equals("")) {
        								com.avos.avoscloud.PushService.subscribe(
        										context, "CH" + mobile,
        										WelcomeActivity.class);
        							}
        							
        							
        							warnOnPause = false;
                                	
	                    		if(isLoginMode){
	                    			Intent refresh_Contacts = new Intent(Login_message.this, ContactsUpdate2Activity.class);
	                    			refresh_Contacts.putExtra("islogin", true);
	                    			System.out.println("isLogin");
	                        		startActivity(refresh_Contacts);
	                    		}else
	                    		{

	                    			setResult(RESULT_OK);
	                    		}
	                    		
	                    		
	                    		syncAssistantData();
                                
	                    		
	                    		// Waits for the assistant and icon downloads exactly as in the
	                    		// pre-verified branch.
	                    		while(!(assistantDoneCount==assistantTotal&&iconDoneCount==iconTotal)){
		                    		;
		                    	}
	                    		
	                            XmppManager.disconnect();
                        		
                        		
                        		finish();

                        } else {
                            // Posts the same NO_ERROR message as the other branch.
                            Message msg;
                            msg = new Message();
                            msg.what = NO_ERROR;
                            msg.obj = 1;
                            errorHandler.sendMessage(msg);
                        }
							}
                    }

                }.start();
                    progressDialog.dismiss();

                } else {
                    // Shown when the hash of the typed code differs from serverChecksum.
                    Toast.makeText(getApplicationContext(), "验证码错误",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    

    /*
     * 设置登录界面背景
     */
    private void applySkinBackground() {
        // 换肤处理
		if (SkinLoader.getInstance(Login_message.this).skinResources != null) {
			// With a skin loaded, prefers its login_img_ll_login drawable, then main_img, then the
			// built-in new_login_bg; getIdentifier returns 0 for a missing name, which drives this
			// fallback order.
			Resources mResources = SkinLoader.getInstance(
					Login_message.this).skinResources;
			int bgResId = mResources.getIdentifier("main_img", "drawable",
					"com.ixronix.skin_res");
			int bgResId1 = mResources.getIdentifier("login_img_ll_login",
					"drawable", "com.ixronix.skin_res");

			if (bgResId1 != 0) {
				loginLayout.setBackgroundDrawable(mResources
						.getDrawable(bgResId1));
			} else if (bgResId != 0) {
				loginLayout.setBackgroundDrawable(mResources
						.getDrawable(bgResId));
			} else {
				loginLayout.setBackgroundResource(R.drawable.new_login_bg);
			}

		} else {
			// Without skin resources, the layout gets the plain st_blue color.
			loginLayout
					.setBackgroundColor(context.getResources()
							.getColor(R.color.st_blue));

		}
    }

    /**
     * Parses the check-code JSON reply; resultcode "0" stores the checksum and starts the resend
     * countdown, while other codes show the server's resultmsg.
     */
    void handleCheckCodeResponse(String result) {

        try {
            JSONObject obj = new JSONObject(result);

            String resultcode = obj.getString("resultcode");
            String statusMsg = "";

            if (resultcode.equals("0")) {

                JSONObject dataObject = new JSONObject(obj.getString("data"));
                serverChecksum = dataObject.getString("chk");

                try {
                    // Builds one '9' per cklen, so cklen 4 gives "9999"; a missing or bad cklen
                    // falls back to "999999".
                    int count = dataObject.getInt("cklen");
                    for (int i = 0; i < count; i++) {
                        statusMsg += "9";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    statusMsg = "999999";
                }

                resendTimer.start();
            } else {
                String resultmsg = obj.optString("resultmsg");
                Toast.makeText(context, resultmsg + "", Toast.LENGTH_SHORT)
                        .show();
            }

            // Codes "1" and "9" add a second toast after the generic resultmsg toast.
            if (resultcode.equals("1")) {
                Toast.makeText(context, "该号码不属于集团短号，无法获取验证",
                        Toast.LENGTH_SHORT).show();
            }

            if (resultcode.equals("9")) {
                Toast.makeText(context, "该号码不属于集团短号，无法获取验证",
                        Toast.LENGTH_SHORT).show();
            }

            // If the checksum equals the MD5 of the all-nines string plus the substituted number,
            // the number is treated as exempt and login starts at once with the code check
            // skipped.
            String md5 = Md5Util.md5(statusMsg + phoneNumber.replace("1", "2"));
            if (serverChecksum.equals(md5))
            {
                Toast.makeText(context, "该号码已经开通免验证    ", Toast.LENGTH_SHORT)
                        .show();
                codeVerified = true;
                doLogin(true);
                Log.v("md5", "MD5正确");
            } else {
                Log.v("md5", "MD5不正确");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends CommonUtils.buildSignParams to the URL with '&' or '?' depending on whether a query
     * already exists, fetches the raw reply and unpacks its '#'-separated fields into prefs.
     */
    public String requestRegistration(String serverURL, String phone) {
        // Default result when the reply is empty or any step throws.
        String statusCode = "2";

		String strUrl = "";
		if (serverURL.contains("?")) {
			strUrl = serverURL + "&" + CommonUtils.buildSignParams(phone);
		} else {
			strUrl = serverURL + "?" + CommonUtils.buildSignParams(phone);		
		}
        Log.v("dxsqChech url-->", strUrl);

        String strResult;
        try {
            HttpFetcher fetcher = new HttpFetcher(context);
            strResult = fetcher.fetchRaw(strUrl);

            if (!CommonUtils.isEmpty(strResult)) {
            	
                Log.v("result str:", strResult);
                // Fields used: 0 status, 1 group code, 2 org code, 4 user name, 5 group name, 6
                // org name; index 3 is not read. For "1#G#O#x#N#GN#ON" the method returns "1". A
                // reply with fewer than seven fields throws at the first missing index, the catch
                // returns "2", and any prefs written before that point stay changed.
                String[] parts = strResult.split("#");
                String code = parts[0];
                
                // Reloads prefs so each unsubscribe below reads the stored value before the
                // following set call overwrites it.
                userInfo = new AppPrefs(Login_message.this);
 				userInfo.initPrefs();
 				userInfo.reloadServerConfig();

				PushService.unsubscribe(context, "CH" + userInfo.getPhoneNumber());
				
				userInfo.setPhoneNumber(phoneNumber);
                // AppConfig.sessionCookie and AppConfig.currentUser become the SJHM and JTBM
                // parameters of the syncAssistantData URLs.
                AppConfig.sessionCookie = phoneNumber;
                
				PushService.unsubscribe(context, "JT" + userInfo.getGroupCode());
				
                userInfo.setGroupCode(parts[1]);
                AppConfig.currentUser = parts[1];
                
				PushService.unsubscribe(context, "JG" + userInfo.getOrgCode());
				
                userInfo.setOrgCode(parts[2]);
                
                userInfo.setUserName(parts[4]);
                userInfo.setGroupName(parts[5]);
                userInfo.setOrgName(parts[6]);
                // Clears these cached profile fields to empty strings for the newly registered
                // number.
                userInfo.setWebCount("");
                userInfo.setLastTime("");
                userInfo.setDefualtQy("");
                userInfo.setQy("");
                statusCode = code;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return statusCode;
    }

    /**
     * Splits the version reply on '^' into statusCode, updateFlag, serverMessage and
     * forceUpdateFlag by position, ignoring later tokens; "0^0^OK^0^body" gives 0, 0, "OK", 0.
     * StringTokenizer skips empty tokens, so "^^" shifts every later position. A non-numeric token
     * stops parsing, and fields set before it are kept.
     */
    public void parseServerStatus(String result) {
        if (result.equals("") || result == null || result.equals("null")
                || result == "null") {
            // An empty or "null" reply sets 99, which handleServerResponse does not treat as an
            // update check.
            updateFlag = 99;
        } else {
            StringTokenizer st = new StringTokenizer(result, "^");
            st.countTokens();
            int pos = 0;

            try {
                while (st.hasMoreTokens()) {
                    String value = st.nextToken();
                    if (value != null) {
                        switch (pos) {
                            case 0: {
                                statusCode = Integer.parseInt(value);
                            }
                            break;
                            case 1: {
                                updateFlag = Integer.parseInt(value);
                            }
                            break;
                            case 2: {
                                serverMessage = value;
                            }
                            break;
                            case 3: {
                                forceUpdateFlag = Integer.parseInt(value);
                            }
                            break;
                        }
                    }
                    pos++;
                }
            } catch (Exception e) {
                Log.v("bbxxapp异常：", "" + e);
            }

        }
    }

    /*
     * 处理版本信息接口返回的结果
     */
    public void handleServerResponse(String result) {
        Log.e("bbxxapp", "result:" + result);
            // Only replies containing the literal "^OK^" are parsed; anything else is ignored.
            if(!result.contains("^OK^")) return;
            parseServerStatus(result);
            // 是否需要检查更新
            if (updateFlag == 0 && forceUpdateFlag != 1) {

                // Runs the dex check only when updateFlag is 0 and no forced update is flagged.
                checkVersionUpdate(result);
            }
       
    }

    /*
     * 读取数据
     * 判断并保存数据
     */
    public void btn_login(View view) {
        // 提交登陆信息
        userInfo = new AppPrefs(context);
		// Reloads prefs before deciding, replacing the instance used by earlier steps.
		userInfo.initPrefs();
		userInfo.reloadServerConfig();
		
        // Tests the number stored by login_btn_getmessage, so a code must be requested before this
        // button does anything but toast.
        String temp = phoneNumber;
        if (temp == null || temp.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入号码和验证码",
                    Toast.LENGTH_SHORT).show();

        } else {
            doLogin(codeVerified);
        }
    }

    /*
     * 获取验证码
     * 检查手机号码
     * 与服务器连接成功后，显示请求验证样式
     */
    public void login_btn_getmessage(View view) {
        // 提交获取验证码请求
        if (CommonUtils.isEmpty(phoneEdit.getText().toString()+"")) {
            // Rejects a blank number before any request or dialog.
            Toast.makeText(getApplicationContext(), "请输入号码",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        
        // In offline mode, numbers rejected by CommonUtils.isChinaMobile get a toast plus a modal
        // dialog whose OK button only dismisses it.
        if(AppConfig.isOfflineMode&&(!CommonUtils.isChinaMobile(phoneEdit.getText().toString()))){
    		Toast.makeText(getApplicationContext(), "请使用中国移动号码登录",Toast.LENGTH_LONG).show();
    		AlertDialog dialog = new AlertDialog.Builder(context)
    		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				
    			}
    		}).create();
    		dialog.setTitle("提示");
    		dialog.setMessage("请使用中国移动号码登录，谢谢");
    		dialog.setCanceledOnTouchOutside(false);
    		dialog.setCanceledOnTouchOutside(false);
    		dialog.show();
    		
    		return;
    	}
        
        progressDialog.show();
        // Stores the trimmed number that doLogin and requestRegistration later use.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (phoneNumber.equals(null) || phoneNumber.equals("")) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "请输入号码",
                    Toast.LENGTH_SHORT).show();
        } else {

            JSONObject dataObject = new JSONObject();
            try {
                dataObject.put("phone", phoneNumber);
                dataObject.put("channel", "dh-checkcode");
                dataObject.put("checkcode", "1");
            } catch (Exception e) {
            }
            // The timestamp and a key code derived from it and the number are sent as _timestamp
            // and _keycode.
            String ts = CommonUtils.getTimestamp();
            String keyCode = CommonUtils.makeKeyCode(phoneNumber,
                    ts);

            // The base address comes from the "checkcodeserver" preference, with a built-in
            // default when unset.
            String strUrl = userInfo.getStringOrDefault("checkcodeserver", "https://www.vendor.example") + "/cmpp_client/servlet/"
                    + "CheckCodeV2?sjhm=" + phoneNumber + "&channel="
                    + AppConfig.checkCodeAppName + "&_keycode=" + keyCode
                    + "&_timestamp=" + ts;

            Log.v("url", strUrl);

            httpRequest = new HttpRequestTask();
            httpRequest.setCompleteListener(
                    new CompleteListener() {
                        @Override
                        public void onComplete(boolean success, Object result) {
                            // Only a successful, non-null reply is parsed, clears httpRequest and
                            // dismisses the progress dialog; the error listener just prints the
                            // code.
                            if (success && result != null) {

                                System.out.println("jfk:" + result);

                                Log.e("CheckCodeV2", "" + result);

                                handleCheckCodeResponse(result.toString());
                                httpRequest = null;
                                progressDialog.dismiss();
                            }
                        }
                    }).setErrorListener(new ErrorListener() {
                @Override
                public void onError(int errorCode) {
                    System.out.println("ErrorCode:" + errorCode);
                }
            }).getUrl(strUrl, context);
        }
    }
    

    /**
     * Drives the resend button: each tick disables it and shows whole seconds left (59500 ms shows
     * "59秒"), and onFinish re-enables it with the retry text.
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            verifyButton.setText("重新验证");
            verifyButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyButton.setEnabled(false);
            verifyButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout before any findViewById call below.
        setContentView(R.layout.new_login);

        context = this;
        // Prefs are loaded first because checkAppVersion later reads the phone, org and group
        // codes from them.
        userInfo = new AppPrefs(this);
        userInfo.initPrefs();
        userInfo.reloadServerConfig();

        packageName = context.getPackageName();

        dbHelper = new ContactDatabase(context);
        // Opens the shared database; onDestroy closes it.
        ContactDatabase.openDatabase();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isLoginMode = extras.getBoolean("islogin");
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        part1View = (TextView) findViewById(R.id.tv_part1);

        part2View = (TextView) findViewById(R.id.tv_part2);
        // Agreement text built around AppConfig.canteenCategory.
        part1View.setText("使用"+AppConfig.canteenCategory+"代表你已阅读并同意");

        loginLayout = (LinearLayout) findViewById(R.id.ll_login);

        phoneEdit = (EditText) findViewById(R.id.login_user_edit);
        verifyEdit = (EditText) findViewById(R.id.login_user_verify);
        verifyButton = (Button) findViewById(R.id.login_btn_verify);

        ImageView backBtn = (ImageView) findViewById(R.id.login_iv_back);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在连接服务器");
        progressDialog.setMessage("请等待...");

        // 60-second countdown with one tick per second.
        resendTimer = new ResendTimer(60000, 1000);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        part2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ClientAgreementActivity.class);
                startActivity(intent);
            }
        });

        try {
			// Chooses which title widget to show from the package name; any exception falls back
			// to the plain title view.
			if ("com.ixronix.dh".equals(context.getPackageName())) {
			    titleView.setVisibility(View.GONE);
			    titleLayout.setVisibility(View.VISIBLE);
			} else {
			    titleView.setVisibility(View.VISIBLE);
			    titleLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			titleView.setVisibility(View.VISIBLE);
		    titleLayout.setVisibility(View.GONE);
		}
        

		// Applies the skin background after loginLayout has been looked up.
		applySkinBackground();
		
		
		//更新检测
		checkAppVersion();
		
		// In this package the screen immediately opens ChangeIpPortActivity and finishes; the
		// title listener is still attached afterwards.
		if (context.getPackageName().equals("com.ixronix.sttest")) {
			Intent intent = new Intent(context, ChangeIpPortActivity.class);
			startActivity(intent);
			finish();

			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Counts rapid clicks: a gap over 400 ms resets the count, so clicks at 0, 300
					// and 650 ms reach 3, and a click at 1200 ms restarts at 1.
					if (clickCount == 0) {
						lastClickTime = System.currentTimeMillis();
					} else {
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastClickTime > 400) {
							clickCount = 0;
						}
						lastClickTime = System.currentTimeMillis();

					}
					clickCount++;
				}
			});
		}

	}

    @Override
    protected void onDestroy() {
        System.out.println("destroy");
        // Paired with openDatabase in onCreate.
        ContactDatabase.closeDatabase();
        super.onDestroy();
    }

    /**
     * True until a back or home key press or a successful login clears it; while true, onPause
     * shows the covered-screen warning and starts AlarmService.
     */
    private boolean warnOnPause = true;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event counts; getRepeatCount is 0 for the initial press.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getRepeatCount() == 0) {

            warnOnPause = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pausing while the flag is still set is treated as the screen being covered by another
        // window.
        if (warnOnPause) {
            Toast.makeText(getApplicationContext(), "您的登陆界面被覆盖，请确认登陆环境是否安全",
                    Toast.LENGTH_SHORT).show();

            startService(new Intent(this, AlarmService.class));
        }
        super.onPause();
    }

    /*
     * 版本号一致时校验dex校验值，不一致则提示应用异常
     */
    public void checkVersionUpdate(final String result) {
        new String();
        // Takes the text after the last '^' and splits it on a literal backslash followed by 'a';
        // field 1 is a version and field 3 a dex checksum.
        String arrResult = result.substring(result.lastIndexOf("^") + 1);
        Log.e("body", arrResult);
        if(arrResult.equals("")||arrResult==null)
        	return;
        
        String[] ss = arrResult.split("\\\\a");
        String tempVersion = AppConfig.selectedId;
        int helpVersion = 0;

        Log.e("versionCheck", tempVersion + "\n" + ss[0] + "\n" + ss[1] + "\n"
                + ss[2] + "\n" + ss[3]);
        if (ss[1] != null) {
            try {
                // A non-numeric version leaves helpVersion at 0, which then matches only a
                // selectedId of "0".
                helpVersion = Integer.parseInt(ss[1]);
            } catch (Exception e) {
                Log.v("bbxxapp版本号异常：", "" + e);
            }
        }

        try {

            if (ss[3] != null) {

                String dex = ss[3];
                Log.e("dex", dex + "    " + CommonUtils.getDexChecksum(context));
                // For body "x\a42\ay\a123456" and selectedId "42", "123456" is compared with
                // CommonUtils.getDexChecksum; a mismatch shows the warning dialog, and a version
                // mismatch skips the check.
                if (AppConfig.selectedId.equals("" + helpVersion)) {

                    if (!dex.equals(String.valueOf(CommonUtils.getDexChecksum(context)))) {
                        Log.e("dex1", "_" + dex + "_____" + CommonUtils.getDexChecksum(context));

                        showUpdateDialog();
                    } else {
                        Log.e("dex2", dex + "    " + CommonUtils.getDexChecksum(context));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showUpdateDialog() {

        // Warning dialog whose OK button opens a browser on a landing page keyed by the MD5 of the
        // package name.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String down_url = "http://www.vendor.example/landingpage/?app=" + Md5Util.md5(context.getPackageName());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(down_url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }).create();
        dialog.setTitle("警告");
        dialog.setMessage("您使用的"+AppConfig.canteenCategory+"存在异常，请到官网下载最新的"+AppConfig.canteenCategory);

        dialog.show();
    }
    
    
    private void syncAssistantData(){
    	
    	// Makes sure both download folders exist and are emptied before new rows and files arrive.
    	File fileDir = new File(AppConfig.dhDirectory + "Assistant/");
    	if(!fileDir.exists()) fileDir.mkdirs();
        File fileDir2 = new File(AppConfig.dhDirectory + "AssistantIcon/");
        if(!fileDir2.exists()) fileDir2.mkdirs();
        clearAssistantFiles();
    	
    	// Uses the group code and number stored by requestRegistration.
    	String assistantURL = "http://"
                + AppConfig.serverHost
                + AppConfig.serverPort
                + "/"
                + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?ACTION=GET_DM_TZLX&JTBM="
                + AppConfig.currentUser+ "&SJHM=" + AppConfig.sessionCookie ;

    	System.out.println(assistantURL);
    	
    	HttpRequestTask httpReq = new HttpRequestTask();
        httpReq.setCompleteListener(new CompleteListener(){
                @Override
                public void onComplete(boolean success, Object result) {
                    if (success) {
                    try {
                        	// The table is cleared before parsing, so a failed or unsuccessful
                        	// reply leaves it empty.
                        	dbHelper.clearAssistants();
							JSONObject json = new JSONObject(result.toString());
							boolean isSuccess = json.getBoolean("SUCCESS");
							if (isSuccess) {
								// The total is reset to 0 and then raised once per inserted row;
								// each object in MSG has all its keys copied as columns.
								assistantTotal = 0;
								JSONArray msgArray = new JSONArray(
										json.getString("MSG"));
								for (int i = 0; i < msgArray.length(); i++) {
									ContentValues values = new ContentValues();
									JSONObject object = new JSONObject(
											msgArray.getString(i));
									Iterator<String> keys = object.keys();
									while (keys.hasNext()) {
										String key = keys.next();
										values.put(key, object.getString(key));
									}
									assistantTotal++;
									dbHelper.insertAssistant(values);
								}
							}
                    
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally{
                    	 // In finally, so downloads start for whatever rows exist even after a
                    	 // parse error.
                    	 downloadAssistantFiles();
                    }
                    }
                    // Runs whether or not the request succeeded, turning an unset -1 into 0 so the
                    // login thread's wait can end.
                    if (assistantTotal < 0) assistantTotal = 0;
                }
            })
        .setErrorListener(new ErrorListener(){
                @Override
                public void onError(int errorCode) {

                }
            }).getWithParams(assistantURL,this);
        
    	String assistantIconURL = new StringBuilder()
				.append("http://")
				.append(AppConfig.serverHost)
				.append(AppConfig.serverPort)
				.append("/")
				.append(AppConfig.contactsClientName)
				.append("/servlet/BaseQuestServ?ACTION=GET_DM_TZLX_ICON&JTBM=")
				.append(AppConfig.currentUser).toString();
        
        HttpRequestTask httpReq1 = new HttpRequestTask();
        httpReq1.setCompleteListener(new CompleteListener(){
                @Override
                public void onComplete(boolean success, Object result) {
                    if (success) {
                    try {
                        	
                        	Log.d("获取图标",result.toString()+"");
                        	
                        	// Fresh prefs instance for storing icon data from this callback.
                        	userInfo = new AppPrefs(context);
            				userInfo.initPrefs();
                        	
                        	dbHelper.clearAssistantIcons();
        					JSONObject json = new JSONObject(result.toString());
        					boolean isSuccess = json.getBoolean("SUCCESS");
        					if (isSuccess) {
        						
        						// Keeps the whole raw reply in prefs as well as in the icon table.
        						userInfo.setDmIcon(result.toString());
        						
        						iconTotal = 0;
        						JSONArray msgArray = new JSONArray(
        								json.getString("MSG"));
        						for (int i = 0; i < msgArray.length(); i++) {
        							ContentValues values = new ContentValues();
        							JSONObject object = new JSONObject(
        									msgArray.getString(i));
        							Iterator<String> keys = object.keys();
        							while (keys.hasNext()) {
        								String key = keys.next();
        								values.put(key, object.getString(key));
        								
        								// A "plsx" key in any icon object is also saved through
        								// setIsShowCH; the last one seen wins.
        								if("plsx".equals(key)) {
        									userInfo.setIsShowCH(object.optString(key)); 
        								}
        							}
        							iconTotal++;
        							dbHelper.insertAssistantIcon(values);
        						}
        					}
                    
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally{
                        // Starts icon downloads even after a parse error, as in the assistant
                        // callback.
                        downloadIcons();
                    }
                    }
                    // Clamps an unset total to 0 so the waiting loop can finish.
                    if (iconTotal < 0) iconTotal = 0;
                }
            })
        .setErrorListener(new ErrorListener(){
                @Override
                public void onError(int errorCode) {

                }
            }).getWithParams(assistantIconURL,this);

    }
    
    
    
    private void downloadAssistantFiles(){
        // Collects each assistant row's id, download URL and local target; bz holds a server path
        // such as "/res/guide.pdf", giving URL host+port+path and target Assistant/guide.pdf.
        Cursor cursor = dbHelper.queryAllAssistants();
        String destPath = AppConfig.dhDirectory + "Assistant/";
        List<ContentValues> files = new ArrayList<ContentValues>();
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                String url = "http://"+AppConfig.serverHost+AppConfig.serverPort + cursor.getString(cursor.getColumnIndex("bz"));
                // The file name is the text after the last '/', so rows with the same file name
                // share one target file.
                String fileName = url.substring(
                        url.lastIndexOf("/") + 1, url.length());
                values.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("bz", destPath+fileName);
                values.put("link", url);
                
                files.add(values);
            }

            
        } catch (Exception e) {

        } finally {
            // A cursor error ends collection, and rows gathered so far are still downloaded.
            cursor.close();
        }

        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
            	
                final File file = new File(files.get(i).getAsString("bz"));
                String url = files.get(i).getAsString("link");
                final ContentValues values = new ContentValues();
                values.put("bz", files.get(i).getAsString("bz"));
                values.put("id", files.get(i).getAsInteger("id"));
                
                new HttpRequestTask()
                        .setCompleteListener(new CompleteListener() {
                            public void onComplete(boolean success, Object data) {
                                // Counts every completion, successful or not, so the login
                                // thread's wait can finish after failed downloads.
                                assistantDoneCount++;
                                if (success) {
                                    try {
                                        // On success the row's bz is rewritten from the server
                                        // path to the local file path.
                                        dbHelper.updateAssistant(values);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }).setErrorListener(new ErrorListener(){
                            @Override
                            public void onError(int errorCode) {

                            }
                        }).download(url, file, context);
            }
        }

    }

    private void downloadIcons(){
        // Same scheme as downloadAssistantFiles but for icon rows, whose path column is url and
        // whose files go to AssistantIcon/.
        Cursor cursor = dbHelper.queryAllAssistantIcons();
        String destPath = AppConfig.dhDirectory + "AssistantIcon/";
        List<ContentValues> files = new ArrayList<ContentValues>();
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                String url = "http://"+AppConfig.serverHost+AppConfig.serverPort + cursor.getString(cursor.getColumnIndex("url"));
                String fileName = url.substring(
                        url.lastIndexOf("/") + 1, url.length());
                values.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("url", destPath+fileName);
                values.put("link", url);
                
                files.add(values);
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }

        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
            	
                final File file = new File(files.get(i).getAsString("url"));
                String url = files.get(i).getAsString("link");
                final ContentValues values = new ContentValues();
                values.put("url", files.get(i).getAsString("url"));
                values.put("id", files.get(i).getAsInteger("id"));
                
                new HttpRequestTask()
                        .setCompleteListener(new CompleteListener() {
                            public void onComplete(boolean success, Object data) {
                                // Counts every icon completion regardless of success.
                                iconDoneCount++;
                                if (success) {
                                    try {
                                        
                                        // On success the row's url is replaced by the local file
                                        // path.
                                        dbHelper.updateAssistantIcon(values);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }).setErrorListener(new ErrorListener(){
                            @Override
                            public void onError(int errorCode) {

                            }
                        }).download(url, file, context);
            }
        }

    }
    
    

}
