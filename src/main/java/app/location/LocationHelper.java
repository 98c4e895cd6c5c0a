/*
 * Wraps one Baidu LocationClient per instance, which the constructor builds with a lazily created
 * default option. Callers register BDLocationListener objects and then start and stop the client.
 * setOption swaps in a custom option and stops a running client first, so start must be called
 * again afterwards.
 */
package app.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

	private LocationClient client = null;
	private LocationClientOption option;
	private LocationClientOption customOption;
	private Object lock = new Object();
	private Context context;

	public LocationHelper(Context context) {
		synchronized (lock) {
			if (client == null) {
				this.context = context;
				client = new LocationClient(context);
				client.setLocOption(this.getDefaultOption());
			}
		}
	}

	public LocationClient getClient() {
		return this.client;
	}

	/**
	 * The option is built on the first call and cached, so every call returns the same object.
	 */
	public LocationClientOption getDefaultOption() {
		if (option == null) {
			option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
			option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
			option.setIsNeedLocationDescribe(true); // 返回的定位结果包含地址描述信息
			option.setNeedDeviceDirect(false); // 返回的定位结果不包含手机机头的方向
			option.setLocationNotify(false);
			option.setIgnoreKillProcess(true);
			option.setIsNeedLocationDescribe(true);
			option.setIsNeedLocationPoiList(true);
			option.SetIgnoreCacheException(false);
		}
		return option;
	}

	public LocationClientOption getCustomOption() {
		return this.customOption;
	}

	public boolean registerListener(BDLocationListener listener) {
		boolean flag = false;
		if (listener != null) {
			client.registerLocationListener(listener); // 注册监听函数
			flag = true;
		}
		return flag;
	}

	/**
	 * A null option returns false and changes nothing; otherwise the custom option is stored and
	 * the client ends up stopped.
	 */
	public boolean setOption(LocationClientOption option){
		boolean flag = false;
		if (option != null) {
			if (client.isStarted())
				client.stop();
			this.customOption = option;
			client.setLocOption(customOption);
			flag = true;
		}
		return flag;
	}
	
	/**
	 * start and stop check isStarted under the lock, so repeated calls do nothing.
	 */
	public void start(){
		synchronized (lock) {
			if(client!=null && !client.isStarted()){
				client.start();
			}
		}
	}
	
	public void stop(){
		synchronized (lock) {
			if(client != null && client.isStarted()){
				client.stop();
			}
		}
	}
	
	/**
	 * A null listener is ignored, mirroring registerListener.
	 */
	public void unregisterListener(BDLocationListener listener){
		if(listener != null){
			client.unRegisterLocationListener(listener);
		}
	}
	
}
