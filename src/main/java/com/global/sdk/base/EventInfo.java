/*
 * Holds the string constants the SDK passes when logging events: event types, names for screens
 * and buttons, prefixed names for ad requests, login-type keys and shared-preference keys. Two
 * preference keys take the current game id as a suffix.
 */
package com.global.sdk.base;

public class EventInfo {

    /**
     * Static final values are computed once, when EventInfo is first loaded, from the game id
     * Config holds at that moment; if setGameId has not run by then the suffix is the text "null",
     * and later game id changes do not alter the key.
     */
    public static final String SP_ACCESS_SHOW = "sp_access_show_" + Config.getInstance().getGameId();
    public static final String SP_APP_LIVE_TIME = "sp_app_live_time_" + Config.getInstance().getGameId();
    /**
     * Unlike the two keys above, this one has no game id suffix, so one value is shared by every
     * game id.
     */
    public static final String SP_AD_IS_LOAD = "sp_ad_is_load";


    /**
     * Event types passed as the first argument to GameHttpManager.logClickEvent alongside an event
     * name, as Config.getGoogleID does with TYPE_CLICK and DEVICE_ACTIVATED.
     */
    public static final String TYPE_CLICK = "click";
    /**
     * The second type; each value is lowercase, unlike the upper-case event names.
     */
    public static final String TYPE_WHOLE = "whole";
    //game
    public static final String FB_ADMOB_REWARDED_STARTS = "FB_ADMOB_REWARDED_STARTS";
    /**
     * Names with the FB_ prefix and the AF_ names below track the same ad stages (ads requested,
     * matched, rewarded start and completion) for two networks, ADMOB and FAN; each constant's
     * value equals its own name.
     */
    public static final String FB_ADMOB_REWARDED_COMPLETES = "FB_ADMOB_REWARDED_COMPLETES";

    public static final String FB_FAN_ADS_REQUESTS = "FB_FAN_ADS_REQUESTS";
    public static final String FB_FAN_MATCHED_REQUESTS = "FB_FAN_MATCHED_REQUESTS";
    public static final String FB_FAN_REWARDED_COMPLETES = "FB_FAN_REWARDED_COMPLETES";
    public static final String FB_ADMOB_ADS_REQUESTS = "FB_ADMOB_ADS_REQUESTS";
    public static final String FB_ADMOB_MATCHED_REQUESTS = "FB_ADMOB_MATCHED_REQUESTS";
    /**
     * The AF_ set mirrors the FB_ set one to one, so both lists cover the same seven stages.
     */
    public static final String AF_FAN_ADS_REQUESTS = "AF_FAN_ADS_REQUESTS";
    public static final String AF_FAN_MATCHED_REQUESTS = "AF_FAN_MATCHED_REQUESTS";
    public static final String AF_FAN_REWARDED_COMPLETES = "AF_FAN_REWARDED_COMPLETES";
    public static final String AF_ADMOB_ADS_REQUESTS = "AF_ADMOB_ADS_REQUESTS";
    public static final String AF_ADMOB_MATCHED_REQUESTS = "AF_ADMOB_MATCHED_REQUESTS";
    public static final String AF_ADMOB_REWARDED_STARTS = "AF_ADMOB_REWARDED_STARTS";
    public static final String AF_ADMOB_REWARDED_COMPLETES = "AF_ADMOB_REWARDED_COMPLETES";

    /**
     * 安装
     */
    public static final String DEVICE_ACTIVATED = "DEVICE_ACTIVATED";
    /**
     * Google Play商店页面安装成功
     */
    public static final String GOOGLEPLAY_INSTALL_SUCCESS = "GOOGLEPLAY_INSTALL_SUCCESS";
    /**
     * 昵称生成点击成功
     */
    public static final String GET_REGISTRATION_SUCCESS = "GET_REGISTRATION_SUCCESS";
    /**
     * DOREADY页面完成
     */
    public static final String GAME_DOREADY_WHOLE = "GAME_DOREADY_WHOLE";
    /**
     * 用户建立完成并进入游戏主界面
     */
    public static final String GAME_MAIN_INTERFACE_WHOLE = "GAME_MAIN_INTERFACE_WHOLE";
    /**
     * CS页面：出现并加载结束
     */
    public static final String CS_WHOLE = "CS_WHOLE";
    /**
     * The value keeps the CREATA spelling, so any receiver matching this event must use that exact
     * string.
     */
    public static final String CREATA_CHARACTER_WHOLE = "CREATA_CHARACTER_WHOLE";
    /**
     * CS页面：留言信息按键按下
     */
    public static final String CS_LEAVE_MESSAGE_BUTTON = "CS_LEAVE_MESSAGE_BUTTON";
    /**
     * Email登录
     */
    public static final String LOGIN_TYPE_BIND_EMAIL = "email";
    /**
     * 快速登录
     */
    public static final String LOGIN_TYPE_FAST = "fastlogin";
    /**
     * GM登录
     */
    public static final String LOGIN_TYPE_GM = "login";
    /**
     * Facebook登录
     */
    public static final String LOGIN_TYPE_FACEBOOK = "facebook";
    /**
     * Google登录
     */
    public static final String LOGIN_TYPE_GOOGLE = "google";
    /**
     * Line登录
     */
    public static final String LOGIN_TYPE_LINE = "line";
    /**
     * Twitter登录
     */
    public static final String LOGIN_TYPE_TWITTER = "twitter";
    /**
     * CS页面：Email按键按下
     */
    public static final String CS_EMAIL_BUTTON = "CS_EMAIL_BUTTON";
    /**
     * CS页面：Messenger信息按键按下
     */
    public static final String CS_MESSENGER_BUTTON = "CS_MESSENGER_BUTTON";

    /**
     * 普通登录页面出现并加载结束
     */
    public static final String NORMAL_LOGIN_WHOLE = "NORMAL_LOGIN_WHOLE";
    /**
     * 普通登录页面：Google登录按键按下
     */
    public static final String NORMAL_LOGIN_GOOGLE_LOGIN_BUTTON = "NORMAL_LOGIN_GOOGLE_LOGIN_BUTTON";
    /**
     * 普通登录页面：Facebook登录按键按下
     */
    public static final String NORMAL_LOGIN_FACEBOOK_LOGIN_BUTTON = "NORMAL_LOGIN_FACEBOOK_LOGIN_BUTTON";
    /**
     * 普通登录页面：Line登录按键按下
     */
    public static final String NORMAL_LOGIN_LINE_LOGIN_BUTTON = "NORMAL_LOGIN_LINE_LOGIN_BUTTON";
    /**
     * 普通登录页面：Twitter登录按键按下
     */
    public static final String NORMAL_LOGIN_TWITTER_LOGIN_BUTTON = "NORMAL_LOGIN_TWITTER_LOGIN_BUTTON";
    /**
     * 普通登录页面：CS按键按下
     */
    public static final String NORMAL_LOGIN_CS_BUTTON = "NORMAL_LOGIN_CS_BUTTON";
    /**
     * 普通登录页面：游客登录按键按下
     */
    public static final String NORMAL_LOGIN_VISITOR_LOGIN_BUTTON = "NORMAL_LOGIN_VISITOR_LOGIN_BUTTON";
    /**
     * 游客登录页面出现并加载结束
     */
    public static final String VISITOR_LOGIN_WHOLE = "VISITOR_LOGIN_WHOLE";
    /**
     * 游客登录页面：取消按键按下
     */
    public static final String VISITOR_LOGIN_CANCEL_BUTTON = "VISITOR_LOGIN_CANCEL_BUTTON";
    /**
     * 游客登录页面：游客访问按键按下
     */
    public static final String VISITOR_LOGIN_VISITOR_VISIT_BUTTON = "VISITOR_LOGIN_VISITOR_VISIT_BUTTON";
}
