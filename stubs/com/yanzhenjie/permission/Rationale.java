/*
 * Stand-in for the AndPermission library (com.yanzhenjie.permission): only the members the app
 * calls. Explains a permission to the user before it is asked again.
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
