/*
 * Shows the canteen information layout; onCreate only inflates it, with no data loading or event
 * handling.
 */
package com.ixronix.cateen.shitang;

import android.app.Activity;
import android.os.Bundle;

import com.ixronix.dh.R;

public class ShitangInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shitang_info);
    }
}
