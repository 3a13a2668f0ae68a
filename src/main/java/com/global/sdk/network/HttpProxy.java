/*
 * Posts forms on a shared cached thread pool and hands every outcome back to the main looper, so
 * callbacks can touch views. For each request, exactly one of onSuccess or onFail runs.
 * onSuccessObj follows onSuccess only when clazz is non-null and Gson can parse the body.
 */
package com.global.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.global.sdk.SDKLog;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.GsonUtil;

import com.torrora.android.sdk.net.HttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts SDK requests as HTML form data on a worker thread and answers the callback on the main
 * thread: a 2xx reply goes to onSuccess with the body, then to onSuccessObj with the body parsed
 * into clazz when one is given; a transport failure or another status goes to onFail.
 */
public class HttpProxy {

    private static final String TAG = HttpProxy.class.getSimpleName();
    /**
     * Applied separately to connecting and to each read, so one slow reply can take longer than 15
     * s in total.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * A cached pool puts no limit on concurrent requests and reuses idle threads.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Map<String, String> params, Class clazz, HttpRequestCallback callback) {
        // url_host is read on the caller's thread. If the property is absent, the URL constructor
        // throws on the worker and the caller gets onFail.
        post(ConfigManager.getInstance().getUrl_host(), params, clazz, callback);
    }

    public static void post(final String url, final Map<String, String> params, final Class clazz, final HttpRequestCallback callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    HttpClient.writeForm(conn, params);
                    int code = conn.getResponseCode();
                    // Error statuses carry their body on the error stream, which may be null. read
                    // turns null into "", so a 500 with no body fails as "HTTP 500 ".
                    body = HttpClient.read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                    // Any non-2xx status fails. For example, 204 / 100 is 2 and succeeds with an
                    // empty body, while 302 / 100 is 3 and fails.
                    if (code / 100 != 2) {
                        fail(callback, "HTTP " + code + " " + body);
                        return;
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "post " + url + " failed", e);
                    // String.valueOf turns a missing exception message into the reason "null"
                    // rather than passing null.
                    fail(callback, String.valueOf(e.getMessage()));
                    return;
                }
                final String result = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before parsing, so the raw body is delivered even when the bean
                        // cannot be built.
                        callback.onSuccess(result);
                        if (clazz != null) {
                            Object bean;
                            try {
                                bean = GsonUtil.parseJsonWithGson(result, clazz);
                            } catch (Exception e) {
                                SDKLog.e(TAG, "reply is not a " + clazz.getSimpleName(), e);
                                // A parse failure is only logged: onSuccessObj is skipped and
                                // onFail is not called.
                                return;
                            }
                            callback.onSuccessObj(bean);
                        }
                    }
                });
            }
        });
    }

    private static void fail(final HttpRequestCallback callback, final String reason) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(reason);
            }
        });
    }
}
