/*
 * Runs one HTTP GET or POST on an AsyncTask and hands the response body, as a String, to a
 * completion listener on the UI thread. doGet or doPost stores the URL, method and body, then
 * executes the task. onPreExecute opens and configures the connection, doInBackground connects,
 * writes any POST body and reads the reply, and onPostExecute reports isSuccess with the result.
 * An AsyncTask runs only once, so each request needs a new MyCallNet.
 */
package com.ixronix.netstatus;

import android.os.AsyncTask;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

public class MyCallNet extends AsyncTask<Void, Integer, Object> {
	HttpURLConnection urlConnection;
	private String url;
	/**
	 * Set only after the request finishes without an exception, so it stays false on any failure.
	 */
	boolean isSuccess = false;
	private OnMyCallComplete onMycallListener;
	boolean isRunning = true;

	public static final int ACTIONCODE_GET = -1;
	public static final int ACTIONCODE_POST = -2;
	public static final int ACTIONCODE_DOWNLOAD = -3;

	/**
	 * Stays 0 until doGet or doPost sets it; with 0 the connection keeps its default method.
	 */
	int httpMethod = 0;
	private String data;

	private HashMap<String, String> param = new HashMap<String, String>();

	/**
	 * Runs on the calling thread inside execute(), so url and httpMethod must already be set,
	 * which doGet and doPost do first. If it fails, urlConnection stays null and connect() below
	 * throws NullPointerException, which the generic catch turns into a failure.
	 */
	@Override
	protected void onPreExecute() {
		try {
			URL url = new URL( this.url );
			urlConnection = (HttpURLConnection) url
					.openConnection();
			// Both connecting and each read give up after 3000 ms.
			urlConnection.setConnectTimeout( 3000 );
			urlConnection.setReadTimeout( 3000 );
			switch( httpMethod ) {
			case ACTIONCODE_GET:
				urlConnection.setRequestMethod( "GET" );
				break;
			case ACTIONCODE_POST:
				urlConnection.setRequestMethod( "POST" );
				urlConnection.setDoOutput( true );
				break;
			default:
				break;
			}
		}
		catch( IOException e ) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground( Void... params ) {
		String result = null;
		try {
			urlConnection.connect();
			if( httpMethod == ACTIONCODE_POST ) {
				// 获得输出流
				DataOutputStream out = new DataOutputStream( urlConnection
						.getOutputStream() );
				// writeBytes sends only the low byte of each char, so the body must be ASCII or
				// already encoded.
				out.writeBytes( data );
				// 刷新输出流
				out.flush();
				// 关闭输出流
				out.close();
			}
			// A 404 leaves result null yet still counts as success, so the listener gets isSuccess
			// true with a null result.
			if( urlConnection.getResponseCode() == 404 ) {
				Log.v( "mycallnet", "http not fount" );
			}
			else {
				switch( httpMethod ) {
				case ACTIONCODE_GET:
				case ACTIONCODE_POST:
					Log.v( "mycallnet", "1312" );
					Log.v( "mycallnet", "返回码：" + urlConnection.getResponseCode() );
					InputStream is = urlConnection.getInputStream();
					// The \A delimiter makes the whole stream a single token; an empty body makes
					// next() throw, which the generic catch reports as a null failure.
					result = new Scanner( is, "UTF-8" ).useDelimiter( "\\A" )
							.next();
					break;
				case ACTIONCODE_DOWNLOAD:
					break;
				
				}
			}
			if( isRunning ) {
				isSuccess = true;
			}
		}
		catch( MalformedURLException e ) {
			e.printStackTrace();
			return null;
		}
		catch( IOException e ) {
			e.printStackTrace();
			return null;
		}
		catch( Exception e ) {
			e.printStackTrace();
			return null;
		}
		finally {
			Log.v( "HTTP", "close" );
			// Disconnect runs on every path, including the early returns in the catch blocks.
			if( urlConnection != null ) {
				urlConnection.disconnect();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute( Object result ) {
		super.onPostExecute( result );
		if( onMycallListener != null ) {
			onMycallListener.onComplete( isSuccess, result );
		}
	}

	/**
	 * Returns the task that has already started, so the listener can be chained on; calling
	 * execute() a second time on the same instance throws.
	 */
	public MyCallNet doGet( String url ) {
		this.url = url;
		this.httpMethod = ACTIONCODE_GET;
		execute();
		return this;
	}

	public MyCallNet doPost( String url, String data ) {
		this.url = url;
		this.httpMethod = ACTIONCODE_POST;
		this.data = data;
		execute();
		return this;
	}

	public MyCallNet setOnMyCallCompleteListener( OnMyCallComplete onmycalllistener ) {
		this.onMycallListener = onmycalllistener;
		return this;
	}

	public interface OnMyCallComplete {
		public void onComplete( boolean isSuccess, Object result );
	}
}
