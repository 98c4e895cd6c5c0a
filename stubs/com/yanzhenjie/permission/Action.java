/*
 * Stand-in for the AndPermission library (com.yanzhenjie.permission), which no package registry
 * serves: only the members the app calls. Result callback of a permission request.
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
