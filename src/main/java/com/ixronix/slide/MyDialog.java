/*
 * Shows a message in an untitled dialog with a blurred backdrop and two text buttons, each of
 * which only calls its optional listener; closing the dialog is left to those listeners. Set the
 * message and listeners before the dialog is first shown.
 */
package com.ixronix.slide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixronix.dh.R;
import com.ixronix.myspark.util.StringUtil;

public class MyDialog extends Dialog {
	private String m_msg;
	private TextView tv_msg,tv_ok,tv_cancel;
	private Context context;
	
	public MyDialog(Context context, int theme) {
		super(context, theme);

	}
	
	public MyDialog(Context context) {
		super(context);
		this.context =  context;
	}	
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		tv_msg=(TextView)findViewById(R.id.tv_msg);
		tv_ok=(TextView)findViewById(R.id.tv_ok);
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		// The message is read only here, so setMessage after the first show has no effect; an
		// empty message keeps the layout's own text.
		if(!StringUtil.isEmpty(m_msg)){
			tv_msg.setText(m_msg);
		}
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSingleTouchPositive();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSingleTouchNative();
			}
		});
	}

	public void setMessage(String msg) {
		m_msg =  msg ;
	}
	public void onSingleTouchPositive(){
		// With no listener set, a click does nothing.
		if(onpositiveclick!=null)
			onpositiveclick.onClick();
	}
	public void onSingleTouchNative(){
		if(onnativeclick!=null)
		onnativeclick.onClick();
	}
	OnNativeClick onnativeclick;
	public void setOnNativeClick(OnNativeClick onnativeclick){
		this.onnativeclick=onnativeclick;
	}
	public interface OnNativeClick{
		void onClick();
	}
	OnPositiveClick onpositiveclick;
	public void setOnPositiveClick(OnPositiveClick onpositiveclick){
		this.onpositiveclick=onpositiveclick;
	}
	public interface OnPositiveClick{
		void onClick();
	}
}
