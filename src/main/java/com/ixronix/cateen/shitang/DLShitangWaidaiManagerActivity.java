/*
 * Builds a grid of order totals for one date and lets the user open the entries behind any
 * non-zero cell. Rows come from the "wdlx" list and columns from the "wdsd" list in the session's
 * ryinfo JSON. Each cell is the sum of "num" over the entries from the list endpoint whose "wdlx"
 * and "lx" match. onCreate runs initData, then initViews, then loadStats. initData fills the name
 * maps and code lists, and the table builders read them. Every load outcome ends in countOrders,
 * which rebuilds the whole table. Picking a date sets selectedDate and reloads. Tapping a cell
 * passes the codes, names and date to DLShitangWaidaiDetailActivity.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangWaidaiManagerActivity extends Activity {

	private ImageView backButton;
	private TextView dateView;
	private LinearLayout tableLayout;
	private RelativeLayout rootLayout;
	private AppPrefs session;
	private Context context;
	private TextView descView;
	/**
	 * Maps each code to its display name. Both maps are filled once from ryinfo in initData.
	 */
	private HashMap<String,String> typeNames=new HashMap<String,String>();
	private HashMap<String,String> sdNames=new HashMap<String,String>();
	private DatePickerDialog datePicker;
	/**
	 * Snapshots of the map keys, taken in initData. Their order fixes the row order and the column
	 * order. A column index minus one is an index into sdCodes.
	 */
	private ArrayList<String> typeCodes=new ArrayList<String>();
	private ArrayList<String> sdCodes=new ArrayList<String>();
	/**
	 * Summed num per key, rebuilt from scratch by each countOrders call.
	 */
	private HashMap<String,Integer> counts=new HashMap<String,Integer>();	
	/**
	 * Sent as the date query parameter and as the detail screen's date extra. It starts as
	 * AppUtils.getDateString(0), and dateListener replaces it.
	 */
	private String selectedDate;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlshitang_waidai_manager);
		initData();
		initViews();
		loadStats();
	}

	
	/**
	 * Every branch, including network failure and a parse error, ends in countOrders. The table is
	 * therefore always rebuilt, with all-zero cells when there is no usable data.
	 */
	private void loadStats() {

		final ProgressDialog progressDialog = new ProgressDialog(context,
			ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("正在加载数据....");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		String baseUrl = AppConfig.httpsScheme+AppConfig.serverHost+ AppConfig.serverPort+"/" + AppConfig.dlydstName
		+ "/client/wd/st/list?jtbm=" + session.getCanteenJtbm()
		+ "&date=" + selectedDate;
  
		HttpRequestTask httpRequestTask = new HttpRequestTask();
		httpRequestTask
			.setCompleteListener(new HttpRequestTask.CompleteListener() {
				@Override
				public void onComplete(boolean isSuccess, Object result) {
					// Dismissed before any branch so the dialog never stays up after a response.
					progressDialog.dismiss();

					if (isSuccess && result != null) {
						try
						{
							JSONObject jsonObject=new JSONObject(result.toString());
							if (jsonObject.optBoolean("success")==true) {
								JSONArray array = new JSONArray(jsonObject.optString("data"));
								countOrders(array);
							}else{								
								AppUtils.showToast(context, jsonObject.optString("msg")+"");
								// The server message replaces the date caption until the next date
								// pick sets the caption again.
								descView.setText(jsonObject.optString("msg")+"");
								countOrders(new JSONArray());
							}
							
						}catch(JSONException e){
							e.printStackTrace();
							AppUtils.showToast(context, "数据解析失败");
							countOrders(new JSONArray());
						}
						
				
					} else {
						Toast.makeText(DLShitangWaidaiManagerActivity.this.context, "网络问题",
						Toast.LENGTH_SHORT).show();
						countOrders(new JSONArray());
					}
				}
			})
			.getWithParams(baseUrl, DLShitangWaidaiManagerActivity.this.context);

	}

	private void initData() {
		context=this;
		session = new AppPrefs(this);
		session.initPrefs();
		selectedDate=AppUtils.getDateString(0);
		// DatePickerDialog takes a zero-based month, so one is subtracted from the month passed to
		// it. The dialog starts on the date AppUtils reports, and picks go to dateListener.
		datePicker=new DatePickerDialog(this, 5, dateListener, AppUtils.getYear(),AppUtils.getMonth()-1,AppUtils.getDay());
		
		// If ryinfo is not valid JSON, the catch leaves both maps empty. The table then has only
		// the blank corner cell and no rows.
		String ryinfo=session.getCanteenRyinfo();
		JSONObject json;
		try {
			json = new JSONObject(ryinfo);	
			 
			 JSONArray typeArray=json.optJSONArray("wdlx");
			 JSONArray sdArray=json.optJSONArray("wdsd");
			 for(int i=0;i<typeArray.length();i++){
				 JSONObject jsonObject=typeArray.optJSONObject(i);
				 // A repeated "bm" overwrites the earlier name, so a duplicated code yields one
				 // row.
				 typeNames.put(jsonObject.optString("bm"), jsonObject.optString("mc"));
			 }
			 for(int i=0;i<sdArray.length();i++){
				 JSONObject jsonObject=sdArray.optJSONObject(i);
				 sdNames.put(jsonObject.optString("lx"), jsonObject.optString("lxmc"));
			 }	
			
		} catch (JSONException e) {
				e.printStackTrace();
		}
		 // HashMap iteration order does not follow insertion order. Rows and columns therefore
		 // follow the map's key order, not the order in ryinfo.
		 for(String key:typeNames.keySet()){
			 typeCodes.add(key);
			 
		 }
		 for(String key:sdNames.keySet()){
			 sdCodes.add(key);
			 
		 }
	}

	private void initViews() {
		dateView=(TextView)findViewById(R.id.tv_date);
		descView=(TextView)findViewById(R.id.tv_desc);
		backButton = (ImageView) findViewById(R.id.iv_back);
		tableLayout = (LinearLayout) findViewById(R.id.ll);
		rootLayout = (RelativeLayout) findViewById(R.id.rl);
		
		backButton.setOnClickListener(clickListener);
		dateView.setOnClickListener(clickListener);
		
		// Set again to the current date so the caption below matches the date of the first load.
		selectedDate=AppUtils.getDateString(0);
		descView.setText(selectedDate+"当天外带情况");
	}
	
	/**
	 * A field initializer, so it already exists when initData passes it to the DatePickerDialog.
	 */
	DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {				
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// format as yyyy-MM-dd with zero padding
			if((monthOfYear+1)<10&&dayOfMonth<10){
				// For example, a zero-based monthOfYear of 8 becomes month 9, written "09". A
				// dayOfMonth of 12 falls into a branch that adds no padding.
				selectedDate=year+"-0"+(monthOfYear+1)+"-0"+dayOfMonth;
	        }else if(dayOfMonth<10&&(monthOfYear+1)>=10){
	        	selectedDate=year+"-"+(monthOfYear+1)+"-0"+dayOfMonth;
	        }else if(dayOfMonth>=10&&(monthOfYear+1)<10){
	        	selectedDate=year+"-0"+(monthOfYear+1)+"-"+dayOfMonth;
	        }else{
	        	selectedDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
	        }
			
			descView.setText(selectedDate+"当天外带情况");
			// Refetches for the new date, which rebuilds the grid through countOrders.
			loadStats();

		}
	};
	View.OnClickListener clickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.iv_back:
				DLShitangWaidaiManagerActivity.this.finish();
				break;
				case R.id.tv_date:
				datePicker.show();
				break;
			}
		}
	};
	/**
	 * Sums the entries, then redraws the table. For example, entries with lx A, wdlx B and num 2
	 * and 3 give counts["AB"] = 5.
	 */
	private void countOrders(JSONArray data){
		counts.clear();
		for(int i=0;i<data.length();i++){
			JSONObject jsonObject=data.optJSONObject(i);
			String sdCode=jsonObject.optString("lx");
			String typeCode=jsonObject.optString("wdlx");
			// Every entry must be a JSON object. A "num" that is missing or not a number counts
			// as 0.
			int num=jsonObject.optInt("num");
			// totals are keyed by time slot code followed by type code
			String keyString=sdCode+typeCode;
			if(counts.containsKey(keyString)){
				int old=counts.get(keyString)+num;
				counts.put(keyString, old);			
			}else{
				counts.put(keyString, num);	
			}
		}
		// Debug output only; the table does not depend on it.
		for(String key:counts.keySet()){
			Log.e("hash",key+"--------"+counts.get(key));
		}
		// The header must come first, because it clears tableLayout before the rows are appended.
		addHeaderRow();
		for(int i=0;i<typeCodes.size();i++){
			addTypeRow(typeCodes.get(i));
		}
		
	}
	/**
	 * Builds the header row. It has a blank corner cell plus one cell per sdCodes entry, and each
	 * cell has weight 1. With 3 codes the weight sum is 4. Each column cell is followed by a fixed
	 * 1dp white divider, which takes no weight.
	 */
	private void addHeaderRow(){
		// Removing the old views is what lets repeated loads replace the table instead of stacking
		// copies.
		tableLayout.removeAllViews();
		LinearLayout ll = new LinearLayout(this.context);
		ll.setWeightSum(sdCodes.size()+1);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		tableLayout.addView(ll);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppUtils.dip2px(this.context, 60)));

		// A 1dp white strip placed below the row as a horizontal rule.
		View line = new View(this.context);
		line.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppUtils.dip2px(this.context, 1)));
		tableLayout.addView(line);

		for (int col = 0; col <sdCodes.size()+1; col++) {
			if(col==0){
				TextView cell = new TextView(this.context);
				cell.setText("");
			
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(14);
				cell.setBackgroundColor(this.context.getResources().getColor(
						R.color.st_green));
				cell.setTextColor(this.context.getResources().getColor(
						R.color.white));
				LinearLayout.LayoutParams weight1 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT);
				weight1.weight = 1;
				cell.setLayoutParams(weight1);
				ll.addView(cell);
									
			}else{
				// Column 0 is the label column, so table column col corresponds to sdCodes index
				// col-1.
				int currSd=col-1;
				String sdName=sdNames.get(sdCodes.get(currSd));
				TextView cell = new TextView(this.context);
				cell.setText(sdName);
			
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(16);
				cell.setBackgroundColor(this.context.getResources().getColor(
						R.color.st_blue));
				cell.setTextColor(this.context.getResources().getColor(
						R.color.white));
				LinearLayout.LayoutParams weight1 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT);
				weight1.weight = 1;
				cell.setLayoutParams(weight1);
				ll.addView(cell);

					View colline = new View(this.context);
					colline.setBackgroundColor(context.getResources().getColor(
						R.color.white));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						AppUtils.dip2px(this.context, 1),
						LinearLayout.LayoutParams.MATCH_PARENT);

					colline.setLayoutParams(lp);
					ll.addView(colline);
									
				}
				
		
		}


		
	}
	/**
	 * Appends one row for typeCode. The first cell is its name, and each cell after it is the
	 * total for one sdCodes column. Each total cell gets a tap handler.
	 */
	private void addTypeRow(final String typeCode){
		final String typeName=typeNames.get(typeCode);
		LinearLayout ll = new LinearLayout(this.context);
		ll.setWeightSum(sdCodes.size()+1);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(this.context.getResources().getColor(
				R.color.red));
		tableLayout.addView(ll);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppUtils.dip2px(this.context, 60)));

		View line = new View(this.context);
		line.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				AppUtils.dip2px(this.context, 1)));
		tableLayout.addView(line);

		for (int col = 0; col <sdCodes.size()+1; col++) {
			if(col==0){
				TextView cell = new TextView(this.context);
				// A code with no name in typeNames shows as "null" through the "" concatenation.
				cell.setText(typeNames.get(typeCode)+"");
			
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(16);
				cell.setBackgroundColor(this.context.getResources().getColor(
						R.color.st_red));
				cell.setTextColor(this.context.getResources().getColor(
						R.color.white));
				LinearLayout.LayoutParams weight1 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT);
				weight1.weight = 1;
				cell.setLayoutParams(weight1);
				ll.addView(cell);
									
			}else{
				int currSd=col-1;
				int count=0;
				// Looks up the key in the same order countOrders builds it, sd code then type
				// code. A pair with no entries shows 0.
				if(counts.containsKey(sdCodes.get(currSd)+typeCode)){
					count=counts.get(sdCodes.get(currSd)+typeCode);
				}else{
					count=0;
				}
				// The anonymous listener below can only capture final locals, so the count and
				// column are copied here.
				final int countValue=count;
				final int columnIndex=col;
				
				TextView cell = new TextView(this.context);
				cell.setText(count+"份");
			
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(14);
				cell.setBackgroundColor(this.context.getResources().getColor(
						R.color.st_blue));
				cell.setTextColor(this.context.getResources().getColor(
						R.color.white));
				LinearLayout.LayoutParams weight1 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT);
				weight1.weight = 1;
				cell.setLayoutParams(weight1);
				ll.addView(cell);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty cell only shows a toast; the detail screen is not opened.
						if(countValue==0){
							AppUtils.showToast(context, "没有订单");
							return;
						}
						// The extra keys match those read by the detail screen's readIntentExtras.
						// That screen refetches for the date and filters by the two codes.
						Intent intent=new Intent(context,DLShitangWaidaiDetailActivity.class);
						intent.putExtra("wdsd",""+sdCodes.get(columnIndex-1));
						intent.putExtra("wdlx",typeCode);
						intent.putExtra("wdsdname",sdNames.get(sdCodes.get(columnIndex-1)));
						intent.putExtra("wdlxname",""+typeNames.get(typeCode));
						// The date is read from the field when the cell is tapped, not when the
						// cell is built.
						intent.putExtra("date",selectedDate);
						startActivity(intent);
					}
				});
				
				
				// A vertical 1dp white divider after each count cell, matching the header's column
				// layout.
				View colline = new View(this.context);
				colline.setBackgroundColor(context.getResources().getColor(
					R.color.white));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					AppUtils.dip2px(this.context, 1),
					LinearLayout.LayoutParams.MATCH_PARENT);

					colline.setLayoutParams(lp);
					ll.addView(colline);
									
				}
				
		
		}


		
	}
	



	
}
