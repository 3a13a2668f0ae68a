/*
 * Performs the third-party login POST and the package-init POST. On login, a true "status" builds
 * a User from the reply, stores it in Config and through FileUserInfoManager, notifies the caller,
 * then broadcasts ACTION_LOGIN_SUCC through CallBackManager. Every other outcome fires an
 * analytics event, broadcasts ACTION_LOGIN_FAILED with a reason, then notifies the caller. So the
 * caller hears of success before the global broadcast, and of failure after it.
 */
package com.global.sdk.manager;

import android.util.Log;

import com.global.bjct.R;
import com.global.sdk.GMSDK;
import com.global.sdk.SDKLog;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.network.HttpProxy;
import com.global.sdk.util.StringUtils;
import com.gm.wzsgdcz.sdk.model.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GmHttpPresenter {
    private static final String TAG = GmHttpPresenter.class.getSimpleName();


    /**
     * 三方登陆接口
     */
    static void doThirdChannelLogin(final Map<String, String> map, Class clazz, final HttpRequestCallback callback) {
        HttpProxy.post(map, clazz, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    SDKLog.d(TAG, "doThirdChannelLoginresult：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("status");
                    if (state) {
                        // "token", "uid", "nickname" and "face" are required; getString throws if
                        // any is missing, which turns the reply into a login failure in the catch.
                        // "face" is stored through setSid.
                        User user = new User();
                        user.setToken(jsonObject.getString("token"));
                        user.setUid(jsonObject.getString("uid"));
                        user.setNickname(jsonObject.getString("nickname"));
                        user.setSid(jsonObject.getString("face"));

                        // The optional keys are guarded by has(), so when they are absent the User
                        // keeps its defaults.
                        if (jsonObject.has("paid"))
                            user.setPaid(jsonObject.getBoolean("paid"));
                        if (jsonObject.has("close_type"))
                            user.setClose_type(jsonObject.getString("close_type"));
                        if (jsonObject.has("close_remark"))
                            user.setClose_remark(jsonObject.getString("close_remark"));
                        // The user is stored before anyone is notified, so callbacks already see
                        // the logged-in user in Config.
                        Config.getInstance().setmUser(user);
                        FileUserInfoManager.getInstance().saveUser(user);

                        // The caller's onSuccess runs inside the try, so an exception it throws
                        // also reaches the catch and triggers the failure broadcast and onFail.
                        callback.onSuccess(result);
                        sendLoginSuccCallBack(user);
                    } else {
                        // A rejected login is reported under the "account_failure" event names,
                        // while parse and transport errors use the "account_timeout" names.
                        AfFbEvent.doEvent("fb_ownLogin_account_failure", "af_ownLogin_account_failure", "fire_ownLogin_account_failure", null, null, null);
                        sendLoginFailedCallBack(jsonObject.getString("errortext"));
                        callback.onFail(jsonObject.getString("errortext"));
                    }
                } catch (Exception e) {
                    AfFbEvent.doEvent("fb_ownLogin_account_timeout", "af_ownLogin_account_timeout", "fire_ownLogin_account_timeout", null, null, null);
                    // The generic localized login_failed text is read through GMSDK.getActivity,
                    // so an activity must be available when this path runs.
                    sendLoginFailedCallBack(GMSDK.getActivity().getResources().getString(R.string.login_failed));
                    callback.onFail(GMSDK.getActivity().getResources().getString(R.string.login_failed));
                    SDKLog.e(TAG, "activite error...", e);
                }
            }

            @Override
            public void onFail(String error) {
                AfFbEvent.doEvent("fb_ownLogin_account_timeout", "af_ownLogin_account_timeout", "fire_ownLogin_account_timeout", null, null, null);
                sendLoginFailedCallBack(error);
                callback.onFail(error);
                SDKLog.e(TAG, "activite error..." + error);
            }
        });
    }

    /**
     * 发送登录成功的CallBack
     */
    private static void sendLoginSuccCallBack(User user) {
        // The success payload carries only the token. A close_type equal to "1" then passes the
        // close remark on to checkCloseAccount.
        try {
            JSONObject params = new JSONObject();
            params.put("token", user.getToken());
            CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC, params);

            Log.i("sendLoginSuccCallBack", "" + user.getToken());
            if (StringUtils.isEquals(user.getClose_type(), "1"))
                checkCloseAccount(user.getClose_remark());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same broadcast as the User overload, built from separate fields instead of a User.
     */
    private static void sendLoginSuccCallBack(String token, String extra, String closeType, String closeRemark) {
        try {
            JSONObject params = new JSONObject();
            params.put("token", token);
            CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC, params);

            Log.i("sendLoginSuccCallBack", "" + token);
            if (StringUtils.isEquals(closeType, "1"))
                checkCloseAccount(closeRemark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void initHzwUrl(String url, final Map<String, String> map, HttpRequestCallback httpRequestCallback) {
        // A null clazz asks HttpProxy for no object conversion, and the raw result is relayed
        // unchanged. The callback must be non-null.
        HttpProxy.post(url, map, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                httpRequestCallback.onSuccess(result);
            }
            @Override
            public void onFail(String error) {
                httpRequestCallback.onFail(error);
            }
        });
    }

    /**
     * 发送登录失败的CallBack
     */
    private static void sendLoginFailedCallBack(String reason) {
        // The failure reason is sent as a plain string, unlike the JSON payload sent on success.
        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_FAILED, reason);
    }

    private static void checkCloseAccount(String closeRemark) {

    }
}
