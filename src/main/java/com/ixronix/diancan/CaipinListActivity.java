/*
 * Shows a canteen menu of dishes grouped by category next to a category index, and lets the user
 * build a cart, choose an order type and time, post the order and then text a staff member.
 * onCreate starts three requests: categories, staff and order types. Each category reply fires one
 * dish request per category. When every dish reply has arrived, initViews groups the dishes, binds
 * the adapters and wires the listeners. The adapter callbacks keep the menu counts, the cart list,
 * the empty-cart text and the totals in step. A transparent overlay on the window hosts the
 * fly-to-cart image animation, guarded by overlayBusy and cleared through overlayHandler.
 */
package com.ixronix.diancan;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the background, settlement and cart views, and it
 * receives count and selection callbacks from both the menu adapter and the cart adapter.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CaipinListActivity extends Activity implements View.OnClickListener,CountChangeListener,DishSelectListener {

	Context context;
	RelativeLayout cartLayout;
	private ListView categoryList;
	private PinnedHeaderListView dishList;
	private DishAdapter dishAdapter;
	private ListView shopDishList;
	private TradeAdapter cartAdapter;
	private List<DishItem2> cartItems;
	private List<DishItem2> sectionDishes;
	private TextView settlementButton;
	private TextView clearCartButton;
	private FrameLayout cardLayout;
	private LinearLayout cardShopLayout;
	private View backgroundLayout;
	private ImageView cartIcon;
	private TextView totalPriceText;
	private TextView totalCountText;
	private TextView emptyCartText;
	private ImageView backIcon;
	private int animationDuration = 500;
	/**
	 * Number of fly animations still running; the overlay is emptied only when this drops back to
	 * zero.
	 */
	private int flyingAnimationCount = 0;
	/**
	 * Set to true just before a clear message is posted; the handler sets it back to false once
	 * the overlay is emptied.
	 */
	private boolean overlayBusy = false;
	private FrameLayout overlayLayout;
	private List<OrderGroup> categories;
	private List<String> categoryNames;
	/**
	 * True by default. A category tap sets it to false so that the scroll event caused by
	 * setSelection skips the highlight recompute, and that event resets it to true.
	 */
	private boolean ignoreScrollSync = true;
	/**
	 * One record per category: orderId holds the cplx code and address holds the display name.
	 */
	private ArrayList<DiningRecord> rawCategories = new ArrayList<DiningRecord>();
	/**
	 * Flat list of the dishes from all categories, filled by parseDishes with server fields stored
	 * in reused setters; groupDishesByCategory reads them back.
	 */
	private ArrayList<DiningRecord> rawDishes = new ArrayList<DiningRecord>();
	/**
	 * Count of dish-list replies, successful or not; initViews runs when it equals the number of
	 * categories.
	 */
	private int answeredTypes = 0;
	/**
	 * Indexed in parallel with smsContactLabels, so a dialog row index selects the matching
	 * contact.
	 */
	private ArrayList<DishItem> staffContacts = new ArrayList<DishItem>();
	/**
	 * Indexed in parallel with choiceTypeLabels; dishName holds the type code and category holds
	 * the type name.
	 */
	private ArrayList<DishItem> choiceItems = new ArrayList<DishItem>();
	private RelativeLayout parentLayout;
	private TextView noDataText;
	TextView callButton;
	private TextView titleText;
	private TextView orderListButton;
	private int currentHour;
	private int currentMinute;
	private int currentSecond;
	String[] tagNames;
	String title;
	String type;
	String[] smsContactLabels;
	String[] choiceTypeLabels;
	/**
	 * Order summary built at settlement and passed as the sms_body extra after a successful
	 * submit.
	 */
	String smsBody = "";
	/**
	 * Chosen pickup time as "yyyy-MM-dd HH:mm:ss"; an empty string means no time has been picked
	 * yet, and it is cleared after every submit reply.
	 */
	String orderTime = "";
	/**
	 * Chosen order type code; when empty, settlement first shows the type dialog.
	 */
	String choiceTypeCode = "";
	String choiceTypeName = "";
	AppPrefs userProfile;
	private TimePickerDialog timePickerDialog;
	
	/**
	 * 添加一个子View到对应的FrameLayout中
	 */
	private View addViewAtPosition(ViewGroup root, View v, int[] centerLocation) {
		// The point is used as the top-left corner through margins. For example, {300, 800} gives
		// leftMargin 300 and topMargin 800. The view is added first and its params are replaced
		// afterwards.
		int x = centerLocation[0];
		int y = centerLocation[1];
		root.addView(v);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		v.setPadding(5, 5, 5, 5);
		v.setLayoutParams(lp);
		return v;
	}

	/**
	 * 获取通过windows添加的子View的容器
	 */
	private FrameLayout createOverlayLayout() {
		// A full-window transparent FrameLayout added to the decor view lets the flying image
		// travel above the menu and cart views. It is called once per initViews.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		FrameLayout overlay = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		overlay.setLayoutParams(lp);
		overlay.setBackgroundResource(android.R.color.transparent);
		rootView.addView(overlay);
		return overlay;
	}

	/**
	 * Message 0 empties the overlay and releases overlayBusy. An exception from removeAllViews,
	 * such as a null overlay before initViews, is swallowed.
	 */
	private Handler overlayHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					overlayLayout.removeAllViews();
				} catch (Exception e) {
				}
				overlayBusy = false;
			}
		}
	};

	/**
	 * 展示飞入购物车的动画
	 */
	private void showFlyAnimation(Drawable drawable, int[] centerLoc) {
		// When a clear is pending, the overlay is emptied right away so the new animation starts
		// on a clean layer. overlayBusy is left true afterwards through the finally block.
		if (!overlayBusy) {
			runFlyAnimation(drawable, centerLoc);
		} else {
			try {
				overlayLayout.removeAllViews();
				overlayBusy = false;
				runFlyAnimation(drawable, centerLoc);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				overlayBusy = true;
			}
		}
	}
	
	private void loadDishesByType(String dlcp)
	{
		// Asks for the dishes of one category code; one call is made per category, and the calls
		// are concurrent.
		String url ="http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/getcplist";
		HashMap<String, String> param=new HashMap<String, String>();
		param.put("jtbm", userProfile.getCanteenJtbm());
		param.put("cplx", dlcp);
		new HttpRequestTask()
		.setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean success, Object result) {
				// A null result still counts toward answeredTypes, so the views are built even if
				// some categories fail. With zero categories no request is made and initViews
				// never runs.
				if (result != null) {
					
					Log.v("cp objecg-->",""+result.toString());
					
					parseDishes(result.toString());
					
				} else {
					
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				// 各类型的菜品都返回后才建立一次列表和购物车
				if (++answeredTypes == rawCategories.size())
					initViews();
			}
		})
		.post(url, param, context);
		
	}

	private void loadCategories()
	{
		// Fetches the category list; parseCategories then starts the per-category dish requests.
		String url ="http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/getcplxlist";
		HashMap<String, String> param=new HashMap<String, String>();
		param.put("jtbm", userProfile.getCanteenJtbm());
		
		new HttpRequestTask()
		.setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean success, Object result) {
				if (result != null) {
					
					Log.v("cplx objecg-->",""+result.toString());
					
					parseCategories(result.toString());
				} else {
					
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				
			}
		})
		.post(url, param, context);
	}
	
	private void loadChoiceTypes()
	{
		// Fetches the order types used by the settlement dialog.
		String url ="http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/getdclxlist";
		HashMap<String, String> param=new HashMap<String, String>();
		param.put("jtbm", userProfile.getCanteenJtbm());
		
		new HttpRequestTask()
		.setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean success, Object result) {
				if (result != null) {
					
					Log.v("dclx objecg-->",""+result.toString());
					
					parseChoiceTypes(result.toString());
					
				} else {
					
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				
			}
		})
		.post(url, param, context);
	}
	
	private void parseStaffList0()
	{
		// Fetches the staff list used by the call and SMS dialogs.
		String url ="http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/getstrylist";
		HashMap<String, String> param=new HashMap<String, String>();
		param.put("jtbm", userProfile.getCanteenJtbm());
		
		new HttpRequestTask()
		.setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean success, Object result) {
				if (result != null) {
					
					Log.v("renyuan objecg-->",""+result.toString());
					
					parseStaffList(result.toString());
					
				} else {
					
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				
			}
		})
		.post(url, param, context);
	}

	private void initViews() {
		// Must run before initAdapters, which passes the categories list to the menu adapter.
		groupDishesByCategory();
		overlayLayout = createOverlayLayout();
		noDataText=(TextView) findViewById(R.id.noData);
		callButton=(TextView) findViewById(R.id.tv_call);
		callButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {			    	
		    	// Does nothing until the staff reply has filled smsContactLabels. The chosen row's
		    	// number (stored in unit) is dialled directly with ACTION_CALL, and a missing call
		    	// permission surfaces as the caught SecurityException.
		    	if(smsContactLabels!=null && !smsContactLabels.equals(""))
		    	{
					new AlertDialog.Builder(CaipinListActivity.this.context, 5)
							.setTitle("电话通知").setItems(smsContactLabels, new DialogInterface.OnClickListener() {
						    	public void onClick(DialogInterface dialog, int which) {
									// Rows whose phone field is empty are ignored.
									if(!staffContacts.get(which).getUnit().toString().equals(""))
									{
										try
										{
											Uri uri = Uri.fromParts("tel", staffContacts.get(which).getUnit().toString(), null);
											Intent it = new Intent(Intent.ACTION_CALL, uri);
											startActivity(it);
										}
										catch(SecurityException e)
										{
											Toast.makeText(CaipinListActivity.this.context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
										}										
									}
						    	}
						    }).create().show();
		    	}
		    }
		});
		clearCartButton=(TextView) findViewById(R.id.tv_clearcaidan);
		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		totalPriceText = (TextView) findViewById(R.id.shoppingPrise);
		totalCountText = (TextView) findViewById(R.id.shoppingNum);
		settlementButton = (TextView) findViewById(R.id.settlement);
		categoryList = (ListView) findViewById(R.id.classify_mainlist);
		dishList = (PinnedHeaderListView) findViewById(R.id.classify_morelist);
		cartIcon = (ImageView) findViewById(R.id.shopping_cart);
		cartLayout = (RelativeLayout) findViewById(R.id.shopping_qingdan);
		emptyCartText = (TextView) findViewById(R.id.defaultText);
		shopDishList = (ListView) findViewById(R.id.shopproductListView);
		cardLayout = (FrameLayout) findViewById(R.id.cardLayout);
		cardShopLayout = (LinearLayout) findViewById(R.id.cardShopLayout);
		backgroundLayout = findViewById(R.id.bg_layout);
		
		clearCartButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Zeroes the count on every menu dish, empties the cart and posts the overlay
		    	// clear. It then hides both totals and shows the empty-cart text.
		    	if(!cartItems.isEmpty() || cartItems!=null)
		    	{
		    		for(int i=0;i<categories.size();i++)
			    	{
			    		sectionDishes=categories.get(i).getItems();
			    		for(DishItem2 d:sectionDishes)
			    		{
			    			d.setCount(0);
			    		}
			    	}
		    	    dishAdapter.notifyDataSetChanged();
		    		cartItems.clear();
		    		cartAdapter.notifyDataSetChanged();
		    		// The fly counter is reset so that animations which are still running cannot
		    		// leave it above zero.
		    		flyingAnimationCount=0;
		    		overlayBusy=true;
		    		overlayHandler.sendEmptyMessage(0);
		    		totalCountText.setVisibility(View.GONE);
		    		totalPriceText.setVisibility(View.GONE);
		    		emptyCartText.setVisibility(View.VISIBLE);
		    	}		    		
		    	
		    }
		});

		// Runs after every view has been looked up, because the adapters and listeners use them.
		initAdapters();

		
	}
	
	private boolean parseDishes(String p_text)
	{
		// Returns true only when the reply's success flag is set; the caller ignores the result.
		// Dishes are appended, and clearing is left to parseCategories.
		boolean ok = false;
		
		try {			
			JSONObject sqa=new JSONObject(p_text);
			if(sqa.optBoolean("success"))
			{
				ok=true;
			}
			else
			{
				return ok;
			}
			
			JSONArray data=sqa.optJSONArray("data");
			if(data!=null && !data.equals(""))
			{
				JSONObject order=null;
				for(int i=0;i<data.length();i++)
				{
					order=data.optJSONObject(i);
					DiningRecord category=new DiningRecord();
					// aid fills both the numeric position (0 if missing, per optInt) and orderId.
					// Dishes are later matched across the menu and the cart by this position.
					category.setStatusCode(order.optInt("aid"));
					category.setOrderId(order.optString("aid"));
					category.setAmount(order.optString("cpid"));
					category.setCreatedBy(order.optString("cpmc"));
					category.setNote(order.optString("cpcl"));
					category.setPhone(order.optString("cpms"));
					// The cpimage path is prefixed with the same server base as the request URLs
					// to form the image URL.
					category.setTableNo("http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.dlydstName+order.optString("cpimage"));
					category.setShopName(order.optString("cpprice"));
					// The dish's cplx is kept in address so that groupDishesByCategory can match
					// it against a category's code.
					category.setAddress(order.optString("cplx"));
					rawDishes.add(category);
				}
			}
			
		} catch (JSONException je)
		{
			je.printStackTrace();
			return ok;
		}
		
		return ok;
	}
	
	private boolean parseCategories(String p_text)
	{
		boolean ok = false;
		
		try {			
			JSONObject sqa=new JSONObject(p_text);
			if(sqa.optBoolean("success"))
			{
				ok=true;
			}
			else
			{
				return ok;
			}
			// Both raw lists are cleared before refilling so that a repeated category reply does
			// not duplicate entries.
			rawCategories.clear();
			rawDishes.clear();
			JSONArray data=sqa.optJSONArray("data");
			if(data!=null && !data.equals(""))
			{
				JSONObject order=null;
				for(int i=0;i<data.length();i++)
				{
					order=data.optJSONObject(i);
					DiningRecord category=new DiningRecord();
					category.setOrderId(order.optString("cplx"));//可供类型
					category.setAddress(order.optString("cplxmc"));//可供类型名称
					rawCategories.add(category);
					// The dish request is fired inside the loop, so with three categories three
					// requests run at once and the third reply to arrive builds the views.
					loadDishesByType(order.optString("cplx"));
				}
			}
			
		} catch (JSONException je)
		{
			je.printStackTrace();
			return ok;
		}
		
		return ok;
	}
	
	private boolean parseChoiceTypes(String p_text)
	{
		boolean ok = false;
		
		try {			
			JSONObject sqa=new JSONObject(p_text);
			if(sqa.optBoolean("success"))
			{
				ok=true;
			}
			else
			{
				return ok;
			}
			JSONArray data=sqa.optJSONArray("data");
			if(data!=null && !data.equals(""))
			{
				// The label array is sized to the reply, while choiceItems is appended to without
				// clearing.
				choiceTypeLabels = new String[data.length()];
				JSONObject order=null;
				for(int i=0;i<data.length();i++)
				{
					order=data.optJSONObject(i);
					DishItem category=new DishItem();
					category.setDishName(order.optString("dclx"));//点餐类型
					category.setCategory(order.optString("dclxmc"));//点餐类型名称
					choiceItems.add(category);
					choiceTypeLabels[i] = order.optString("dclxmc");
				}
				
			}
			
		} catch (JSONException je)
		{
			je.printStackTrace();
			return ok;
		}
		
		return ok;
	}
	
	private boolean parseStaffList(String p_text)
	{
		boolean ok = false;
		
		try {			
			JSONObject sqa=new JSONObject(p_text);
			if(sqa.optBoolean("success"))
			{
				ok=true;
			}
			else
			{
				return ok;
			}
			JSONArray data=sqa.optJSONArray("data");
			if(data!=null && !data.equals(""))
			{
				// Each label is the zwmc, xm and sjhm fields joined by single spaces, and it is
				// shown as one dialog row.
				smsContactLabels=new String[data.length()];
				JSONObject order=null;
				for(int i=0;i<data.length();i++)
				{
					order=data.optJSONObject(i);
					DishItem category=new DishItem();
					category.setDishName(order.optString("aid"));
					category.setDishId(order.optString("xm"));//姓名
					// The phone number stored here is the value that both the call and SMS
					// handlers dial.
					category.setUnit(order.optString("sjhm"));//手机号码
					category.setPrice(order.optString("zwmc"));//职位名称
					staffContacts.add(category);
					smsContactLabels[i]=order.optString("zwmc")+ " "+order.optString("xm")+ " "+order.optString("sjhm");
				}
				
			}
			
		} catch (JSONException je)
		{
			je.printStackTrace();
			return ok;
		}
		
		return ok;
	}

	@SuppressLint("NewApi")
	private void runFlyAnimation(Drawable drawable, int[] centerLoc) {

		// 缩小动画
		Animation scale = new ScaleAnimation(

		1.2f, 0.6f, 1.2f, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f); // 以动画自身的0.5，0.5为轴心缩放
		// The interpolators differ by axis: linear for X and accelerating for Y. Together they
		// bend the path into a curve that falls faster toward the bottom bar.
		scale.setFillAfter(true);

		// 初始化用于动画的ImageView
		ImageView target = new ImageView(context);
		target.setImageDrawable(drawable);
		// 把该ImageView添加到位置，刚好与源ImageView重叠。
		// 该Animation将作用于该ImageView上
		target = (ImageView) addViewAtPosition(overlayLayout, target, centerLoc);
		// The copy is semi-transparent and is placed over the tapped item's image position inside
		// the overlay.
		target.setAlpha(0.6f);

		int[] cartLoc = new int[2];
		// The settlement button's window Y is the drop target.
		settlementButton.getLocationInWindow(cartLoc);

		// X轴的动画路程
		int xDistance = 0 - centerLoc[0] + 40;
		// Y轴的动画路程
		int yDistance = cartLoc[1] - centerLoc[1];
		
		// 平移动画
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, xDistance, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// 平移动画
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, yDistance);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// 旋转动画
		RotateAnimation rotate = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
				0.3f);
		rotate.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		// setDuration on the set overrides the children's durations, so all four animations last
		// 500 ms. The image stays in the overlay until the handler clears it.
		set.setFillAfter(false);
		set.addAnimation(rotate);
		set.addAnimation(scale);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(500);
		target.startAnimation(set);
		// The listener is attached after startAnimation, which still works because the animation
		// only begins on the view's next draw.
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				flyingAnimationCount++;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				flyingAnimationCount--;
				// The last animation to finish posts the clear, which removes every flying copy at
				// once instead of one per animation.
				if (flyingAnimationCount == 0) {
					overlayBusy = true;
					overlayHandler.sendEmptyMessage(0);
				}

				// 购物车震动
				ObjectAnimator.ofFloat(cartIcon, "translationY", 0, 4, -2, 0).setDuration(400).start();
				// Both the cart icon and the count badge bounce 4 px down, then 2 px up, then
				// back, over 400 ms.
				ObjectAnimator.ofFloat(totalCountText, "translationY", 0, 4, -2, 0).setDuration(400).start();
			}
		});
	}
	
	private void sendSmsToStaff()
	{
		// Does nothing until the staff reply has arrived. The chosen number goes into an smsto:
		// URI, and the messaging app opens with smsBody prefilled for the user to send.
		if(smsContactLabels!=null && !smsContactLabels.equals(""))
		{
			new AlertDialog.Builder(CaipinListActivity.this.context, 5)
					.setTitle("短信通知").setItems(smsContactLabels, new DialogInterface.OnClickListener() {
				    	public void onClick(DialogInterface dialog, int which) {
							if(!staffContacts.get(which).getUnit().toString().equals(""))
							{
								try
								{
									Uri smsTo = Uri.parse("smsto:"+staffContacts.get(which).getUnit().toString());
									Intent it = new Intent(Intent.ACTION_SENDTO, smsTo);
									it.putExtra("sms_body", smsBody);
									context.startActivity(it);
								}
								catch(SecurityException e)
								{
									Toast.makeText(CaipinListActivity.this.context, "应用没有获取短信权限", Toast.LENGTH_SHORT).show();
								}
							}
				    	}
				    }).create().show();
		}
	}
	
	private void submitOrder()
	{
		
		JSONObject ja=null;
		JSONArray jarrays=new JSONArray();
		// Each cart line becomes {"num": count, "cpid": item.getUnit()}; two portions of one dish
		// give num 2.
		for(int i=0;i<cartItems.size();i++)
		{
			ja=new JSONObject();
			try {
				ja.put("num", cartItems.get(i).getCount());
				ja.put("cpid", cartItems.get(i).getUnit());
				jarrays.put(ja);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.v("jarrays-->",jarrays.toString());
		String url ="http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.dlydstName+"/client/diancan";
		
		HashMap<String, String> param=new HashMap<String, String>();
		param.put("jtbm", userProfile.getCanteenJtbm());
		param.put("sjhm", userProfile.getPhoneNumber());
		param.put("xm", userProfile.getUserName());
		// The order type and pickup time come from the settlement dialogs, which must have set
		// both before this is called.
		param.put("dclx", choiceTypeCode);
		param.put("ycsj", orderTime);
		param.put("caidan", jarrays.toString());
		
		new HttpRequestTask()
		.setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean success, Object result) {
				if (result != null) {
					
					Log.v("ddtj objecg-->",""+result.toString());
					
					try {			
						JSONObject sqa=new JSONObject(result.toString());
						if(sqa.optBoolean("success"))
						{
							Toast.makeText(CaipinListActivity.this.context, "订单提交成功", Toast.LENGTH_LONG).show();

							// On success the menu counts, the cart and the overlay are all reset,
							// and updateCartSummary then hides both totals.
							for(int i=0;i<categories.size();i++)
					    	{
								sectionDishes=categories.get(i).getItems();//得到各个类别的菜品
					    		for(DishItem2 d:sectionDishes)
					    		{
					    			d.setCount(0);
					    		}
					    	}
				    	    dishAdapter.notifyDataSetChanged();
				    		cartItems.clear(); //清空购物车中的数据
				    		if(cartItems.isEmpty() || cartItems==null)
				    		{
				    			emptyCartText.setVisibility(View.VISIBLE);
				    		}else
				    		{
				    			emptyCartText.setVisibility(View.GONE);
				    		}
				    		cartAdapter.notifyDataSetChanged();
				    		flyingAnimationCount=0;
				    		overlayBusy=true;
				    		overlayHandler.sendEmptyMessage(0);
				    		updateCartSummary();
				    		// Offers to text the order summary to a staff member once the server
				    		// has accepted the order.
				    		sendSmsToStaff();
							// Both choices are cleared after every reply, success or not, so the
							// next settlement asks for the type and time again.
							orderTime="";
							choiceTypeCode="";
						}
						else
						{
							Toast.makeText(CaipinListActivity.this.context, sqa.optString("msg"), Toast.LENGTH_SHORT).show();
							orderTime="";
							choiceTypeCode="";
						}
					} catch (JSONException je)
					{
						je.printStackTrace();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					
				} else {
					
					Toast.makeText(CaipinListActivity.this.context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				
			}
		})
		.post(url, param, context);
	}

	public List<OrderGroup> groupDishesByCategory() {
		Log.v("tlist-->",rawDishes.size()+"");
		// Nested scan: each category walks all the dishes and keeps those whose cplx equals its
		// code, so the cost is categories × dishes. A dish whose cplx matches no category never
		// appears in the menu.
		this.categories = new ArrayList<OrderGroup>();
		for (int i = 0; i < rawCategories.size(); i++) {
			OrderGroup category = new OrderGroup();
			category.setTableName(rawCategories.get(i).getAddress());
			// Dish order inside a section follows arrival order in rawDishes, which depends on
			// which concurrent reply arrived first.
			sectionDishes = new ArrayList<DishItem2>();
			for (int j = 0; j < rawDishes.size(); j++) {
				DishItem2 dish = new DishItem2();
				dish.setPosition(rawDishes.get(j).getStatusCode());
				dish.setIcon(rawDishes.get(j).getAmount());
				dish.setName(rawDishes.get(j).getCreatedBy());
				dish.setPrice(rawDishes.get(j).getShopName());
				dish.setImageUrl(rawDishes.get(j).getTableNo());
				dish.setDescription(rawDishes.get(j).getPhone());
				if (rawDishes.get(j).getAddress().equals(rawCategories.get(i).getOrderId())) // 可供类型
					sectionDishes.add(dish);
			}
			category.setItems(sectionDishes);
			categories.add(category);
		}
		
		return categories;
		
	}

	public void initAdapters() {

		// A fresh empty cart is created here, so the cart exists only after the views are built.
		cartItems = new ArrayList<DishItem2>();
		categoryNames = new ArrayList<String>();
		dishAdapter = new DishAdapter(context, categories);
		dishAdapter.setAnimationListener(new DishAdapter.CartAnimationListener() {

			@Override
			public void playFlyAnimation(Drawable drawable, int[] positon) {
				showFlyAnimation(drawable, positon);
			}
		});
		for (OrderGroup category : categories) {
			categoryNames.add(category.getTableName());
		}
		
		Log.v("strings type-->",""+categoryNames);
		dishList.setAdapter(dishAdapter);
		dishAdapter.setItemClickListener(this);

		categoryList.setAdapter(new ArrayAdapter<String>(context, R.layout.categorize_item, categoryNames));
		cartAdapter = new TradeAdapter(context, cartItems);
		shopDishList.setAdapter(cartAdapter);
		cartAdapter.setListener(this);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ignoreScrollSync = false;
				// Rows are the list's visible children, so the highlight goes to the child whose
				// index equals the tapped position; white marks the selected row and 0 clears the
				// others.
				for (int i = 0; i < categoryList.getChildCount(); i++) {
					if (i == position) {
						categoryList.getChildAt(i).setBackgroundColor(
								Color.rgb(255, 255, 255));
					} else
						categoryList.getChildAt(i).setBackgroundColor(0);
				}
				int section = 0;
				int lenth = 0;
				for (section = 0; section < position; section++) {
					// Each earlier section adds its dish count plus one header row. For sections
					// of 3 and 5 dishes, tapping the third category gives (3+1)+(5+1)=10, the
					// third header.
					lenth += dishAdapter.computeItemCount(section) + 1;
				}
				// 跳转到所选类别标题在菜品列表中的位置
				dishList.setSelection(lenth);
			}
		});

		dishList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The menu's first visible row decides which category row is highlighted, using
				// the section reported by the adapter.
				if (ignoreScrollSync) {
					for (int i = 0; i < categoryList.getChildCount(); i++) {
						if (i == dishAdapter
								.getSectionForPosition(firstVisibleItem)) {
							categoryList.getChildAt(i).setBackgroundColor(
									Color.rgb(255, 255, 255));
						} else
							categoryList.getChildAt(i).setBackgroundColor(0);
					}
				} else
					ignoreScrollSync = true;

			}
		});
		backgroundLayout.setOnClickListener(this);
		settlementButton.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
	}

	// 更新购物车的数据总和(包括价格总和与数量总和)
	public void updateCartSummary() {
		double sumPrices = 0.00;
		int sumQuantity = 0;
		for (DishItem2 goods : cartItems) {
			// The total is built with the DoubleUtil helpers, as count × price parsed from the
			// price string. For example, 2 × "12.5" + 1 × "8" gives 33.00, shown as "¥ 33.00" with
			// a count of 3. A non-numeric price throws NumberFormatException.
			sumPrices = DoubleUtil.sum(
					sumPrices,
					DoubleUtil.mul(goods.getCount(),
							Double.parseDouble(goods.getPrice())));
			sumQuantity += goods.getCount();
		}

		// 设置有加入购物车动作的组件的可见性
		if (sumQuantity > 0)
			totalCountText.setVisibility(View.VISIBLE);
		else
			totalCountText.setVisibility(View.GONE);
		if (sumPrices > 0.00)
			totalPriceText.setVisibility(View.VISIBLE);
		else
			totalPriceText.setVisibility(View.GONE);

		DecimalFormat priceFormat = new DecimalFormat("0.00");
		// 将价格转换为金额数据的样式
		totalPriceText.setText("¥ " + priceFormat.format(sumPrices));

		// 设置购物车商品总的数量
		totalCountText.setText(String.valueOf(sumQuantity));

	}

	// 回调接口,监听从购物车中点击删除后 的动作
	@Override
	public void onDishSelected(DishItem2 dish) {
		// 从总的列表中找到每一个项与购物车中点击删除后的项相同,然后设置其数量为原来的数量
		for (int i=0; i<categories.size();i++)
		{
			sectionDishes=categories.get(i).getItems();
			for (DishItem2 d : sectionDishes) {
				if (dish.getPosition() == d.getPosition()) {
					cartItems.remove(dish);
					cartAdapter.notifyDataSetChanged();
					d.setCount(d.getCount());
				}
			}
		}
		if(cartItems.isEmpty() || cartItems==null)
			emptyCartText.setVisibility(View.VISIBLE);
		else
			emptyCartText.setVisibility(View.GONE);
		
		dishAdapter.notifyDataSetChanged();
		cartAdapter.notifyDataSetChanged();
		updateCartSummary();

	}

	// 回调接口,监听商家点单和购物车中 点击增加或者或者删除按钮后的动作
	@Override
	public void onCountChanged(DishItem2 dish, String counter) {
		// "1" adds the dish to the cart when contains() finds no equal entry. "2" removes it once
		// its count is 0. Any other value only refreshes the views.
		if (counter.equals("1")) //自带动画监听中的递增
		{
			if (!cartItems.contains(dish)) {
				cartItems.add(dish);
			} else
			{
				for (DishItem2 d : cartItems) {
					if (dish.getPosition() == d.getPosition()) {
						d.setCount(d.getCount());
					}
				}
			}
		} else if (counter.equals("2") ) //自带动画监听中的递减
		{
			if (cartItems.contains(dish)) {
				if (dish.getCount()==0) {
					cartItems.remove(dish);
				} else {
					for (DishItem2 d : cartItems) {
						if (dish.getPosition() == d.getPosition()) {
							d.setCount(d.getCount());
						}
					}
				}
			}
					
		}
		
		if(cartItems.isEmpty() || cartItems==null)
			emptyCartText.setVisibility(View.VISIBLE);
		else
			emptyCartText.setVisibility(View.GONE);
		
		cartAdapter.notifyDataSetChanged();
		updateCartSummary();

	}

	// 回调接口,监听购物车中点击增加或者或者删除按钮后的动作
	@Override
	public void onDishChanged(DishItem2 dish, String counter) {

		// Copies the cart item's count onto every menu dish with the same position; "1" and "2"
		// are handled identically. Only the menu list and the totals are refreshed here.
		if (counter.equals("1"))
		{
			for(int i=0; i<categories.size();i++)
			{
				sectionDishes=categories.get(i).getItems();
				for (DishItem2 d : sectionDishes) {
					if (dish.getPosition() == d.getPosition())
					{
						d.setCount(dish.getCount());
					}
				}
			}
		} else if (counter.equals("2"))
		
		{
			for(int i=0; i<categories.size();i++)
					{
						sectionDishes=categories.get(i).getItems();
						for (DishItem2 d : sectionDishes) {
							if (dish.getPosition() == d.getPosition()) {
								d.setCount(dish.getCount());
							}
						}
			}
		}
		
		if(cartItems.isEmpty() || cartItems==null)
			emptyCartText.setVisibility(View.VISIBLE);
		else
			emptyCartText.setVisibility(View.GONE);
			
		dishAdapter.notifyDataSetChanged();
		updateCartSummary();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the cart panel: showing it slides the list up from the bottom and reveals the
		// dim background, and hiding it collapses all three views.
		case R.id.shopping_qingdan:
			if(cartItems.isEmpty() || cartItems==null)
    			emptyCartText.setVisibility(View.VISIBLE);
    		else
    			emptyCartText.setVisibility(View.GONE);
			
			if (cardLayout.getVisibility() == View.GONE) {
				cardLayout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
				cardShopLayout.setVisibility(View.VISIBLE);
				cardShopLayout.startAnimation(anim);
				backgroundLayout.setVisibility(View.VISIBLE);

			} else {

				cardLayout.setVisibility(View.GONE);
				backgroundLayout.setVisibility(View.GONE);
				cardShopLayout.setVisibility(View.GONE);

			}
			break;
		case R.id.settlement:
			if(cartItems==null)
				return;
			
			// Settlement requires a non-empty cart and a loaded order-type list; if the type list
			// is still null, nothing happens.
			if(cartItems.size()>0)
			{
				if(choiceTypeLabels!=null && !choiceTypeLabels.equals(""))
		    	{
					AlertDialog dlg =new AlertDialog.Builder(CaipinListActivity.this.context, 5)
					.setTitle("点餐类型").setItems(choiceTypeLabels, new DialogInterface.OnClickListener() {
				    	public void onClick(DialogInterface dialog, int which) {
							if(!choiceItems.get(which).getDishName().toString().equals(""))
							{
								choiceTypeCode = choiceItems.get(which).getDishName().toString();
								choiceTypeName = choiceItems.get(which).getCategory().toString();
								// Picking a type only continues when a time is already set.
								// Otherwise it opens the time picker, and because the picker just
								// stores orderTime, the user has to tap settlement again to
								// submit.
								if(!orderTime.equals(""))
								{
									
									SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									Date date2 = null;
									Date date1 = null;
									try {
										date1=Calendar.getInstance().getTime();
										date2 = sdf1.parse(orderTime);
										Log.v("datatime==>",date2+"=="+date1);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									
									smsBody = "";
									// The summary lists the user's name, phone, time, type, and
									// each cart line as "name：count份".
									smsBody = "订餐人姓名："+userProfile.getUserName()+ "\n"+ "订餐人电话："+ userProfile.getPhoneNumber()+"\n"+"点餐时间：" + orderTime+"\n"+"点餐类型："+ choiceTypeName+ "\n"+"菜单：\n";
									for(int i=0;i<cartItems.size();i++)
									{
										smsBody=smsBody+ cartItems.get(i).getName()+ "："+cartItems.get(i).getCount()+ "份"+ "\n";
									}
									
									// The comparison uses whole minutes since the epoch. A time in
									// the current minute passes, and any earlier minute clears
									// orderTime and reopens the picker.
									if (date2.getTime()/1000/60 >= date1.getTime()/1000/60) //时差为正或者为零则提交订单
									{
										submitOrder();
									}else
									{
										orderTime="";
										timePickerDialog.show();
										Toast.makeText(CaipinListActivity.this.context, "您选择的时间不能点餐", Toast.LENGTH_SHORT).show();
									}
								}else
								{
									timePickerDialog.show();
								}
							}
				    	}
				    }).create();
					// When a type was chosen earlier, the dialog is skipped and the same time
					// check and summary run directly.
					if(choiceTypeCode.equals(""))
					{
						dlg.show();
					}else
					{
						if(!orderTime.equals(""))
						{
							SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date date2 = null;
							Date date1 = null;
							try {
								date1=Calendar.getInstance().getTime();
								date2 = sdf1.parse(orderTime);
								Log.v("datatime==>",date2+"=="+date1);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							smsBody = "";
							smsBody = "订餐人姓名："+userProfile.getUserName()+ "\n"+ "订餐人电话："+ userProfile.getPhoneNumber()+"\n"+"点餐时间：" + orderTime+"\n"+"点餐类型："+ choiceTypeName+ "\n"+"菜单：\n";
							for(int i=0;i<cartItems.size();i++)
							{
								smsBody=smsBody+ cartItems.get(i).getName()+ "："+cartItems.get(i).getCount()+ "份"+ "\n";
							}
							if (date2.getTime()/1000/60 >= date1.getTime()/1000/60) //时差为正或者为零则提交订单
							{
								submitOrder();
							}else
							{
								orderTime="";
								timePickerDialog.show();
								Toast.makeText(CaipinListActivity.this.context, "您选择的时间不能点餐", Toast.LENGTH_SHORT).show();
							}
						}else
						{
							timePickerDialog.show();
						}
					}
					
		    	}
				
			}else
			{
				Toast.makeText(context, "您还没有添加菜品", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bg_layout:
			cardLayout.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.GONE);
			cardShopLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	
	/** 时间选择器点击确定后的时间接口。 */
	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@SuppressLint("WrongConstant")
		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

			// Always uses today's date, so a time earlier than now fails the settlement check
			// instead of rolling over to the next day.
			Calendar ca = Calendar.getInstance();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(ca.getTimeInMillis());
			currentSecond = ca.get(Calendar.SECOND);
			String second;
			if (currentSecond<10)
			{
				second = "0"+currentSecond;
			}else
			{
				second = currentSecond+"";
			}
			// Hour and minute are zero-padded to two digits, and the seconds come from the current
			// clock. For example, 9:05 picked at second 7 gives today's date followed by "
			// 09:05:07".
			if (hourOfDay < 10 && minute< 10) {
				orderTime= df.format(date) + " 0"+hourOfDay + ":0" + minute+":"+second;
			}else if (hourOfDay < 10 && minute>=10)
			{
				orderTime= df.format(date) + " 0"+hourOfDay + ":" + minute+":"+second;
			}
			else if (hourOfDay >= 10 && minute < 10) {
				orderTime= df.format(date) + " "+hourOfDay + ":0" + minute+":"+second;
			}else
			{
				orderTime= df.format(date) + " "+hourOfDay + ":" + minute+":"+second;
			}
			Log.v("datetime-->",orderTime);
		}
	};

	@Override
	protected void onCreate(Bundle p_bundle) {
		
		// The layout must be set before any findViewById, and context must be set before the
		// requests, which use it for toasts and dialogs.
		super.onCreate(p_bundle);
		setContentView(R.layout.caipinlist);
		context=this;
		
		userProfile = new AppPrefs(this);
		userProfile.initPrefs();
		
		final Calendar calendar = Calendar.getInstance();
		currentHour = calendar.get(Calendar.HOUR_OF_DAY); // 当前小时
		currentMinute = calendar.get(Calendar.MINUTE); // 当前分钟
		
		// The picker starts at the current hour and minute in 24-hour mode.
		timePickerDialog = new TimePickerDialog(this, 5, timeSetListener, currentHour, currentMinute, true);
		
		type=getIntent().getStringExtra("type");
		title=getIntent().getStringExtra("title");
		titleText=(TextView) findViewById(R.id.tv_title);
		titleText.setText(title);
		orderListButton=(TextView) findViewById(R.id.tv_dd);
		orderListButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 		    		
		    	Intent intent = new Intent(CaipinListActivity.this.context, DdListActivity.class);
				CaipinListActivity.this.startActivity(intent);
		    }
		});
		backIcon=(ImageView) findViewById(R.id.iv_back);
		backIcon.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 		    		
		    	CaipinListActivity.this.finish();
		    }
		});
		// The three requests run in parallel. Only the category chain leads to initViews, while
		// the staff and type replies just fill the arrays that the dialogs check for null.
		loadCategories();
		parseStaffList0();
		loadChoiceTypes();
	}
	
	@Override
	public void onDestroy()
    {
		super.onDestroy();
    }

    @Override
	public void onLowMemory() {
		// Drops any flying images under memory pressure; before initViews the overlay is null and
		// the resulting exception is caught and printed.
		overlayBusy = true;
		try {
			overlayLayout.removeAllViews();
		} catch(Exception e) {
			e.printStackTrace();
		}
		overlayBusy = false;
		super.onLowMemory();
	};

}
