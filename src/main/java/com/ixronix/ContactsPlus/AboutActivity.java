/*
 * Shows the about screen and wires its send button to open an email draft addressed to the
 * R.string.email address.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixronix.dh.R;

public class AboutActivity extends Activity {
	
	
	/**
	 * ACTION_SENDTO with a "mailto:" URI matches only apps that handle mail, so the catch covers a
	 * device with none installed.
	 */
	private void sendEmail(){
		 Intent data=new Intent(Intent.ACTION_SENDTO); 
		 data.setData(Uri.parse("mailto:"+getString(R.string.email))); 
		 try {
			 startActivity(data); 
		 } catch (ActivityNotFoundException e) {
			 // no email app installed; nothing to open
		 }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain about_send; otherwise findViewById returns null and
		// setOnClickListener throws.
		setContentView(R.layout.about);
		Button send = (Button)findViewById(R.id.about_send);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sendEmail();
			}
		});
	}
}
