/*
 * Result listener: one string on success, another on failure.
 */
package com.global.sdk.listenner;

public interface GlobalCallback {

    void onSuccess(String result);

    void onFailed(String error);
}
