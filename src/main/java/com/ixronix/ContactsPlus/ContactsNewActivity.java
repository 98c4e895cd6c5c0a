/*
 * Runs the contacts screen: four tab fragments (group, all, favorite, multi-select) share one
 * container, with a search box above and a tab bar below. onCreate registers a keyboard-dismiss
 * receiver, binds the views, then adds all four fragments with only the group one visible. A tab
 * click hides the keyboard, animates the indicator from the old tab's slot, restyles the tab icons
 * from skin resources or bundled ones, and shows the chosen fragment in one transaction. Typing in
 * the search box is debounced by 500 ms on a Timer thread, then the query goes to the current
 * tab's fragment. Static flags and menuHandler let other code mark tabs for reset or change the
 * menu icon, while the multi-select tab adds SMS and import actions.
 */
package com.ixronix.ContactsPlus;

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
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.util.CommonUtils;
import app.result.ActivityResultListener;

import com.ixronix.T9.T9;
import com.ixronix.dh.R;
import com.ixronix.fragment.AllContactsFragment;
import com.ixronix.fragment.FavoriteContactFragment;
import com.ixronix.fragment.GroupContactsFragment;
import com.ixronix.fragment.MultipleFragment;
import com.ixronix.skin.SkinLoader;
import com.ixronix.skin.SkinRefreshListener;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsNewActivity extends FragmentActivity implements
		View.OnTouchListener, ActivityResultListener, SkinRefreshListener {

	/**
	 * Set to this activity in onCreate; used for system services, dialogs and toasts, including
	 * from the anonymous listeners.
	 */
	Context context;
	private View tabBar;
	private ImageView searchIcon;
	private LinearLayout searchLayout;
	private TextView dialText;
	private ImageView dialButton;
	/**
	 * Registered in onCreate for dismissKeyboardAction, so any sender of that broadcast can close
	 * the soft keyboard on this screen.
	 */
	private DismissKeyboardReceiver dismissReceiver;
	/**
	 * Value read from prefs.getIsShowCH(); when it equals "1", the message button offers a
	 * two-option dialog and import inserts entries from both selection maps, otherwise only the
	 * phones map is used.
	 */
	private String contactsMode;
	ImageView clearButton;
	private AppPrefs prefs;
	private LinearLayout viewContainer;
	private TextView titleView;
	/**
	 * Static so the static menuHandler can reach it; it is assigned in initView, so menuHandler
	 * messages 1 and 2 rely on onCreate having run.
	 */
	static ImageView menuButton;
	private View firstDivider;
	private View secondDivider;
	private View thirdDivider;
	/**
	 * Each flag is set to true by menuHandler message 0 and checked and cleared by its own tab's
	 * click branch; for the group tab it triggers reloadGroups, for the others it clears the
	 * search box.
	 */
	public static boolean groupNeedsRefresh; // 标示group tab 数据要不要刷新
	public static boolean allNeedsReset;
	public static boolean favoriteNeedsReset;
	public static boolean multipleNeedsReset;

	/**
	 * The debounced search task sets this to false each time it fires.
	 */
	public static boolean searchReady = true;
	/**
	 * Becomes true at the end of onCreate, once the views and fragments exist.
	 */
	public static boolean initialized = false;
	/**
	 * Message codes: 0 marks every tab for reset on its next selection, 1 puts a badge-decorated
	 * menu icon on menuButton, and 2 restores the plain menu icon.
	 */
	public static Handler menuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 标记各tab需要刷新
				allNeedsReset = true;
				favoriteNeedsReset = true;
				groupNeedsRefresh = true;
				multipleNeedsReset = true;
				break;
			case 1: // 更新菜单按钮图标
				// imageLoader is the static renderer built in onCreate; the badge bitmap is drawn
				// over R.drawable.menu.
				Bitmap bitmap = imageLoader.loadRedDotBadge(R.drawable.menu, 0);
				menuButton.setImageBitmap(bitmap);
				menuButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				break;
			case 2: // 恢复菜单按钮图标
				menuButton.setImageResource(R.drawable.menu_click_bg);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Holds the tag of the visible fragment ("GROUP", "ALL", "FAVORITE", "MULTIPLE"), matching the
	 * tags used in setupFragments so onActivityResult2 can find the fragment by tag.
	 */
	private String currentTab;

	/**
	 * Set by the first call to confirmExit and cleared by a timer 2000 ms later; a second call
	 * while it is true finishes the activity.
	 */
	private static Boolean exitPending = false;

	/**
	 * The debounced search runs on a Timer thread, so view changes it needs (tab icons, all-tab
	 * background) are posted here to run on the thread that created the activity.
	 */
	private Handler uiHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				// Message 0 paints the all tab white to mark it selected; the search task sends
				// message 1 first, so the reset in message 1 does not overwrite this colour.
				allTab.setBackgroundColor(getResources().getColor(
						R.color.white));
				break;

			case 1:

				resetTabIcons();
				break;
			default:
				break;
			}
		};
	};
	ImageView groupTab;
	ImageView allTab;
	ImageView favoriteTab;
	ImageView multipleTab;
	EditText searchEdit;
	ImageView messageButton;
	ImageView importButton;
	ImageView rightMenuButton;
	/**
	 * All four fragments exist from construction; setupFragments swaps in a fresh group fragment
	 * before adding them to the container.
	 */
	GroupContactsFragment groupFragment = new GroupContactsFragment();
	AllContactsFragment allFragment = new AllContactsFragment();;
	FavoriteContactFragment favoriteFragment = new FavoriteContactFragment();;
	MultipleFragment multipleFragment = new MultipleFragment();;

	FrameLayout contentFrame;
	LinearLayout contactLayout;
	/**
	 * Tab indices run 1 to 4; animateIndicator uses currentTabIndex - 1 as the start slot, so
	 * group (1) maps to slot 0 and multiple (4) to slot 3.
	 */
	final int groupIndex = 1;
	final int allIndex = 2;
	final int favoriteIndex = 3;
	final int multipleIndex = 4;

	/**
	 * Broadcast action handled by DismissKeyboardReceiver to hide the soft keyboard.
	 */
	public static String dismissKeyboardAction = "com.ixronix.keyboard.dismiss";

	/**
	 * Starts at 0 and becomes groupIndex in setupFragments; the search task and tab clicks read it
	 * to route queries and animations.
	 */
	int currentTabIndex = 0;
	static AvatarBadgeRenderer imageLoader;
	/**
	 * Shown on the UI thread by the import confirmation and dismissed in the worker thread's
	 * finally block once all inserts are attempted.
	 */
	public ProgressDialog progressDialog = null;
	/**
	 * Replaced on every text change and the previous one cancelled, which gives the 500 ms
	 * debounce for searches.
	 */
	Timer searchTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Hardware acceleration is requested on the window before super.onCreate and
		// setContentView build the view hierarchy.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        // Installs CrashHandler as the default handler for uncaught exceptions on every thread,
        // including the Timer and import threads started here.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.new_contact_activity);
		context = this;
		imageLoader = new AvatarBadgeRenderer(this);
		dismissReceiver = new DismissKeyboardReceiver();
		prefs = new AppPrefs(context);
		// initPrefs runs before getIsShowCH so the mode read on the next line comes from
		// initialised preferences.
		prefs.initPrefs();
		contactsMode = prefs.getIsShowCH();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(dismissKeyboardAction);
		registerReceiver(dismissReceiver, intentFilter);
		// initView must run before setupFragments, which hides importButton and messageButton and
		// colours groupTab.
		initView();
		setupFragments();
		initialized = true;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		tabBar = findViewById(R.id.v_bar);
		searchIcon = (ImageView) findViewById(R.id.iv_search);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		dialText = (TextView) findViewById(R.id.tv_dial);
		titleView = (TextView) findViewById(R.id.tv_title);
		viewContainer = (LinearLayout) findViewById(R.id.ll_view);
		dialButton = (ImageView) findViewById(R.id.iv_dial);
		groupTab = (ImageView) findViewById(R.id.iv_group);
		allTab = (ImageView) findViewById(R.id.iv_all);
		favoriteTab = (ImageView) findViewById(R.id.iv_favorite);
		multipleTab = (ImageView) findViewById(R.id.iv_multiple);
		searchEdit = (EditText) findViewById(R.id.et_contacts);
		messageButton = (ImageView) findViewById(R.id.iv_message);
		importButton = (ImageView) findViewById(R.id.iv_import);
		menuButton = (ImageView) findViewById(R.id.iv_left_menu);
		rightMenuButton = (ImageView) findViewById(R.id.iv_right_menu);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		contentFrame = (FrameLayout) findViewById(R.id.contacts_content);
		contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
		firstDivider = findViewById(R.id.v1);
		secondDivider = findViewById(R.id.v2);
		thirdDivider = findViewById(R.id.v3);
		// Touches on the contact layout reach onTouch, which hides the keyboard on ACTION_DOWN.
		contactLayout.setOnTouchListener(this);
		allTab.setOnClickListener(tabClickListener);
		groupTab.setOnClickListener(tabClickListener);
		favoriteTab.setOnClickListener(tabClickListener);
		multipleTab.setOnClickListener(tabClickListener);
		messageButton.setOnClickListener(tabClickListener);
		importButton.setOnClickListener(tabClickListener);
		menuButton.setOnClickListener(tabClickListener);
		rightMenuButton.setOnClickListener(tabClickListener);
		clearButton.setOnClickListener(tabClickListener);
		dialButton.setOnClickListener(tabClickListener);
		dialText.setOnClickListener(tabClickListener);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框内容为空时不让clear按钮显示
				if (searchEdit.getText().toString().equals("")) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
				// Each keystroke cancels the pending search and schedules a new one, so only text
				// left unchanged for 500 ms is searched; typing "a" then "b" quickly searches "ab"
				// once.
				if (searchTimer != null)
					searchTimer.cancel();
				searchTimer = new Timer();
				searchTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						// This runs on the Timer's background thread, not the UI thread.
						searchReady = false;
						int queryType = classifyQuery(searchEdit.getText()
								.toString());
						// A single-digit query is not searched: "5" returns here, while "56" goes
						// on. An empty query classifies as 3 and still runs, which is how clearing
						// the box reloads the full list.
						if (queryType == 0 && searchEdit.getText().length() <= 1)
							return;
						// The query goes to whichever fragment matches currentTabIndex when the
						// timer fires, not when the key was pressed.
						if (currentTabIndex == multipleIndex)
							multipleFragment.search(searchEdit.getText()
									.toString());
						else if (currentTabIndex == allIndex)
							allFragment.reloadContacts(searchEdit.getText()
									.toString());
						else if (currentTabIndex == favoriteIndex)
							favoriteFragment.reload(searchEdit.getText()
									.toString());
						else if (currentTabIndex == groupIndex) {
							// Searching from the group tab switches to the all tab: the
							// transaction shows allFragment, currentTabIndex becomes allIndex, and
							// the icon reset (1) then white highlight (0) are posted in that order
							// before reloading.
							FragmentTransaction ft = getSupportFragmentManager()
									.beginTransaction();
							ft.show(allFragment);
							ft.hide(groupFragment);
							ft.hide(favoriteFragment);
							ft.hide(multipleFragment);
							ft.commitAllowingStateLoss();
							currentTabIndex = allIndex;
							uiHandler.sendEmptyMessage(1);

							uiHandler.sendEmptyMessage(0);
							allFragment.reloadContacts(searchEdit.getText()
									.toString());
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
	 * 底部tab的监听组件
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View view) {
			// A transaction is begun on every click but committed only in the four tab branches.
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// 点击按钮后隐藏键盘
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden first for every button handled by this listener.
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

			switch (view.getId()) {

			case R.id.iv_group:
				// animateIndicator runs before currentTabIndex is updated, so it slides from the
				// previously selected slot to slot 0.
				animateIndicator(tabBar, 0);
				// resetTabIcons returns all four tabs to their unselected look, then applyTabSkin
				// highlights the clicked one; reversing the order would erase the highlight.
				resetTabIcons();
				importButton.setVisibility(View.GONE);
				messageButton.setVisibility(View.GONE);
				applyTabSkin(view.getId());
				currentTabIndex = groupIndex;
				currentTab = "GROUP";
				if (groupFragment == null) {
					groupFragment = new GroupContactsFragment();
					ft.add(R.id.contacts_content, allFragment, "ALL");
					ft.hide(allFragment);
					ft.hide(favoriteFragment);
					ft.hide(multipleFragment);
				} else {
					ft.show(groupFragment);
					ft.hide(allFragment);
					ft.hide(favoriteFragment);
					ft.hide(multipleFragment);
					// The group list is reloaded only when another component has flagged it
					// through menuHandler message 0; the flag is cleared so later visits skip the
					// reload.
					if (groupNeedsRefresh) {
						groupFragment.reloadGroups();
						groupNeedsRefresh = false;
					}
				}
				ft.commitAllowingStateLoss();
				break;

			case R.id.iv_all:
				animateIndicator(tabBar, 1);
				importButton.setVisibility(View.GONE);
				messageButton.setVisibility(View.GONE);
				resetTabIcons();
				applyTabSkin((view.getId()));
				currentTabIndex = allIndex;
				currentTab = "ALL";
				if (allFragment == null) {
					allFragment = new AllContactsFragment();
					ft.add(R.id.contacts_content, allFragment, "ALL");
					ft.hide(groupFragment);
					ft.hide(favoriteFragment);
					ft.hide(multipleFragment);

				} else {
					ft.show(allFragment);
					ft.hide(groupFragment);
					ft.hide(favoriteFragment);
					ft.hide(multipleFragment);
					// The search box is cleared if it holds text, the fragment is not showing all
					// contacts, or a reset was flagged. Clearing fires onTextChanged, whose
					// debounced task then reloads allFragment with "" because currentTabIndex is
					// already allIndex.
					if (!searchEdit.getText().toString().equals("")
							|| !allFragment.showingAll || allNeedsReset) {
						searchEdit.setText("");
						allNeedsReset = false;
					}

				}
				Log.v("group fragment", allFragment.showingAll + "");

				ft.commitAllowingStateLoss();
				break;

			case R.id.iv_favorite:
				animateIndicator(tabBar, 2);
				importButton.setVisibility(View.GONE);
				messageButton.setVisibility(View.GONE);
				resetTabIcons();
				applyTabSkin((view.getId()));
				currentTabIndex = favoriteIndex;
				currentTab = "FAVORITE";
				if (favoriteFragment == null) {
					favoriteFragment = new FavoriteContactFragment();
					ft.add(R.id.contacts_content, favoriteFragment, "FAVORITE");
					ft.hide(allFragment);
					ft.hide(groupFragment);
					ft.hide(multipleFragment);
					searchEdit.setText("");
				} else {
					ft.show(favoriteFragment);
					ft.hide(allFragment);
					ft.hide(groupFragment);
					ft.hide(multipleFragment);

					// Same reset rule as the all tab, using favoriteFragment.allContactsMode in
					// place of showingAll.
					if (!searchEdit.getText().toString().equals("")
							|| !favoriteFragment.allContactsMode
							|| favoriteNeedsReset) {
						searchEdit.setText("");
						favoriteNeedsReset = false;
					}
				}
				Log.v("favorite fragment", favoriteFragment.allContactsMode
						+ "");
				ft.commitAllowingStateLoss();

				break;

			case R.id.iv_multiple:
				animateIndicator(tabBar, 3);
				resetTabIcons();
				// Only the multi-select tab shows the import and message buttons; every other tab
				// hides them.
				importButton.setVisibility(View.VISIBLE);
				messageButton.setVisibility(View.VISIBLE);
				applyTabSkin((view.getId()));
				currentTabIndex = multipleIndex;
				currentTab = "MULTIPLE";
				if (multipleFragment == null) {
					multipleFragment = new MultipleFragment();
					ft.add(R.id.contacts_content, multipleFragment, "MULTIPLE");
					ft.hide(allFragment);
					ft.hide(favoriteFragment);
					ft.hide(groupFragment);
					searchEdit.setText("");
				} else {
					ft.show(multipleFragment);
					ft.hide(allFragment);
					ft.hide(favoriteFragment);
					ft.hide(groupFragment);
					// Here the reset also happens when multipleFragment.isSearchEmpty is false.
					if (!searchEdit.getText().toString().equals("")
							|| multipleNeedsReset
							|| !multipleFragment.isSearchEmpty) {
						searchEdit.setText("");
						multipleNeedsReset = false;
					}
				}

				ft.commitAllowingStateLoss();
				break;

			case R.id.iv_message:
				// Option 0 sends to the numbers in getSelectedKeys(), option 1 to the numbers in
				// getSelectedPhones().
				String[] items = { "使用长号群发", "使用短号群发" };
				AlertDialog builder = new AlertDialog.Builder(context)
						.setItems(items,
								new android.content.DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										multipleFragment.getSelectedKeys();
										switch (which) {

										case 0:
											// Recipients are joined with ";" in map iteration
											// order: keys "111" and "222" give "111;222", and an
											// empty map leaves "", so the SMS screen opens with no
											// recipient.
											HashMap<String, String> numbers;

											numbers = multipleFragment
													.getSelectedKeys();
											boolean isFirst = false;
											String toNum = "";
											for (Entry<String, String> entry : numbers
													.entrySet()) {

												String number = entry.getKey();
												if (isFirst == false) {
													isFirst = true;
													toNum = number;
												} else {
													toNum = toNum + ";"
															+ number;
												}
												String name = entry.getValue();
											}
											beginSendMessage(toNum);
											break;

										case 1:
											numbers = multipleFragment
													.getSelectedPhones();
											boolean isFirst2 = false;
											String toNum2 = "";
											for (Entry<String, String> entry : numbers
													.entrySet()) {

												String number = entry.getKey();
												if (isFirst2 == false) {
													isFirst2 = true;
													toNum2 = number;
												} else {
													toNum2 = toNum2 + ";"
															+ number;
												}
												String name = entry.getValue();
											}
											beginSendMessage(toNum2);
											break;

										}
									}

								}).create();
				// Only mode "1" shows the choice dialog; otherwise the phones map is joined
				// directly and sent.
				if (contactsMode.equals("1")) {
					builder.show();
				} else {
					HashMap<String, String> numbers;
					numbers = multipleFragment.getSelectedPhones();
					boolean isFirst = false;
					String toNum = "";
					for (Entry<String, String> entry : numbers.entrySet()) {

						String number = entry.getKey();
						if (isFirst == false) {
							isFirst = true;
							toNum = number;
						} else {
							toNum = toNum + ";" + number;
						}
						String name = entry.getValue();
					}
					beginSendMessage(toNum);
				}
				break;

			case R.id.iv_import:

				if (contactsMode.equals("1")) {
					// In mode "1" the import inserts one contact per entry of both maps, taking
					// each key as the number and each value as the name.
					AlertDialog alertDialog = new AlertDialog.Builder(context)
							.setIcon(R.drawable.icon1).setTitle("提示")
							.setMessage("将会添加所选联系人")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The progress dialog is shown here on the UI thread while the
									// inserts run on a new thread, so the UI stays responsive
									// during provider writes.
									progressDialog = ProgressDialog.show(
											context, "添加联系人到通讯录",
											"添加数据中，请稍后...", true);
									new Thread() {

										public void run() {

											HashMap<String, String> names = multipleFragment
													.getSelectedKeys();// 获取从MultiplFragment传递过来所联系人键值对
											HashMap<String, String> numbers = multipleFragment
													.getSelectedPhones();// 获取从MultiplFragment选传递过来的号码字典

											try {

												for (Entry<String, String> entry : names
														.entrySet()) {
													String number = entry
															.getKey();
													String name = entry
															.getValue();
													// insertContact catches its own exceptions and
													// returns false, so one failed insert does not stop
													// the loop and failures go unreported.
													insertContact(name, number);
												}
												for (Entry<String, String> entry : numbers
														.entrySet()) {
													String number = entry
															.getKey();
													String name = entry
															.getValue();
													insertContact(name, number);
												}

											} catch (Exception e) {
												e.printStackTrace();

											} finally {

												// Dismissed in finally, so the dialog closes even if
												// reading the selection maps throws.
												progressDialog.dismiss();
											}

										}

									}.start();

								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

				} else {
					// Outside mode "1", only the entries of getSelectedPhones() are inserted.
					AlertDialog alertDialog = new AlertDialog.Builder(context)
							.setIcon(R.drawable.icon1).setTitle("提示")
							.setMessage("将会添加所选联系人")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									progressDialog = ProgressDialog.show(
											context, "添加联系人到通讯录",
											"添加数据中，请稍后...", true);
									new Thread() {

										public void run() {

											HashMap<String, String> names = multipleFragment
													.getSelectedKeys();
											HashMap<String, String> numbers = multipleFragment
													.getSelectedPhones();

											try {

												names.entrySet().iterator();
												for (Entry<String, String> entry : numbers
														.entrySet()) {
													String number = entry
															.getKey();
													String name = entry
															.getValue();
													insertContact(name, number);
												}

											} catch (Exception e) {
												e.printStackTrace();

											} finally {

												progressDialog.dismiss();
											}

										}

									}.start();

								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

				}

				break;
			case R.id.iv_left_menu:
				// The side menus belong to ContactsPlusActivity and are reached through its static
				// slidingMenu.
				ContactsPlusActivity.slidingMenu.toggleLeftMenu();
				break;

			case R.id.iv_right_menu:
				ContactsPlusActivity.slidingMenu.toggleRightMenu();

				break;
			case R.id.iv_clear:
				searchEdit.setText("");
				break;
			case R.id.iv_dial:
				// The dial icon and the dial text both open the T9 dial screen.
				Intent dialActivity = new Intent(ContactsNewActivity.this,
						T9.class);
				startActivity(dialActivity);
				break;
			case R.id.tv_dial:
				Intent dialActivity1 = new Intent(ContactsNewActivity.this,
						T9.class);
				startActivity(dialActivity1);
				break;
			}
		}

	};

	/**
	 * 为不同模式的tab应用不同皮肤
	 */

	private void applyTabSkin(int position) {
		// If skin resources are loaded, the selected icon and colour are looked up by name in
		// "com.ixronix.skin_res"; getIdentifier returns 0 when a name is missing, which falls back
		// to the bundled drawable or white. Without a skin, the bundled selected icon is set and
		// the tab is scaled to 1.2.
		int androidVersion = android.os.Build.VERSION.SDK_INT;
		if (SkinLoader.getInstance(this).skinResources != null) {

			Resources resources = SkinLoader.getInstance(this).skinResources;
			int resourceId = 0;
			resourceId = resources.getIdentifier("contact_tab_select", "color",
					"com.ixronix.skin_res");
			if (position == R.id.iv_group) {// group tab
				resourceId = resources.getIdentifier(
						"contact_img_group_select", "drawable",
						"com.ixronix.skin_res");

				if (resourceId == 0) {

					groupTab.setImageResource(R.drawable.new_group_click);

				} else {

					groupTab.setImageDrawable(resources
							.getDrawable(resourceId));
				}

				resourceId = resources.getIdentifier("contact_tab_select",
						"color", "com.ixronix.skin_res");
				if (resourceId == 0) {

					groupTab.setBackgroundColor(getResources().getColor(
							R.color.white));
				} else {

					groupTab.setBackgroundColor(resources
							.getColor(resourceId));
				}

			} else if (position == R.id.iv_all) {// all tab

				resourceId = resources.getIdentifier("contact_img_all_select",
						"drawable", "com.ixronix.skin_res");

				if (resourceId == 0) {

					allTab.setImageResource(R.drawable.new_all_click);

				} else {

					allTab.setImageDrawable(resources.getDrawable(resourceId));

				}
				resourceId = resources.getIdentifier("contact_tab_select",
						"color", "com.ixronix.skin_res");
				if (resourceId == 0) {

					allTab.setBackgroundColor(getResources().getColor(
							R.color.white));
				} else {

					allTab.setBackgroundColor(resources.getColor(resourceId));
				}

			} else if (position == R.id.iv_favorite) {// faverite tab
				resourceId = resources.getIdentifier(
						"contact_img_favorite_select", "drawable",
						"com.ixronix.skin_res");

				if (resourceId == 0) {

					favoriteTab.setImageResource(R.drawable.new_favorite_click);

				} else {

					favoriteTab.setImageDrawable(resources
							.getDrawable(resourceId));

				}
				resourceId = resources.getIdentifier("contact_tab_select",
						"color", "com.ixronix.skin_res");
				if (resourceId == 0) {

					favoriteTab.setBackgroundColor(getResources().getColor(
							R.color.white));
				} else {

					favoriteTab.setBackgroundColor(resources
							.getColor(resourceId));
				}

			} else if (position == R.id.iv_multiple) {// multiple tab

				resourceId = resources.getIdentifier(
						"contact_img_multiple_select", "drawable",
						"com.ixronix.skin_res");

				if (resourceId == 0) {

					multipleTab.setImageResource(R.drawable.new_multiple_click);

				} else {

					multipleTab.setImageDrawable(resources
							.getDrawable(resourceId));

				}
				resourceId = resources.getIdentifier("contact_tab_select",
						"color", "com.ixronix.skin_res");
				if (resourceId == 0) {

					multipleTab.setBackgroundColor(getResources().getColor(
							R.color.white));
				} else {

					multipleTab.setBackgroundColor(resources
							.getColor(resourceId));
				}
			}
		} else if (position == R.id.iv_group) {

			groupTab.setImageResource(R.drawable.new_group_click);
			// setScaleX and setScaleY exist from API 11 (Honeycomb), hence the version check;
			// resetTabIcons sets the scale back to 1 under the same check.
			if (androidVersion >= 11) {
				groupTab.setScaleY((float) 1.2);
				groupTab.setScaleX((float) 1.2);
			}
		} else if (position == R.id.iv_all) {

			allTab.setImageResource(R.drawable.new_all_click);
			if (androidVersion >= 11) {
				allTab.setScaleY((float) 1.2);
				allTab.setScaleX((float) 1.2);
			}

		} else if (position == R.id.iv_favorite) {

			favoriteTab.setImageResource(R.drawable.new_favorite_click);
			if (androidVersion >= 11) {
				favoriteTab.setScaleY((float) 1.2);
				favoriteTab.setScaleX((float) 1.2);
			}
		} else if (position == R.id.iv_multiple) {

			multipleTab.setImageResource(R.drawable.new_multiple_click);
			if (androidVersion >= 11) {
				multipleTab.setScaleY((float) 1.2);
				multipleTab.setScaleX((float) 1.2);
			}
		}
	}

	/**
	 * 为初始模式应用皮肤
	 */
	private void applySkin() {
		// Runs on every onResume: it gives the group tab its selected drawable and the other tabs
		// their unselected ones, then styles the title, dial text, layout backgrounds and search
		// box from the skin, falling back to bundled resources when a name is missing.
		if (SkinLoader.getInstance(this).skinResources != null) {
			Resources resources = SkinLoader.getInstance(this).skinResources;
			int resourceId = 0;
			resourceId = resources.getIdentifier("contact_img_multiple",
					"drawable", "com.ixronix.skin_res");
			if (resourceId == 0) {
				multipleTab.setImageResource(R.drawable.new_multiple);
			} else {
				multipleTab.setImageDrawable(resources.getDrawable(resourceId));
			}
			resourceId = resources.getIdentifier("contact_img_group_select",
					"drawable", "com.ixronix.skin_res");
			if (resourceId == 0) {
				groupTab.setImageResource(R.drawable.new_group_click);
			} else {
				groupTab.setImageDrawable(resources.getDrawable(resourceId));
			}
			resourceId = resources.getIdentifier("contact_img_all", "drawable",
					"com.ixronix.skin_res");

			if (resourceId == 0) {

				allTab.setImageResource(R.drawable.new_all);

			} else {

				allTab.setImageDrawable(resources.getDrawable(resourceId));
			}
			// 设置favorite图标
			resourceId = resources.getIdentifier("contact_img_favorite",
					"drawable", "com.ixronix.skin_res");

			if (resourceId == 0) {

				favoriteTab.setImageResource(R.drawable.new_favorite);

			} else {

				favoriteTab.setImageDrawable(resources.getDrawable(resourceId));

			}
			resourceId = resources.getIdentifier("contact_tab_select", "color",
					"com.ixronix.skin_res");
			// The "contact_tab" colour, or grey_guide when missing, is the background for the all,
			// multiple and favorite tabs, while the group tab uses the selected colour.
			int resourceId2 = resources.getIdentifier("contact_tab", "color",
					"com.ixronix.skin_res");
			if (resourceId == 0) {

				groupTab.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {

				groupTab.setBackgroundColor(resources.getColor(resourceId));
			}
			if (resourceId2 == 0) {

				allTab.setBackgroundColor(getResources().getColor(
						R.color.grey_guide));
			} else {

				allTab.setBackgroundColor(resources.getColor(resourceId2));
			}
			if (resourceId2 == 0) {

				multipleTab.setBackgroundColor(getResources().getColor(
						R.color.grey_guide));
			} else {

				multipleTab.setBackgroundColor(resources.getColor(resourceId2));
			}
			if (resourceId2 == 0) {

				favoriteTab.setBackgroundColor(getResources().getColor(
						R.color.grey_guide));
			} else {

				favoriteTab
						.setBackgroundColor(resources.getColor(resourceId2));
			}
			int resourceId3 = resources.getIdentifier("contact_img_import",
					"drawable", "com.ixronix.skin_res");
			int resourceId4 = resources.getIdentifier("contact_img_message",
					"drawable", "com.ixronix.skin_res");
			if (resourceId3 == 0) {
				importButton.setImageResource(R.drawable.download_click_bg1);
			} else {
				importButton.setImageDrawable(resources
						.getDrawable(resourceId3));
			}
			if (resourceId4 == 0) {
				messageButton.setImageResource(R.drawable.iv_message1);
			} else {
				messageButton.setImageDrawable(resources
						.getDrawable(resourceId4));
			}
			resourceId = resources.getIdentifier("contact_title", "color",
					"com.ixronix.skin_res");
			resourceId2 = resources.getIdentifier("contact_title_bg", "color",
					"com.ixronix.skin_res");
			if (resourceId == 0) {
				titleView.setTextColor(getResources().getColor(R.color.white));
			} else {
				titleView.setTextColor(resources.getColor(resourceId));

			}
			if (resourceId2 == 0) {
				titleView.setBackgroundColor(getResources().getColor(
						R.color.weixin));
			} else {
				titleView.setBackgroundColor(resources.getColor(resourceId2));

			}
			// 设置拨号文字颜色
			resourceId = resources.getIdentifier("contact_dial", "color",
					"com.ixronix.skin_res");
			if (resourceId == 0) {
				dialText.setTextColor(getResources().getColor(R.color.white));
			} else {
				dialText.setTextColor(resources.getColor(resourceId));

			}
			resourceId = resources.getIdentifier("contact_ll", "color",
					"com.ixronix.skin_res");

			if (resourceId == 0) {
				contactLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				contactLayout.setBackgroundColor(resources
						.getColor(resourceId));

			}
			// If a "main_img" drawable exists it replaces the colour just applied to
			// contactLayout, since it is set afterwards.
			int bg = resources.getIdentifier("main_img", "drawable",
					"com.ixronix.skin_res");
			if (bg != 0) {
				contactLayout.setBackgroundDrawable(resources.getDrawable(bg));
			}
			resourceId = resources.getIdentifier("contact_ll_search", "color",
					"com.ixronix.skin_res");

			if (resourceId == 0) {
				searchLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				searchLayout.setBackgroundColor(resources.getColor(resourceId));

			}
			resourceId = resources.getIdentifier("contact_et_search_hint",
					"color", "com.ixronix.skin_res");
			if (resourceId == 0) {
				searchEdit.setHintTextColor(getResources()
						.getColor(R.color.gray));
				searchEdit.setTextColor(getResources().getColor(R.color.black));
			} else {
				// With a skin colour present, the hint and the typed text use the same colour.
				searchEdit.setHintTextColor(resources.getColor(resourceId));
				searchEdit.setTextColor(resources.getColor(resourceId));

			}
			resourceId = resources.getIdentifier("contact_img_iv_search",
					"drawable", "com.ixronix.skin_res");

			if (resourceId == 0) {

				searchIcon.setImageResource(R.drawable.search_bar_icon_normal);

			} else {
				searchIcon.setImageDrawable(resources.getDrawable(resourceId));

			}
		} else { // 使用默认皮肤

			multipleTab.setImageResource(R.drawable.new_multiple);
			groupTab.setImageResource(R.drawable.new_group_click);
			allTab.setImageResource(R.drawable.new_all);
			favoriteTab.setImageResource(R.drawable.new_favorite);
			groupTab.setBackgroundColor(getResources()
					.getColor(R.color.grey_guide));
			allTab.setBackgroundColor(getResources()
					.getColor(R.color.grey_guide));
			multipleTab.setBackgroundColor(getResources().getColor(
					R.color.grey_guide));
			favoriteTab.setBackgroundColor(getResources().getColor(
					R.color.grey_guide));
			importButton.setImageResource(R.drawable.download_click_bg1);
			messageButton.setImageResource(R.drawable.iv_message1);
			contactLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			searchLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			searchEdit.setHintTextColor(getResources().getColor(R.color.gray));
			searchIcon.setImageResource(R.drawable.search_bar_icon_normal);
		}
	}

	/**
	 * 再按一次退出程序
	 */
	private void confirmExit() {
		// Two calls within 2000 ms finish the activity: the first shows the toast and arms the
		// flag, and a timer clears it after 2 seconds.
		if (exitPending == false) {
			exitPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			new Timer().schedule(new TimerTask() {

				@Override
				public void run() {
					exitPending = false;
				}
			}, 2000);

		} else {
			finish();
		}
	}

	/**
	 * Returns false for every key without calling super, so the Activity's default key handling
	 * does not run from this method.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydonw");
		return false;
	}

	/**
	 * 广播dismissKeyboard触发，用于隐藏键盘
	 */

	class DismissKeyboardReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only dismissKeyboardAction leads to hiding the keyboard; other actions delivered
			// here are ignored.
			if (intent.getAction().equals(dismissKeyboardAction)) {
				hideKeyboard();
			}
		}

	}

	// 隐藏软件盘
	private void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * 初始化底部tab 切换时调用的fragment组件
	 */
	private void setupFragments() {
		// A new group fragment replaces the one made at construction. All four fragments go into
		// the same container under tags matching currentTab, and the three non-group ones are
		// hidden in the same transaction.
		groupFragment = new GroupContactsFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		currentTabIndex = groupIndex;
		currentTab = "GROUP";
		ft.add(R.id.contacts_content, groupFragment, "GROUP");
		ft.add(R.id.contacts_content, allFragment, "ALL");
		ft.add(R.id.contacts_content, favoriteFragment, "FAVORITE");
		ft.add(R.id.contacts_content, multipleFragment, "MULTIPLE");
		ft.hide(allFragment);
		ft.hide(favoriteFragment);
		ft.hide(multipleFragment);
		ft.commitAllowingStateLoss();
		importButton.setVisibility(View.GONE);
		messageButton.setVisibility(View.GONE);
		// White marks the group tab as the selected one at start-up.
		groupTab.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * 将主界面tab 按钮icon恢复成没有点击时的背景
	 */
	private void resetTabIcons() {
		// With a skin loaded, one "contact_tab" colour (or grey_guide) becomes every tab's
		// background; the 1.0 scale reset runs only in the no-skin branch, matching where
		// applyTabSkin scales tabs up.
		if (SkinLoader.getInstance(this).skinResources != null) {
			Resources resources = SkinLoader.getInstance(this).skinResources;
			int resourceId = 0;
			resourceId = resources.getIdentifier("contact_img_multiple",
					"drawable", "com.ixronix.skin_res");
			if (resourceId == 0) {
				multipleTab.setImageResource(R.drawable.new_multiple);
			} else {
				multipleTab.setImageDrawable(resources.getDrawable(resourceId));
			}
			resourceId = resources.getIdentifier("contact_img_group",
					"drawable", "com.ixronix.skin_res");
			if (resourceId == 0) {
				groupTab.setImageResource(R.drawable.new_group);
			} else {
				groupTab.setImageDrawable(resources.getDrawable(resourceId));
			}
			resourceId = resources.getIdentifier("contact_img_all", "drawable",
					"com.ixronix.skin_res");

			if (resourceId == 0) {

				allTab.setImageResource(R.drawable.new_all);

			} else {

				allTab.setImageDrawable(resources.getDrawable(resourceId));
			}
			// 设置favorite图标
			resourceId = resources.getIdentifier("contact_img_favorite",
					"drawable", "com.ixronix.skin_res");

			if (resourceId == 0) {

				favoriteTab.setImageResource(R.drawable.new_favorite);

			} else {

				favoriteTab.setImageDrawable(resources.getDrawable(resourceId));

			}
			resourceId = resources.getIdentifier("contact_tab", "color",
					"com.ixronix.skin_res");
			if (resourceId == 0) {

				groupTab.setBackgroundColor(getResources().getColor(
						R.color.grey_guide));
			} else {

				groupTab.setBackgroundColor(resources.getColor(resourceId));
			}
			if (resourceId == 0) {

				allTab.setBackgroundColor(getResources().getColor(
						R.color.grey_guide));
			} else {

				allTab.setBackgroundColor(resources.getColor(resourceId));
			}
			if (resourceId == 0) {

				multipleTab.setBackgroundColor(getResources().getColor(
						R.color.grey_guide));
			} else {

				multipleTab.setBackgroundColor(resources.getColor(resourceId));
			}
			if (resourceId == 0) {

				favoriteTab.setBackgroundColor(getResources().getColor(
						R.color.grey_guide));
			} else {

				favoriteTab.setBackgroundColor(resources.getColor(resourceId));
			}

		} else {

			allTab.setImageResource(R.drawable.new_all);
			groupTab.setImageResource(R.drawable.new_group);
			favoriteTab.setImageResource(R.drawable.new_favorite);
			multipleTab.setImageResource(R.drawable.new_multiple);
			allTab.setBackgroundColor(getResources()
					.getColor(R.color.grey_guide));
			groupTab.setBackgroundColor(getResources().getColor(
					R.color.grey_guide));
			favoriteTab.setBackgroundColor(getResources().getColor(
					R.color.grey_guide));
			multipleTab.setBackgroundColor(getResources().getColor(
					R.color.grey_guide));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				groupTab.setScaleY(1);
				groupTab.setScaleX(1);
				allTab.setScaleY(1);
				allTab.setScaleX(1);
				favoriteTab.setScaleY(1);
				favoriteTab.setScaleX(1);
				multipleTab.setScaleY(1);
				multipleTab.setScaleX(1);
			}
		}
	}

	/**
	 * 切换底部tab 上下边的动画效果
	 */
	private void animateIndicator(View targetView, int transIndex) {
		// Moves the indicator by quarters of the screen width. With width 1080, going from group
		// (index 1) to favorite (slot 2): fromX = 1080 * 0 / 4 = 0 and toX = 1080 * 2 / 4 = 540.
		// setFillAfter keeps the bar at the end position.
		int window_width = CommonUtils.getScreenWidth(context);

		int fromX = window_width * (currentTabIndex - 1) / 4;
		int toX = window_width * transIndex / 4;
		TranslateAnimation transAnim = new TranslateAnimation(fromX, toX, 0, 0);
		transAnim.setDuration(300);
		transAnim.setFillAfter(true);
		targetView.startAnimation(transAnim);
	}

	/**
	 * 跳转到短信界面
	 */
	private void beginSendMessage(String to) {
		// Opens the SMS app with a "smsto:" URI holding the ";"-joined recipients; if
		// startActivity throws, for example when no app handles the intent, the toast is shown.
		try {
			Uri uri = Uri.parse("smsto:" + to);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(sendIntent);
		} catch (Exception e) {
			Toast.makeText(context, "该设备未获取短信权限", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从tab内部fragment得到返回数据处理
	 */
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		// Forwards a result to the fragment whose tag equals currentTab, the last tab chosen
		// through the tab listener.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				currentTab);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断查询类型，数字，字母，中文
	 */
	int classifyQuery(String query) {
		// Checks in order: digits only (0), Latin letters only (1), any Chinese character anywhere
		// (2), else 3. "123" gives 0, "abc" 1, "a张" 2 because the Chinese pattern uses find
		// without anchors, and "a1" or "" give 3.
		Pattern patternNumber = Pattern.compile("^\\d+$");
		Matcher matchedNumber = patternNumber.matcher(query);
		Pattern patternAlphabet = Pattern.compile("^[A-Za-z]+$");
		Matcher matchededAlphabet = patternAlphabet.matcher(query);
		Pattern patternChinese = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher matchedChinese = patternChinese.matcher(query);
		if (matchedNumber.find()) {
			return 0;
		} else if (matchededAlphabet.find()) {
			return 1;
		} else if (matchedChinese.find()) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * 添加联系人到通讯录
	 */
	public boolean insertContact(String name, String number) {
		// A null name returns false at once; a null number is not checked here.
		if (name == null)
			return false;
		try {

			ContentResolver resolver = getContentResolver();
			ContentValues values = new ContentValues();
			long rawContactId;
			// An empty RawContacts row is inserted first to get the id that links the name and
			// phone rows below.
			Uri uri2 = resolver.insert(RawContacts.CONTENT_URI, values);
			rawContactId = ContentUris.parseId(uri2);
			// The same ContentValues object is reused, so it is cleared before each row to avoid
			// carrying columns over.
			values.clear();
			// insert name
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.DISPLAY_NAME, name);
			resolver.insert(Data.CONTENT_URI, values);

			// insert phone number
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			// Every inserted number is stored as a mobile phone entry.
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);
			values.put(Phone.NUMBER, number);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			Log.v("insert number-->", name + "---" + number);
			return true;

		} catch (Exception e) {

			// Any exception yields false, possibly after the raw contact or name row was already
			// written.
			return false;
		}
	}

	// 不保存状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skin styling is reapplied on every resume, so a skin changed elsewhere shows when the
		// user returns.
		applySkin();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			Log.v("action", "down");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.v("action", "move");
		}
		return false;
	}

	/**
	 * The SkinRefreshListener callback does nothing; restyling happens in onResume through
	 * applySkin.
	 */
	@Override
	public void refresh() {
	}

}
