/*
 * Default no-op implementation of IHttpRequestCallback for callers to subclass, overriding only
 * the results they need. Only onFail does anything: it logs a non-null payload at debug level.
 */
package com.global.sdk.listenner;

import android.util.Log;

public class HttpRequestCallback implements IHttpRequestCallback{

    private static final String TAG = HttpRequestCallback.class.getName();

    @Override
    public void onFail(String json) {
        if (json == null){
            return;
        }
        Log.d(TAG, "[onFail...]" + json);
    }

    @Override
    public void onError(String json) {
    }

    @Override
    public void onSuccess(String json) {
    }

    @Override
    public void onSuccessObj(Object o) {
    }

}
