/*
 * Stand-in for the channel SDK's entry point (its sign-in and billing service), which this
 * project does not ship. init answers success; login signs in this device's guest; pay answers
 * unpaid. The last role (with its uid and created flag) and order it was given are kept for a
 * test to read.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.service.ServiceHub;
import com.torrora.android.sdk.utils.SdkUtils;

public class QuickGameManager {

    public interface SDKCallback {
        void onInitFinished(boolean success);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String productOrderId, String orderId, String message);

        void onPayFailed(String productOrderId, String orderId, String message);

        void onPayCancel(String productOrderId, String orderId, String message);
    }

    private static final QuickGameManager INSTANCE = new QuickGameManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SDKCallback callback;
    private QGOrderInfo lastOrder;
    private QGRoleInfo lastRole;
    private String lastRoleUid;
    private Boolean lastRoleCreated;

    public static QuickGameManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
    }

    public void init(Activity activity, String productCode, final SDKCallback callback) {
        this.callback = callback;
        QuickGameSDKImpl.getInstance().init(activity.getApplicationContext(), productCode);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onInitFinished(true);
            }
        });
    }

    public void setShowFloatDialog(boolean show) {
    }

    /** Signs in this device's guest account, named after the device's Android id. */
    public void login(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = "guest_" + SdkUtils.makeToken(String.valueOf(deviceId)).substring(0, 12);
        final QGUserData user = new QGUserData(uid, SdkUtils.makeToken(uid + System.currentTimeMillis()), "guest", true);
        ServiceHub.getInstance().setUserInfo(user);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginFinished(user, new QGUserHolder(1));
            }
        });
    }

    /** Keeps the order and role, and answers that nothing was paid. */
    public void pay(Activity activity, final QGOrderInfo orderInfo, QGRoleInfo roleInfo, final QGPaymentCallback callback) {
        lastOrder = orderInfo;
        lastRole = roleInfo;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onPayFailed(orderInfo.getProductOrderId(), "", "unpaid");
            }
        });
    }

    public void submitRoleInfo(String uid, QGRoleInfo roleInfo) {
        lastRoleUid = uid;
        lastRole = roleInfo;
    }

    public void updateRoleInfo(boolean isCreateRole, QGRoleInfo roleInfo) {
        lastRole = roleInfo;
        lastRoleCreated = isCreateRole;
    }

    public QGOrderInfo getLastOrder() {
        return lastOrder;
    }

    public QGRoleInfo getLastRole() {
        return lastRole;
    }

    public String getLastRoleUid() {
        return lastRoleUid;
    }

    /** The flag of the last updateRoleInfo (true when the role was just created), or null. */
    public Boolean getLastRoleCreated() {
        return lastRoleCreated;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
