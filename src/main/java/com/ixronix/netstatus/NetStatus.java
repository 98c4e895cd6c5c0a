/*
 * Decides whether the device is online. isConnecting builds a check URL from the server address
 * and port that ParamMng loads, asks ConnectivityManager for an active network and, if one is
 * available, calls checkURL. checkURL sends one GET with a custom User-Agent and 2000 ms timeouts.
 * It returns true whatever the response or exception, so the answer depends on the active-network
 * check.
 */
package com.ixronix.netstatus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixronix.ContactsPlus.ParamMng;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public  class NetStatus {
	/**
	 * Replaced on every isConnecting call, so it holds the instance from the latest call.
	 */
	static ParamMng para;
	public static boolean isConnecting(Context context) {
		para = new ParamMng( context );
		para.init(  );
		para.refresh();
		// The reported version is that of this package name; if the package is not installed,
		// versionCode stays empty.
		String pname = "com.ixronix.dh";
		String mobiletel = null;
		try {
			mobiletel = para.GetPhoneNumber();
		} catch (Exception e) {
		}
		String versionCode = "";
		try {
			PackageInfo pinfo = context.getPackageManager()
					.getPackageInfo(pname, 0);
			versionCode = "" + pinfo.versionCode;
		} catch (Exception e) {
		}

		String strHttp = "";
		if (mobiletel == null || mobiletel.equals("")) {
			strHttp = "http://" + para.m_ip + ":" + para.m_port;
		} else {
			strHttp = "http://"
					+ para.m_ip + ":" + para.m_port						
					+ "/activehit.html?sjhm="
					+ mobiletel
					+ "&dev=android&version=" + versionCode;
		}

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService( Context.CONNECTIVITY_SERVICE );
		boolean result = false;

		// No connectivity service, or no available active network, yields false without any
		// request.
		if (connectivity == null) {
			result = false;
		} else {
			NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {
				// Blocks the calling thread for up to the two 2000 ms timeouts.
				result = checkURL( strHttp );
			}
		}

		return result;
	}
	
	public static boolean checkURL( String url_string ) {
		// With an agent such as "Dalvik/2.1.0" the header becomes "zenlator Dalvik/2.1.0". Without
		// an agent it is trimmed to "zenlator".
		String ua = "zenlator ";
		try {
			URL url = new URL( url_string );
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			String sua = System.getProperty("http.agent");
			if (sua != null) {
				ua += sua;
				ua = ua.trim();
			} else {
				ua = ua.trim();
			}
			conn.setRequestProperty("User-Agent", ua);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			// sends the request; the response code does not change the result
			conn.getResponseCode();
			conn.disconnect();
			conn = null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return true;
	}
}
