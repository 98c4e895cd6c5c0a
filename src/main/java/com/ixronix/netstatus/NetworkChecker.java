/*
 * Decides whether the device is online in two steps: it asks ConnectivityManager for an active,
 * available network, then makes a short GET to the app's server. Any HTTP reply counts as
 * reachable; only exceptions mean offline. The server URL is built after the prefs are reloaded,
 * and when a phone number is stored, the request also carries that number, the app's version code
 * and its package name.
 */
package com.ixronix.netstatus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkChecker 
{
	static AppPrefs dbHelper;
	
	/**
	 * Any response code counts as reachable, 404 and 500 included; only the three caught
	 * exceptions return false, and other runtime exceptions propagate to the caller.
	 */
	public static boolean checkUrlReachable(String strUrl)
	{
		HttpURLConnection connection = null;
		try
		{
			URL url = new URL(strUrl);
			connection = (HttpURLConnection)url.openConnection();
			// set user agent
			String originalAgent = System.getProperty("http.agent");
			String newAgent = "zenlator";
			if(originalAgent!=null)
			{
				originalAgent = "zenlator "+originalAgent;
				newAgent = originalAgent.trim();
			}
			connection.setRequestProperty("User-Agent", newAgent);
			//send session cookie
			connection.setRequestProperty("Cookie", CommonUtils.getCookieHeader(AppConfig.sessionCookie));
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			// With 2-second connect and read timeouts, a call blocks for up to about 4 seconds.
			connection.getResponseCode();
			
		}catch (MalformedURLException e)
		{
			e.printStackTrace();
			return false;

		} catch (IOException e)
		{
			e.printStackTrace();
			return false;

		}catch (SecurityException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if(connection!=null)
			{
				connection.disconnect();
			}
		}
		return true;
	}
	
	public static boolean checkNetworkAvailable(Context context)
	{
		// Permitting all thread actions lets the blocking network check below run on whatever
		// thread calls this method, the main thread included.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder() .permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The shared static helper is replaced on each call, and the server config is reloaded
		// before any AppConfig value is read into the URL.
		dbHelper = new AppPrefs(context);
		dbHelper.initPrefs();
		dbHelper.reloadServerConfig();
		String downloadUrl = "";
		String phone = "";
		String version = "";
		String appname = "";
		try
		{
			phone = dbHelper.getPhoneNumber();
			appname = context.getPackageName();
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(appname, 0);
			version = ""+info.versionCode;
		}catch(Exception e){
			
		}
		// Without a phone number, the bare server root is checked; otherwise the check hits
		// activehit.html with the phone, device, version and app name.
		if(phone==null || phone.equals("")){
			downloadUrl =  AppConfig.httpsScheme+AppConfig.serverHost+AppConfig.serverPort;
		}else{
			downloadUrl =  AppConfig.httpsScheme+AppConfig.serverHost+AppConfig.serverPort+"/activehit.html?sjhm="+phone+"&dev=android&version="+version+"&app="+appname;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
        	return false;// error

        } else
        {
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo == null
            		||activeInfo.isAvailable() == false  )
            {
                return false;
            }
            else
            {
                // test connection connectivity with expected url
                return NetworkChecker.checkUrlReachable(downloadUrl);
            }

        }
	}
}
