/*
 * Callback contract for passing on an activity result's request code, result code and data Intent.
 */
package app.result;

import android.content.Intent;

public abstract interface ActivityResultListener {
	
	public abstract void onActivityResult2(int requestCode, int resultCode, Intent data);
	
}
