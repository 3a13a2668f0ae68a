/*
 * Lazily created singleton that makes sure system settings are present before the login route is
 * decided. It fetches settings through GameHttpManager only when Config holds none, and moves on
 * to isFastLoginOnly whether that fetch succeeds or fails.
 */
package com.global.sdk.manager;

import com.global.sdk.SDKLog;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;

public class LoginManager {
    private final static String TAG = "LoginManager" ;
    private static LoginManager mInstance;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LoginManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null)
                    mInstance = new LoginManager();
            }
        }
        return mInstance;
    }

    public LoginManager() {
    }


    /**
     * 获取游戏登录途径
     */
    public void getLoginTypeAndLogin() {
        SDKLog.d(TAG, "开始获取设置");
        // Config's setting acts as a cache: once a settings reply has been stored there, as
        // GameHttpPresenter.doGetSysSetting does, later calls skip the request.
        if (Config.getInstance().getSetting() == null) {
            GameHttpManager.doGetSysSetting(new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    SDKLog.d(TAG, "开始获取设置 onSuccessObj");
                    isFastLoginOnly();
                }
                @Override
                public void onFail(final String error) {
                    SDKLog.d(TAG, "开始获取设置 onFail");
                    // Login continues even when settings could not be fetched. The setting then
                    // stays null, so the next call retries the fetch.
                    isFastLoginOnly();
                }
            });
        } else {
            SDKLog.d(TAG, "getSetting() != null");
            isFastLoginOnly();
        }
    }

    //判断是否只允许试玩登录
    private void isFastLoginOnly() {
    }
}
