/*
 * Builds request parameter maps for the third-party login and the package-init calls from device,
 * locale and Config values. It then hands each map to GmHttpPresenter, which performs the POST and
 * reports back to the supplied callback.
 */
package com.global.sdk.manager;

import android.os.Build;
import android.os.LocaleList;

import com.global.sdk.SDKLog;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.util.ConfigManager;
import com.gm.wzsgdcz.sdk.model.User;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GmHttpManager{
    private static final String TAG = GmHttpManager.class.getName();

    public GmHttpManager() {
    }

    /**
     * On API 24 and above it takes the first entry of the user's locale list, and on older
     * versions the default locale. It returns "language-country", for example "ko-KR"; if the
     * country is empty the result is "ko-".
     */
    public static String getLang() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        SDKLog.d(TAG, locale.getLanguage() + "-" + locale.getCountry());
        return locale.getLanguage() + "-" + locale.getCountry();
    }


    /**
     * Config values are read when this is called, so the game id, device id and promote name must
     * already be set in Config.
     */
    public static void doThirdChannelLogin(String validateInfo, HttpRequestCallback callback){
        Map<String, String> params = new HashMap<>();
        // The union code and action are fixed, so this login only ever goes through the t4game
        // union channel with the given login data.
        params.put("action", "user.login_by_union");
        params.put("union_code", "t4game");
        params.put("validate_info", validateInfo);
        params.put("lang", getLang());
        params.put("game_id", Config.getInstance().getGameId());
        params.put("device_no", Config.getInstance().getAd());
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        params.put("promote", Config.getInstance().getPromoteName());
        GmHttpPresenter.doThirdChannelLogin(params, User.class, callback);
    }

    /**
     * The URL is the configured host plus a fixed path, so the host should not end with a slash.
     * For example, host "h" becomes "h/pack/init/packageName/gm.com.hsol.hzwl".
     */
    public static void initHzwUrl(HttpRequestCallback callback) {
        String baseUrl = ConfigManager.getInstance().getUrl_host();
        String url = baseUrl + "/pack/init/packageName/gm.com.hsol.hzwl";
        Map<String, String> params = new HashMap<>();

        params.put("version", "1001000");
        params.put("language", "kor");
        params.put("platform", "android");
        params.put("sysLanguage", getLang());
        params.put("userLanguage", "kor");
        // The device id sent here is the same Config value used as device_no in the login request.
        params.put("deviceId", Config.getInstance().getAd());

        GmHttpPresenter.initHzwUrl(url, params, callback);
    }

}
