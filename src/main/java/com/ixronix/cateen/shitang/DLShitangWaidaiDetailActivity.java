/*
 * Shows the entries of one cell of the order table as a list: it fetches the list endpoint for the
 * passed date and keeps only the entries whose "wdlx" and "lx" equal the passed codes. onCreate
 * calls readIntentExtras, then initViews, then loadData. That order matters: readIntentExtras sets
 * context and session, which the other two need. initViews attaches the adapter before the request
 * starts. When the response arrives, the callback refills the shared items list and tells the
 * adapter to redraw.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLShitangWaidaiDetailActivity  extends Activity {

	private String typeCode;
	private String typeName;
	private String sdCode;
	private String sdName;
	private String date;	
	
	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	private AppPrefs session;
	private Context context;
	private DetailItemAdapter adapter;
	private ArrayList<JSONObject> items=new ArrayList<JSONObject>();;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlshitang_waidai_detail);
		// Must run before initViews and loadData: it assigns context, session and the codes they
		// read.
		readIntentExtras();
		initViews();
		loadData();		
	}

	private void loadData() {

		// The dialog can be cancelled with the back key, but the request keeps running and the
		// callback still runs.
		final ProgressDialog progressDialog = new ProgressDialog(context,
			ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setTitle("正在加载数据....");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// The query string carries the session's jtbm value and the date exactly as it came from
		// the intent extra.
		String baseUrl =
		AppConfig.httpsScheme+AppConfig.serverHost+ AppConfig.serverPort+"/" + AppConfig.dlydstName + "/client/wd/st/list?jtbm="
		+ session.getCanteenJtbm() + "&date=" + date ;
  
		HttpRequestTask httpRequestTask = new HttpRequestTask();
		httpRequestTask
			.setCompleteListener(new HttpRequestTask.CompleteListener() {
				@Override
				public void onComplete(boolean isSuccess, Object result) {
					// Dismissed first so the dialog is gone on every outcome, including a parse
					// failure.
					progressDialog.dismiss();
					if (isSuccess && result != null) {
						try
						{
							Log.e("getData",result+"");
							JSONObject jsonObject=new JSONObject(result.toString());
							if (jsonObject.optBoolean("success")==true) {
								// A missing "data" field gives "" from optString, and new
								// JSONArray("") throws; the catch below then leaves the list as it
								// was.
								JSONArray dataArray = new JSONArray(jsonObject.optString("data"));

								// Cleared before refilling so the list shows only this response's
								// matching entries.
								DLShitangWaidaiDetailActivity.this.items.clear();
								for (int i = 0; i < dataArray.length(); i++) {									
									JSONObject item=dataArray.optJSONObject(i);
									
									// keep only orders of the selected type and time slot
									if(!typeCode.equals(item.optString("wdlx"))||!sdCode.equals(item.optString("lx")))
										continue;
									items.add(item);
								}
								// The adapter is always set by this point, because initViews runs
								// before loadData.
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}

							}else{								
								// On a response with success false the list keeps its earlier
								// contents and only the server's msg is shown.
								AppUtils.showToast(context, jsonObject.optString("msg")+"");
							}							
						}catch(JSONException e){
							e.printStackTrace();
						}
											
					} else {
						Toast.makeText(DLShitangWaidaiDetailActivity.this.context, "网络问题", Toast.LENGTH_SHORT)
								.show();
					}
				}
			})
			.getWithParams(baseUrl, DLShitangWaidaiDetailActivity.this.context);

	}

	private void readIntentExtras() {
		context = this;		
		// Prefixing "" turns a missing extra into the text "null" rather than null, so the equals
		// calls in loadData do not throw.
		typeCode=""+getIntent().getStringExtra("wdlx");
		sdCode=""+getIntent().getStringExtra("wdsd");
		sdName=""+getIntent().getStringExtra("wdsdname");
		typeName=""+getIntent().getStringExtra("wdlxname");
		date=""+getIntent().getStringExtra("date");
		
		session = new AppPrefs(context);
		session.initPrefs();		
		
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		listView=(ListView)findViewById(R.id.listview);
		titleView=(TextView)findViewById(R.id.tv_title);		
		titleView.setText(sdName+"("+typeName+")");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DLShitangWaidaiDetailActivity.this.finish();
			}
		});
		
		adapter=new DetailItemAdapter();
		listView.setAdapter(adapter);
		
	}
	/**
	 * Caches the row's single TextView so recycled rows skip findViewById.
	 */
	class DetailViewHolder{
		TextView textView;
	}
	/**
	 * Renders items directly; getItem and getItemId return placeholders, so callers must not rely
	 * on them.
	 */
	class DetailItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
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


			DetailViewHolder holder = null;
			if (convertView == null) {
				holder = new DetailViewHolder();
				LayoutInflater inflater = LayoutInflater
					.from(DLShitangWaidaiDetailActivity.this.context);
				// Inflated without a parent, so the root layout params in the item layout are not
				// applied.
				convertView = inflater.inflate(
					R.layout.dlshitang_waidai_detail_item_view, null);
				holder.textView=(TextView)convertView.findViewById(R.id.tv_phone);
				convertView.setTag(holder);
			} else {
				holder = (DetailViewHolder) convertView.getTag();
			}
			JSONObject item=items.get(position);
			// An entry with xm X, sjhm Y and num 2 is shown as "X:Y      2份".
			holder.textView.setText(item.optString("xm")+":"+item.optString("sjhm")+"      "
					+ item.optString("num")+"份" );

			return convertView;
	}
  }


}
