/*
 * Builds request signatures and fetches a server token for the stored phone number. sign wraps a
 * Codec.encode result between fixed strings and encodes it again. It works on either a GET URL's
 * query string or a sorted parameter map. requestToken loads DataHelper, sends a GET_TOKEN request
 * with the phone number, and on a successful reply stores the token, encoded the same double way.
 * The session field is set only by requestToken.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.ixronix.netstatus.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager
{
	 private static final Integer nullInteger = null;
	 DataHelper session;
	 Context context;
	 public TokenManager(Context context)
	 {
		 this.context=context;
	 }
	 /**
	  * Mode "1" signs only the text after '?' and returns "false" when the URL has none. Any other
	  * mode signs params, and an empty map returns the empty string.
	  */
	 public String  sign(String mode,String url,Map<String, String> params)
	 {
		    StringBuffer sParams = new StringBuffer();
		    StringBuffer input = new StringBuffer();
	        String sign ="";
	        if(mode.equals("1"))//get方式参数解析，只解析参数，不单独解析
	        {
	        	String[] newUrl = url.split("\\?");
	        	if(newUrl.length>1)
	        	{
	        		input = new StringBuffer();
	        		input.append("SALT_PLACEHOLDER");
	        		input.append(Codec.encode(newUrl[1]));
	        		input.append("SALT_PLACEHOLDER");
	        		 sign = Codec.encode(input.toString());
	        		 return sign;
	        	}
	        	else return "false";
	        }
	        if (params.size()>0) 
	        {
	            Set<Map.Entry<String, String>> entrys = params.entrySet();
	            Iterator<Map.Entry<String, String>> it = entrys.iterator();
	            while (it.hasNext()) 
	            {
	            	Map.Entry<String, String> para = it.next();
	            	sParams.append(para.getKey().toString());
	            	sParams.append("=");
	            	// A null value is signed as an empty value, giving "key=".
	            	String value = para.getValue()==null?"":para.getValue().toString();

	            	sParams.append(value);
	            	if (it.hasNext())
	            	{
	            		sParams.append(";");
	            	}
	            }
	            // Entries are joined with ';' and split again so they can be sorted by their
	            // key=value text, which makes the signature independent of map order. For example,
	            // {b=2, a=1} becomes "a=1&b=2" before encoding.
	            String[] array = sParams.toString().split(";");
	            Arrays.sort(array);
	            if(array.length>1)
	            {
	            	for(int i = 0 ; i < array.length;i++)
	                {
	                	if(i==array.length-1)input.append(array[i].toString());
	                	else
	                	{
	                		input.append(array[i].toString());input.append("&");
	                	}
	                }
	            }
	             sign = Codec.encode("SALT_PLACEHOLDER"+Codec.encode(input.toString())+"SALT_PLACEHOLDER");
	        }
        return sign;
     }
	 public  void requestToken()
	 {
		// The session is created and its prefs and server config loaded here, before
		// getPhoneNumber and the AppConfig values are read below.
		session=new DataHelper(context);
		session.initPrefs();
		session.reloadServerConfig();
		String oldPhoneNumber = session.getPhoneNumber();
		String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName +"/servlet/BaseQuestServ?ACTION=GET_TOKEN&SJHM="+session.getPhoneNumber();

		// Without a stored phone number no request is sent and the saved token is left as it was.
		if (oldPhoneNumber != null && !oldPhoneNumber.isEmpty())
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("SJHM",session.getPhoneNumber());
			params.put("ACTION", "GET_TOKEN");
			//获取token
			HttpRequestTask.CompleteListener completeListener = new HttpRequestTask.CompleteListener()
			{
				@Override
				public void onComplete(boolean success, Object obj)
				{
					if (success && obj != null)
					{
						try
						{
							JSONObject tokenObject=new JSONObject(obj.toString());
							// Only a reply whose SUCCESS field is the string "true" updates the
							// token. Its MSG is stored wrapped and encoded twice, as in sign.
							// Unparsable JSON is only printed.
							if(tokenObject.getString("SUCCESS").equals("true"))
							{
								String token=tokenObject.getString("MSG");
								session.setToken(Codec.encode("SALT_PLACEHOLDER"+Codec.encode(token)+"SALT_PLACEHOLDER"));
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						
					}
				}
			};
			HttpRequestTask task = new HttpRequestTask().setCompleteListener(completeListener);
			String completeUrl="http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName +"/servlet/BaseQuestServ?ACTION=GET_TOKEN&SJHM="+session.getPhoneNumber();
			task.getWithParams(completeUrl, context);

		}
		 
	 }
}
