/*
 * Styles the status bar by Android version and can reserve space beneath a translucent status bar.
 * The two color setters share one scheme: nothing below 5.0, a gray bar on 5.x, where dark status
 * icons are unavailable, and on 6.0 and later a transparent or blue bar with dark icons and
 * content laid out beneath it. addStatusBarPlaceholder wraps the activity's content in a colored
 * column topped by a view as tall as the status bar, then makes the bar translucent so that color
 * shows through. The height comes from the system dimen, with reflection and window-frame
 * fallbacks.
 */
package com.zenlator.jtgj.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlator.jtgj.R;

import java.lang.reflect.Field;

public class StatusBarUtils {

    public static void setLightStatusBar(AppCompatActivity activity) {

        int version = Build.VERSION.SDK_INT;
        // 小于4.4，忽略
        if (version < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // 4.4到5.0，不做处理
        if (version >= Build.VERSION_CODES.KITKAT && version < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // 5.0到6.0，状态栏使用灰色背景
        if (version >= Build.VERSION_CODES.LOLLIPOP && version < Build.VERSION_CODES.M) {
            // Translucent flags must be cleared for setStatusBarColor to take effect, and
            // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar itself.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These layout flags let content extend under the status and navigation bars.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.statusGrayColor));
            return;
        }
        // 6.0及以上，透明状态栏并使用深色文字
        if (version >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // LIGHT_STATUS_BAR, available from 6.0, makes the status icons dark; LAYOUT_FULLSCREEN
            // draws content beneath the bar, so layouts must leave room at the top themselves.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * Uses the same version branches as setLightStatusBar; only the 6.0 and later branch differs,
     * painting the bar with tabTextBlueColor instead of leaving it transparent.
     */
    public static void setBlueStatusBar(AppCompatActivity activity) {

        int version = Build.VERSION.SDK_INT;
        // 小于4.4，忽略
        if (version < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // 4.4到5.0，不做处理
        if (version >= Build.VERSION_CODES.KITKAT && version < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // 5.0到6.0，状态栏使用灰色背景
        if (version >= Build.VERSION_CODES.LOLLIPOP && version < Build.VERSION_CODES.M) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.statusGrayColor));
            return;
        }
        // 6.0及以上，蓝色状态栏并使用深色文字
        if (version >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(activity.getColor(R.color.tabTextBlueColor));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * Set on the wrapper layout so that a later call finds it in the decor view and skips wrapping
     * again.
     */
    private static final int STATUS_BAR_VIEW_ID = 538378499;

    /**
     * 添加一个和手机状态栏一样高的占位view
     */
    public static void addStatusBarPlaceholder(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        //避免重复添加占位
        if (decorView.findViewById(STATUS_BAR_VIEW_ID) != null) {
            return;
        }

        View rootView = decorView.getChildAt(0);
        // Removal must come before adding rootView to the new layout, because a view can have only
        // one parent.
        decorView.removeView(rootView);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setId(STATUS_BAR_VIEW_ID);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(color);

        View statusBarPlaceholder = new View(activity);
        // Pixel height from getStatusBarHeight, including its fallbacks.
        int statusBarHeight = getStatusBarHeight(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarPlaceholder.setLayoutParams(layoutParams);

        linearLayout.addView(statusBarPlaceholder);
        linearLayout.addView(rootView);
        // Placeholder first, then the original content, so the content starts just below the
        // reserved colored strip.
        decorView.addView(linearLayout);

        enableTranslucentStatusBar(activity, rootView);
    }

    /**
     * Adds FLAG_TRANSLUCENT_STATUS and has the given view fit system windows, so the framework
     * pads it for the system bars; clipToPadding keeps its children from drawing into that
     * padding.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void enableTranslucentStatusBar(Activity activity, View rootView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        rootView.setFitsSystemWindows(true);
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).setClipToPadding(true);

        }
    }

    // 先查系统公开的资源 ID，找不到时反射读取内部 R$dimen
    private static int resolveStatusBarHeight(Context context) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InstantiationException {
        // Despite its name this is a resource id, not pixels; getIdentifier returns 0 when the
        // name is not found.
        int height = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (height > 0) {
            return height;
        }
        Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
        Field heightField = dimenClass.getField("status_bar_height");
        Object instance = dimenClass.newInstance();
        // toInt gives -1 when the field value is not numeric; that id then fails in
        // getStatusBarHeight and triggers its fallback.
        int heightId = toInt(heightField.get(instance));
        return heightId;
    }

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            // Converts the dimension resource to whole pixels for the current density; for
            // example, a 24dp value at density 3.0 gives 72.
            height = context.getResources().getDimensionPixelSize(resolveStatusBarHeight(context));
        } catch (Exception e) {
            if (context instanceof Activity) {
                Rect rectangle = new Rect();
                Window window = ((Activity) context).getWindow();
                // The top edge of the visible frame sits just below the status bar while the bar
                // is shown, so that offset serves as the bar height.
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                height = rectangle.top;
            } else {
                // Without a resource id or an activity window, a fixed height of 80 pixels is
                // returned.
                height = 80;
            }
        }
        return height;
    }

    /**
     * Parses val.toString(); a non-numeric string returns -1, but a null val throws
     * NullPointerException, since only NumberFormatException is caught.
     */
    public static int toInt(Object val) {
        try {
            return Integer.parseInt(val.toString());
        } catch (NumberFormatException e) {
        }
        return -1;
    }

}
