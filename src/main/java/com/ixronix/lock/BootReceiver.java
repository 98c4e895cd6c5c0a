package com.ixronix.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("BootReceiver--->","ACTION:"+intent.getAction());
        Log.v("BootReceiver--->","Categorie:"+intent.getCategories());
    }

}
