/*
 * Shows a caller card as a custom Toast view, with the name, number, area, department, job and
 * head picture set by bindData, a close label, and a container that can be dragged up and down.
 * show() displays the toast and posts message 0 one second later. The handler's tick calls show()
 * again, so the card is re-shown every second while a tick counter runs. Ticking stops once
 * cancel() sets cancelled, which happens from the close label, from outside code, or when index
 * reaches duration. The expected order is construct, bindData, optionally setDuration, then
 * show().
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

public class CallToast {
	private Context context;
	private View view;
	private Toast toast; 
	private TextView nameView, closeView, numberView, areaView, deptView,
			jobView;
	private String name, number, area, dept, job;
	private LinearLayout container;
	private ImageView headImage;
	private ImageLoader imageLoader;
	private boolean cancelled = false;
	private int index = 0;
	private String extraInfo = "";

	/**
	 * startX and startY hold the touch-down point. containerTop and containerBottom hold the
	 * container's position: they are first read right after inflation and then refreshed each time
	 * the finger lifts.
	 */
	int startX = 0, startY = 0, containerTop = 0, containerBottom = 0;
	/**
	 * Counts handler ticks of one second each, so 30 keeps the card up for about 30 seconds.
	 */
	int duration = 30;  //悬浮窗的持续时间

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so a
	 * CallToast must be created on a thread that has a Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (toast == null || cancelled == true) {
					Log.v("tele handle", "toast is null");
				} else {
					show();
					Log.v("tele handle", "toast is not null");
				}
				// index grows on every tick, even when nothing is shown. A duration of zero or
				// less is never matched, so in that case only cancel() ends the chain.
				index++;
				Log.v("index", index + "s");
				if (index == duration) {
					cancel();
				}
				break;
			}
		}
	};

	public void cancel() {
		Log.v("tele cancel-->", "cancel!!");
		cancelled = true;
		if (toast != null) {
			toast.cancel();
		}
	}

	private void bindViews(View view) {
		headImage = (ImageView) view.findViewById(R.id.iv_head);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		closeView = (TextView) view.findViewById(R.id.tv_close);
		numberView = (TextView) view.findViewById(R.id.tv_number);
		areaView = (TextView) view.findViewById(R.id.tv_qy);
		deptView = (TextView) view.findViewById(R.id.tv_bmmc);
		jobView = (TextView) view.findViewById(R.id.tv_zw);
		container = (LinearLayout) view.findViewById(R.id.ll1);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// The card spans the full display width and a third of its height; for example, a 1080 by
		// 1920 display gives 1080 by 640.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height / 3);
		container.setLayoutParams(layout);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		containerTop = container.getTop();
		containerBottom = container.getBottom();
		// toast触摸事件
		container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = (int) event.getX();
					startY = (int) event.getY();
					break;
				// Only the vertical offset is applied. topMargin is the position at the last lift
				// plus the finger's travel; for example, containerTop 0 with a down at y 50 and a
				// move to y 120 gives a margin of 70.
				case MotionEvent.ACTION_MOVE:
					int moveX = (int) event.getX() - startX;
					int moveY = (int) (event.getY() - startY);
					LinearLayout.LayoutParams p;
					p = (LinearLayout.LayoutParams) container
							.getLayoutParams();

					p.topMargin = containerTop + moveY;

					container.setLayoutParams(p);
					break;
				case MotionEvent.ACTION_UP:
					containerTop = container.getTop();
					containerBottom = container.getBottom();
					break;
				}
				// Returning true claims the whole touch sequence, so ACTION_MOVE and ACTION_UP
				// keep arriving after the down.
				return true;
			}
		});

	}

	public CallToast(Context context) {
		Log.v("telephone-->", "new telephoneToast");
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		LayoutInflater inflater = LayoutInflater.from(context);
		this.view = inflater.inflate(R.layout.toast_make_call_view, null);
		bindViews(view);
		toast = new Toast(context);
		 toast.setGravity(Gravity.TOP| Gravity.TOP, 0, 0);
		toast.setView(this.view);
	}

	/**
	 * Stores the caller fields but writes nothing to the views and leaves the default toast
	 * gravity; bindData is what fills the views.
	 */
	public CallToast(Context context, String name, String number, String area,
			String dept, String job, String extra) {
		this.context = context;
		this.name = name;
		this.number = number;
		this.area = area;
		this.dept = dept;
		this.job = job;
		this.extraInfo = extra;

		imageLoader = ImageLoader.getInstance();

		LayoutInflater inflater = LayoutInflater.from(context);
		this.view = inflater.inflate(R.layout.toast_make_call_view, null);

		bindViews(view);
		toast = new Toast(context);
		toast.setView(view);
	}

	public void bindData(String name, String number, String area, String dept,
			String job, String headurl) {
		// Each label is prefixed by string concatenation, so a null value shows as the text null.
		this.nameView.setText( "" + name);
		this.numberView.setText("电话：" + number);
		this.areaView.setText("区域：" + area);
		this.deptView.setText("部门：" + dept);
		this.jobView.setText("职务：" + job);
		this.headImage.setImageResource(R.drawable.person_head_icon);
		imageLoader.displayImage(headurl, headImage);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void show() {
		Log.v("tele show-->", "show!!");
		// If parsing the SDK string fails, version stays 22 and the card is still shown. Below 21,
		// show() does nothing and posts no tick, so the chain never starts.
		int version = 22;
		try {
			version = Integer.parseInt(Build.VERSION.SDK);
			Log.v("Android SDK Viersion", version + "__");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!cancelled && version >= 21) {
			this.toast.setDuration(1000);
			this.toast.show();
			// This delayed message is what keeps the card alive, giving one re-show per second.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
