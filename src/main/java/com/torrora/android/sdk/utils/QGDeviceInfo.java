/*
 * Snapshot of version, device and session values, filled only by create, since the fields have no
 * setters. create reads versions from SdkUtils, three device identifiers from the ad SDK, and
 * product and channel codes from the SDK singleton. It takes the token from the current user,
 * falling back to a token made from its own creation time. A plain new QGDeviceInfo() leaves every
 * field zero or null.
 */
package com.torrora.android.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qk.ad.sdk.QkAdSdk;
import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.service.ServiceHub;

public class QGDeviceInfo {
    private int sdkVersion;
    private int gameVersion;
    private String deviceId;
    private String serialNum;
    private String devShortId;
    private int platform;
    private String productCode;
    private String channelCode;
    private String token;
    /**
     * Creation time in milliseconds, also the seed of the fallback token.
     */
    private long timestamp;

    public int getSdkVersion() {
        return sdkVersion;
    }

    public int getGameVersion() {
        return gameVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSerialNum(){
        return serialNum;
    }

    public String getDevShortId(){
        return devShortId;
    }

    public static QGDeviceInfo create(Context context) {
        QGDeviceInfo deviceInfo = new QGDeviceInfo();
        deviceInfo.sdkVersion = SdkUtils.getSdkVersion();
        deviceInfo.gameVersion = SdkUtils.getVersionCode(context);

        deviceInfo.serialNum = QkAdSdk.getInstance().getSerialNum(context);
        deviceInfo.devShortId = QkAdSdk.getInstance().getDevShortId(context);
        deviceInfo.deviceId = QkAdSdk.getInstance().getDeviceId(context);

        deviceInfo.platform = 1;
        deviceInfo.productCode = QuickGameSDKImpl.getInstance().getProductCode();
        deviceInfo.channelCode = QuickGameSDKImpl.getInstance().getChannelCode();
        deviceInfo.timestamp = System.currentTimeMillis();
        // When getUserInfo returns null, the token stays null and the fallback below applies.
        if (ServiceHub.getInstance().getUserInfo() != null) {
            deviceInfo.token = ServiceHub.getInstance().getUserInfo().getToken();
        }
        // Covers both a missing user and a user with an empty token. For example, timestamp
        // 1234567890123 is passed to makeToken as the string "1234567890123".
        if (TextUtils.isEmpty(deviceInfo.token)) {
            deviceInfo.token = SdkUtils.makeToken(deviceInfo.timestamp + "");
        }
        Log.d("quickgameservice", "deviceInfo=" + deviceInfo.toString());
        Log.d("quickgameservice", "serialNum=" + deviceInfo.serialNum);
        Log.d("quickgameservice", "devIDShort=" + deviceInfo.devShortId);
        return deviceInfo;
    }

    @Override
    public String toString() {
        // Strings are quoted except serialNum and devShortId. devShortId is labelled devIDShort
        // and timestamp appears as time.
        return "QGDeviceInfo{" +
                "sdkVersion=" + sdkVersion +
                ", gameVersion=" + gameVersion +
                ", deviceId='" + deviceId + '\'' +
                ", serialNum=" + serialNum +
                ", devIDShort=" + devShortId +
                ", platform=" + platform +
                ", productCode='" + productCode + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", token='" + token + '\'' +
                ", time=" + timestamp +
                '}';
    }
}
