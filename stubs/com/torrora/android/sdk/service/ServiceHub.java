/*
 * Stand-in for the channel SDK's service hub: holds the user that signed in last.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.bean.QGUserData;

public class ServiceHub {

    private static final ServiceHub INSTANCE = new ServiceHub();
    private QGUserData userInfo;

    public static ServiceHub getInstance() {
        return INSTANCE;
    }

    public QGUserData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(QGUserData userInfo) {
        this.userInfo = userInfo;
    }
}
