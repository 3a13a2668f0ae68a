/*
 * Static entry point the game calls into. initMainActivity stores the activity and waits until
 * storage permission is granted. It then starts the channel SDK, whose callbacks report init
 * success and send a login's uid, token and login type to the backend before signalling login
 * success through CallBackManager. All state lives in static fields shared by every method, so the
 * activity must be stored before doLogin, the URL openers, doSetPasteboard or the lifecycle
 * forwards run. Payments and role reports are turned into beans or JSON for the order flow, the
 * channel SDK and the game backend.
 */
package com.global.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.appsflyer.AppsFlyerProperties;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GMCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PListBean;
import com.global.sdk.permission.PermissionUtils;
import com.global.sdk.permission.request.CheckPermission;
import com.global.sdk.permission.request.IRequestPermissions;
import com.global.sdk.permission.request.RequestPermissions;
import com.global.sdk.permission.requestresult.IRequestPermissionsResult;
import com.global.sdk.permission.requestresult.RequestPermissionsResultSetApp;
import com.global.sdk.ui.bridge.CreateOrderInfo;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.ui.dialog.GameExitDialog;
import com.global.sdk.ui.dialog.PermissionsNoticeDialog;
import com.global.sdk.util.CheckApkExist;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.GlobalUtil;
import com.global.sdk.util.SharedPreferencesUtil;
import com.gm.wzsgdcz.sdk.model.User;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK主要入口，提供初始化、登录、支付等接口
 **/

public class GMSDK {

    private static final String TAG = GMSDK.class.getName();
    private static GMSDK mInstance;
    /**
     * Set by setMainActivity or initMainActivity and read by login, URL, clipboard, exit-dialog
     * and lifecycle methods.
     */
    private static Activity mActivity;
    /**
     * Stored by initApplication and only handed back by getApplication within this class.
     */
    private static Application mApplication;

    /**
     * Shared helpers for asking for runtime permissions and for judging the grant results that
     * come back.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    /**
     * Channel SDK manager that receives init, login, role data and every forwarded lifecycle,
     * activity-result and permission callback.
     */
    public static QuickGameManager sdkInstance = QuickGameManager.getInstance();


    public GMSDK() {
    }

    /**
     * Lazily creates one shared instance; the second null check inside the lock stops two threads
     * that both saw null from each building one. All API methods are static, so the instance
     * itself carries no state.
     */
    public static GMSDK getInstance() {
        if (mInstance == null) {
            synchronized (GMSDK.class) {
                if (mInstance == null) {
                    mInstance = new GMSDK();
                }
            }
        }
        return mInstance;
    }


    /**
     * 登录、支付、退出监听注册
     *
     * @param callback
     */
    public static void setCallBack(GMCallback callback) {
        // The registered callback is what CallBackManager.makeCallBack reaches for init, login and
        // translation results.
        CallBackManager.getInstance().setCallback(callback);
    }

    public static void setMainActivity(Activity activity) {
        mActivity = activity;
    }


    /**
     * 初始化主活动，申请权限后初始化渠道 SDK
     */
    public static void initMainActivity(Activity activity) {

        // A null activity is only logged, and nothing else is initialised.
        if (activity == null) {
            Log.d(TAG, "[ERROR] activity is null");
            return;
        }
        String classname = activity.getLocalClassName();
        SDKLog.e("AfFbEvent", classname);
        mActivity = activity;
        // Copies the game id from ConfigManager into Config before any backend call can need it.
        Config.getInstance().setGameId(ConfigManager.getInstance().getGameid());

        //权限申请
        if (!requestPermissions()) return;

        // Reached only once storage permission is held. Otherwise requestPermissions shows a
        // notice and returns false, and onRequestPermissionsResult calls initMainActivity again
        // after the grant, so these steps run on that second pass.
        SDKLog.d(TAG, "当前时区" + GlobalUtil.getCurrentTimeZone());
        closeAndroidPDialog();
        // Starts polling for the advertising id on the main looper.
        getGaId();

        // The channel SDK gets onCreate before init, with the same activity.
        sdkInstance.onCreate(activity);
        sdkInstance.init(activity, "YOUR_QUICKGAME_PRODUCT_CODE",new QuickGameManager.SDKCallback(){


            @Override
            public void onInitFinished(boolean success) {
                // On success the code is dispatched locally through UserControl, the game is told
                // through CallBackManager, and the floating dialog is enabled. Failure is only
                // logged, so the game gets no init callback.
                if (success){
                    // 初始化成功

                    UserControl.sendMsg(GMActionCode.ACTION_INIT_SUCC);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_INIT_SUCC);
                    sdkInstance.setShowFloatDialog(true);

                }else {
                    // 初始化失败
                    SDKLog.e(TAG, "初始化失败");
                }
            }

            @Override
            public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
                // Only state code 1 is handled; any other code does nothing and gives the game no
                // callback.
                if (userHolder.getStateCode() == 1){


                    // 和后台交互数据
                    String uid = userData.getUid();//用户登录成功后的id
                    String displayuid = userData.getdisplayUid();

                    String token = userData.getToken();//验证token（用户在sdk线上登录验证需要）
                    String logintype = userData.getOpenType();//线上登录方式
                    boolean isGuest = userData.isGuest();//是否游客模式true: 游客|false:非游客

                    SDKLog.d(TAG,"uid-->" + uid);
                    SDKLog.d(TAG,"displayuid-->" + displayuid);
                    SDKLog.d(TAG,"logintype-->" + logintype);
                    SDKLog.d(TAG,"isGuest-->" + isGuest);

                    // Body for the backend login. A JSONException is only printed, so the payload
                    // may carry fewer keys.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("uid",uid);
                        object.put("displayuid",displayuid);
                        object.put("token",token);
                        object.put("logintype",logintype);
                        object.put("isGuest",isGuest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Login success reaches the game only after the backend answers. The returned
                    // object is cast to User and stored in Config, where doSpot later reads its
                    // uid.
                    GmHttpManager.doThirdChannelLogin(object.toString(), new HttpRequestCallback() {
                        @Override
                        public void onSuccessObj(Object user) {
                            User mUser = (User) user;
                            SDKLog.d(TAG,"uid-->" + mUser.getUid());
                            SDKLog.d(TAG,"nickname-->" + mUser.getNickname());
                            Config.getInstance().setmUser(mUser);
                            CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC);
                        }

                        @Override
                        public void onFail(String responseCode) {
                            // A failure only goes to the base class, so no login-failure code is
                            // sent to the game from here.
                            super.onFail(responseCode);
                        }
                    });
                }
            }

            // Logout from the channel SDK is received but triggers nothing.
            @Override
            public void onLogout() {

            }
        });

    }

    /**
     * application初始化
     *
     * @param application
     */
    public static void initApplication(Application application) {
        mApplication = application;

    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static Application getApplication() {
        return mApplication;
    }


    /**
     * 权限申请
     */
    private static boolean requestPermissions() {
        // Storage write is the only permission initialisation waits for.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // An empty denied list means everything is granted, so initialisation may go on at once.
        if (CheckPermission.checkPermissionDenied(mActivity, permissions).size() == 0) {
            return true;
        } else {
            // The system request happens only when the user clicks the notice. The method returns
            // false right away, and the outcome arrives later in onRequestPermissionsResult under
            // ResultCode1.
            PermissionsNoticeDialog dialog = new PermissionsNoticeDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions.requestPermissions(mActivity, permissions, PermissionUtils.ResultCode1);
                }
            });
            dialog.show();
            return false;
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkInstance.onActivityResult(requestCode,resultCode,data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mActivity != null) {
            // Restarts initialisation only when the helper reports the grant as successful and the
            // code is ResultCode1. The channel SDK still receives every result afterwards.
            if (requestPermissionsResult
                    .doRequestPermissionsResult(mActivity, permissions, grantResults)) {
                if (PermissionUtils.ResultCode1 == requestCode) {
                    initMainActivity(mActivity);
                }
            }
        }
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Android P 上关闭隐藏 API 警告弹窗
     */
    private static void closeAndroidPDialog() {
        try {
            // First block: loads PackageParser$Package and makes its String constructor
            // accessible. A failure is only printed, and the second block runs regardless.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Second block: sets mHiddenApiWarningShown to true on the current ActivityThread, so
            // the platform treats the Android P hidden-API warning as already shown. Any
            // reflective step that throws skips the remaining steps of this block.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-looper handler that polls the AppsFlyer properties for the advertising id; only
     * messages with what == 1 are acted on.
     */
    private static Handler adIdHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String gaid = AppsFlyerProperties.getInstance().getString("advertiserId");
                // Null, empty and the literal text "null" all count as not ready.
                if (null != gaid && !gaid.isEmpty() && !gaid.equals("") && !gaid.equals("null")) {
                    Config.getInstance().setAd(gaid);
                    // Flag defaults to true and is saved as false right after the first-open
                    // events fire, so they fire once per install until app data is cleared.
                    boolean is_first_to_open = SharedPreferencesUtil.getBoolean("gm_is_first_to_open", true);
                    if (is_first_to_open) {
                        AfFbEvent.doEvent("fb_first_open", "af_first_open", "fire_first_open", null, null, null);
                        SharedPreferencesUtil.saveBoolean("gm_is_first_to_open", false);
                    }
                } else {
                    // 广告 ID 未就绪，100ms 后重试
                    Message m = new Message();
                    m.what = 1;
                    // Reposts itself every 100 ms until a usable id appears.
                    adIdHandler.sendMessageDelayed(m, 100);
                }
            }
        }
    };

    /**
     * 等待获取广告 ID
     */
    private static void getGaId() {
        // Polling starts only when Config holds no usable id, using the same three empty tests as
        // the handler. A delay of 0 still queues the message, so the check runs on a later pass of
        // the main loop.
        if (Config.getInstance().getAd() == null || Config.getInstance().getAd().isEmpty() || Config.getInstance().getAd().equals("") || Config.getInstance().getAd().equals("null")) {
            Message msg = new Message();
            msg.what = 1;
            adIdHandler.sendMessageDelayed(msg, 0);
        }
    }

    public static void doQueryBind() {

    }

    public static void showBind() {
    }

    public static void doLogin() {

        // The login result comes back through onLoginFinished in the callback given to init, not
        // from this call.
        sdkInstance.login(mActivity);
    }

    public static void logoutAndLogin() {
    }

    public static void showLogin() {
    }

    /**
     * Copies the game's map keys into the order bean; "extra" becomes developer info, and a
     * missing key leaves that field null.
     */
    public static void doPay(Map<String, String> map) {
        OrderInfoBean data = new OrderInfoBean();
        data.setProductPrice(map.get("productPrice"));
        data.setDeveloperinfo(map.get("extra"));
        data.setProductId(map.get("productId"));
        data.setProductName(map.get("productName"));
        data.setRoleId(map.get("roleId"));
        data.setRoleName(map.get("roleName"));
        data.setServerId(map.get("serverId"));
        data.setNotifyUrl(map.get("notifyUrl"));
        data.setServerName(map.get("serverName"));


        // The order is stored in Config before createOrder runs, so later steps of the order flow
        // can read it back.
        Config.getInstance().setOrderInfo(data);

        SDKLog.d(TAG,map.get("productPrice"));
        CreateOrderInfo.getInstance().createOrder(data);
    }

    public static void doSpot(String params) {
        try {

            // Expects spotType plus an "extra" string that itself holds JSON with roleName,
            // roleServer, roleLevel and roleId, for example
            // {"spotType":"1","extra":"{\"roleId\":\"9\",…}"}. Any missing key throws
            // JSONException, which is only printed, so nothing is reported.
            JSONObject jsOb = new JSONObject(params);
            String spotType = jsOb.getString("spotType");
            String roleName = new JSONObject(jsOb.getString("extra")).getString("roleName");
            String roleServer = new JSONObject(jsOb.getString("extra")).getString("roleServer");
            String roleLevel = new JSONObject(jsOb.getString("extra")).getString("roleLevel");
            String roleId = new JSONObject(jsOb.getString("extra")).getString("roleId");

            QGRoleInfo roleInfo = new QGRoleInfo();
            roleInfo.setRoleId(roleId);
            roleInfo.setRoleLevel(roleLevel);
            roleInfo.setRoleName(roleName);
            roleInfo.setServerId(roleServer);
            // roleServer is used as both the server id and the server name.
            roleInfo.setServerName(roleServer);

            // "2" goes to the backend only. "1" submits the role with updateRoleInfo(true), while
            // "3" and "4" submit with false. Submitting reads the uid of the user stored by the
            // backend login.
            if (spotType.equals("2")) {
                // 非上报接口 ，只需调用 gamehttp

            } else if (spotType.equals("3")) {
                // 上传角色数据,并修改角色数据

                sdkInstance.submitRoleInfo(Config.getInstance().getmUser().getUid(),roleInfo);
                sdkInstance.updateRoleInfo(false,roleInfo);

            } else if (spotType.equals("1")) {
                // 上传角色数据
                sdkInstance.submitRoleInfo(Config.getInstance().getmUser().getUid(),roleInfo);
                sdkInstance.updateRoleInfo(true,roleInfo);
            } else if (spotType.equals("4")) {
                // 上传角色数据
                sdkInstance.submitRoleInfo(Config.getInstance().getmUser().getUid(),roleInfo);
                sdkInstance.updateRoleInfo(false,roleInfo);
            }
            // The backend update runs for every spotType, including values none of the branches
            // match.
            GameHttpManager.doUpadateRole(spotType, roleLevel, roleName, roleServer, roleId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getPurchaseList(final GlobalCallback callback) {
        // The purchase list is cached in Config, and the game receives String.valueOf of its data.
        GameHttpManager.getPurchaseList(new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                PListBean bean = (PListBean) obj;
                Config.getInstance().setmPListBean(bean);
                callback.onSuccess(String.valueOf(bean.getData()));
            }

            @Override
            public void onFail(String error) {
                callback.onFailed(error);
            }
        });
    }

    public static void doEventInfo(String params) {

    }

    public static void doCommentOrTeasing(String fbKey) {
    }

    public static void doShare(String type) {
    }

    private static void openCafe() {
    }


    /**
     * Plain VIEW intent on the stored activity; a failure to launch is only logged.
     */
    public static void doOpenURLbyWeb(String url) {
        try {
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            mActivity.startActivity(viewIntent);
        } catch (Exception e) {
            Log.e("openURL", "Exception", e);
        }
    }


    /**
     * 打开网址
     *
     * @param isNeedConvert 为 true 时既不做ID转换也不做安装检测
     * @param url
     */
    public static void doOpenURL(boolean isNeedConvert, String url) {

        // The Facebook app check always runs, whatever isNeedConvert says.
        boolean isAppExist = CheckApkExist.checkFacebookExist(mActivity);
        String jmpUrl = url;
        if (!isNeedConvert) {
            if (Config.getInstance().getSetting() != null) {
                if (Config.getInstance().getSetting().getCustomer() != null) {
                    if (!Config.getInstance().getSetting().getCustomer().getFacebook_pageid().isEmpty()) {
                        if (isAppExist) {
                            jmpUrl = "fb://page/" + Config.getInstance().getSetting().getCustomer().getFacebook_pageid();
                        }
                    }
                }
            }
        }

        // The empty test is on the original url, so an empty url opens nothing even if the app
        // link was built.
        if (url.isEmpty()) {
            return;
        }

        SDKLog.e(TAG, "doOpenURL--> " + jmpUrl);
        try {
            // Tries the possibly rewritten target first; if launching it throws, the original url
            // is tried, and both exceptions are logged.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(jmpUrl));
            mActivity.startActivity(viewIntent);
        } catch (Exception e) {
            // 打开失败时退回原始地址
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                mActivity.startActivity(viewIntent);
            } catch (Exception e2) {
                Log.e("openURL", "Exception", e2);
            }
            Log.e("openURL", "Exception", e);
        }
    }

    /**
     * Replaces the system clipboard with the text as a plain-text clip labelled "text".
     */
    public static void doSetPasteboard(String text) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }


    public static String doTimeZone() {
        return GlobalUtil.getCurrentTimeZone();
    }

    public static void showAccessDialog() {
        DialogPresenter.gotoAccessDialog();
    }

    public static void openPlatform(String platformType, String url, String pageid) {

        // "1" calls openCafe. "2" opens the Facebook page through doOpenURL with true, which skips
        // the rewrite, or the web url when pageid is empty. "3" opens the web url. Other values do
        // nothing.
        switch (platformType) {
            case "1":
                openCafe();
                break;
            case "2":
                if (pageid.isEmpty()) {
                    doOpenURLbyWeb(url);
                } else {
                    doOpenURL(true, "fb://page/" + pageid);
                }
                break;
            case "3":
                doOpenURLbyWeb(url);
                break;
        }
    }


    public static void translation2Text(String text, String target_lang) {
        // The translation result or error text is passed to the game through CallBackManager under
        // the success or failure code.
        GameHttpManager.translationText2Game(text, target_lang, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                CallBackManager.makeCallBack(GMActionCode.ACTION_TRANSLATION_SUCCESS, obj);
            }

            @Override
            public void onFail(String langMsg) {
                CallBackManager.makeCallBack(GMActionCode.ACTION_TRANSLATION_FAILED, langMsg);
            }
        });


    }

    /**
     * The lifecycle forwards pass the stored mActivity to the channel SDK, not an activity given
     * by the caller.
     */
    public static void onStart() {
        sdkInstance.onStart(mActivity);
    }

    public static void onResume() {
        sdkInstance.onResume(mActivity);
    }

    public static void onPause() {
        sdkInstance.onPause(mActivity);
    }

    public static void onStop() {
        sdkInstance.onStop(mActivity);
    }

    public static void onBackPressed() {
        // Shows the exit dialog only when an activity is stored; the back press is not forwarded
        // to the channel SDK.
        if (mActivity != null) {
            GameExitDialog exitDialog = new GameExitDialog(mActivity);
            exitDialog.show();
        }
    }

    public static void onDestroy() {
        sdkInstance.onDestroy(mActivity);
    }

}
