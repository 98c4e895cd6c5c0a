/*
 * Fetches a forecast over HTTP for the saved city when the alert broadcast arrives, and posts it
 * as a custom notification. onReceive stores the context and preferences that every later step
 * reads, then calls fetchWeatherForCity. If the city reply has an "error" other than "0", or is
 * not JSON, a second request by district follows; a failed request falls back to the forecast
 * cached in the "weather" file. parseAndCacheWeather rewrites that cache, appends WeatherItem
 * entries to the shared list and passes them to showWeatherNotification, which renders only the
 * first entry.
 */
package com.ixronix.weather;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.core.common.util.AppUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactsPlusActivity;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherReceiver extends  BroadcastReceiver {

	/**
	 * Action that onReceive requires; broadcasts with any other action are ignored.
	 */
	public static final  String ALERT_ACTION = "com.ixronix.weather.alert";
	private NotificationManager notificationManager;
	private Notification notification;
	private Context context;
	
	private AppPrefs settings;
	/**
	 * Forecast entries appended by parseAndCacheWeather; the notification reads only element 0.
	 */
	private ArrayList<WeatherItem> weatherItems;
	public WeatherReceiver(){
		weatherItems = new ArrayList<WeatherItem>();
	}
	
	/**
	 * Requests the forecast for the stored current city. The unencoded URL is built first, so a
	 * request still goes out if UTF-8 encoding throws. Otherwise the encoded form replaces it,
	 * keeping non-ASCII city names valid in the query string.
	 */
	private void fetchWeatherForCity(){

		String url = "http://api.map.baidu.com/telematics/v3/weather?location="
				+ settings.getCurrentCity()
				+ "&output=json&ak=YOUR_BAIDU_AK&coord_type=bd09ll";
		try {
			url =  "http://api.map.baidu.com/telematics/v3/weather?location="
					+ URLEncoder.encode(settings.getCurrentCity(), "UTF-8")
					+ "&output=json&ak=YOUR_BAIDU_AK&coord_type=bd09ll";
			
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		new HttpRequestTask().setCompleteListener( new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean finished, Object data) {
				// Success needs both a finished request and a non-null body; anything else goes to
				// the cached forecast instead.
				if(finished && data!=null ){
					Log.v("weather object-->",data.toString());
					try {
						// The service reports status in "error". "0" means the city lookup
						// returned data; any other value, or a body that is not JSON, retries with
						// the district name.
						String errorNo = new JSONObject(data.toString()).optString("error");
						if("0".equals(errorNo)){
							parseAndCacheWeather(data.toString());
						}else{
							fetchWeatherForDistrict();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						fetchWeatherForDistrict();
					}
				}else{
					try {
						// Offline fallback that reparses the last successful response so a
						// notification still appears; an empty cache posts nothing.
						String cached = AppUtils.readFile("weather", context);
						if(!AppUtils.isEmpty(cached)){
							parseAndCacheWeather(cached);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}).getWithParams(url, context);
	}
	
	/**
	 * Second attempt, keyed on the stored district. It has no further fallback, so a non-"0"
	 * status or bad JSON ends with no notification.
	 */
	private void fetchWeatherForDistrict(){
		String url = "http://api.map.baidu.com/telematics/v3/weather?location="
				+ settings.getDistrict()
				+ "&output=json&ak=YOUR_BAIDU_AK&coord_type=bd09ll";
		 try {
				url =  "http://api.map.baidu.com/telematics/v3/weather?location="
						+ URLEncoder.encode(settings.getDistrict(), "UTF-8")
						+ "&output=json&ak=YOUR_BAIDU_AK&coord_type=bd09ll";
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		 
		 new HttpRequestTask().setCompleteListener( new HttpRequestTask.CompleteListener() {
				@Override
				public void onComplete(boolean finished, Object data) {
					if(finished && data!=null ){
						Log.v("weather object-->",data.toString());
						try {
							String errorNo = new JSONObject(data.toString()).optString("error");
							if("0".equals(errorNo)){
								parseAndCacheWeather(data.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						try {
							String cached = AppUtils.readFile("weather", context);
							if(!AppUtils.isEmpty(cached)){
								parseAndCacheWeather(cached);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			}).getWithParams(url, context);
	}
	
	/**
	 * Parses a forecast response, caching it and posting the notification only when "error" is
	 * "0"; other statuses are dropped. Only the first element of "results" is read. Its
	 * "currentCity" overwrites the saved city, so later alerts query the name the service
	 * returned.
	 */
	private void parseAndCacheWeather(String responseString){
		try {
			JSONObject discoverObject = new JSONObject(responseString);
			String errorNo = discoverObject.optString("error");
			if("0".equals(errorNo)){
				// The cache is written before the payload is parsed, so it always holds the latest
				// response with status "0", and the offline branches reread it.
				AppUtils.writeFile("weather", responseString, context);
				JSONArray resultsArray = new JSONArray(discoverObject.optString("results"));
				JSONObject resultsObject = new JSONObject(resultsArray.optJSONObject(0).toString());
				
				JSONArray weatherArray = new JSONArray(resultsObject.optString("weather_data"));
				settings.setCurrentCity( resultsObject.optString("currentCity"));
				for(int i=0; i<weatherArray.length(); i++){
					JSONObject jsonObject = weatherArray.optJSONObject(i);
					WeatherItem item = new WeatherItem();
					item.setDayPictureUrl(jsonObject.optString("dayPictureUrl"));
					item.setNightPictureUrl (jsonObject.optString("nightPictureUrl"));
					item.setTemperature(jsonObject.optString("temperature"));
					item.setWeather(jsonObject.optString("weather"));
					item.setWind(jsonObject.optString("wind"));
					// Only the first day's date carries the live reading. After splitting on
					// spaces, the third token with "(实时：" and ")" removed becomes the range, e.g.
					// "A B (实时：25℃)" gives "25℃"; with fewer than three tokens the range is empty.
					// Later days keep the whole date and an empty range.
					if(i==0){
						String[] splits = jsonObject.optString("date").split(" ");
						item.setDate(""+splits[0]);
						if(splits.length > 2){
							item.setRange(""+splits[2].replace("(实时：", "").replace(")", ""));
						}else{
							item.setRange("");
						}
					}else{
						item.setDate(""+jsonObject.optString("date"));
						item.setRange("");
					}
					weatherItems.add(item);
				}
				showWeatherNotification(weatherItems);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns without posting when there are no items. The first item's range and weather fill the
	 * custom layout, the city comes from preferences already updated by the parse, and the time
	 * shown is when the notification was built.
	 */
	private void showWeatherNotification(ArrayList<WeatherItem> items){
		if(items==null){
			return ;
		}
		if(items.size()==0){
			return;
		}
		WeatherItem mItem  = items.get(0);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_notification_view);
		views.setTextViewText(R.id.tv_desc, AppConfig.canteenCategory+"天气预报");
		views.setTextViewText(R.id.tv_temperature, mItem.getRange()+" "+mItem.getWeather());
		views.setTextViewText(R.id.tv_city, settings.getCurrentCity());
		views.setTextViewText(R.id.tv_date, AppUtils.getCurrentTime("HH:mm"));
		
		Intent resultIntent = new Intent(context,
				ContactsPlusActivity.class);
		// Tapping opens ContactsPlusActivity. FLAG_CANCEL_CURRENT replaces any earlier pending
		// intent with request code 0, and the intent is made immutable.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				context, 0, resultIntent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_contactsplus)
				.setContentTitle(AppConfig.canteenCategory+"天气预报")
				.setContentText(AppConfig.canteenCategory+"天气预报")
				.setTicker(AppConfig.canteenCategory+"天气预报")
				.setAutoCancel(true).setContent(views)
				.setOngoing(false).setContentIntent(resultPendingIntent)
				.build();
		
		// A fixed id makes each new forecast replace the previous notification instead of
		// stacking.
		notificationManager.notify(9295 ,notification);
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		this.context = ctx;
		settings = new AppPrefs(ctx);
		settings.initPrefs();
		if(ALERT_ACTION.equals(intent.getAction())){
			Log.v("WeatherReceiver","alert  "+AppUtils.getCurrentTime("mm:ss"));
			if(!AppUtils.isEmpty(settings.getCurrentCity()) && settings.getIsweather()){
				//城市天气预报
				fetchWeatherForCity();
			}
		}
	}

	
	
}
