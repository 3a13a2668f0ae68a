/*
 * Turns a game's order request into a server-created order and then a payment call. createOrder
 * stores the caller's bean and unpacks it. selectPayChannel posts it to the create-order request
 * with pay type t4game. On success, savePayInfo parses the reply, saves payment data into Config,
 * rewrites the stored bean's product id and starts payment through GMSDK.sdkInstance, and
 * eventPurchase then logs a checkout event. On failure, the server's message is shown as a toast
 * through a main-looper Handler. The single instance keeps only the last bean, so a reply that
 * arrives after a newer createOrder updates the newer bean.
 */
package com.global.sdk.ui.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.global.sdk.GMSDK;
import com.global.sdk.SDKLog;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PayinfoBean;
import com.global.sdk.util.ToastHelper;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderInfo {
    /**
     * Pay-type value sent with the create-order request and passed on to savePayInfo.
     */
    public static final String _PAYTYPE_T4GAME = "t4game";
    private static final String TAG = CreateOrderInfo.class.getName();
    /**
     * Lazily created singleton; see getInstance.
     */
    private static CreateOrderInfo mInstance;
    /**
     * Bean from the latest createOrder call; savePayInfo writes the server's productId back into
     * it.
     */
    private OrderInfoBean infoBean;
    /**
     * Bound to the main looper so toasts run on the UI thread. Only what == 2, sent by onFail with
     * the error text in obj, is handled; other codes are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                String topMsg = (String) msg.obj;
                ToastHelper.toast(GMSDK.getActivity(), topMsg);
            }
        }
    };

    public static CreateOrderInfo getInstance() {
        // Double-checked lock: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (CreateOrderInfo.class) {
                if (mInstance == null) {
                    mInstance = new CreateOrderInfo();
                }
            }
        }
        return mInstance;
    }

    /**
     * Keeps the bean in infoBean so savePayInfo can later overwrite its product id with the one
     * the server returns. The role name and server name are not passed on.
     */
    public void createOrder(OrderInfoBean bean) {
        infoBean = bean;
        String payName = bean.getProductName();
        String payPrice = bean.getProductPrice();
        String playerId = bean.getRoleId();
        String serverId = bean.getServerId();
        // The developer info field is sent as the outside order id.
        String outOrderId = bean.getDeveloperinfo();
        String productId = bean.getProductId();
        String callBackUrl = bean.getNotifyUrl();
        // serverId is passed into the parameter named outUserId.
        selectPayChannel(payName, payPrice, playerId, serverId, outOrderId, productId, callBackUrl);
    }

    /**
     * Passes the values to GameHttpManager.doCreatOrder in that method's own order, with playerId
     * before outUserId. The callback captures them as finals, so savePayInfo and eventPurchase see
     * the same values that were sent.
     */
    private void selectPayChannel(final String payName, final String payPrice, final String playerId, final String outUserId, final String outOrderId, final String productId, final String callBackUrl) {
        //请求创建订单接口；
        GameHttpManager.doCreatOrder(GMSDK.getActivity(), _PAYTYPE_T4GAME, callBackUrl, payName, payPrice, productId, outOrderId, playerId, outUserId, new HttpRequestCallback() {
            @Override
            public void onSuccess(String successResult) {
                // 跳转到第三方支付界面；
                savePayInfo(_PAYTYPE_T4GAME, successResult, payName, payPrice, playerId, outUserId, outOrderId, productId, callBackUrl);
                eventPurchase(payName, outOrderId);
            }

            @Override
            public void onFail(String message) {
                // The error text goes to the main-thread handler under code 2 instead of being
                // toasted here, so the toast still runs on the UI thread when the callback comes
                // from another thread.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void savePayInfo(String payType, String json, String payName, String payPrice, String playerId, String outUserId, String outOrderId, String productId, String callBackUrl) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            PayinfoBean payinfo = new PayinfoBean();
            // The optional fields go into a new PayinfoBean, which is stored in Config only when
            // channel_order_info exists. Each field is set only if its key is present, so an
            // absent key leaves the bean's default.
            if (jsonobj.has("channel_order_info")) {
                if (jsonobj.getJSONObject("channel_order_info").has("notify_url")) {
                    payinfo.setNotify_url(jsonobj.getJSONObject("channel_order_info").getString("notify_url"));
                }
                // order_id is read from the top level of the reply, not from channel_order_info.
                if (jsonobj.has("order_id")) {
                    payinfo.setOrderId(jsonobj.getString("order_id"));
                }
                if (jsonobj.getJSONObject("channel_order_info").has("productId")) {
                    payinfo.setPurchaseId(jsonobj.getJSONObject("channel_order_info").getString("productId"));
                }
                if (jsonobj.getJSONObject("channel_order_info").has("developerPayload")) {
                    payinfo.setDeveloperPayload(jsonobj.getJSONObject("channel_order_info").getString("developerPayload"));
                }
                // Stored before the payment call, so code that reads Config afterwards sees this
                // order's notify url, order id and payload.
                Config.getInstance().setmPayInfo(payinfo);
                // For example, a reply productId of "p1" replaces the product id the caller put in
                // infoBean.
                if (jsonobj.getJSONObject("channel_order_info").has("productId")) {
                    infoBean.setProductId(jsonobj.getJSONObject("channel_order_info").getString("productId"));
                }
            }
            // Unlike the block above, these six fields are required. A missing key, or a missing
            // channel_order_info, throws JSONException, which is caught below, so pay is never
            // called.
            QGOrderInfo orderInfo = new QGOrderInfo();
            orderInfo.setOrderSubject(jsonobj.getJSONObject("channel_order_info").getString("orderSubject"));
            orderInfo.setProductOrderId(jsonobj.getJSONObject("channel_order_info").getString("productOrderId"));
            orderInfo.setExtrasParams(jsonobj.getJSONObject("channel_order_info").getString("extrasParams"));
            orderInfo.setGoodsId(jsonobj.getJSONObject("channel_order_info").getString("goodsId"));
            // org.json's getDouble also accepts a numeric string, so "9.99" and 9.99 both give
            // 9.99.
            orderInfo.setAmount(jsonobj.getJSONObject("channel_order_info").getDouble("amount"));
            SDKLog.e(TAG, "orderInfo.setAmount --> " + jsonobj.getJSONObject("channel_order_info").getDouble("amount"));
            orderInfo.setCallbackURL(jsonobj.getJSONObject("channel_order_info").getString("callbackURL"));
            // Role data comes only from playerId, which also fills the role name. Level, server
            // name and VIP level are fixed at "1".
            QGRoleInfo roleInfo = new QGRoleInfo();
            roleInfo.setRoleId(playerId);
            roleInfo.setRoleName(playerId);
            roleInfo.setRoleLevel("1");
            roleInfo.setServerName("1");
            roleInfo.setVipLevel("1");
            // All three result callbacks are empty, so success, failure and cancel cause no action
            // in this class.
            GMSDK.sdkInstance.pay(GMSDK.getActivity(), orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
                @Override
                public void onPaySuccess(String productOrderId, String orderId, String message) {
                }

                @Override
                public void onPayFailed(String productOrderId, String orderId, String message) {
                }

                @Override
                public void onPayCancel(String productOrderId, String orderId, String message) {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one checkout event through AfFbEvent.doEvent. It uses the product name as content type
     * and the developer order id as content id, repeated under three key sets that each have their
     * own prefix.
     */
    private void eventPurchase(String payName, String outOrderId) {
        /* Facebook */
        Bundle facebookParams = new Bundle();
        facebookParams.putString("fb_content_type", payName);
        facebookParams.putString("fb_content_id", outOrderId);

        /* AppsFlyer*/
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_content_type", payName);
        eventValues.put("af_content_id", outOrderId);

        /*Firebase*/
        Bundle firebaseParams = new Bundle();
        firebaseParams.putString("fire_content_type", payName);
        firebaseParams.putString("fire_content_id", outOrderId);
        AfFbEvent.doEvent("fb_mobile_initiated_checkout", "af_initiated_checkout", "fire_initiated_checkout", facebookParams, eventValues, firebaseParams);
    }
}
