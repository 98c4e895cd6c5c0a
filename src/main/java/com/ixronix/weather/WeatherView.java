/*
 * Builds a weather panel from an inflated layout and keeps it filled from the cache, the forecast
 * service and the device location. The constructor draws the cached "weather" file at once,
 * requests the district forecast if a city is already saved, then starts location. The first GPS
 * or network fix is reverse-geocoded into a city and district, which are saved and, when no city
 * existed yet, used for the first request. Each response passes through parseWeatherResponse,
 * which rewrites the cache and replaces the shared item list, and refreshWeatherViews then redraws
 * the panel from that list.
 */
package com.ixronix.weather;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.location.LocationHelper;
import app.core.common.util.AppUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.slide.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.geometerplus.android.fbreader.FBReaderApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherView {
	private Context context;
	private TextView cityView;
	private TextView temperatureView;
	private TextView rangeView;
	private TextView statusView;
	private ImageView dayIconView;
	private ImageLoader imageLoader;
	private LinearLayout todayLayout;
	private LinearLayout weekLayout;
	private RoundImageView avatarView;
	/**
	 * Current forecast, cleared and refilled on each successful parse; index 0 is today and the
	 * rest are later days.
	 */
	private ArrayList<WeatherItem> weatherItems;
	private View view;
	private AppPrefs settings;
	private LocationHelper locationService;
	private String city;
	/**
	 * Order matters here. Views are bound before any parse or refresh writes into them. The cached
	 * forecast is drawn before network and location work, so the panel is not blank while those
	 * run.
	 */
	public WeatherView(Context context){
		this.context = context;
		weatherItems = new ArrayList<WeatherItem>();
		this.settings = new AppPrefs(context);
		settings.initPrefs();
		imageLoader = ImageLoader.getInstance();
		
		view = LayoutInflater.from(context).inflate(R.layout.weather_view, null);
		bindViews(view);
		
		String cached;
		try {
			cached = AppUtils.readFile("weather", context);
			if (!AppUtils.isEmpty(cached)) {
				parseWeatherResponse(cached);
				refreshWeatherViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With a saved city a fresh request goes out at once. Without one, the reverse-geocode
		// callback makes the first request once a location arrives.
		if(!AppUtils.isEmpty(settings.getCurrentCity())){
			loadDistrictWeather();
		}
		startLocation();
	}
	private void showErrorDialog(String message){
		new AlertDialog.Builder(context).setTitle("错误提示").setMessage(message).show();
	}
	/**
	 * Fallback request by city name, used after the district request fails. A non-"0" status or
	 * bad JSON ends silently, and a network failure redraws from the cache.
	 */
	private void loadCityWeather(){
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
				if(finished && data!=null ){
					Log.v("weather object-->",data.toString());
					try {
						String errorNo = new JSONObject(data.toString()).optString("error");
						if("0".equals(errorNo)){
							parseWeatherResponse(data.toString());
							refreshWeatherViews();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					try {
						String cached;
							cached = AppUtils.readFile("weather", context);
						if (!AppUtils.isEmpty(cached)) {
							parseWeatherResponse(cached);
							refreshWeatherViews();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}).getWithParams(url, context);
	}
	
	/**
	 * Primary request, by the stored district. Status "0" parses and redraws, while any other
	 * status or an unparsable body retries by city. A failed request redraws from the cached file.
	 */
	private void loadDistrictWeather(){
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
							parseWeatherResponse(data.toString());
							refreshWeatherViews();
						}else
							loadCityWeather();
						
					} catch (JSONException e) {
						e.printStackTrace();
						loadCityWeather();
					}
				}else{
					try {
						String cached;
							cached = AppUtils.readFile("weather", context);
						if (!AppUtils.isEmpty(cached)) {
							parseWeatherResponse(cached);
							refreshWeatherViews();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}).getWithParams(url, context);
		
	}
	
	private void loadWeatherByCoordinates(){
		try {
			URLEncoder.encode("100.232053,25.603916", "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final String url = "http://api.map.baidu.com/telematics/v3/weather?location="
						+settings.getLonlat()
				+ "&output=json&ak=YOUR_BAIDU_AK&coord_type=bd09ll";
		new HttpRequestTask().setCompleteListener( new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean finished, Object data) {
				if(finished && data!=null ){
					Log.v("weather object-->",data.toString());
					parseWeatherResponse(data.toString());
					refreshWeatherViews();
					showErrorDialog(url +"\n\n"+ data.toString());
				}else{
					showErrorDialog("网络异常");
					try {
						String cached;
							cached = AppUtils.readFile("weather", context);
						if (!AppUtils.isEmpty(cached)) {
							parseWeatherResponse(cached);
							refreshWeatherViews();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}).getWithParams(url, context);
	}
	
	/**
	 * Does nothing on an empty list, so the previous display stays. Week rows are removed before
	 * being re-added, so repeated refreshes do not stack duplicates.
	 */
	private void refreshWeatherViews(){
		if(weatherItems.size()==0)
			return;
		weekLayout.removeAllViews();
		for(int i=0; i<weatherItems.size(); i++){
			WeatherItem item = weatherItems.get(i);
			// Today's entry fills the fixed widgets; the city label shows the saved district, not
			// the city.
			if(i==0){
				temperatureView.setText(""+item.getTemperature());
				rangeView.setText(""+item.getRange());
				statusView.setText(item.getWeather());
				imageLoader.displayImage(""+item.getDayPictureUrl(), dayIconView);
				cityView.setText(settings.getDistrict());
			}else{
				View view = LayoutInflater.from(context).inflate(R.layout.weather_item, null);
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
				TextView dateText = (TextView) view.findViewById(R.id.tv_date);
				TextView tv_range = (TextView) view.findViewById(R.id.tv_range);
				ImageView dayView = (ImageView) view.findViewById(R.id.iv_day);
				// Zero width with weight 1 gives each later day an equal share of the week row;
				// for example, three later days get a third each.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
				param.weight = 1;
				ll.setLayoutParams(param );
				dateText.setText(item.getDate());
				imageLoader.displayImage(item.getDayPictureUrl(), dayView);
				tv_range.setText(item.getRange());
				weekLayout.addView(ll);
			}
		}
		
	}
	
	/**
	 * Created on each startLocation call and destroyed after its first reverse-geocode result.
	 */
	GeoCoder geoCoder = null;
	private void startLocation(){
		geoCoder = GeoCoder.newInstance(); 
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener(){

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				
				// On success the saved city and district are overwritten every time. Only when no
				// city was saved yet does this also start a district request, since the
				// constructor skipped it in that case.
				if(result!=null && result.error == SearchResult.ERRORNO.NO_ERROR){
					city = result.getAddressDetail().city;
					String district = result.getAddressDetail().district;
					if(AppUtils.isEmpty(settings.getCurrentCity()) ){
						settings.setDistrict(district);
						settings.setCurrentCity(city);
						loadDistrictWeather();
					}
					Log.v("onGetReverseGeoCodeResult-->",result.getAddressDetail().city
							+"  "+result.getAddressDetail().district
							+"  "+result.getAddressDetail().province);
					settings.setCurrentCity(city);
					settings.setDistrict(district);
					Toast.makeText(context, "当前定位城市："+district, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
				}
				// Destroyed after one result, so only one fix per startLocation call is
				// reverse-geocoded.
				geoCoder.destroy();
			}});
		
		locationService = ((FBReaderApplication) context.getApplicationContext()).locationService;
		//获取locationservice实例，建议应用中只初始化1个location实例
		LocationClientOption mOption = locationService.getDefaultOption();
		// Asks for a fix every 1000 ms with GPS on; the listener stops updates after the first
		// usable fix.
		mOption.setScanSpan(1000);
		mOption.setOpenGps(true);
		locationService.setOption(mOption);
		
		BDLocationListener listener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only GPS and network fixes are accepted; other result types are ignored and
				// updates continue.
				if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
					LatLng loc = new LatLng(location.getLatitude(),location.getLongitude());
					ReverseGeoCodeOption opt = new ReverseGeoCodeOption().location(loc); 
					geoCoder.reverseGeoCode(opt); 
					// Stored longitude first, e.g. "120.1,30.2".
					settings.setLonlat(location.getLongitude()+","+location.getLatitude());
					// Unregistering and stopping right after the first accepted fix keeps it to
					// one reverse-geocode request per startLocation call.
					locationService.getClient().unRegisterLocationListener(this);
					locationService.stop();
				}
			}
		};
		locationService.registerListener(listener);
		locationService.start();
	}
	
	/**
	 * Looks up the panel's widgets once; all later updates write through these fields.
	 */
	private void bindViews(View view){
		cityView = (TextView) view.findViewById(R.id.tv_city);
		temperatureView = (TextView) view.findViewById(R.id.tv_current_temperature);
		rangeView = (TextView) view.findViewById(R.id.tv_range);
		statusView = (TextView) view.findViewById(R.id.tv_status);
		todayLayout = (LinearLayout) view.findViewById(R.id.ll);
		weekLayout = (LinearLayout) view.findViewById(R.id.ll_week);
		dayIconView = (ImageView) view.findViewById(R.id.iv_day);
		
		int w =AppUtils.getScreenWidth(context);
		int h = w/16*6;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, h);
	}
	
	/**
	 * Parses the same way as the notification receiver, but clears the list first, so each
	 * successful response replaces the forecast instead of extending it. A non-"0" status leaves
	 * both the list and the cache untouched. An exception during the loop is logged and can leave
	 * a partly filled list.
	 */
	private void parseWeatherResponse(String responseString){
		try {
			JSONObject discoverObject = new JSONObject(responseString);
			String errorNo = discoverObject.optString("error");
			if("0".equals(errorNo)){
				AppUtils.writeFile("weather", responseString, context);
				JSONArray resultsArray = new JSONArray(discoverObject.optString("results"));
				JSONObject resultsObject = new JSONObject(resultsArray.optJSONObject(0).toString());
				
				JSONArray weatherArray = new JSONArray(resultsObject.optString("weather_data"));
				settings.setCurrentCity( resultsObject.optString("currentCity"));
				weatherItems.clear();
				for(int i=0; i<weatherArray.length(); i++){
					JSONObject jsonObject = weatherArray.optJSONObject(i);
					WeatherItem item = new WeatherItem();
					item.setDayPictureUrl(jsonObject.optString("dayPictureUrl"));
					item.setNightPictureUrl (jsonObject.optString("nightPictureUrl"));
					item.setTemperature(jsonObject.optString("temperature"));
					item.setWeather(jsonObject.optString("weather"));
					item.setWind(jsonObject.optString("wind"));
					// The first day's range is the third space-separated date token with "(实时："
					// and ")" stripped, e.g. "A B (实时：25℃)" gives "25℃"; later days get an empty
					// range.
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
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the root inflated in the constructor; it was inflated with no parent, so the caller
	 * must attach it.
	 */
	public View getView(){
		return view;
	}
}
