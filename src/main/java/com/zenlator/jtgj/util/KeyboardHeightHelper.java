/*
 * Helpers for showing and hiding the soft keyboard, plus layout-based detection of its visibility
 * and height. attachKeyboardListener registers two global layout listeners. The first measures the
 * keyboard height from the decor view's visible frame and reports it when the keyboard changes
 * from hidden to shown. The second checks the content view on every layout and reports a height of
 * 0 whenever the keyboard is judged hidden. The measured height lives in a static field shared by
 * all instances, and measuring is skipped while that field is above 0, so a value stays in use
 * until the second listener resets it.
 */
package com.zenlator.jtgj.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHeightHelper {
    /**
     * Last measured keyboard height in pixels, shared across the whole process; 0 means it has not
     * been measured or the keyboard is hidden.
     */
    public static int keyboardHeight = 0;
    public KeyboardListener listener;

    public KeyboardHeightHelper() {
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(EditText mEditText, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity mActivity) {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Visibility seen on the previous pass of trackKeyboardHeight's listener, so that a height is
     * reported only on a change from hidden to shown.
     */
    boolean keyboardShown = false;

    /**
     * 判断软键盘是否弹出
     */
    private boolean isKeyboardShown(View rootView) {
        // The keyboard counts as shown when the root view's bottom lies more than 100 dp below the
        // bottom of the visible frame, e.g. more than 300 px at density 3.
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - rect.bottom;
        return heightDiff > 100 * metrics.density;
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    /**
     * True only when the window has a decor view, the input method manager is active and the
     * window has a focused view.
     */
    public static boolean isKeyboardActive(Activity mActivity) {
        return mActivity.getWindow().peekDecorView() != null &&
                ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).isActive()
                && mActivity.getWindow().getCurrentFocus() != null;
    }

    /**
     * 打开软键盘
     */
    public static void showSoftInput(EditText mEditText, Context context) {
        // The field is made focusable and given focus first, because the input method serves the
        // focused view. showSoftInput and toggleSoftInput are then both called with SHOW_FORCED.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 键盘弹窗的变化
     */
    private void observeKeyboardVisibility(Activity activity, KeyboardListener listener) {
        // Watches the android.R.id.content view. The listener stays registered and runs on every
        // layout pass.
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean isKeyboardShown = isKeyboardShown(content);
                        listener.onKeyboardVisibilityChanged(!isKeyboardShown);
                        // Whenever the keyboard is judged hidden, the shared height is cleared and
                        // 0 is reported. This also lets a later trackKeyboardHeight call measure
                        // again.
                        if (!isKeyboardShown) {
                            keyboardHeight = 0;
                            listener.onKeyboardHeight(0);
                        }
                    }
                });
    }

    public void trackKeyboardHeight(final Activity mActivity,
                                    final KeyboardListener listener) {
        //若已经获取到虚拟键盘高度，则不需要再次获取了
        if (keyboardHeight > 0) {
            return;
        }

        final View decorView = mActivity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as visible when the visible frame covers less than 80% of
                // the decor height: with a 2000 px decor and a 1200 px frame the ratio is 0.6, so
                // it is shown.
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                boolean visible = ((double) displayHeight / height) < 0.8;

                try {
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object obj = dimenClass.newInstance();
                    int statusBarResId = Integer.parseInt(dimenClass.getField("status_bar_height").get(obj).toString());
                    mActivity.getApplicationContext().getResources().getDimensionPixelSize(statusBarResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The height is decor height minus frame height minus StringUtils2.dp2px(40): with
                // the numbers above, and if dp2px(40) returns 120, that gives 680 px.
                if (visible && visible != keyboardShown) {
                    keyboardHeight = height - displayHeight - StringUtils2.dp2px(40);
                    Log.i("keyboardHeight==1213==", keyboardHeight + "");
                    listener.onKeyboardHeight(keyboardHeight);
                }
                // Stored on every pass, so the next pass can detect a change.
                keyboardShown = visible;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Registers the height tracker first, which is skipped if a height is already stored, and then
     * the visibility observer. Each call adds new listeners.
     */
    public void attachKeyboardListener(final Activity activity, KeyboardListener listener) {
        trackKeyboardHeight(activity, listener);
        observeKeyboardVisibility(activity, listener);
    }

    /**
     * onKeyboardHeight receives pixels, and 0 when the keyboard is hidden.
     */
    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean isVisible);

        void onKeyboardHeight(int height);
    }
}
