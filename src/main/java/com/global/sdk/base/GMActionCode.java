/*
 * Integer result codes the SDK reports for init, login, logout, payment, exit, ads, sharing,
 * binding, bind queries and translation, with each operation in its own numeric block.
 */
package com.global.sdk.base;

public class GMActionCode {
    /**
     * action code
     */

    //初始化SDK
    public static final int ACTION_INIT_SUCC = 100;
    /**
     * Every code in the class is distinct, so a single int names both the operation and its
     * outcome; for example 112 can only be a login failure.
     */
    public static final int ACTION_INIT_FAILED = 101;
    //登录
    public static final int ACTION_LOGIN_SUCC = 110;
    public static final int ACTION_LOGIN_CANCEL = 111;
    public static final int ACTION_LOGIN_FAILED = 112;
    public static final int ACTION_LOGIN_SUCC_URL = 113;

    //注销
    public static final int ACTION_LOGOUT_SUCC = 115;
    public static final int ACTION_LOGOUT_FAILED = 116;

    //付费
    public static final int ACTION_PAY_SUCC = 200;
    public static final int ACTION_PAY_CANCEL = 201;
    public static final int ACTION_PAY_FAILED = 202;
    //退出
    public static final int ACTION_GAME_EXIT = 400;

    //广告
    public static final int ACTION_ADSHOW_SUCCESS = 511;
    /**
     * The ad block 511 to 513 sits above the share block 501 to 503, so values do not follow the
     * order of declaration.
     */
    public static final int ACTION_ADSHOW_FAILED = 512;
    public static final int ACTION_ADSHOW_CLOSED = 513;

    //分享
    public static final int ACTION_SHARE_SUCCESS = 501;
    public static final int ACTION_SHARE_FAILED = 502;
    public static final int ACTION_SHARE_CANCEL = 503;

    //绑定
    public static final int ACTION_BIND_SUCCESS = 701;
    public static final int ACTION_BIND_FAILED = 702;
    //查询绑定状态
    public static final int ACTION_QUERY_ISBIND = 601;
    public static final int ACTION_QUERY_NOTBIND = 602;
    public static final int ACTION_QUERY_BIND_FAILED = 603;
    //翻译码
    public static final int ACTION_TRANSLATION_SUCCESS = 801;
    public static final int ACTION_TRANSLATION_FAILED = 802;
}
