/*
 * Wraps game-side HTTP POSTs made through HttpProxy, each giving the request an anonymous
 * HttpRequestCallback that inspects the reply before relaying it to the caller's callback. Several
 * handlers parse the body as JSON and branch on its boolean "status" field. The rest pass the raw
 * string or the object HttpProxy built from clazz straight through via onSuccess or onSuccessObj.
 * doGetSysSetting and doGetGameUrl also store their results in the Config singleton, so code that
 * later reads those Config values depends on these requests having succeeded first.
 */
package com.global.sdk.manager;

import android.content.Context;

import com.global.bjct.R;
import com.global.sdk.GMSDK;
import com.global.sdk.SDKLog;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.GameBean;
import com.global.sdk.model.SettingBean;
import com.global.sdk.network.HttpProxy;
import com.global.sdk.util.GsonUtil;
import com.global.sdk.util.ToastHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request helpers and a log tag. No instance state is kept between calls.
 */
class GameHttpPresenter {
    private static final String TAG = GameHttpPresenter.class.getSimpleName();

    /**
     * 获取系统设置
     */
    static void doGetSysSetting(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        // Success is judged by the JSON "status" flag, not by the transport succeeding alone.
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    SDKLog.d(TAG, "doGetSysSetting_result：" + result);
                    // getBoolean throws if "status" is absent or not a boolean, so such replies
                    // end in the catch below and report onFail("").
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("status");
                    if (state) {
                        // The whole body is mapped onto SettingBean, so its fields follow the
                        // top-level JSON keys. Config then keeps the bean itself, which
                        // LoginManager checks for null to decide whether to fetch settings, plus
                        // three flags derived from it.
                        SettingBean setting = GsonUtil.parseJsonWithGson(result, SettingBean.class);
                        Config.getInstance().setSetting(setting);
                        Config.getInstance().setOnlyFastLogin(setting.isEnable_try());
                        // The ads flag is stored in Config as the string form of getEnable_ads.
                        Config.getInstance().setShowAds(String.valueOf(setting.getEnable_ads()));
                        Config.getInstance().setmPayment(setting.getEnable_payment());
                        // The caller gets an empty string on success. The actual settings are read
                        // back from Config.
                        if (callback != null) callback.onSuccess("");
                    } else {
                        // A false status and any parse or mapping exception both reach the caller
                        // as onFail with an empty message, so the two cases can't be told apart.
                        if (callback != null) callback.onFail("");
                    }
                } catch (Exception e) {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFail(String error) {
                // Transport failures pass the error text through unchanged; callback may be null
                // on every path here.
                if (callback != null) callback.onFail(error);
            }
        });
    }

    /**
     * Creates an order. With status true the caller gets the raw JSON body to read the order
     * fields itself; with status false it gets the server's "errortext". callback must be
     * non-null, as it is used without a check.
     */
    static void doCreatOrder(final Context context, Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    SDKLog.d(TAG, "result：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("status");
                    if (state) {
                        callback.onSuccess(result);
                    } else {
                        // getString throws if "errortext" is missing, which also lands in the
                        // catch below.
                        callback.onFail(jsonObject.getString("errortext"));
                    }
                } catch (Exception e) {
                    // A malformed reply or a missing field is handled by showing the localized
                    // order-failed toast on the SDK's current activity and logging the exception.
                    ToastHelper.toast(GMSDK.getActivity(), context.getResources().getString(R.string.gm_order_creat_failed));
                    SDKLog.e(TAG, "activite error...", e);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                callback.onFail(error);
            }
        });
    }

    /**
     * Handles the reply the same way as doCreatOrder. Its transport-failure path also shows the
     * order-failed toast and logs the error.
     */
    static void doCreatOrder2(final Context context, Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    SDKLog.d(TAG, "result：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("status");
                    if (state) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(jsonObject.getString("errortext"));
                    }

                } catch (Exception e) {
                    ToastHelper.toast(GMSDK.getActivity(), context.getResources().getString(R.string.gm_order_creat_failed));
                    SDKLog.e(TAG, "activite error...", e);
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
                // The toast is shown after the caller's onFail has run, so the caller's own
                // failure handling comes first.
                ToastHelper.toast(GMSDK.getActivity(), context.getResources().getString(R.string.gm_order_creat_failed));
                SDKLog.e(TAG, "activite error..." + error);

            }
        });
    }

    /**
     * 获取游戏下载链接
     */
    static void doGetGameUrl(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        // Relies on HttpProxy handing back an object built from clazz through onSuccessObj. clazz
        // must be GameBean.class or the cast below throws ClassCastException.
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object result) {
                SDKLog.d(TAG, "doGetGameURL result：" + result);
                GameBean gameBean = (GameBean) result;
                // The full GameBean is kept in Config, while the caller receives only its download
                // URL string.
                Config.getInstance().setmGame(gameBean);
                if (callback != null) callback.onSuccess(gameBean.getDown_url());
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "activite error..." + error);
                if (callback != null) callback.onFail(error);
            }
        });
    }

    /**
     * 支付成功接口
     */
    static void doPostPaySucc(String url, Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        // Posts to an explicit url instead of the default endpoint. Both a false status and an
        // unparseable body hand the full raw body to onFail, so the caller can inspect the
        // server's text.
        HttpProxy.post(url, map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SDKLog.e(TAG, "doPostPaySucc OnResponse " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("status");
                    if (state) {
                        if (callback != null) callback.onSuccess(result);
                    } else {
                        if (callback != null) callback.onFail(result);
                    }
                } catch (JSONException e) {
                    if (callback != null) callback.onFail(result);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                if (callback != null) callback.onFail(error);
            }
        });
    }

    /**
     * 上报角色信息
     */
    static void doUpadateRole(Map<String, String> map, Class clazz) {
        // Fire-and-forget role report: there is no caller callback, and the response is discarded.
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(final String result) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }


    /**
     * 上报Paypal token data
     */
    static void doPaypalUpData(String url, Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        // Posts the PayPal data to the given url. When status is true, the caller receives the raw
        // body; transport failures are logged here.
        HttpProxy.post(url, map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    SDKLog.d(TAG, "doPaypalUpData result：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("status");
                    if (state) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "doPaypalUpData error...", e);
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "doPaypalUpData error..." + error);
            }
        });
    }

    /**
     * 请求Paypal Token
     */
    static void getPayPalToken(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        // Requests a PayPal token on the default endpoint. When status is true, the raw body is
        // forwarded so the caller extracts the token itself.
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    SDKLog.d(TAG, "doPaypalUpData result：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("status");
                    if (state) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "doPaypalUpData error...", e);
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "doPaypalUpData error..." + error);
            }
        });
    }

    /**
     * Reports the booking result as a bare outcome, onSuccess("") or onFail(""), while transport
     * failures pass their error text through. callback must be non-null.
     */
    static void doBookCreate(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    SDKLog.d(TAG, "doUpadateRole result：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("status");
                    if (state) {
                        callback.onSuccess("");
                    } else {
                        callback.onFail("");
                    }

                } catch (Exception e) {
                    // Parse errors here are logged without notifying the caller.
                    SDKLog.e(TAG, "activite error...", e);
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "activite error..." + error);
                callback.onFail(error);
            }
        });
    }

    /**
     * Passing a null clazz to HttpProxy requests no object conversion, and both outcomes are
     * ignored, so the request is sent purely for its effect on the server.
     */
    static void doNeedNotResult(Map<String, String> map) {
        HttpProxy.post(map, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Relays, unchanged, the object HttpProxy builds from clazz; no "status" check is applied.
     */
    static void getShareInfo(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object result) {
                callback.onSuccessObj(result);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Passes the raw response string through without inspecting it.
     */
    static void doSendCode(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Passes the parsed purchase-list object through as produced by HttpProxy.
     */
    static void getPurchaseList(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object result) {
                callback.onSuccessObj(result);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * 获取翻译后的文字
     */
    static void translationText2Game(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        // Passes the parsed translation object through as produced by HttpProxy.
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object bean) {
                callback.onSuccessObj(bean);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * 获取本地配置
     */
    static void gameLocalConfig(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            // Transport failures reach the caller's onFail with the original error text.
            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * 获取价格开关
     */
    static void getPriceSwitch(Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        // Forwards the raw body with no "status" check, so the caller interprets the switch values
        // itself.
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }


}
