/*
 * Drives a canteen meal-ordering screen with two tabs: an order form (meal period, date, quantity)
 * and a paged list of the user's past orders. Each server call builds a GET URL from AppConfig
 * plus the user's group code and phone from AppPrefs, runs it through HttpRequestTask, and reads a
 * JSON reply whose SUCCESS flag decides whether MSG is used as data or shown to the user. Ordering
 * runs calcPrice, then confirmOrderWithPrice, then placeOrder, which refreshes the balance and
 * restarts the record list from the first page. The fields records, offset, loading and requestSeq
 * tie the list loader to the refresh, scroll-to-bottom, cancel and new-order paths. onCreate must
 * create the prefs before serverHost is read, and bind the views before any reply arrives.
 */
package com.ixronix.cateen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.MyScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class CanteenNewActivity extends Activity {
	
	/**
	 * Set to this activity in initData; used for dialogs, toasts and inflating list rows.
	 */
	private Context context;

	private LinearLayout tabContainer;
    private TextView feeText;
	private TextView orderTab;
	private TextView recordTab;
	private LinearLayout orderLayout;
	private LinearLayout recordLayout;
	private RelativeLayout mealTimeLayout;
    private RelativeLayout dateLayout;
    private RelativeLayout numLayout;
    private TextView mealTimeText;
    private TextView dateText;
    private TextView numText;
    private TextView submitButton;
    private ImageView backButton;
    /**
     * Labels "1" to "100" for the quantity picker, filled in initData; the chosen label is also
     * sent as the num parameter.
     */
    private String[] numberOptions;
    private DatePickerDialog datePicker;
	/**
	 * Screen width less 80dp, computed in initData; half of it becomes the height of each
	 * order-form tile.
	 */
	private int itemWidth;
	/**
	 * Maps a meal period code (lx) to its display name (lxmc) and is filled by loadMealTypes. It
	 * is never cleared, so a repeated load overwrites entries with the same code and keeps the
	 * rest.
	 */
	private HashMap<String, String> mealTypeMap = new HashMap<String, String>();
	/**
	 * Code of the chosen meal period. It stays null until the user picks one, and calcPrice and
	 * the confirm dialogs refuse to go on while it is empty.
	 */
	private String mealType;
    private MyScrollListView listView;
	private RecordAdapter recordAdapter;
	private AppPrefs userProfile;
	/**
	 * Kept as a string because it goes straight into the URL; "1" matches the label set in
	 * initViews.
	 */
	private String quantity = "1";
	
	/**
	 * Start index sent with the next record page. Each successful page adds pageSize, and a
	 * refresh or a new order sets it back to 0.
	 */
	private int offset = 0;
	private final int pageSize = 30;
	/**
	 * Backing list for RecordAdapter; item clicks and cancelOrder index into it directly.
	 */
	private ArrayList<CanteenRecord> records = new ArrayList<CanteenRecord>();
	/**
	 * True while a record page is in flight, so a second bottom event doesn't send a duplicate
	 * request.
	 */
	private boolean loading = false;
	/**
	 * Numbers each record load; a reply whose number is no longer the latest is ignored.
	 */
	private int requestSeq = 0;

	/**
	 * One listener serves every clickable view and dispatches on the view id. The two tab branches
	 * mirror each other: each shows one layout, hides the other, and swaps text and background
	 * colours so the visible tab is white on green.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.rl_ycsj) {
				showMealTypeDialog();
			} else if (id == R.id.rl_date) {
				datePicker.show();
			} else if (id == R.id.rl_num) {
				showNumberDialog();
			} else if (id == R.id.tv_order) {
				orderLayout.setVisibility(View.VISIBLE);
				recordLayout.setVisibility(View.GONE);
				orderTab.setTextColor(getResources().getColor(R.color.white));
				orderTab.setBackgroundColor(getResources().getColor(
						R.color.green_color));
				recordTab.setTextColor(getResources().getColor(
						R.color.green_color));
				recordTab.setBackgroundColor(getResources().getColor(
						R.color.white));
                tabContainer.postInvalidate();
			} else if (id == R.id.tv_record) {
				orderLayout.setVisibility(View.GONE);
				recordLayout.setVisibility(View.VISIBLE);
				orderTab.setTextColor(getResources().getColor(
						R.color.green_color));
				orderTab.setBackgroundColor(getResources().getColor(
						R.color.white));
				recordTab.setTextColor(getResources().getColor(R.color.white));
				recordTab.setBackgroundColor(getResources().getColor(
						R.color.green_color));
                tabContainer.postInvalidate();
			} else if (id == R.id.tv_submit) {
				// Submitting doesn't place the order directly. It first asks the server for the
				// price, and only the confirmation dialog that follows calls placeOrder.
				calcPrice();
            } else if (id == R.id.iv_back) {
                finish();
			}
		}
	};

	/**
	 * Writes the picked date into dateText as year-MM-dd, and placeOrder later sends that text as
	 * the date parameter. monthOfYear is zero-based, so one is added, and each branch pads month
	 * and day below 10 with a leading zero; month index 2 and day 5 give "-03-05" after the year.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
				dateText.setText(year + "-0" + (monthOfYear + 1) + "-0"
						+ dayOfMonth);
			} else if (dayOfMonth < 10 && (monthOfYear + 1) >= 10) {
				dateText.setText(year + "-" + (monthOfYear + 1) + "-0"
						+ dayOfMonth);
			} else if (dayOfMonth >= 10 && (monthOfYear + 1) < 10) {
				dateText.setText(year + "-0" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
			} else
				dateText.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
		}
	};

    /**
     * Asks the server to remove the order with this aid. On success it drops the entry at position
     * from records, redraws the list and reloads the balance; position is already a records index,
     * shifted past the list header by the caller. A refused reply shows MSG, a network failure
     * shows a toast, and a parse error is only logged.
     */
    private void cancelOrder(final int position, String aid) {
		final ProgressDialog progressDialog = new ProgressDialog(context,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("正在加载数据....");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		String urlStr = AppConfig.httpsScheme
				+ AppConfig.serverHost
				+ AppConfig.serverPort
				+ "/"
				+ AppConfig.contactsClientName
				+

				"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=RemoveDd&aid="+aid

		;

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean successful, Object object) {
				progressDialog.dismiss();
				if (successful && object != null) {

					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.optBoolean("SUCCESS")) {
							records.remove(position);
							recordAdapter.notifyDataSetChanged();
							loadBalance();
						} else {
							showMessage(""+json.optString("MSG"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}

			}
		}).getWithParams(urlStr,context);

	}

	/**
	 * Fetches the meal periods for the user's group. MSG holds a JSON array encoded as a string,
	 * so it is parsed a second time, and each element adds its lx code and lxmc name to
	 * mealTypeMap.
	 */
	private void loadMealTypes() {

		final ProgressDialog progressDialog = new ProgressDialog(context,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("正在加载数据....");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		String urlStr = AppConfig.httpsScheme
				+ AppConfig.serverHost
				+ AppConfig.serverPort
				+ "/"
				+ AppConfig.contactsClientName
				+

				"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=GetLx&jtbm="+userProfile.getGroupCode()

		;

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean successful, Object object) {
				progressDialog.dismiss();
				if (successful && object != null) {

					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.optBoolean("SUCCESS")) {
							JSONArray array=new JSONArray(json.optString("MSG"));
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj=array.optJSONObject(i);
								mealTypeMap.put(obj.optString("lx"), obj.optString("lxmc"));
							}
						} else {
							showMessage(""+json.optString("MSG"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}

			}
		}).getWithParams(urlStr,context);
	}

	/**
	 * Requests the total price for the chosen meal period and quantity; the date is not part of
	 * this request. With no period chosen, it opens the period picker and sends nothing. On
	 * success MSG is the price, which is passed to confirmOrderWithPrice.
	 */
	private void calcPrice() {
		if (CommonUtils.isEmptyString(mealType)) {
			Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
			showMealTypeDialog();
			return;
		}
		
		final ProgressDialog progressDialog = new ProgressDialog(context,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("正在提交数据....");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		String urlStr = AppConfig.httpsScheme
				+ AppConfig.serverHost
				+ AppConfig.serverPort
				+ "/"
				+ AppConfig.contactsClientName
				+

				"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=CaleTprice&jtbm="+userProfile.getGroupCode()+"&lx="+mealType+"&num="+quantity

		;

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean successful, Object object) {
				progressDialog.dismiss();
				if (successful && object != null) {

					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.optBoolean("SUCCESS")) {
							confirmOrderWithPrice(json.optString("MSG"));
						} else {
							showMessage(""+json.optString("MSG"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}

			}
		}).getWithParams(urlStr,context);

	
	}

    /**
     * Loads one page of the user's orders. The loading flag is set before the request and cleared
     * on every completion path of the latest request, including a parse failure.
     */
    private void loadRecords() {
		if (loading) {
			return;
		}
		loading = true;
		// Each call takes a new number. A reply that arrives after a newer call has started only
		// closes its own dialog, and leaves records, offset and loading to the newer reply.
		final int seq = ++requestSeq;
		final ProgressDialog progressDialog = new ProgressDialog(context,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("正在加载数据....");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		String urlStr = AppConfig.httpsScheme
				+ AppConfig.serverHost
				+ AppConfig.serverPort
				+ "/"
				+ AppConfig.contactsClientName
				+

				"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=GetDdlist&jtbm="+userProfile.getGroupCode()+"&sjhm="+userProfile.getPhoneNumber()+"&start="+offset+"&limit="+pageSize

		;

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean successful, Object object) {
				if (seq != requestSeq) {
					progressDialog.dismiss();
					return;
				}
				listView.onRefreshComplete();
				progressDialog.dismiss();
				if (successful && object != null) {

					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.optBoolean("SUCCESS")) {
							// The list is cleared only once a first-page reply succeeds, so a
							// failed refresh keeps the old rows on screen.
							if (offset==0) {
								records.clear();
							}
							JSONArray array=new JSONArray(json.optString("MSG"));
							for (int i = 0; i < array.length(); i++) {
								// Each element is read as a string and parsed again, which accepts
								// elements sent either as objects or as JSON-encoded strings.
								JSONObject obj=new JSONObject(array.optString(i));
								CanteenRecord record=new CanteenRecord();
								record.setAid(obj.optString("aid"));
								record.setGroupCode(obj.optString("jtbm"));
								record.setPhoneNumber(obj.optString("sjhm"));
								record.setDate(obj.optString("date"));
								record.setMealType(obj.optString("lx"));
								record.setNum(obj.optString("num"));
								record.setTotalPrice(obj.optString("tprice"));
								record.setCreateTime(obj.optString("czsj"));
								record.setMealTypeName(obj.optString("lxmc"));
								records.add(record);
							}
							// The offset moves by the full page size whatever number of rows came
							// back. Starting from 0, the first page asks for start=0 limit=30 and
							// the next bottom event asks for start=30.
							offset=offset+pageSize;
							if (recordAdapter!=null) {
								recordAdapter.notifyDataSetChanged();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}
				loading=false;

			}
		}).getWithParams(urlStr,context);
	}

	/**
	 * Must run before initViews and the first requests, since both read context, userProfile,
	 * numberOptions and itemWidth.
	 */
	private void initData() {
		context = this;
		userProfile = new AppPrefs(this);
		userProfile.initPrefs();
        numberOptions =new String[100];
		// Index i-1 holds the text of i, so picker position 0 reads "1" and position 99 reads
		// "100".
		for (int i = 1; i < numberOptions.length + 1; i++) {
			numberOptions[i - 1] = "" + i;
		}
        // The picker opens on today's date; DatePickerDialog takes a zero-based month, hence the
        // minus one.
        datePicker = new DatePickerDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener, CommonUtils.getYear(),
                CommonUtils.getMonth()-1, CommonUtils.getDayOfMonth());
        // On a 1080px-wide screen at density 3, 80dp is 240px, so itemWidth is 840 and each tile
        // is 420px tall.
        itemWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 80.0F);
	}

	/**
	 * Binds the views, attaches the listeners and wires the record list to loadRecords. It must
	 * run before the first replies arrive, since they touch listView, recordAdapter and feeText.
	 */
	private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
		mealTimeLayout = (RelativeLayout) findViewById(R.id.rl_ycsj);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
        numLayout = (RelativeLayout) findViewById(R.id.rl_num);
        orderLayout=(LinearLayout)findViewById(R.id.ll_order);
        recordLayout=(LinearLayout)findViewById(R.id.ll_record);
        feeText = (TextView) findViewById(R.id.tv_fee);
        orderTab = (TextView) findViewById(R.id.tv_order);
        recordTab = (TextView) findViewById(R.id.tv_record);
        dateText = (TextView) findViewById(R.id.tv_date);
        mealTimeText = (TextView) findViewById(R.id.tv_ycsj);
        numText = (TextView) findViewById(R.id.tv_num);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        listView=(MyScrollListView)findViewById(R.id.listview);
        tabContainer=(LinearLayout) findViewById(R.id.ll_tab);
        numText.setText("数量 1 份");
		dateText.setText(CommonUtils.formatDate("yyyy-MM-dd"));

		mealTimeLayout.setOnClickListener(clickListener);
        dateLayout.setOnClickListener(clickListener);
        numLayout.setOnClickListener(clickListener);
		orderTab.setOnClickListener(clickListener);
		recordTab.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

		// One LayoutParams object is shared by the three tiles. Zero width with weight 1 splits
		// the row evenly, the height is half of itemWidth, and a 3dp margin goes on every side.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, itemWidth/2);

		param.weight = 1.0f;
        param.setMargins(CommonUtils.dpToPx(context, 3.0F),
				CommonUtils.dpToPx(context, 3.0F), CommonUtils.dpToPx(context, 3.0F),
				CommonUtils.dpToPx(context, 3.0F));
        dateLayout.setLayoutParams(param);
        numLayout.setLayoutParams(param);
		mealTimeLayout.setLayoutParams(param);

		recordAdapter=new RecordAdapter();		
		listView.setAdapter(recordAdapter);
		// Reaching the bottom loads the next page; the loading flag in loadRecords drops repeats
		// while a page is in flight.
		listView.setonBottomListener(new MyScrollListView.OnBottomListener() {
			
			@Override
			public void onBottom() {
				loadRecords();
			}
		});
		listView.setonRefreshListener(new MyScrollListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(TextView textView,ProgressBar progressBar,TextView type) {
				// A refresh restarts from the first page and clears loading, so a page still in
				// flight doesn't block it; the sequence number in loadRecords then makes that
				// older reply ignored.
				offset=0;
				loading=false;
				loadRecords();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// the list has a header row, so item positions start at 1
				final CanteenRecord record=records.get(position-1);
				new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("是否退订该订单")
				.setMessage("时段:"+record.getMealTypeName()+"\n时间:"+record.getDate()+"\n数量:"+record.getNum()+"份"+"\n价格:"+record.getTotalPrice()+"元")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position-1 is the same records index used to read the record above.
						cancelOrder(position-1,record.getAid());
					}
				})
				.show();
			}
			
		});
	}

	/**
	 * 显示弹窗提示
	 * @param msg
	 */
	private void showMessage(String msg) {
		// Shows the server's text in a plain alert with a title and no buttons.
		new AlertDialog.Builder(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
        .setTitle("提示")
        .setMessage(msg)
        .show();
	}
	
	

	/**
	 * Makes the same meal period check and shows the same summary dialog as confirmOrderWithPrice,
	 * but without a price line.
	 */
	private void confirmOrder() {
		if (CommonUtils.isEmptyString(mealType)) {
			Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
			showMealTypeDialog();
			return;
		}
		new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("是否下单")
				.setMessage("时段:"+mealTimeText.getText()+"\n时间:"+dateText.getText()+"\n数量:"+quantity+"份")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						placeOrder();
					}
				})
				.show();
	}
	
	/**
	 * Repeats the meal period check, then shows the order summary with the server's price.
	 * Choosing yes calls placeOrder; choosing no only closes the dialog.
	 */
	private void confirmOrderWithPrice(String price) {
		if (CommonUtils.isEmptyString(mealType)) {
			Toast.makeText(context, "请选择用餐时段", Toast.LENGTH_SHORT).show();
			showMealTypeDialog();
			return;
		}
		new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
		.setTitle("是否下单")
		.setMessage("时段:"+mealTimeText.getText()+"\n时间:"+dateText.getText()+"\n数量:"+quantity+"份"+"\n价格:"+price+"元")
		.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				placeOrder();
			}
		})
		.show();
	}

	/**
	 * Lists numberOptions. The chosen index updates both the label and quantity, so the two stay
	 * in step.
	 */
	private void showNumberDialog() {
		new AlertDialog.Builder(context)
		.setItems(numberOptions, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				numText.setText("数量 "+numberOptions[which]+" 份");
				quantity=numberOptions[which];
			}
		})
		.create().show();
		
	}

	/**
	 * With no meal periods loaded, it shows a toast and starts loadMealTypes instead of opening;
	 * the user must tap again once the reply has filled the map.
	 */
	private void showMealTypeDialog() {
		if (mealTypeMap.size()==0) {
			Toast.makeText(context, "数据异常，请检查网络后再试", Toast.LENGTH_SHORT).show();
			loadMealTypes();
			return;
		}
		
		// keys and labels are filled in the same loop, so index which picks a matching code and
		// name. The display order follows HashMap iteration and is not fixed.
		int pos=0;
		final String[] keys=new String[mealTypeMap.size()];
		final String[] labels=new String[mealTypeMap.size()];
		for (String s:mealTypeMap.keySet()) {
			String l=mealTypeMap.get(s);
			keys[pos]=s;
			labels[pos]=l;
			pos++;
		}
		
		new AlertDialog.Builder(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
		.setItems(labels, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mealTimeText.setText(labels[which]);
				mealType=keys[which];
			}
		})
		.create().show();
		
	}
	
	/**
	 * Shows records straight from the outer list. getItem and getItemId return placeholders, so
	 * callers read records by position instead.
	 */
	private class RecordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordHolder holder=null;
			// Rows are recycled: a new view is inflated only when none is passed in, and its
			// holder is kept as the tag so later binds skip findViewById.
			if (convertView==null) {
				holder=new RecordHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.canteen_record_item, null);
				holder.dateText=(TextView)convertView.findViewById(R.id.tv_date);
				holder.numText=(TextView)convertView.findViewById(R.id.tv_num);
				holder.priceText=(TextView)convertView.findViewById(R.id.tv_price);
				holder.mealTypeText=(TextView)convertView.findViewById(R.id.tv_yclx);
				holder.timeText=(TextView)convertView.findViewById(R.id.tv_ycsj);
				holder.stateText=(TextView)convertView.findViewById(R.id.tv_state);
                holder.submitText=(TextView)convertView.findViewById(R.id.tv_tijiao);
                holder.priceLayout=(RelativeLayout)convertView.findViewById(R.id.re_price);
                holder.priceDivider=convertView.findViewById(R.id.view_price);
				convertView.setTag(holder);
			} else {
				holder=(RecordHolder) convertView.getTag();
			}
			CanteenRecord record=records.get(position);
			holder.dateText.setText(record.getDate());
			holder.numText.setText(record.getNum()+" 份");
			holder.priceText.setText(record.getTotalPrice()+" 元");
			// Only the date, count, price and meal period name are filled in; the other holder
			// views keep what the layout gives them.
			holder.timeText.setText(record.getMealTypeName());
			return convertView;
		}
		
	}
	
	/**
	 * Caches one row's child views, stored as that row's tag by RecordAdapter.getView.
	 */
	class RecordHolder{
		TextView timeText;
		TextView mealTypeText;
		TextView dateText;
		TextView priceText;
		TextView numText;
		TextView stateText;
        TextView submitText;
        RelativeLayout priceLayout;
        View priceDivider;
	}

	/**
	 * Fetches the current balance and shows it in feeText. It has no progress dialog and runs at
	 * start-up and after each order or cancel.
	 */
	public void loadBalance() {

		String urlStr = AppConfig.httpsScheme
				+ AppConfig.serverHost
				+ AppConfig.serverPort
				+ "/"
				+ AppConfig.contactsClientName
				+

				"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=CurrentYe&jtbm="+userProfile.getGroupCode()+"&sjhm="+userProfile.getPhoneNumber()

		;

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean successful, Object object) {

				if (successful && object != null) {

					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.optBoolean("SUCCESS")) {
							feeText.setText("余额:"+json.optString("MSG"));
						} else {
							showMessage(""+json.optString("MSG"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}

			}
		}).getWithParams(urlStr,context);

	}
	
	/**
	 * Saves the order with the picked date, period and quantity. On success it shows a toast,
	 * reloads the balance and reloads the records from the first page; it clears loading first so
	 * the new order appears even if a page load was in flight.
	 */
	public void placeOrder()  {

		final ProgressDialog progressDialog = new ProgressDialog(context,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("正在提交数据....");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		

		String urlStr = AppConfig.httpsScheme
				+ AppConfig.serverHost
				+ AppConfig.serverPort
				+ "/"
				+ AppConfig.contactsClientName
				+

				"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestYC&METHOD=SaveDd&jtbm="+userProfile.getGroupCode()+"&sjhm="+userProfile.getPhoneNumber()+"&date="+dateText.getText().toString()+"&lx="+mealType+"&num="+quantity

		;

		HttpRequestTask task = new HttpRequestTask();
		task.setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean successful, Object object) {
				progressDialog.dismiss();
				if (successful && object != null) {

					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.optBoolean("SUCCESS")) {
							Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();
							loadBalance();
							offset=0;
							loading=false;
							loadRecords();
						} else {
							showMessage(""+json.optString("MSG"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络问题", Toast.LENGTH_SHORT).show();
				}

			}
		}).getWithParams(urlStr,context);

	
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.canteen_new_activity);
		initData();
        // AppConfig.serverHost is static and read by every URL builder. It must be set before
        // the first requests, and it stays changed for any other screen until onDestroy resets
        // it. The "canteenip" setting names this canteen's server.
        AppConfig.serverHost = userProfile.getStringOrDefault("canteenip", "192.168.100.31");
		// initViews runs after serverHost is set and before the three loads, whose replies write
		// to the views it binds.
		initViews();

		// The three requests run independently, so their replies may arrive in any order.
		loadMealTypes();
		loadBalance();
		loadRecords();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts back the host used when this screen is not open.
        AppConfig.serverHost = "www.service-host.example";
    }
}
