/*
 * Fetches a list of deleted notices from a URL in the background, then removes the matching rows
 * from the local database on the main thread. onPostExecute parses the response's ^-separated
 * header into size_body, err_code, err_msg and zip. Only when err_code is 0 and zip is not 1 does
 * it read the body records, delete each by AID and store the time of this run through ParamMng.
 * The listener, if one is set, is called afterwards whether or not processing succeeded.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class DelTZDataTask extends AsyncTask<String, Void, String> {
	Context m_context;
	private DeleteTaskComplete dtc;
	int size_head ;
	int size_body ;
	int err_code ;
	String err_msg ;
	int zip ;
	ParamMng param;
	MyDB dba;
	String aId;

	public DelTZDataTask(Context _context) {
		m_context = _context;
		param = new ParamMng(_context);
		dba = new MyDB(_context); 
		param.init();
		param.refresh();
	}
	
	//called when the delete task has finished
	public interface DeleteTaskComplete{
		void OnComplete();
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		Log.v("delete url--->",params[0]+"__");
		try {
			HttpClient client = new DefaultHttpClient();

			// The user agent is a fixed prefix followed by the system http.agent property when
			// that property is present.
			String ua = "zenlator ";
			String sua = System.getProperty("http.agent");
			if (sua != null) {
				ua += sua;
				ua = ua.trim();
			} else {
				ua = ua.trim();
			}

			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, ua);
			HttpGet get = new HttpGet(params[0]);
			
			//获得cookie信息
			TokenManager token=new TokenManager(m_context);
			token.sign("1", params[0], null);			
			
			ParamMng param = new ParamMng(m_context);
			param.init();
			
			HttpResponse send = client.execute(get);
			// 获取数据
			InputStream in = send.getEntity().getContent();
			// 保持到ram
			if (in != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[128];
				int ch = -1;

				while ((ch = in.read(buf)) != -1) {
					baos.write(buf, 0, ch);
				}
				// The body is decoded with the platform default charset. result stays null if the
				// request fails or the entity gives no stream.
				result = new String(baos.toByteArray());
				in.close();
			}
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		
		ProcessResponse(result);
		
		super.onPostExecute(result);
		if(dtc!=null)
			dtc.OnComplete();
	}
	public void ProcessResponse(String resp) 
	{
		Log.v("DelTZDataTask","result:"+resp);
		// A null response, or one without the ^OK^ marker, is ignored and the table is left
		// unchanged.
		if (resp!=null && resp.contains("^OK^")) 
		{
			 HeadResponse(resp);
			 if(err_code==0 && zip!=1)
				 bodyResponse(resp);
		}

	}
	public void HeadResponse(String resp)
	{
		if (resp=="null" || resp==null || resp.equals("") || resp.equals("null"))
		{
			err_code=99;
			//自定义错误
			return;
		}
		// StringTokenizer skips empty fields, so "120^0^OK^0^body" gives size_body 120, err_code
		// 0, err_msg OK and zip 0. Tokens after the fourth are counted but ignored.
		StringTokenizer strT = new StringTokenizer(resp,"^");
		int i=0;
		while (strT.hasMoreTokens())
        {
			String str =  strT.nextToken();
			if (str != null)
			{
				switch (i)
				{
				case 0:
					size_body = Integer.parseInt(str);
					break;
				case 1:
					err_code = Integer.parseInt(str);
					break;
				case 2:
					err_msg = str;
					break;
				case 3:
					zip = Integer.parseInt(str);
					break;
				}
			}
			i++;
        }
	}
	
	public void bodyResponse(String resp)
	{
		String bodyStirng = new String();
		
		int index = resp.lastIndexOf("^");
		bodyStirng = resp.substring(index+1);
		
		MyDB.open();

		// Records after the last ^ are split on the literal characters backslash-r backslash-n,
		// not on real line breaks.
		String[] array = bodyStirng.split("\\\\r\\\\n");				
		int count = array.length;//有多少个
		for(int i=0;i<count;i++){
			InsertRecd(array[i]);
		}			
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		param.setTZDelDate(sf.format(date));
		MyDB.close();
	}


	public void InsertRecd(String recd) {
		NotificationInfo notificationInfo = new NotificationInfo();		
		// Fields are separated by a literal backslash-a. Records with fewer than five fields are
		// skipped, and only the first field, the AID, is used.
		String[] array = recd.split("\\\\a",5);		
		if(array.length>=5){
			notificationInfo.AID = array[0]!=null?array[0]:"";				
			dba.delTZByAId(notificationInfo.AID);		
		}		
		
	}
	
	/**
	 * A null listener keeps the current one, and returning this allows chaining before execute.
	 */
	public DelTZDataTask SetDeleteTaskCompleteListener(DeleteTaskComplete dtc){
		if(null!=dtc){
			this.dtc = dtc;
		}
		return this;
	}
}
