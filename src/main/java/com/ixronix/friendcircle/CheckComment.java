/*
 * Fetches new comment and mention ("at") notifications for the current phone number from the
 * server and parses them into two static lists that every instance shares. getComment posts the
 * stored check time and the phone number. The asynchronous reply is parsed twice, once into
 * cmtlist and once into atlist, and only then is the registered listener told. The listener is
 * read only when the reply arrives, so setCompleteCMTListener may be chained after getComment,
 * since both return this.
 */
package com.ixronix.friendcircle;

import android.content.Context;
import android.util.Log;

import com.ixronix.ContactsPlus.GlobalVariable;
import com.ixronix.ContactsPlus.ParamMng;
import com.ixronix.netstatus.MyNetProcess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckComment {
	private Context context;
	private ParamMng params;
	/**
	 * Static, so the lists from the latest successful parse can be read through any instance and
	 * stay until a later successful reply clears them.
	 */
	public static ArrayList<CheckCommentBean> cmtlist = new ArrayList<CheckCommentBean>();
	public static ArrayList<CheckCommentBean> atlist = new ArrayList<CheckCommentBean>();
	private CompleteCMTListener cmtlistener;
	
	public CheckComment(Context c) {
		context = c;
		params = new ParamMng(context);
		// init runs in the constructor, before getComment reads the stored comment time.
		params.init();
	} 
 
	public CheckComment getComment(){
		String url ="http://"+GlobalVariable.IP+GlobalVariable.PORT+"/"+GlobalVariable.COM+"/servlet/AddNewStatus?ACTION=GETCMT_NEWINFO";
		
		HashMap<String, String> param = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date date = new Date();
	    // A stored time of "0" means there was no earlier check, so the current time is both sent
	    // and saved. Later calls send that saved time rather than the clock.
	    if (params.getCommentTime().equals("0")){
	    	param.put("TIME", sdf.format(date));
	    	params.setCommentTime(sdf.format(date));
	    }
	    else {
	    	param.put("TIME", params.getCommentTime());
	    }
	    param.put("CH", GlobalVariable.PHONE_NUMBER);
		
		MyNetProcess mnp =new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			@Override
			public void onComplete(boolean isSuccess, Object object) {
				// Runs only when a reply object exists. The listener fires after both parses
				// whatever their SUCCESS flags were, so a list that was not refreshed keeps its
				// earlier entries.
				if (object != null) {

					jsonParse(object.toString());
					jsonATParse(object.toString());
					if (cmtlistener != null) {
						cmtlistener.complete();
					}
				}
			}
		});
		mnp.doPost(url, param, context);
		return this;
	}
	
	private void jsonParse(String str){
		Log.v("cmt object", str+"_");
		JSONObject json;
		try {
			json = new JSONObject(str);
			// The list is cleared only on a successful reply, so an unsuccessful reply leaves the
			// previous comments in place.
			if (json.optBoolean("SUCCESS")) {
				cmtlist.clear();
				JSONArray jarray = json.optJSONArray("MSG");
				for (int i=0;i<jarray.length();i++) {
					CheckCommentBean cb = new CheckCommentBean();
					JSONObject j = jarray.optJSONObject(i);
					cb.setAid(j.optString("aid"));
					cb.setBmmc(j.optString("bmmc"));
					cb.setCh(j.optString("ch"));
					cb.setCmtjson(j.optString("cmtjson"));
					cb.setCount(j.optString("count"));
					cb.setFhch(j.optString("fhch"));
					cb.setFhid(j.optString("fhid"));
					cb.setFhxm(j.optString("fhxm"));
					cb.setJgbm(j.optString("jgbm"));
					cb.setJgmc(j.optString("jgmc"));
					cb.setJtmc(j.optString("jtmc"));
					cb.setNr(j.optString("nr"));
					cb.setPyqid(j.optString("pyqid"));
					cb.setQymc(j.optString("qymc"));
					cb.setTpsl(j.optString("tpsl"));
					// Image paths under "tp" become full URLs through getTPlist.
					cb.setTplist(getTPlist(j.optJSONArray("tp")));
					cb.setXm(j.optString("xm"));
					cb.setCmttime(j.optString("cmttime"));
					cmtlist.add(cb);
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void jsonATParse(String str){
		JSONObject json;
		try {
			json = new JSONObject(str);
			// Mentions use their own flag and array, SUCCESSAT and MSGAT, separate from the
			// comment part of the same reply.
			if (json.optBoolean("SUCCESSAT")) {
				atlist.clear();
				JSONArray jarray = json.optJSONArray("MSGAT");
				for (int i=0;i<jarray.length();i++) {
					CheckCommentBean cb = new CheckCommentBean();
					JSONObject j = jarray.optJSONObject(i);
					cb.setAid(j.optString("aid"));
					cb.setBmmc(j.optString("bmmc"));
					cb.setCh(j.optString("ch"));
					//把提到您的提醒文字放在cmtjson里
					cb.setCmtjson(j.optString("xm")+"提到了您");
					cb.setCount(j.optString("count"));
					cb.setFhch(j.optString("fhch"));
					cb.setFhid(j.optString("fhid"));
					cb.setFhxm(j.optString("fhxm"));
					cb.setJgbm(j.optString("jgbm"));
					cb.setJgmc(j.optString("jgmc"));
					cb.setJtmc(j.optString("jtmc"));
					cb.setNr(j.optString("nr"));
					// The post id comes from "aid" here, while jsonParse reads it from "pyqid".
					cb.setPyqid(j.optString("aid"));
					cb.setQymc(j.optString("qymc"));
					cb.setTpsl(j.optString("tpsl"));
					cb.setTplist(getTPlist(j.optJSONArray("tp")));
					cb.setXm(j.optString("xm"));
					cb.setCmttime(j.optString("cmttime"));
					Log.v("at object", cb.getXm()+"__"+cb.getCmtjson());
					atlist.add(cb);
				}
				Log.v("at object size", atlist.size()+"个");
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private ArrayList<String> getTPlist(JSONArray jarray){
		ArrayList<String> tplist=new ArrayList<String>();
		if (jarray != null) {
			for (int i=0;i<jarray.length();i++) {
				tplist.add("http://"+GlobalVariable.IP+GlobalVariable.PORT+jarray.optString(i));
			}
		}
		return tplist;
	}
	
	public ArrayList<CheckCommentBean> getCmtList(){
		return cmtlist;
	}
	
	public ArrayList<CheckCommentBean> getATList(){
		return atlist;
	}
	
	public CheckComment setCompleteCMTListener(CompleteCMTListener l){
		this.cmtlistener = l;
		return this;
	}
	
	/**
	 * This class only ever calls the no-argument complete.
	 */
	public interface CompleteCMTListener{
		public void complete();
		public void complete(String msg);
	}
}
