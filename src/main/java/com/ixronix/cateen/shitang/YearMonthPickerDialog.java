/*
 * Shows a dialog for picking a year and month and reports the choice as a "year-month" string.
 * onCreate inflates the layout, fills the month list and wires the views. The arrow buttons step a
 * year string kept in a field. A tap on a grid cell joins that year with the zero-padded month,
 * passes the result to the date listener and closes the dialog. The adapter and the click handler
 * read the same months list, so a grid position maps straight to its month number.
 */
package com.ixronix.cateen.shitang;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.dh.R;

import java.util.ArrayList;

public class YearMonthPickerDialog extends Dialog {
	private Context context;
	private OnCancelListener cancelListener;
	private OnConfirmListener confirmListener;
	private MonthAdapter adapter;
	private String extra;
	private ImageView prevButton;
	private ImageView nextButton; 
	private EditText inputField;
	private TextView titleText;
	private TextView messageText;
	private TextView yearTitleView;
	private GridView gridView;
	
	private ArrayList<Integer> months = new ArrayList<Integer>();
	private View contentView;
	private String year;
	private TextView yearText;
	
	/**
	 * Receives the picked value. It must be set through setDateListener before a month is tapped,
	 * because the grid click handler calls it without a null check.
	 */
	private OnDateSelectedListener dateListener;
	
	public interface OnCancelListener {  
		public void onCancel();
	}
	
	public interface OnDateSelectedListener{
		public void onDateSelected(String yearMouth);
	}
	
	public interface OnConfirmListener {  
		public void onConfirm();
	}
	
	public YearMonthPickerDialog(Context context) {
      super(context);
      this.context = context;
      // Only this constructor sets the window background; the one taking extra leaves the default.
      getWindow().getDecorView().setBackgroundResource(R.color.cache);
    }
	
	public YearMonthPickerDialog(Context context,String extra) {
	      super(context);
	      this.context = context;
	      this.extra = extra;

	    }

	 
	/**
	 * Appends the numbers 1 to 12, so grid position 0 is month 1 and position 11 is month 12.
	 */
	private void fillMonths(){
		for(int i =0;i<12;i++){
			months.add(i+1);
		}
	}
	
	private void initViews(){
		yearText = (TextView) contentView.findViewById(R.id.tv_year);
		prevButton = (ImageView) contentView.findViewById(R.id.iv_last);
		nextButton = (ImageView) contentView.findViewById(R.id.iv_next);
		gridView = (GridView) contentView.findViewById(R.id.gridview);
		adapter = new MonthAdapter();
		gridView.setAdapter(adapter);
		
		// The year is held as a string and parsed back to an int on each arrow tap.
		year = CommonUtils.formatDate("yyyy");
		yearText.setText(""+year);
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check skips the step when no year string is set. Otherwise the parsed year
				// gains one and is written back to both the field and the label, so a later month
				// tap uses the year now on screen.
				if(!CommonUtils.isEmpty(year)){
					int y = Integer.parseInt(year);
					y+=1;
					year = y+"";
					yearText.setText(""+year);
				}
			}
		});
		
		prevButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Same as the next button, but the year loses one.
				 if(!CommonUtils.isEmpty(year)){
					int y = Integer.parseInt(year);
					y-=1;
					year = y+"";
					yearText.setText(""+year);
				}
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Only months 1 to 9 have one digit. Tapping position 2 gives "3", which is padded
				// to "03", and the listener receives the current year string followed by "-03".
				// Two-digit months pass unchanged.
				String month = months.get(pos)+"";
				// Pad single-digit months to two digits
				if(month.length()==1&&!"10".equals(month)&&!"11".equals(month)&&!"12".equals(month)){
					month = "0"+month;
				}else{
					month+="";
				}
				String yearMouth = year+"-"+month;
				dateListener.onDateSelected(yearMouth);
				YearMonthPickerDialog.this.dismiss();
			}
		});
		
	}
	
	public String getInputText(){
		return inputField.getText().toString(); 
	}
	
	public void setInputText(String text){
		inputField.setText(text);
	}
	
	public void setInputType(int type){
		inputField.setInputType(type);
	}
	
	public void setMessageText(String message){
		messageText.setText(message);
	}

	public void setDateListener(OnDateSelectedListener dateListener) {
		this.dateListener = dateListener;
	}

	public void setTitleText(String title){
		titleText.setText(title);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must exist before initViews, which looks up every child through it.
		// setContentView runs last so the wired layout is what gets shown.
		contentView = LayoutInflater.from(context).inflate(R.layout.wz_datepicker_dialog_view, null);
		fillMonths();
		initViews();
		setContentView(contentView);
	}
	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthViewHolder holder = null;
			if(convertView == null){
				// A view is inflated from the platform one-line list item, with its text view
				// cached in a holder, only when no recycled view is passed in.
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
				holder = new MonthViewHolder();
				holder.label = (TextView)convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			}else{
				holder = (MonthViewHolder) convertView.getTag();
			}
			// Each cell shows the month number with the 月 suffix on a white background; for
			// example, position 0 shows "1月".
			holder.label.setText(months.get(position)+"月");
			holder.label.setBackgroundColor(context.getResources().getColor(R.color.white));
			return convertView;
		}
		
		class MonthViewHolder{
			TextView label;
		}
	}
	
}
