/*
 * Shows a caller card (photo, name, number, area, department, position) as a custom-view Toast and
 * keeps it on screen by re-showing it every second. show() posts message 0 a second later, and the
 * handler calls show() again while not cancelled, counting ticks in index and calling cancel()
 * once index reaches timeup, so the default 30 gives about 30 seconds. cancel(), reached from the
 * close text or the timer, sets isCancel, which stops the loop and any later show() on this
 * instance. The card can be dragged vertically by changing its top margin.
 */
package com.ixronix.ContactsPlus;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;

public class TelephoneToast {
	private View v;
	private Context context;
	private TextView tv_close;
	private Toast toast;
	private boolean isCancel =false;
	/**
	 * Runs on the looper of the thread that builds this object; only show() posts the next tick,
	 * so once cancelled at most one already queued message still arrives.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0 :
				if(toast!=null&& isCancel ==false){
					show();	
					Log.v("tele handle", "toast is not null");
				}
				else Log.v("tele handle", "toast is null");
				index ++;
				Log.v("index", index+"s");
				if(index == timeup){
					cancel();
				}
				break;

			default:
				break;
			}
		}

	};
	private int index = 0;
	int timeup = 30;//显示的时间上限(实际时间约为1秒*此数字),默认为30
	private String imgPath ="";
	private ImageLoader loader;
	private ImageView iv_head;
	private TextView tv_name,tv_phone,tv_qy,tv_bmmc,tv_zw;
	private String name,phone,qy,bmmc,zw;
	private LinearLayout ll1;
	public TelephoneToast(Context context) {
		Log.v("telephone-->", "new telephoneToast");
		this.context =context;
		this.loader = ImageLoader.getInstance();	
		v =LayoutInflater.from(context).inflate(R.layout.toast_make_call_view, null);
		initView(v);
		toast =new Toast(context);	
		// Only this constructor pins the toast to the top of the screen.
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setView(v);
	}
	public TelephoneToast(Context context, String name ,String phone,String qy,String bmmc,String zw,String Path) {
		this.context =context;
		this.name =name;
		this.phone =phone;
		this.qy =qy;
		this.bmmc =bmmc;
		this.zw =zw;
		this.imgPath =Path;
		this.loader = ImageLoader.getInstance();	
		v =LayoutInflater.from(context).inflate(R.layout.toast_make_call_view, null);
		initView(v);
		// setData runs before the Toast exists; it only touches the inflated views, which initView
		// has already looked up.
		setData(name, phone, qy, bmmc, zw, Path);
		toast =new Toast(context);	
		toast.setView(v);

	}
	public void setData(String name ,String phone,String qy,String bmmc,String zw,String imgPath){
		tv_name.setText(""+name);
		tv_phone.setText("电话："+phone);
		tv_qy.setText("区域："+qy);
		tv_bmmc.setText("部门："+bmmc);
		tv_zw.setText("职务："+zw);
		iv_head.setImageResource(R.drawable.person_head_icon);
		loader.loadImage(imgPath, iv_head);
	}
	private
	void initView(View v){
		iv_head =(ImageView)v.findViewById(R.id.iv_head);
		tv_name =(TextView) v.findViewById(R.id.tv_name);
		tv_close =(TextView)v.findViewById(R.id.tv_close);
		tv_phone =(TextView)v.findViewById(R.id.tv_number);
		tv_qy =(TextView)v.findViewById(R.id.tv_qy);
		tv_bmmc =(TextView)v.findViewById(R.id.tv_bmmc);
		tv_zw =(TextView)v.findViewById(R.id.tv_zw);
		ll1 =(LinearLayout)v.findViewById(R.id.ll1);
		WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width =wm.getDefaultDisplay().getWidth();
		int height =wm.getDefaultDisplay().getHeight();
		// The card spans the full screen width and a third of its height, e.g. a 1080x1920 display
		// gives 1080x640.
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(width, height/3);
		ll1.setLayoutParams(params);
		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// Read before the card has been laid out; ACTION_UP later refreshes them from the card's
		// actual position.
		top = ll1.getTop();
		bottom = ll1.getBottom(); 
		// 拖动时只改变顶部边距
		ll1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					downX = (int) event.getX();
					downY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE :
					// Only dy is applied: the new top margin is the last released top plus the
					// vertical distance from the press point.
					int dx = (int)(event.getX() - downX);
					int dy = (int)(event.getY() - downY);

					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll1.getLayoutParams();
					param.topMargin = top +dy;
					ll1.setLayoutParams(param);
					break;
				case MotionEvent.ACTION_UP :
					top = ll1.getTop();
					bottom = ll1.getBottom();
					break;
				default:
					break;
				}
				// Returning true consumes the whole gesture so MOVE and UP events keep arriving.
				return true;
			}
		});
	}
	int downX =0;
	int downY =0;
	int top =0;
	int bottom =0;
	public void setTimeup(int time){
		this.timeup = time;
	}
	public void show() {
		Log.v("tele show-->", "show!!");
		// The SDK level defaults to 22 if the string cannot be parsed, which still passes the
		// LOLLIPOP check; below LOLLIPOP nothing is shown and no tick is posted.
		int version =22;
		try
		{
			version =Integer.parseInt(Build.VERSION.SDK);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(!isCancel&&version>=Build.VERSION_CODES.LOLLIPOP){
			toast.setDuration(1000);
			toast.show();
			handler.sendEmptyMessageDelayed(0, 1000L);
		}
		
	}

	public void cancel() {
		Log.v("tele cancel-->", "cancel!!");
		isCancel = true;
		if(toast!=null){
			toast.cancel();
		}
	}


}
