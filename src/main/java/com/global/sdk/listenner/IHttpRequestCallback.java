/*
 * Listener for HTTP results: text for fail, error or success, or a parsed object.
 */
package com.global.sdk.listenner;

public interface IHttpRequestCallback {

    void onFail(String json);

    void onError(String json);

    void onSuccess(String json);

    void onSuccessObj(Object o);
}
