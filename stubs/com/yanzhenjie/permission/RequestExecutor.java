/*
 * Stand-in for the AndPermission library (com.yanzhenjie.permission): only the members the app
 * calls. Goes on with, or cancels, a request after a rationale.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
