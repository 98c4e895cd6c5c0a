/*
 * Hosts a contacts screen with four tab fragments (group, all, favorite, multi-select) stacked in
 * one frame, switching between them by showing one and hiding the rest in a single transaction.
 * One shared click listener handles tab switching, texting or importing the multi-select
 * selection, opening the sliding menus and clearing search. A debounced search box sends its text
 * to whichever fragment currentMode names. Static flags set through menuHandler mark tabs whose
 * search state is reset on their next showing. onCreate creates the badge renderer, binds views in
 * initView and then adds fragments in initFragments, which relies on the icons initView bound.
 */
package com.ixronix.newUI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixronix.ContactsPlus.ContactsPlusActivity;
import com.ixronix.ContactsPlus.CrashHandler;
import com.ixronix.ContactsPlus.AvatarBadgeRenderer;
import com.ixronix.dh.R;
import com.ixronix.fragment.AllContactsFragment;
import com.ixronix.fragment.FavoriteContactFragment;
import com.ixronix.fragment.GroupContactsFragment;
import com.ixronix.fragment.MultipleFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewContactActivity extends FragmentActivity implements View.OnTouchListener{

	/**
	 * Static so the static menuHandler can draw the badge; it is assigned in onCreate, so message
	 * 1 only works once an instance has been created.
	 */
	static AvatarBadgeRenderer plusHelper;

	ImageView allIcon,groupIcon,favoriteIcon,multipleIcon,messageIcon,importIcon,clearIcon;
	
	/**
	 * Static so menuHandler can reach it; initView points it at the left-menu button.
	 */
	static ImageView menuImage;
	
	ImageView rightMenuIcon;
	
	Context context;				//上下文对象
	EditText searchBox;				//搜索框	
	
	FrameLayout contentFrame;		//联系人内容视图
	LinearLayout contactLayout;		//主view
	
	GroupContactsFragment groupFragment=new GroupContactsFragment();
	AllContactsFragment allFragment=new AllContactsFragment();
	FavoriteContactFragment favoriteFragment=new FavoriteContactFragment();
	MultipleFragment multipleFragment=new MultipleFragment();
	
	/**
	 * Tab modes stored in currentMode, which stays 0 until initFragments sets GROUP_MODE.
	 */
	final int GROUP_MODE=1;
	final int ALL_MODE=2;
	final int FAVORITE_MODE=3;
	final int MULTIPLE_MODE=4;
	
	/**
	 * Cleared by the search timer task every time it fires.
	 */
	public static boolean searchPending=true;			//搜索处理标志
	
	int currentMode=0;
	
	/**
	 * All four flags are raised together by menuHandler message 0. The all, favorite and multiple
	 * tabs clear the search box and reset their own flag when next shown; the group tab reloads
	 * its groups instead.
	 */
	public static boolean allNeedsClear=false;
	public static boolean favoriteNeedsClear=false;
	public static boolean groupNeedsRefresh=false;
	public static boolean multipleNeedsClear=false;

	
	/**
	 * Message 0 marks every tab stale, 1 swaps the left-menu icon for a badged copy of the menu
	 * drawable, and 2 restores its click background.
	 */
	public static Handler menuHandler=new Handler(){

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			
			case 0:
				allNeedsClear=true;
				favoriteNeedsClear=true;
				groupNeedsRefresh=true;
				multipleNeedsClear=true;
				break;
			case 1:
				Bitmap bt = plusHelper.loadRedDotBadge(R.drawable.menu, 0);
				menuImage.setImageBitmap(bt);
				menuImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				break;
			case 2:
				menuImage.setImageResource(R.drawable.menu_click_bg);
				break;
			}
		};
	};
	
	 public ProgressDialog progressDialog=null;
	 
	/**
	 * Debounce timer, cancelled and replaced on every text change so only the latest pending
	 * search runs.
	 */
	Timer searchTimer=null;

	private DismissReceiver dismissReceiver;

	/**
	 * True during the 2000 ms after a first back press, when a second press finishes the activity.
	 */
	private static Boolean exitPending=false;

	/**
	 * Broadcast action that DismissReceiver answers by hiding the soft keyboard.
	 */
	public static String keyboardDismissAction="com.ixronix.keyboard.dismiss";

	/**
	 * Lets the search timer thread change views: 1 resets all tab icons, 0 highlights the all tab;
	 * the timer sends 1 before 0 so the highlight is not overwritten.
	 */
	private Handler uiHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				allIcon.setBackgroundColor(getResources().getColor(R.color.new_green));
				break;
			case 1:
				resetTabIcons();
				break;
			}
		}
	};

	 private View.OnClickListener clickListener=new View.OnClickListener() {
		 
			public void onClick(View v) {
				// One transaction per click, committed only in the four tab branches;
				// commitAllowingStateLoss keeps a commit after state saving from throwing.
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				//切换模块时隐藏搜索框的软键盘
				InputMethodManager minputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Any click on a listened view first dismisses the search keyboard.
				minputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
				int id=v.getId();
				if(id==R.id.iv_group){
					resetTabIcons();
					importIcon.setVisibility(View.GONE);
					messageIcon.setVisibility(View.GONE);

					groupIcon.setImageResource(R.drawable.new_group_click);
					groupIcon.setBackgroundColor(getResources().getColor(R.color.new_green));
					currentMode=GROUP_MODE;
					if (groupFragment == null) {
						groupFragment = new GroupContactsFragment();
						fragmentTransaction.add(R.id.contacts_content, allFragment,"ALL");
						fragmentTransaction.hide(allFragment);
						fragmentTransaction.hide(favoriteFragment);
						fragmentTransaction.hide(multipleFragment);
						
					} else {
						// Showing one fragment and hiding the other three in the same commit keeps
						// exactly one tab visible.
						fragmentTransaction.show(groupFragment);
						fragmentTransaction.hide(allFragment);
						fragmentTransaction.hide(favoriteFragment);
						fragmentTransaction.hide(multipleFragment);
						// Groups are reloaded only after menuHandler message 0 has flagged them.
						if(groupNeedsRefresh){
							groupFragment.reloadGroups();
							groupNeedsRefresh=false;
						}
					}
					fragmentTransaction.commitAllowingStateLoss();
				}
				else if(id==R.id.iv_all){
					importIcon.setVisibility(View.GONE);
					messageIcon.setVisibility(View.GONE);
					resetTabIcons();
					allIcon.setBackgroundColor(getResources().getColor(R.color.new_green));
					allIcon.setImageResource(R.drawable.new_all_click);
					currentMode=ALL_MODE;
						if(allFragment==null){
							allFragment=new AllContactsFragment();
							fragmentTransaction.add(R.id.contacts_content, allFragment,"ALL");
							fragmentTransaction.hide(groupFragment);
							fragmentTransaction.hide(favoriteFragment);
							fragmentTransaction.hide(multipleFragment);

						}else{
							fragmentTransaction.show(allFragment);
							fragmentTransaction.hide(groupFragment);
							fragmentTransaction.hide(favoriteFragment);
							fragmentTransaction.hide(multipleFragment);
							// Clearing the box fires the TextWatcher, whose search then reloads
							// all contacts with the empty string; this happens if text remains,
							// the fragment is not showing everything, or the tab was flagged
							// stale.
							if(!searchBox.getText().toString().equals("")||!allFragment.showingAll||allNeedsClear)
								{searchBox.setText("");allNeedsClear=false;}
						}

						Log.v("group fragment", ""+allFragment.showingAll);
						fragmentTransaction.commitAllowingStateLoss();
				}
				else if(id==R.id.iv_favorite){
						importIcon.setVisibility(View.GONE);
						messageIcon.setVisibility(View.GONE);
						resetTabIcons();
						favoriteIcon.setImageResource(R.drawable.new_favorite_click);
						favoriteIcon.setBackgroundColor(getResources().getColor(R.color.new_green));
						currentMode=FAVORITE_MODE;

							if(favoriteFragment==null){
								favoriteFragment=new FavoriteContactFragment();
								fragmentTransaction.add(R.id.contacts_content,favoriteFragment,"FAVORITE");
								fragmentTransaction.hide(allFragment);
								fragmentTransaction.hide(groupFragment);
								fragmentTransaction.hide(multipleFragment);
								
								searchBox.setText("");

							}else{
								fragmentTransaction.show(favoriteFragment);
								fragmentTransaction.hide(allFragment);
								fragmentTransaction.hide(groupFragment);
								fragmentTransaction.hide(multipleFragment);
								// Same reset rule as the all tab, judged by the fragment's
								// allContactsMode.
								if(!searchBox.getText().toString().equals("")||!favoriteFragment.allContactsMode||favoriteNeedsClear)
									{searchBox.setText("");favoriteNeedsClear=false;}
							}
						Log.v("favorite fragment", ""+favoriteFragment.allContactsMode);
						fragmentTransaction.commitAllowingStateLoss();
				}
				else if(id==R.id.iv_multiple){
						resetTabIcons();
						importIcon.setVisibility(View.VISIBLE);
						messageIcon.setVisibility(View.VISIBLE);
						multipleIcon.setImageResource(R.drawable.new_multiple_click);
						multipleIcon.setBackgroundColor(getResources().getColor(R.color.new_green));
						currentMode=MULTIPLE_MODE;

							if(multipleFragment==null){
								multipleFragment=new MultipleFragment();
								fragmentTransaction.add(R.id.contacts_content, multipleFragment,"MULTIPLE");
								fragmentTransaction.hide(allFragment);
								fragmentTransaction.hide(favoriteFragment);
								fragmentTransaction.hide(groupFragment);
								searchBox.setText("");

							}else{
								fragmentTransaction.show(multipleFragment);
								fragmentTransaction.hide(allFragment);
								fragmentTransaction.hide(favoriteFragment);
								fragmentTransaction.hide(groupFragment);	
								// Reset when text remains, the tab is flagged, or the fragment's
								// isSearchEmpty is false.
								if(!searchBox.getText().toString().equals("")||multipleNeedsClear||!multipleFragment.isSearchEmpty)
								{searchBox.setText("");multipleNeedsClear=false;}
							}
							fragmentTransaction.commitAllowingStateLoss();
				}
				else if(id==R.id.iv_message){
						// i marks whether the first key is written, so keys are joined by ";"
						// without a leading separator: keys A and B give "smsto:A;B", in HashMap
						// iteration order.
						int i=0;
						String sendtos="";
						HashMap<String,String>map=multipleFragment.getSelectedKeys();
            			for (Map.Entry<String, String> entry : map.entrySet()) {
            				String s=entry.getKey();
            			  if(i==0){
            				  sendtos=s;
            				  i++;
            			  }
            			  else
            				  sendtos=sendtos+";"+s;
            			   entry.getValue();
            			}
						Uri smsToUri;
						try{
						// An empty selection yields "smsto:" with no recipient.
						smsToUri = Uri.parse("smsto:"+sendtos); 
						Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
						startActivity(mIntent);
						}catch (Exception e) {
							Toast.makeText(context, "该设备未获取短信权限", Toast.LENGTH_SHORT).show();
						}
				}
				else if(id==R.id.iv_import){
						AlertDialog.Builder builder = new AlertDialog.Builder(NewContactActivity.this.context);
						builder.setIcon(R.drawable.icon1).setTitle("提示").setMessage("将会添加所选联系人").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The progress dialog is shown on the UI thread while inserts run
								// on a new thread; the finally block dismisses it even when an
								// insert throws.
								progressDialog= ProgressDialog.show(NewContactActivity.this.context, "添加联系人到通讯录", "添加数据中，请稍后...", true);	
								
								new Thread(){
									public void run() {
										HashMap<String,String>map=multipleFragment.getSelectedKeys();
										try{
											for (Map.Entry<String, String> entry : map.entrySet()) {
												// Each selected entry maps phone number (key) to
												// name (value).
												String phoneNumber=entry.getKey();
												String name=entry.getValue();
												// The boolean result is ignored; addContact returns
												// false rather than throwing, so one failed contact
												// does not stop the loop.
												addContact(name, phoneNumber); 
											}
										}
										catch (Exception e) {
											e.printStackTrace();
										}
										
										finally{
												
												progressDialog.dismiss();
												
										}
										
									};
								}.start();

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();
				}
				else if(id==R.id.iv_left_menu){
						ContactsPlusActivity.slidingMenu.openLeftMenu();
				}
				else if(id==R.id.iv_right_menu){
						ContactsPlusActivity.slidingMenu.openRightMenu();
				}
				else if(id==R.id.iv_clear){
						// Emptying the box fires the TextWatcher, which hides this icon and reruns
						// search with empty text.
						searchBox.setText("");
				}
			}
		};

	protected void onResume() {
		
		super.onResume();
		
	};

	private void initView(){
		groupIcon=(ImageView) findViewById(R.id.iv_group);
		allIcon=(ImageView) findViewById(R.id.iv_all);
		favoriteIcon=(ImageView) findViewById(R.id.iv_favorite);
		multipleIcon=(ImageView) findViewById(R.id.iv_multiple);
		
		clearIcon=(ImageView) findViewById(R.id.iv_clear);
		
		searchBox=(EditText) findViewById(R.id.et_contacts);
		messageIcon=(ImageView) findViewById(R.id.iv_message);
		importIcon=(ImageView) findViewById(R.id.iv_import);
		
		this.menuImage=(ImageView) findViewById(R.id.iv_left_menu);
		
		rightMenuIcon=(ImageView) findViewById(R.id.iv_right_menu);
		
		contentFrame=(FrameLayout) findViewById(R.id.contacts_content);
		contactLayout=(LinearLayout) findViewById(R.id.ll_contact);
		// A touch on the main layout reaches onTouch, which hides the keyboard.
		contactLayout.setOnTouchListener(this);
		
		allIcon.setOnClickListener(clickListener);
		groupIcon.setOnClickListener(clickListener);
		favoriteIcon.setOnClickListener(clickListener);
		multipleIcon.setOnClickListener(clickListener);
		
		messageIcon.setOnClickListener(clickListener);
		importIcon.setOnClickListener(clickListener);
		
		this.menuImage.setOnClickListener(clickListener);
		this.rightMenuIcon.setOnClickListener(clickListener);
		this.clearIcon.setOnClickListener(clickListener);

		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


				// The clear icon is visible only while the box holds text.
				if(searchBox.getText().toString().equals(""))
					clearIcon.setVisibility(View.GONE);
				else
					clearIcon.setVisibility(View.VISIBLE);

				// Cancelling the previous timer means a query runs only after 500 ms without
				// changes: typing "a" then "b" quickly runs one search for "ab".
				if(searchTimer!=null)
					searchTimer.cancel();


				searchTimer=new Timer();


				searchTimer.schedule(new TimerTask() {					
					@Override
					public void run() {
						searchPending=false;

						// Digit-only queries of one or two characters are skipped: "12" classifies
						// as 0 with length 2 and returns, while "123", "ab" and "" all search.
						if(classifyQuery(searchBox.getText().toString())==0&&searchBox.getText().length()<=2)
							return;

						// This runs on the Timer thread, so the fragment search and reload methods
						// are called off the UI thread.
						if(currentMode==MULTIPLE_MODE){
							multipleFragment.search(searchBox.getText().toString());
						}
						else if(currentMode==ALL_MODE){

							allFragment.reloadContacts(searchBox.getText().toString());
						}
						else if(currentMode==FAVORITE_MODE){

							favoriteFragment.reload(searchBox.getText().toString());
						}
						else if(currentMode==GROUP_MODE){
							// Searching from the group tab switches to the all tab; icon changes
							// go through uiHandler because views cannot be touched from this
							// thread.
							FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
							ft.show(allFragment);
							ft.hide(groupFragment);
							ft.hide(favoriteFragment);
							ft.hide(multipleFragment);
							ft.commitAllowingStateLoss();
							currentMode=ALL_MODE;
							uiHandler.sendEmptyMessage(1);
							uiHandler.sendEmptyMessage(0);
							allFragment.reloadContacts(searchBox.getText().toString());
						}

					}
				}, 500);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	/**
	 * First back press shows a toast and sets exitPending, which a timer thread clears after 2000
	 * ms; a second press inside that window finishes the activity.
	 */
	private void confirmExit() {
		
		if(!exitPending){
			exitPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer timer=new Timer();
			
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					exitPending = false;
				}
			}, 2000);
		}
		else{
			
			finish();
		}
				
	}

	/**
	 * Replaces groupFragment with a new instance, then adds all four fragments with tags and hides
	 * every one but the group tab, so the screen opens in GROUP_MODE.
	 */
	private void initFragments(){
		groupFragment = new GroupContactsFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		currentMode=GROUP_MODE;
		fragmentTransaction.add(R.id.contacts_content, groupFragment,"GROUP");
		fragmentTransaction.add(R.id.contacts_content, allFragment,"ALL");
		fragmentTransaction.add(R.id.contacts_content, favoriteFragment,"FAVORITE");
		fragmentTransaction.add(R.id.contacts_content, multipleFragment,"MULTIPLE");
		fragmentTransaction.hide(allFragment);
		fragmentTransaction.hide(favoriteFragment);
		fragmentTransaction.hide(multipleFragment);
		fragmentTransaction.commitAllowingStateLoss();
		groupIcon.setBackgroundColor(getResources().getColor(R.color.new_green));
		importIcon.setVisibility(View.GONE);
		messageIcon.setVisibility(View.GONE);
	}

	/**
	 * Returns all four tabs to their unselected icons and gray backgrounds; callers then highlight
	 * the chosen tab.
	 */
	private void resetTabIcons(){
		allIcon.setImageResource(R.drawable.new_all);
		groupIcon.setImageResource(R.drawable.new_group);
		favoriteIcon.setImageResource(R.drawable.new_favorite);
		multipleIcon.setImageResource(R.drawable.new_multiple);
		allIcon.setBackgroundColor(getResources().getColor(R.color.new_gray));
		groupIcon.setBackgroundColor(getResources().getColor(R.color.new_gray));
		favoriteIcon.setBackgroundColor(getResources().getColor(R.color.new_gray));
		multipleIcon.setBackgroundColor(getResources().getColor(R.color.new_gray));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs CrashHandler as the default handler for uncaught exceptions on every thread.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(NewContactActivity.this));
		setContentView(R.layout.contacts_new_fragmentactivity);
		context = NewContactActivity.this;	
		plusHelper = new AvatarBadgeRenderer(this);

		dismissReceiver=new DismissReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(keyboardDismissAction);
		registerReceiver(dismissReceiver, intentFilter);
		// initView must run before initFragments, which sets colors and visibility on icons
		// initView binds.
		initView();
		initFragments();

	}
	/**
	 * Hides the keyboard when the keyboardDismissAction broadcast arrives.
	 */
	class DismissReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(keyboardDismissAction))
				hideKeyboard();
		}

	}

	private void hideKeyboard(){
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 System.out.println("keydonw");
		// Back is always consumed and routed to the two-press exit check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Not calling super means the activity writes no view or fragment state into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}

	/**
	 * 判断搜索内容
	 * return 0-数字查询，1-字母查询，2-中文查询，3 其他
	 */
	int classifyQuery(String str){
	
		// The digit and letter patterns are anchored to the whole string, but the CJK range
		// pattern matches anywhere: "ab中" gives 2, "12a" gives 3, and "" matches nothing and gives
		// 3.
		Pattern number=Pattern.compile("^\\d+$");
		Pattern chars=Pattern.compile("^[A-Za-z]+$");
		Pattern chinese=Pattern.compile("[\\u4e00-\\u9fa5]");
		
		Matcher matcher0=number.matcher(str);
		if(matcher0.find())
			return 0;		
		Matcher matcher1=chars.matcher(str);
		if(matcher1.find())
			return 1;
		Matcher matcher2=chinese.matcher(str);
		if(matcher2.find())
			return 2;	
		return 3;
	}

	/**
	 * Inserts an empty raw contact to get its id, then a name row and a mobile phone row tied to
	 * it through RAW_CONTACT_ID. A null name returns false before any insert; any exception
	 * returns false.
	 */
	public boolean addContact(String name, String phoneNumber) {
	    if (name == null) {
	        return false;
	    }
	    try {
	        ContentResolver contentResolver = getContentResolver();
	        //创建一个空的ContentValues
	        ContentValues values = new ContentValues();
	        Uri rawContactUri = contentResolver.insert(RawContacts.CONTENT_URI,
	                values);
	        // The new raw contact's id is the last path segment of the returned URI.
	        long rawContactId = ContentUris.parseId(rawContactUri);
	        values.clear();
	        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	        values.put(ContactsContract.Data.MIMETYPE,
	                StructuredName.CONTENT_ITEM_TYPE);
	        values.put(StructuredName.DISPLAY_NAME, name);
	        contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
	        // 添加电话
	        values.clear();
	        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	        values.put(ContactsContract.Data.MIMETYPE,
	                Phone.CONTENT_ITEM_TYPE);
	        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
	        values.put(Phone.NUMBER, phoneNumber);
	        contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
	        return true;
	    } catch (Exception ex) {
	        return false;
	    }
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			InputMethodManager minputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			minputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			Log.v("action", "down");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.v("action", "move");
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so normal handling continues after the
		// keyboard is hidden.
		return false;
	}
}
