/*
 * Subscribes to the platform LocationManager for fixes from both the network and GPS providers,
 * and forwards each fix to the LocationCallback set with setListener. A GPS status listener logs
 * start and stop events. On the first satellite fix it also shows a toast and calls the
 * overridable onFirstFix hook. The one-argument constructor registers everything at once, while
 * the two-argument one registers only when add is true. stop removes both listeners.
 */
package app.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;

public class GpsTracker {

	private LocationManager locationManager;
	private Context context;
	private String logTag = "GPS";
	private Location lastLocation;
	private LocationCallback listener;

	GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:// 第一次定位
				Log.i(logTag, "第一次定位");
				Toast.makeText(context, "定位成功！！", Toast.LENGTH_LONG).show();
				// onFirstFix is empty here, and subclasses can override it to react to the first
				// fix.
				onFirstFix();
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:// 卫星状态改变
				GpsStatus gpsStatus = locationManager.getGpsStatus(null); // 获取当前状态  
				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();
				int count = 0;
				while (iters.hasNext() && count <= maxSatellites) {
					GpsSatellite s = iters.next();
					count++;
				}
				break;
			case GpsStatus.GPS_EVENT_STARTED:// 定位启动
				Log.i(logTag, "定位启动");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:// 定位结束
				Log.i(logTag, "定位结束");
				break;
			}
		}
	};
	
	/**
	 * Both providers report into this one listener, so network and GPS fixes may alternate, and
	 * each is passed on unchanged.
	 */
	private LocationListener locationListener = new LocationListener(){  
		// 位置发生改变后调用  
		@Override  
		public void onLocationChanged(Location location) {  
			Log.v("loc listener:", "onLocationChanged");  
			Log.v("location", location.getLatitude() + "  " + location.getLongitude() + "  " + location.getTime() + "   ---");
			if(location != null)
				listener.onLocation(location);
		}  
		// provider 被用户关闭后调用  
		@Override  
		public void onProviderDisabled(String provider) {  
			Log.v("loc listener:", "onProviderDisabled   " + provider);  
			System.out.println("onProviderDisabled   " + provider);  
		}  
		// provider 被用户开启后调用  
		@Override   
		public void onProviderEnabled(String provider) {  
			Log.v("loc listener:", "onProviderEnabled   " + provider);  
		}  
		// provider 状态变化时调用  
		@Override  
		public void onStatusChanged(String provider, int status, Bundle extras) {  
			Log.v("loc listener:", "onStatusChanged");  
		}  
	};

	public GpsTracker(Context context) {
		this.context = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE); // 获取LocationManager对象
		locationManager.getBestProvider(createCriteria(),
				true);// 用Criteria获取其中一个Provider，这里设置了可以收费的条件。
		locationManager.addGpsStatusListener(gpsStatusListener); // 添加状态监听
		// A minTime of 1000 ms with a minDistance of 0 limits updates only by time, roughly once a
		// second per provider, even when the device is still.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
				locationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
				locationListener);
	}
	
	/**
	 * With add false nothing is registered and locationManager stays null, so only showGpsDialog
	 * and isGpsEnabled do useful work.
	 */
	public GpsTracker(Context context, boolean add) {
		this.context = context;
		if(add){
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE); // 获取LocationManager对象
			locationManager.getBestProvider(createCriteria(),
					true);// 用Criteria获取其中一个Provider，这里设置了可以收费的条件。
			locationManager.addGpsStatusListener(gpsStatusListener); // 添加状态监听
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
					locationListener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
					locationListener);
		}
	}
	
	/**
	 * Asks for a fine, low-power provider that may cost money and need not report speed, bearing
	 * or altitude.
	 */
	private Criteria createCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * Prompts only when the GPS provider is off. The confirm button opens the system location
	 * settings and cancel just closes the dialog. The context must be able to show a dialog, such
	 * as an Activity.
	 */
	public void showGpsDialog() {
		if (!isGpsEnabled()) {
			new AlertDialog.Builder(context).setTitle("系统提示")
					.setMessage("请打开GPS，否则无法准确定位").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									context.startActivity(intent);
								}

							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					}).create().show();
		}
	}

	/**
	 * Looks up the service itself rather than using the field, so it also works on an instance
	 * built with add false.
	 */
	public boolean isGpsEnabled() {
		LocationManager locMgr = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		return locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * The null check covers instances built with add false, where there is nothing to remove.
	 */
	public void stop() {
		if (locationManager != null) {
			locationManager.removeGpsStatusListener(gpsStatusListener);
			locationManager.removeUpdates(locationListener);
		}
	}
	
	/**
	 * A null argument is ignored and the previous callback is kept; the method returns this for
	 * chaining.
	 */
	public GpsTracker setListener(LocationCallback listener) {
		if(listener != null) {
			this.listener = listener;
		}
		return this;
	}
	
	/**
	 * Receives each raw Location from either provider.
	 */
	public static interface LocationCallback {
		public void onLocation(Location lastLocation);
	}
	
	public void onFirstFix() {
	}
}
