/*
 * Builds a questionnaire list screen that callers embed through getView. The constructor inflates
 * the layout, wires the list and icons, loads ParamMng and fetches the list; getData posts the
 * group code and phone number behind a progress dialog, parseJson rebuilds qlist from the reply,
 * and the adapter is then told to redraw. The refresh icon reruns getData, and tapping a row opens
 * QAWebviewActivity with the base URL and that entry's id, type and view values.
 */
package com.ixronix.wjdc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.ContactsPlus.GlobalVariable;
import com.ixronix.ContactsPlus.ParamMng;
import com.ixronix.dh.R;
import com.ixronix.netstatus.MyNetProcess;
import com.ixronix.netstatus.NetStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QAListView {
	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the refresh icon has an action here; any other view, the back icon included,
			// falls to default.
			switch (v.getId()) {
			case R.id.iv_refrsh:
				getData();
				break;

			default:
				break;
			}
		}
	};
	private ArrayList<AQBean> qlist= new ArrayList<AQBean>();
	private LayoutInflater mInflater;
	private ListView listview;
	private MyAdapter adapter;
	private Context context;
	private ImageView iv_back,iv_refresh;
	private View view;
	private ParamMng params;
	public QAListView(Context context){
		this.context=context;
		mInflater=LayoutInflater.from(context);
		view=mInflater.inflate(R.layout.qa_list_activity, null);
		initView(view);
		// ParamMng must be initialised before getData, which reads the group code and phone number
		// from it.
		params =new ParamMng(context);
		params.init();
		getData();
	}
	private void initView(View v){
	    listview=(ListView) v.findViewById(R.id.listview);
	    iv_back=(ImageView)v.findViewById(R.id.iv_back);
	    iv_refresh=(ImageView)v.findViewById(R.id.iv_refrsh);
	    iv_back.setOnClickListener(l);
	    iv_refresh.setOnClickListener(l);
	    listview.setOnItemClickListener(onitem);
	    // The adapter reads qlist directly and parseJson edits that same list, so
	    // notifyDataSetChanged is enough to show new data.
	    adapter = new MyAdapter();
		listview.setAdapter(adapter);
	}
	public View getView(){
		return view;
	}
	private void getData(){
		String url="http://"+GlobalVariable.IP+ "/wjdc/appCom/get_wj_list";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("jtbm", params.GetJTBM());
		param.put("sjhm", params.GetPhoneNumber());
		Log.v("getQA__", url+"");
		final ProgressDialog pdialog = new ProgressDialog(context);
		pdialog.setTitle("提示");
		pdialog.setMessage("正在加载...");
		pdialog.show();
		MyNetProcess mnp = new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
					@Override
					public void onComplete(boolean isSuccess, Object object) {
						// The dialog is closed on every reply; a failed request, null body or
						// false "success" leaves the previous rows and shows no message.
						pdialog.dismiss();
						if (isSuccess) {
							if(object!=null){
								if(parseJson(object.toString())){
									if(adapter!=null){
										adapter.notifyDataSetChanged();
									}
								}
							}
						}
					}
				});
        // Offline, the request is never sent: the dialog just shown is closed and a toast appears
        // instead.
        if (NetStatus.isConnecting(context)) {
            mnp.doPost(url, param,context);
        } else {
        	pdialog.dismiss();
            Toast.makeText(context, "网络不通",Toast.LENGTH_SHORT).show();
        }
	}
	private boolean parseJson(String str){
		boolean flag = false;
		try {
			JSONObject json= new JSONObject(str);
			// Keys here are lowercase "success" and "msg". The list is cleared only on success, so
			// a failed reply keeps the old rows and a successful one replaces rather than appends.
			flag = json.optBoolean("success");
			if(flag){
				qlist.clear();
			    JSONArray jarray= json.optJSONArray("msg");
			    for(int i=0;i<jarray.length();i++){
			    	JSONObject j= jarray.optJSONObject(i);
			    	AQBean ab = new AQBean();
			    	ab.setId(j.optString("id"));
			    	// Strips tags, "&nbsp;", line breaks and every space, e.g. "<p>Fill in\n
			    	// now</p>" becomes "Fillinnow".
			    	ab.setContent(j.optString("wjms").replaceAll("</?[^<>]*>", "").replaceAll("&nbsp;", "").replaceAll("\n", "").replaceAll("\r", "").trim().replaceAll(" ", ""));
			    	ab.setEnd_time(j.optString("jssj"));
			    	ab.setStart_time(j.optString("kssj"));
			    	ab.setTitle(j.optString("wjbt"));
			    	ab.setType(j.optString("wjlx"));
			    	ab.setViewtype(j.optString("view"));
			    	Log.v("qalistactivity-->", ab.getTitle()+"-------"+ab.getEnd_time()+"-------"+ab.getType()+"------"+ab.getId() );
			    	qlist.add(ab);
			    }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
	private AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
		      // Positions map straight onto qlist, matching the adapter's order.
		      AQBean ab = qlist.get(position);
		      Intent i = new Intent(context, QAWebviewActivity.class);
		      i.putExtra("url", "http://"+GlobalVariable.IP+"/wjdc/appCom");
		      i.putExtra("id", ab.getId());
		      i.putExtra("type", ab.getType());
		      i.putExtra("view", ab.getViewtype());
		      context.startActivity(i);
		}
	};
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return qlist.size();
		}
		/**
		 * getItem and getItemId return constants, so the click handler looks entries up in qlist
		 * itself.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v=convertView;
			HolderView holder;
			// Rows are inflated and their views looked up only once; recycled rows reuse the
			// holder stored in the tag.
			if(v==null){
				v=LayoutInflater.from(context).inflate(R.layout.qa_list_item, null);
				holder=new HolderView();
				holder.iv_icon=(ImageView)v.findViewById(R.id.iv_icon);
				holder.tv_content=(TextView)v.findViewById(R.id.tv_content);
				holder.tv_title=(TextView)v.findViewById(R.id.tv_title);
				v.setTag(holder);
			}else {
				holder=(HolderView)v.getTag();
			}
			AQBean ab = qlist.get(position);
			holder.tv_content.setText(ab.getContent());
			holder.tv_title.setText(ab.getTitle());
			return v;
		}
	}
	class HolderView{
		ImageView  iv_icon;
		TextView tv_title,tv_content;
	}
}
