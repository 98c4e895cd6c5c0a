/*
 * Activity that only runs the base onCreate and sets no layout or views.
 */
package com.ixronix.welcome;

import android.app.Activity;
import android.os.Bundle;

public class Welcome extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	}
}
