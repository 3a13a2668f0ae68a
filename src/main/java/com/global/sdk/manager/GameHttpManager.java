/*
 * Builds the parameter map for each SDK server request and hands it to the matching
 * GameHttpPresenter method, sometimes with a response model class and an HttpRequestCallback. Most
 * calls pick the server operation with an action key. They fill shared fields from the Config
 * singleton: game id, the GmHttpManager language, promote name and advertising id. The session
 * token is an empty string when no user is logged in. The payment reports and doPaypalUpData
 * instead post to a caller-supplied URL without an action key. The logging calls, doUpadateRole
 * and the MyCard report take no callback, so their outcome is not passed back to the caller.
 */
package com.global.sdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.base.DeviceInfo;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.GameBean;
import com.global.sdk.model.PListBean;
import com.global.sdk.model.PayPalUpInfo;
import com.global.sdk.model.ShareBean;
import com.global.sdk.model.TranslationBean;
import com.global.sdk.util.AppUtils;
import com.global.sdk.util.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameHttpManager {

    private static final String TAG = GameHttpManager.class.getName();
    private static String gmUrl = ConfigManager.getInstance().getUrl_host();

    // 获取平台配置
    public static void doGetSysSetting(HttpRequestCallback callback) {
        // Only the action, game id and language are sent, with no token. Null is passed where
        // other calls give a response model class.
        Map<String, String> params = new HashMap<>();
        params.put("action", "system.get_settings");
        params.put("game_id", Config.getInstance().getGameId());
        params.put("lang", GmHttpManager.getLang());
        GameHttpPresenter.doGetSysSetting(params, null,callback);
    }

    public static void doCreatOrder(Context activity, String pay_code, String notifyUrl,
                                    String item_name, String order_price, String product_id,
                                    String developerInfo, String roleid, String serverid,
                                    HttpRequestCallback callback) {
        // Delegates with an empty pay_type and zero coins, so the request carries neither a
        // pay_type nor a use_coins field.
        doCreatOrder(activity, pay_code, "",0, notifyUrl, item_name,
                order_price, product_id, developerInfo, roleid, serverid, callback);
    }

    public static void doCreatOrder(Context activity, String pay_code, String pay_type, String notifyUrl,
                                    String item_name, String order_price, String product_id,
                                    String developerInfo, String roleid, String serverid,
                                    HttpRequestCallback callback) {
        // Same as the shorter overload but keeps pay_type; zero coins still leaves out use_coins.
        doCreatOrder(activity, pay_code, pay_type,0, notifyUrl, item_name,
                order_price, product_id, developerInfo, roleid, serverid, callback);
    }

    public static void doCreatOrder(Context activity, String pay_code, String pay_type,int payCoins,String notifyUrl,
                String item_name, String order_price, String product_id,
                String developerInfo, String roleid, String serverid,
                HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The same pay_code is sent as both payment_code and union_code, and order_price travels
        // under the coins key rather than a price key.
        params.put("action", "order.create");
        params.put("payment_code", pay_code);
        params.put("union_code", pay_code);
        // When nobody is logged in, the token field is still present but holds an empty string, so
        // an order request is built either way.
        String token = Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "";
        params.put("token", token);
        params.put("coins", order_price);
        params.put("notify_url", notifyUrl);
        params.put("developerinfo", developerInfo);
        params.put("game_id", Config.getInstance().getGameId());
        params.put("item_name", item_name);
        params.put("item_id", product_id);
        params.put("gaid", Config.getInstance().getAd());
        // The AppsFlyer id is read using GMSDK.getActivity(), not the activity argument; that
        // argument is only handed on to the presenter.
        params.put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(GMSDK.getActivity()));
        params.put("roleid", roleid);
        params.put("serverid", serverid);
        params.put("lang", GmHttpManager.getLang());
        // Optional fields are added only when set. For example, payCoins 50 with an empty pay_type
        // adds use_coins "50" and no pay_type key.
        if (payCoins != 0) {
            params.put("use_coins", String.valueOf(payCoins));
        }
        if (!TextUtils.isEmpty(pay_type)) {
            params.put("pay_type", pay_type);
        }
        params.put("promote", Config.getInstance().getPromoteName());
        GameHttpPresenter.doCreatOrder(activity, params, null, callback);
    }


    public static void doCreatOrder2(Context activity, String product_id, String pay_code,
                                     String notifyUrl, String item_name, String order_price,
                                     String developerInfo, String roleid, String serverid,
                                     HttpRequestCallback callback) {
        // Builds the same order.create request as doCreatOrder, minus union_code, pay_type and
        // use_coins, and sends it through the presenter's doCreatOrder2 route. product_id comes
        // first in this signature, not after order_price.
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.create");
        params.put("payment_code", pay_code);
        String token = Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "";
        params.put("token", token);
        params.put("coins", order_price);
        params.put("notify_url", notifyUrl);
        params.put("developerinfo", developerInfo);
        params.put("game_id", Config.getInstance().getGameId());
        params.put("item_name", item_name);
        params.put("gaid", Config.getInstance().getAd());
        params.put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(GMSDK.getActivity()));
        params.put("roleid", roleid);
        params.put("serverid", serverid);
        params.put("item_id", product_id);
        params.put("lang", GmHttpManager.getLang());
        params.put("promote", Config.getInstance().getPromoteName());
        GameHttpPresenter.doCreatOrder2(activity, params, null, callback);
    }


    // 获取游戏主链接
    public static void doGetGameURL(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // This action sends the game id under id rather than game_id, and GameBean is passed as
        // the response model.
        params.put("action", "game.info");
        params.put("lang", GmHttpManager.getLang());
        params.put("id", Config.getInstance().getGameId());
        String token = Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "";
        params.put("token", token);
        params.put("promote", Config.getInstance().getPromoteName());
        GameHttpPresenter.doGetGameUrl(params, GameBean.class, callback);
    }

    /**
     * google 支付回调
     * @param url 回调地址
     * @param response_code google 返回码
     * @param purchase_data google 支付 json data
     * @param data_signature google 支付签名
     */
    public static void doPostPaySucc(String url, int response_code, String purchase_data,
                                     String data_signature, HttpRequestCallback callback){
        Map<String, String> param = new HashMap<>();
        // Posts to the given URL with no action key. The response code is sent as a decimal
        // string, and the app version code is read through GMSDK's activity.
        param.put("versionCode", String.valueOf(AppUtils.getVersionCode(GMSDK.getActivity())));
        param.put("RESPONSE_CODE", response_code + "");
        param.put("INAPP_PURCHASE_DATA", purchase_data);
        param.put("INAPP_DATA_SIGNATURE", data_signature);
        GameHttpPresenter.doPostPaySucc(url, param, null, callback);
    }

    /**
     * mycard 支付回调
     */
    public static void doPostPaySucc(String url, String data){
        Map<String, String> param = new HashMap<>();
        try {
            // MyCard's camelCase result keys are copied under capitalized names; for example,
            // myCardTradeNO becomes MyCardTradeNo. getString throws on the first missing key or on
            // non-JSON data. The map then holds only the fields copied so far and is still posted.
            JSONObject result = new JSONObject(data);
            param.put("ReturnCode", result.getString("returnCode"));
            param.put("ReturnMsg", result.getString("returnMsg"));
            param.put("PayResult", result.getString("payResult"));
            param.put("FacTradeSeq", result.getString("facTradeSeq"));
            param.put("PaymentType", result.getString("paymentType"));
            param.put("Amount", result.getString("amount"));
            param.put("Currency", result.getString("currency"));
            param.put("MyCardTradeNo", result.getString("myCardTradeNO"));
            param.put("MyCardType", result.getString("myCardType"));
            param.put("PromoCode", result.getString("promoCode"));
            param.put("SerialId", result.getString("serialId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameHttpPresenter.doPostPaySucc(url, param, null, null);
    }

    /**
     * 更新角色数据
     */
    public static void doUpadateRole(String status, String game_level, String role_name,
                                     String role_server, String role_id) {
        Map<String, String> params = new HashMap<>();
        // Role update with no callback parameter, so the caller gets no result. The server id goes
        // under server_id here, while the order calls use serverid, and device_info comes from
        // Config.getDeviceInfo().
        params.put("action", "system.update_role");
        params.put("game_id", Config.getInstance().getGameId());
        String token = Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "";
        params.put("token", token);
        params.put("status", status);
        params.put("device_info", Config.getDeviceInfo());
        params.put("game_level", game_level);
        params.put("role_name", role_name);
        params.put("server_id", role_server);
        params.put("lang", GmHttpManager.getLang());
        params.put("gaid", Config.getInstance().getAd());
        params.put("role_id", role_id);
        params.put("promote", Config.getInstance().getPromoteName());
        GameHttpPresenter.doUpadateRole(params, null);
    }

    public static void doBookCreate(String goodsId, String goodsPrice, String packageName,
                                    String role_server, String role_id, String purchaseTime,
                                    String token, HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Unlike the other calls, the session token is read without an isLogin check, so a
        // logged-in user is expected. The token argument is the store purchase token and is sent
        // under purchase_token.
        params.put("action", "book.create");
        params.put("game_id", Config.getInstance().getGameId());
        params.put("token", Config.getInstance().getmUser().getToken());
        params.put("serverid", role_server);
        params.put("roleid", role_id);
        // The payment code is fixed to google and the product name to a fixed label, and
        // notify_url is sent as an empty string.
        params.put("payment_code", "google");
        params.put("product_name", "预约礼包");
        params.put("product_id", goodsId);
        params.put("price", goodsPrice);
        params.put("notify_url", "");
        params.put("package_name", packageName);
        params.put("purchase_time", purchaseTime);
        params.put("purchase_token", token);
        GameHttpPresenter.doBookCreate(params, null, callback);
    }

    public static void doPaypalUpData(PayPalUpInfo payPalUpInfo, HttpRequestCallback callback) {
        Map<String,String> map = new HashMap<>();
        // All order fields come from payPalUpInfo, including the nonce sent as paymentMethodNonce.
        // The request goes to its return URL rather than through an action key.
        map.put("amount",payPalUpInfo.getAmount());
        map.put("merchantAccountId",payPalUpInfo.getMerchantAccountId());
        map.put("orderId",payPalUpInfo.getOrderId());
        map.put("productId",payPalUpInfo.getProductId());
        map.put("paymentMethodNonce",payPalUpInfo.getNonce());
        map.put("payment_code","paypal");
        map.put("lang", GmHttpManager.getLang());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("device_name", DeviceInfo.getDeviceModelName());
        map.put("device_manufacturer", DeviceInfo.getDeviceManufacturerName());
        map.put("token", Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "");
        // The same Config advertising id fills device_no, android_id and gaid, here and in the
        // other device-tagged calls below.
        map.put("device_no", Config.getInstance().getAd());
        map.put("android_id", Config.getInstance().getAd());
        map.put("gaid", Config.getInstance().getAd());
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("os", "android");
        GameHttpPresenter.doPaypalUpData(payPalUpInfo.getReturnUrl(),map, null, callback);
    }

    public static void getPayPalToken(HttpRequestCallback callback) {
        Map<String,String> map = new HashMap<>();
        // Requests the PayPal configuration with action order.getconf. The device and session
        // fields are the same ones doPaypalUpData sends.
        map.put("action","order.getconf");
        map.put("payment_code","paypal");
        map.put("lang", GmHttpManager.getLang());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("device_name", DeviceInfo.getDeviceModelName());
        map.put("device_manufacturer", DeviceInfo.getDeviceManufacturerName());
        map.put("token", Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "");
        map.put("device_no", Config.getInstance().getAd());
        map.put("android_id", Config.getInstance().getAd());
        map.put("gaid", Config.getInstance().getAd());
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("os", "android");
        GameHttpPresenter.getPayPalToken(map, null, callback);
    }

    public static void logClickEvent(String event, String page) {
        Map<String,String> map = new HashMap<>();
        // Sent through doNeedNotResult with no callback. The event goes under type and the page
        // under page_name.
        map.put("action", "system.user_log_page");
        map.put("lang", GmHttpManager.getLang());
        map.put("game_id", Config.getInstance().getGameId());
        map.put("device_name", DeviceInfo.getDeviceModelName());
        map.put("device_manufacturer", DeviceInfo.getDeviceManufacturerName());
        map.put("token", Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "");
        map.put("type", event);
        map.put("device_no", Config.getInstance().getAd());
        map.put("android_id", Config.getInstance().getAd());
        map.put("gaid", Config.getInstance().getAd());
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("page_name", page);
        map.put("os", "android");
        GameHttpPresenter.doNeedNotResult(map);
    }

    public static void logPayExceptionEvent(String data) {
        Map<String,String> map = new HashMap<>();
        // Reports a Google payment problem with the raw data string. user_id, like token, is an
        // empty string when nobody is logged in.
        map.put("action", "order.exception");
        map.put("game_id", Config.getInstance().getGameId());
        map.put("payment_code", "google");
        map.put("data", data);
        map.put("lang", GmHttpManager.getLang());
        map.put("device_no", Config.getInstance().getAd());
        map.put("android_id", Config.getInstance().getAd());
        map.put("gaid", Config.getInstance().getAd());
        map.put("device_name", DeviceInfo.getDeviceModelName());
        map.put("device_manufacturer", DeviceInfo.getDeviceManufacturerName());
        map.put("token", Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "");
        map.put("user_id", Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getUid() : "");
        map.put("promote", Config.getInstance().getPromoteName());
        map.put("os", "android");
        GameHttpPresenter.doNeedNotResult(map);
    }

    public static void getShareInfo(String id, String name, String uname,
                   String server, String code, HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The game id goes under id, and the share fields carry the share_ prefix except name.
        // ShareBean is passed as the response model.
        params.put("action", "game.share");
        params.put("lang", GmHttpManager.getLang());
        params.put("id", Config.getInstance().getGameId());
        String token = Config.getInstance().isLogin() ?
                Config.getInstance().getmUser().getToken() : "";
        params.put("token", token);
        params.put("promote", Config.getInstance().getPromoteName());
        params.put("share_id", id);
        params.put("share_uname", uname);
        params.put("share_server", server);
        params.put("share_code", code);
        params.put("name", name);
        GameHttpPresenter.getShareInfo(params, ShareBean.class, callback);
    }


    public static void doSendCode(String to, String foru, HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Requests an email captcha for the to address. foru is sent under the key for, and the
        // device model and brand come from Build.
        params.put("action", "user.send_email_captcha");
        params.put("lang", GmHttpManager.getLang());
        params.put("email", to);
        params.put("for", foru);
        params.put("device_no", Config.getInstance().getAd());
        params.put("game_id", Config.getInstance().getGameId());
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        params.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        params.put("promote", Config.getInstance().getPromoteName());
        params.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.doSendCode(params, null, callback);
    }

    public static void getPurchaseList(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // No token field is added, unlike the neighbouring calls. PListBean is passed as the
        // response model.
        params.put("action", "order.purchase_list");
        params.put("lang", GmHttpManager.getLang());
        params.put("device_no", Config.getInstance().getAd());
        params.put("game_id", Config.getInstance().getGameId());
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        params.put("promote", Config.getInstance().getPromoteName());
        params.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.getPurchaseList(params, PListBean.class, callback);
    }



    public static void translationText2Game(String extra, String text, HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // text is sent as source_text, extra passes through unchanged, and TranslationBean is the
        // response model.
        params.put("action", "system.translation");
        params.put("lang", GmHttpManager.getLang());
        params.put("device_no", Config.getInstance().getAd());
        params.put("game_id", Config.getInstance().getGameId());
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        params.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        params.put("promote", Config.getInstance().getPromoteName());
        params.put("gaid", Config.getInstance().getAd());
        params.put("source_text", text);
        params.put("extra", extra);
        GameHttpPresenter.translationText2Game(params,TranslationBean.class, callback);
    }

    public static void gameLocalConfig(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Carries only the common device, game and session fields, with no request-specific data.
        params.put("action", "game.local_config");
        params.put("lang", GmHttpManager.getLang());
        params.put("device_no", Config.getInstance().getAd());
        params.put("game_id", Config.getInstance().getGameId());
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        params.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        params.put("promote", Config.getInstance().getPromoteName());
        params.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.gameLocalConfig(params, null, callback);
    }

    public static void getPriceSwitch(String price, HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.price_switch");
        params.put("lang", GmHttpManager.getLang());
        // The price is forwarded as the caller's string, with no parsing or range check here.
        params.put("price", price);
        params.put("device_no", Config.getInstance().getAd());
        params.put("game_id", Config.getInstance().getGameId());
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        params.put("token", Config.getInstance().isLogin() ? Config.getInstance().getmUser().getToken() : "");
        params.put("promote", Config.getInstance().getPromoteName());
        params.put("gaid", Config.getInstance().getAd());
        GameHttpPresenter.getPriceSwitch(params, null, callback);
    }


}
