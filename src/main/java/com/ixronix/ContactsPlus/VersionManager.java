/*
 * Checks whether a newer app build exists. versionChech builds a bbxxapp request from ParamMng
 * settings, GetRemoteInfoTask fetches it in the background, and ProcessResponse parses the
 * caret-delimited reply. HeadResponse fills the status fields from the leading tokens, and
 * bodyResponse takes the text after the last caret as the download URL and version code. When that
 * code beats GlobalVariable.PACKAGE_CODE, a token is requested and UpdateManager is started;
 * otherwise a toast shows the current version.
 */
package com.ixronix.ContactsPlus;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VersionManager {
	String RemoteURL;
	int RemoteVerCode;
	
	ParamMng param;
	UpdateManager mUpdateManager;//版本更新
	Context m_context;
	public VersionManager(Context context) {
		m_context = context;
	}


	public int getRemoteVerCode() {
		return -1;
	}
	
	public String getRemoteRUL(Context context) {
		return null;
	}

	public void versionChech(){
		param = new ParamMng(m_context);
		param.init();
		param.refresh();
		String url = "http://"
				+ param.m_ip
				+ ":"
				+ param.m_port
				+ "/" + GlobalVariable.COM
				+ "/itf?czdm=bbxxapp&app=" + GlobalVariable.PACKAGE_NAME
				+ "&charset=UTF-8&SJHM="
				+ param.GetPhoneNumber() + "&JGBM="
				+ param.GetJGBM() + "&JTBM="
				+ param.GetJTBM() + "&bbh=" + GlobalVariable.PACKAGE_CODE;
		GetRemoteInfoTask task = new GetRemoteInfoTask(m_context);
		task.execute(url);
	}
	
	/**
	 * The body is parsed only when the reply contains "^OK^", the header's error code is 0 and zip
	 * is not 1.
	 */
	public void ProcessResponse(String resp) {
		Log.v("bbxxapp", "result:"+ resp);
		if(resp.contains("^OK^")){
			HeadResponse(resp);
			if(err_code==0 && zip!=1){
				bodyResponse(resp);
			}
		}
		
	}
	
	int size_head;
	int size_body; //返回正文长度；
	int err_code;  //错误代码
	String err_msg;
	int zip;
	public void HeadResponse(String resp) {
		if(resp.equals("") || resp == null || resp.equals("null") || resp == "null"){
			err_code = 99;
			return;
		}
		
		// StringTokenizer skips empty tokens, so fields are counted by non-empty position. For
		// example, "120^0^OK^0^body" gives size_body 120, err_code 0, err_msg "OK" and zip 0. A
		// non-numeric field throws, is logged, and leaves the later fields at their previous
		// values.
		StringTokenizer strT = new StringTokenizer(resp, "^");
		int tokencount = strT.countTokens();
		try {

			int i = 0;
			while (strT.hasMoreTokens()) {
				String str = strT.nextToken();
				if (str != null) {
					switch (i) {
					case 0:{
						size_body = Integer.parseInt(str);
						break;
					}
					case 1:{
						err_code = Integer.parseInt(str);
						break;
					}
					case 2:{
						err_msg = str;
						break;
					}
					case 3:{
						zip = Integer.parseInt(str);
						}
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					break;	
					}
				}
				i++;
			}
		} catch (Exception e) {
			Log.v("bbxxapp异常：", ""+e);
		}
		
	}		
		
	public void bodyResponse(String resp){
		String bodystr = new String();
		// The body is whatever follows the last caret.
		int index = resp.lastIndexOf("^");
		bodystr = resp.substring(index+1);
		Log.v("body" , bodystr);
		if(!bodystr.equals("") && bodystr != null ){
			// The regex matches a literal backslash followed by "a", separating the URL field from
			// the version code. The first four characters of the URL field are then dropped.
			final String[] array = bodystr.split("\\\\a");
			if(array[0]!=null){
				RemoteURL= array[0].substring(4);
			}
			if(array[1]!=null){
				try {
					RemoteVerCode = Integer.parseInt(array[1]);
				} catch (Exception e) {
					Log.v("bbxxapp版本号异常：", ""+e);
				}
			}
		}

		// Example: RemoteVerCode 7 against PACKAGE_CODE "5" starts the update. An unparsable code
		// leaves the field at 0 or its previous value, which usually leads to the up-to-date
		// toast.
		if(RemoteVerCode > Integer.parseInt(GlobalVariable.PACKAGE_CODE)){
			TokenManager token=new TokenManager(m_context);
			token.requestToken();
			mUpdateManager = new UpdateManager(m_context);
			Log.v("version check",RemoteURL);
			if(RemoteURL.startsWith("http")){
				Log.v("version http-->",RemoteURL);
				mUpdateManager.checkUpdateInfo(RemoteURL);
			}else{
				Log.v("version", "http://"+RemoteURL);
				mUpdateManager.checkUpdateInfo("http://"+RemoteURL);
			}
		}else{
			Toast.makeText(m_context, "当前是最新版本,版本号:" + GlobalVariable.PACKAGE_CODE, Toast.LENGTH_SHORT).show();
		}
	}
	
	public class GetRemoteInfoTask extends AsyncTask<String, Integer, String>{
		
		ProgressDialog pdialog;
		Context m_cx;
		String m_data;
		
		public GetRemoteInfoTask(Context context) {
			// Assigns the enclosing VersionManager's m_context, which ProcessResponse and
			// bodyResponse then use for the token, updater and toast.
			m_context = context;
		}
		
		@Override
		protected String doInBackground(String... params) {
			HttpClient client = null;
			try {
				client = new DefaultHttpClient();
				// The user agent is "zenlator" followed by the system http.agent value when that
				// property is set.
				String ua = "zenlator ";
				String sua = System.getProperty("http.agent");
				if (sua != null) {
					ua += sua;	
					ua=ua.trim();
				}else{
					ua=ua.trim();
				}
				client.getParams().setParameter("http.useragent",ua);
				HttpGet post = new HttpGet(params[0]);					
				TokenManager token=new TokenManager(m_context);	
				token.sign("1", params[0],null);
				ParamMng param=new ParamMng(m_context);
				param.init();
				
				HttpEntity httpEntity = client.execute(post).getEntity();
				httpEntity.getContentLength();
				InputStream is =httpEntity.getContent();
				if(is != null){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[128];
					int ch = - 1;
					int count = 0;
					while((ch=is.read(buf)) != -1){
						baos.write(buf,0,ch);
						count += ch;
					}
					is.close();
					
					// Bytes are decoded with the platform default charset. Null is returned on any
					// exception or missing content, and the connection manager is shut down in
					// finally either way.
					return new String(baos.toByteArray());
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(client != null){
					client.getConnectionManager().shutdown();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A null result from a failed request is dropped, so no toast or update follows.
			if(result!=null){
				ProcessResponse(result);
			}
		}
	}

}
