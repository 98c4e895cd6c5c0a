package com.zenlator.jtgj.net;

/**
 * The text callback under the top-level name that some screens import. It is
 * HttpCallbacks.ResponseCallback: the body arrives on the main thread in onResponse(String) or
 * onSuccess(String), errors in onFailure(Call, Exception).
 */
public abstract class ResponseCallback extends HttpCallbacks.ResponseCallback {
}
