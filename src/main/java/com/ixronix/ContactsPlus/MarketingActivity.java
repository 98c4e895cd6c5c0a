/*
 * Shows a fixed five-row menu with alternating row colours. Rows 0 to 3 open CompanyActivity with
 * the matching entry from itemUrls, and row 4 opens the system contact picker. The name, icon and
 * URL arrays are indexed in parallel by list position. The back arrow and the back key both close
 * the screen with the same exit animation.
 */
package com.ixronix.ContactsPlus;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;
import com.ixronix.newUI.FunctionReporter;

public class MarketingActivity extends ListActivity implements AdapterView.OnItemClickListener {

	Context context;
	
	/**
	 * Its length sets getCount, so itemIcons needs at least as many entries.
	 */
	String [] itemNames = new String [] {
			"MM商城", "无线城市", "网上营业厅", "和通讯录", "手机通讯录"
		};
    /**
     * Has four entries, one for each of positions 0 to 3. Position 4 is routed to the contact
     * picker and never reads this array.
     */
    String [] itemUrls = new String []{
    		"http://mm.10086.cn/", "http://kunming.wxcs.cn/",
    		"http://www.yn.10086.cn/service/",
    		"http://pim.10086.cn/downsubpage.php?os=android",
    };
	
	int [] itemIcons = new int[] {
			R.drawable.marketing_1, R.drawable.marketing_3, R.drawable.marketing_2,
			R.drawable.contacts, R.drawable.contacts
	};
	/**
	 * Indexed by row parity in getView: even positions use entry 0 and odd positions use entry 1,
	 * so position 3 gets R.color.new_gray.
	 */
	int[] itemBackgrounds = new int[] {R.color.white, R.color.new_gray};
	
	
	class MarketingListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemNames.length;
		}

		@Override
		public Object getItem(int position) {
			return itemNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MarketingItemHolder holder;
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.marketing_lv_item, null);
				holder = new MarketingItemHolder();
				holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.ll);
				holder.nameView = (TextView)convertView.findViewById(R.id.marketing_lv_tv_name);
				holder.iconView = (ImageView)convertView.findViewById(R.id.marketing_lv_iv_view);
				convertView.setTag(holder);
			} else {
				holder = (MarketingItemHolder)convertView.getTag();
			}
			if (position % 2 == 0) {
				holder.rowLayout.setBackgroundResource(itemBackgrounds[0]);
			}else {
				holder.rowLayout.setBackgroundResource(itemBackgrounds[1]);
			}
			holder.nameView.setText(itemNames[position]);
			holder.iconView.setImageResource(itemIcons[position]);
			return convertView;
		}
	}
	
	class MarketingItemHolder {
		LinearLayout rowLayout;
		TextView nameView;
		ImageView iconView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketing_activity);
		// Set before the adapter is created, because getView inflates rows from this context.
		context = this;
		ImageView iv_back = (ImageView)findViewById(R.id.marketing_iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MarketingActivity.this.finish();
				// The 0 means no enter animation for the screen being returned to; the given
				// animation plays as this screen leaves.
				MarketingActivity.this.overridePendingTransition(0, R.anim.umeng_fb_slide_out_from_right);
			}
		});
		ListView lv = getListView();
		lv.setAdapter(new MarketingListAdapter());
		lv.setOnItemClickListener(this);
	}

	private FunctionReporter teleLogger;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions above 3 are handled only when the position equals 4, so a row added after it
		// would do nothing on tap.
		if(position > 3) {
			if(position == 4) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(Contacts.People.CONTENT_TYPE);
				// This second setType replaces the type set on the line above, so the picker is
				// filtered by ContactsContract.Contacts.CONTENT_TYPE.
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);  
				startActivityForResult(intent, 15);
				// A new reporter is created on each tap of this row and reportExit is called on it
				// straight away.
				teleLogger = new FunctionReporter(this, "dhtxl_com.tele", "");
				teleLogger.reportExit();
			}
		} else {
	    	Intent intent = new Intent(context, CompanyActivity.class);
	    	intent.putExtra("URL", itemUrls[position]);
	    	// Along with the URL, the target activity receives a true "count" flag and an action
	    	// tag.
	    	intent.putExtra("count", true);
	    	intent.putExtra("action", "dhtxl_com.tzgg.MoreApp");
	    	startActivity(intent);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screen finishes with the exit animation, and the event is still passed to
		// super.onKeyDown afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			MarketingActivity.this.finish();
			MarketingActivity.this.overridePendingTransition(0, R.anim.umeng_fb_slide_out_from_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
