/*
 * Lets the user edit the server host, port and APK URL. onCreate prepares AppPrefs with initPrefs
 * and then reloadServerConfig, and fills the three fields from AppConfig.serverHost,
 * AppConfig.serverPort and paramsStore.apkUrl. Save passes the edited texts to saveServerConfig
 * and closes the screen; Cancel closes it without saving.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixronix.dh.R;

public class paramsActivity extends Activity
{
	private Button saveButton, cancelButton;
	AppPrefs paramsStore;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.params);

        // These locals are effectively final, so the save listener below can read them.
        EditText ipEdit = findViewById(R.id.edit_Ip);
		EditText portEdit = findViewById(R.id.editPort);
		EditText urlEdit = findViewById(R.id.editURL);

		paramsStore = new AppPrefs(this);
		paramsStore.initPrefs();
		paramsStore.reloadServerConfig();

		ipEdit.setText(AppConfig.serverHost);
		portEdit.setText(AppConfig.serverPort);
		urlEdit.setText(paramsStore.apkUrl);
       
        saveButton = findViewById(R.id.params_save_button);
        saveButton.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
				// The values are passed on as typed, with no trimming or validation here.
				paramsStore.saveServerConfig(
						ipEdit.getText().toString(),
						portEdit.getText().toString(),
						urlEdit.getText().toString());
				finish();
			}
        	
        });
        
        cancelButton = findViewById(R.id.params_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
    }

}
