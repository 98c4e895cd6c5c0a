/*
 * Base activity that drives its subclass through hook methods. In onCreate, the layout from
 * getLayoutId is inflated and set as the content view, the root view is passed to initView, and
 * then startScanner is called. onResume calls refresh and onDestroy calls destroy. Every hook does
 * nothing by default, so subclasses override only the ones they need. Leaving by the back key or
 * the home button plays the same slide-out animation.
 */
package com.ixronix.qrcode.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.ixronix.dh.R;
import com.ixronix.qrcode.sample.zxing.SwipeBackLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity implements
		ActivityCallbacks {
	protected final String tag = this.getClass().getSimpleName();
	private View contentView = null;
	protected SwipeBackLayout swipeBackLayout;
    // 让系统认为没有实体菜单键，从而显示溢出菜单按钮
    public void hidePermanentMenuKey(Context context) {
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            // The field is static, so the config instance given to setBoolean is ignored. If the
            // lookup or the write fails, the error is only logged.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            Log.e("ActionBar", e.getMessage());
        }
    }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The enter animation is 0 and the leaving screen slides right. This call follows super so
		// that it applies to the finish that super triggers.
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "BaseActivity-->onCreate()");
		LayoutInflater inflater = LayoutInflater.from(this);
		// With no parent, the layout's root params are not applied. getLayoutId must be overridden
		// to return a real layout, because the default is 0.
		contentView = inflater.inflate(this.getLayoutId(), null);
		setContentView(contentView);
        initView(contentView);
		// startScanner runs last, after the views exist. A subclass may finish the activity here.
		startScanner(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(tag, "BaseActivity-->onDestroy()");
		this.destroy();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// Only a MenuBuilder declares setOptionalIconsVisible, which is reached by reflection
			// to show item icons. If the call fails, the error is only logged.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
					Log.e(tag, "onMenuOpened-->" + e.getMessage());
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow finishes the activity with the back animation, and the item is still
		// passed to super.
		if (item.getItemId() == android.R.id.home) {// 左上角返回键
			this.finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(tag, "BaseActivity-->onPause()");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(tag, "BaseActivity-->onRestart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(tag, "BaseActivity-->onResume()");
		// refresh also runs on the first resume right after onCreate, not only on returns.
		this.refresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(tag, "BaseActivity-->onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(tag, "BaseActivity-->onStop()");
	}

	@Override
	public void refresh() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void initView(View mView) {
	}
    
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void startScanner(Context context) {
	}
}
