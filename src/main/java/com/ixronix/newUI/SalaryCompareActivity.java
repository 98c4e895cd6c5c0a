/*
 * Lets the user pick up to three months on a twelve-cell grid for the displayed year, then fetches
 * each month's salary data one request at a time and lays the results out side by side. Taps on
 * the grid toggle year-plus-month keys in selectedMonthKeys and monthSelectedMap. The compare
 * button clears the previous table, hides the picker and starts loadSalaryData. Each call of
 * loadSalaryData posts one month, parses the reply into dataByMonth and titles, and calls itself
 * again. When no keys remain it adds one title column and one column per month, each column a
 * vertical LinearLayout whose cells line up by row index.
 */
package com.ixronix.newUI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryCompareActivity extends Activity {
	
	private Context context;
	private TextView yearText,selectButton,compareButton,tipText;
	private LinearLayout contentLayout,titleLayout,dateLayout;
	private ImageView backButton,nextButton,lastButton;
	private GridView gridView;	 
	private MonthAdapter monthAdapter;
    /**
     * Tracks whether the month picker is visible; the picker toggles, the back key and compare all
     * read and update it.
     */
    private boolean dateShown = true;
    private ArrayList<ItemInfo> monthItems = new ArrayList<ItemInfo>();
	/**
	 * Keys are the year text followed by a two-digit month. A false entry is left after a month is
	 * deselected and counts the same as no entry.
	 */
	private HashMap<String, Boolean>monthSelectedMap = new HashMap<String, Boolean>();
	private String[] monthNumbers = new String[] { "01", "02", "03", "04","05", "06", "07", "08","09", "10", "11", "12" };
	private HashSet<String>loadedKeys = new HashSet<String>();
	/**
	 * Number of true entries in monthSelectedMap, counted across all years; onMonthToggled keeps
	 * it at three or fewer.
	 */
	private int selectedCount = 0;
	/**
	 * Set by compare and cleared only when the request chain ends, so compare clicks in between
	 * are ignored.
	 */
	private boolean loadingSalary = false;
	/**
	 * Months still waiting to be requested; loadSalaryData removes one per request.
	 */
	private HashSet<String>selectedMonthKeys = new HashSet<String>();
	
	/**
	 * Used only to de-duplicate titles, whose list order sets the row order of every column.
	 */
	private HashSet<String> seenTitles=new HashSet<String>();
	/**
	 * Month key to (title to value); iterating a HashMap means columns are not in selection order.
	 */
	private HashMap<String,HashMap<String,String>>dataByMonth=new HashMap<String,HashMap<String,String>>();
	
	private ArrayList<String> titles = new ArrayList<String>();
	private AppPrefs dataHelper;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        setContentView(R.layout.salary_compare_activity);       
        context = this;      	
    	// loadSalaryData later reads groupCode and the phone number from these prefs.
    	dataHelper = new AppPrefs(this);
    	dataHelper.initPrefs();
    	dataHelper.reloadServerConfig();  
    	
    	initViews();
	}
	
	
	// Requests one selected month per call and chains to the next; once none remain, builds the comparison table.
	private void loadSalaryData(){
		// The port value is appended directly after the host with no separator between them.
		String address="http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ";
		Map<String, String> params = new HashMap<String, String>();
		params.put("ACTION", "GET_GZD");
		params.put("JTBM", dataHelper.groupCode);
		params.put("GNBM", "gzd");
		// When the set is empty this is "", but in that case the task is never posted.
		String monthKey = getFirstSelectedMonth();
		params.put("ZWYF", monthKey);	
		params.put("CX", dataHelper.getPhoneNumber());	
		final String monthKeyFinal = monthKey;
		// A failed request or null result skips parsing, so that month gets no column, yet the
		// chain still continues.
		HttpRequestTask task = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {				
			@Override
			public void onComplete(boolean success, Object result) {
				if(success){
					if(result!=null ){
						Log.v("gzd-->",result.toString());
						parseSalaryData(monthKeyFinal, result.toString());
					}
				}
				// Each completion drives the next step; the chain ends because every posting call
				// first removes one key.
				loadSalaryData();
				
			}
		});
		// With three months this branch is reached on the fourth call: three posts, then this one
		// build of the title column followed by the month columns.
		if(selectedMonthKeys.size()==0){
			loadingSalary = false;
			titleLayout.addView(buildTitleRow());
			for(String key : dataByMonth.keySet()){
				Log.v("contentHash:", key+"__"+dataByMonth.size()+"  "+titles.size());
				contentLayout.addView(buildContentRow(dataByMonth.get(key)));
			}
		}else{
			// The key is removed before posting so the next call picks a different month.
			selectedMonthKeys.remove(monthKey);
			task.post(address,params,this);
		}
	}
	
	/**
	 * Returns an arbitrary element in HashSet iteration order, or "" when the set is empty.
	 */
	private String getFirstSelectedMonth(){
		String firstKey = "";
		for(String key:selectedMonthKeys){
			firstKey = key;
			break;
		}
		Log.v("hast select-->",selectedMonthKeys.size()+"  "+firstKey+"__");
		return firstKey;
	}
	private LinearLayout buildTitleRow(){
		LinearLayout content = null; 
        
        LinearLayout.LayoutParams tvParam = null; 
        content = new LinearLayout(context);  
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams viewParam =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        
        Iterator<String> iter = seenTitles.iterator();
        int width=CommonUtils.getScreenWidth(context);
        
        // Columns default to 120dp each; if all of them (months plus title) fit on screen, they
        // are stretched to fill it. Example: two months at 360px each give max 1080; on a 1440px
        // screen newWidth becomes 1440/3 = 480.
        int max=CommonUtils.dip2px(context,120)*(dataByMonth.size()+1);
        int newWidth=CommonUtils.dip2px(context,120);
        if(max<width){
        	newWidth=width/(dataByMonth.size()+1);
        }
        for (int i=0;i<titles.size();i++) {
        	final TextView text = new TextView(context);
        	tvParam = new LinearLayout.LayoutParams(newWidth, CommonUtils.dip2px(context,40));
            text.setTextSize(14);
            text.setLayoutParams(tvParam);
            text.setGravity(Gravity.CENTER); 
            text.setTextColor(getResources().getColor(R.color.white)); 
            text.setEllipsize(TextUtils.TruncateAt.END);  
            text.setSingleLine(true);
            text.setPadding(5, 0, 5, 0);
            
            
            // Cell colours alternate by row index, and every column uses the same parity, so rows
            // read across columns.
            if(i%2==0)text.setBackgroundColor(getResources().getColor(R.color.blue_color1));
            else text.setBackgroundColor(getResources().getColor(R.color.blue_color));
            text.setText(titles.get(i));
            // Cells are single-line and ellipsized, so a tap shows the full text in tipText;
            // tapping tipText hides it again.
            text.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					tipText.setVisibility(View.VISIBLE);
					tipText.setText(text.getText().toString());
					
				}
			});
            content.addView(text);
        }
        return content;
	}
	
	/**
	 * Uses the same width rule as buildTitleRow so cells match the title column row by row.
	 */
	private LinearLayout buildContentRow(HashMap<String,String> hashContent){
		LinearLayout content = null; 
        LinearLayout.LayoutParams tvParam = null; 
        content = new LinearLayout(context);  
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams viewParam =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        int width=CommonUtils.getScreenWidth(context);
        
        int max=CommonUtils.dip2px(context,120)*(dataByMonth.size()+1);
        int newWidth=CommonUtils.dip2px(context,120);
        if(max<width){
        	newWidth=width/(dataByMonth.size()+1);
        }
        
        for (int i=0;i<titles.size();i++) {
        	final TextView text = new TextView(context);
        	tvParam = new LinearLayout.LayoutParams(newWidth, CommonUtils.dip2px(context,40));
            text.setTextSize(14);
            text.setLayoutParams(tvParam);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(getResources().getColor(R.color.white)); 
            text.setEllipsize(TextUtils.TruncateAt.END);  
            text.setSingleLine(true);
            text.setPadding(5, 0, 5, 0);
            if(i%2==0)text.setBackgroundColor(getResources().getColor(R.color.blue_color1));
            else text.setBackgroundColor(getResources().getColor(R.color.blue_color));
            // A month whose reply failed holds only its key, so every cell but the first is blank.
            if(hashContent.containsKey(titles.get(i)))text.setText(hashContent.get(titles.get(i)));
            else text.setText("");
            text.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					tipText.setVisibility(View.VISIBLE);
					tipText.setText(text.getText().toString());
					
				}
			});
            content.addView(text);
        }
        return content;
	}
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.iv_back);
		tipText=(TextView)findViewById(R.id.tv_show);
		yearText = (TextView)findViewById(R.id.tv_year);
		gridView = (GridView)findViewById(R.id.gridview);
		
		titleLayout=(LinearLayout)findViewById(R.id.ll_title);
		contentLayout=(LinearLayout)findViewById(R.id.ll_content);
		dateLayout=(LinearLayout)findViewById(R.id.ll_date);
		
		selectButton=(TextView)findViewById(R.id.tv_select);
		nextButton = (ImageView)findViewById(R.id.iv_next);
		lastButton=(ImageView)findViewById(R.id.iv_last);
		compareButton=(TextView)findViewById(R.id.tv_compare);
		
		// yearText is also the year source for month keys and is parsed as an integer by the
		// next/last buttons.
		yearText.setText(CommonUtils.getCurrentYear()+"");
		// The adapter does not exist yet here, so the notify inside buildMonthList is skipped.
		buildMonthList("");
		monthAdapter = new MonthAdapter();
		gridView.setAdapter(monthAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		
		nextButton.setOnClickListener(clickListener);
		lastButton.setOnClickListener(clickListener);
		selectButton.setOnClickListener(clickListener);
		compareButton.setOnClickListener(clickListener);
		tipText.setOnClickListener(clickListener);
		dateLayout.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}
	
	
	/**
	 * Expects a SUCCESS flag and a MSG object whose "items" string is a JSON array of [title,
	 * value] pairs. Whatever happens, the month gets an entry holding at least its key under "时间".
	 */
	private void parseSalaryData(String monthKey,String response){
		
		
		// Added on the first parse so "时间" is always row 0 and shows the month key.
		if(!seenTitles.contains("时间")){
			titles.add("时间");
		}		
		seenTitles.add("时间");
		try {
			JSONObject job=new JSONObject(response);
			if(job.optBoolean("SUCCESS")){
				JSONObject subObj=job.optJSONObject("MSG");
				JSONArray dataArray=new JSONArray(subObj.getString("items"));
				HashMap<String,String>contentHash=new HashMap<String,String>();
				contentHash.put("时间", monthKey);
				for(int i=0;i<dataArray.length();i++){
					JSONArray dataitem=dataArray.getJSONArray(i);
					String title=dataitem.getString(0);
					String value=dataitem.getString(1);
					// If a title repeats within one reply, the later value wins.
					contentHash.put(title, value);	
					
					// New titles are appended in arrival order, so titles seen only in later
					// months go below earlier ones.
					if(!seenTitles.contains(title)){
						titles.add(title);
					}					
					seenTitles.add(title);
				}
				dataByMonth.put(monthKey, contentHash);
			}else{
				HashMap<String,String>contentHash=new HashMap<String,String>();
				contentHash.put("时间", monthKey);
				dataByMonth.put(monthKey, contentHash);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			HashMap<String,String>contentHash=new HashMap<String,String>();
			contentHash.put("时间", monthKey);
			dataByMonth.put(monthKey, contentHash);
		}
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The grid position is the index into monthNumbers.
			onMonthToggled(position);
			
			
		}
	};
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId=v.getId();
			if(viewId == R.id.iv_next){
				// Changing the year keeps earlier selections in selectedMonthKeys, so a comparison
				// can span years; the grid is redrawn to show the highlights for the new year.
				int year= Integer.parseInt(yearText.getText().toString()) + 1;
				yearText.setText(year+"");
				if (monthAdapter != null) {
					monthAdapter.notifyDataSetChanged();
				}
			}else if(viewId == R.id.iv_last){
				int year= Integer.parseInt(yearText.getText().toString()) - 1;
				yearText.setText(year+"");
				if (monthAdapter != null) {
					monthAdapter.notifyDataSetChanged();
				}
			}else if(viewId == R.id.tv_compare){
				// Parsing appends to titles and dataByMonth, so both and the old table must be
				// cleared before the chain restarts.
				if(loadingSalary) return;
				contentLayout.removeAllViews();
				titleLayout.removeAllViews();
				// Only the highlight map is cleared; selectedMonthKeys is kept as the list of
				// months to load.
				monthSelectedMap.clear();
				seenTitles.clear();
				titles.clear();
				if (monthAdapter != null) {
					monthAdapter.notifyDataSetChanged();
				}
				dataByMonth.clear();
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.close_anima);
				dateLayout.startAnimation(animation);
				dateLayout.setVisibility(View.GONE);
				dateShown = false;
				// Resetting the count lets the user pick fresh months while the chain drains the
				// old keys.
				selectedCount = 0;
				loadingSalary = true;
				// With nothing selected this builds an empty table at once and clears
				// loadingSalary.
				loadSalaryData();
			}else if(viewId == R.id.ll_date){
				if(dateShown){
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.close_anima);
					dateLayout.startAnimation(animation);
					dateLayout.setVisibility(View.GONE);
					dateShown = false;
				}else{
					// Reopening here shows the picker without the open animation that tv_select
					// uses.
					dateLayout.setVisibility(View.VISIBLE);
					dateShown = true;
				}
			}else if(viewId == R.id.tv_select){
				if(dateShown){
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.close_anima);
					dateLayout.startAnimation(animation);
					dateLayout.setVisibility(View.GONE);
					dateShown = false;
				}else{
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.open_anima);
					dateLayout.startAnimation(animation);
					dateLayout.setVisibility(View.VISIBLE);
					dateShown = true;
				}
			}else if(viewId == R.id.tv_show){
				tipText.setVisibility(View.GONE);
			}else if(viewId == R.id.iv_back){
				 finish();
			}
			
		}
	};	
	/**
	 * Deselecting is always allowed; selecting is refused with a toast once three months are
	 * chosen. Example: with selectedCount 3, a tap on a fourth month leaves every field unchanged.
	 */
	private void onMonthToggled(int position){
		String monthKey =  yearText.getText().toString() + monthNumbers[position];
		if (monthSelectedMap.containsKey(monthKey)) {
			if (monthSelectedMap.get(monthKey)) {
				selectedMonthKeys.remove(monthKey);
				monthSelectedMap.put(monthKey, false);
				selectedCount--;
			}else{
				if (selectedCount > 2) {
					Toast.makeText(context, "至多选择三个月份的工资比较！", Toast.LENGTH_SHORT).show();
				} else {
					selectedMonthKeys.add(monthKey);
					monthSelectedMap.put(monthKey, true);
					selectedCount++;
				}
			}
		} else {
			if (selectedCount > 2) {
				Toast.makeText(context, "至多选择三个月份的工资比较！", Toast.LENGTH_SHORT).show();
			} else {
				selectedMonthKeys.add(monthKey);
				monthSelectedMap.put(monthKey, true);
				selectedCount++;
			}
		}
		if (monthAdapter != null) {
			monthAdapter.notifyDataSetChanged();
		}		
	}
	
	/**
	 * monthKey is matched against the two-digit month only; initViews passes "", so no item starts
	 * selected.
	 */
	private void buildMonthList(String monthKey) {
		monthItems.clear();
		for (int i = 0; i < monthNumbers.length; i++) {
			ItemInfo mi = new ItemInfo();
			mi.setMonth(monthNumbers[i]);
			mi.setYear(yearText.getText().toString());
			if (monthNumbers[i].equals(monthKey)) {
				mi.setSelected(true);
			} else {
				mi.setSelected(false);
			}
			monthItems.add(mi);
		}
		if (monthAdapter != null) {
			monthAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	/**
	 * Cells are drawn from monthNumbers and monthSelectedMap rather than monthItems; clicks use
	 * the position directly, so getItem and getItemId return placeholders.
	 */
	private class MonthAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {			
			return monthNumbers.length;
		}

		@Override
		public Object getItem(int position) {		
			return null;
		}

		@Override
		public long getItemId(int postion) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthViewHolder holder = null;
			// Reuses recycled cells through the holder stored in the view tag.
			if (convertView == null) {
				LayoutInflater li = LayoutInflater.from(context);
				convertView = li.inflate(R.layout.month_item, null);
				holder = new MonthViewHolder();
				holder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
				convertView.setTag(holder);
			} else {
				holder = (MonthViewHolder) convertView.getTag();
			}
			holder.monthText.setText(monthNumbers[position]+" 月");
			// The key includes the current year, so the same month can be highlighted in one year
			// and plain in another.
			String monthKey = yearText.getText().toString() + monthNumbers[position];
			if (monthSelectedMap.containsKey(monthKey)) {
				if (monthSelectedMap.get(monthKey)) {
					holder.monthText.setBackgroundColor(context.getResources().getColor(R.color.blue_color));
					holder.monthText.setTextColor(context.getResources().getColor(R.color.white));
				} else {					
					holder.monthText.setBackgroundColor(context.getResources().getColor(R.color.white));
					holder.monthText.setTextColor(context.getResources().getColor(R.color.black));
				}
			} else {
				holder.monthText.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.monthText.setTextColor(context.getResources().getColor(R.color.black));
			}
			return convertView;
		}
	}
	
	private class MonthViewHolder {
		private TextView monthText;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open picker; only when it is already hidden does it finish with a
		// slide-out transition. The event is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(dateShown){
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.close_anima);
				dateLayout.startAnimation(animation);
				dateShown = false;
				dateLayout.setVisibility(View.GONE);
			}else{
				finish();
				this.overridePendingTransition(0, R.anim.umeng_fb_slide_out_from_right);
			}				
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
