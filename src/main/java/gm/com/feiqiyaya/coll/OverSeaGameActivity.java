/*
 * Hosts a game player built on the Egret native runtime in a full-screen Android activity and
 * connects it to the GMSDK platform SDK. onCreate builds the player, shows the SDK loading dialog,
 * loads a first game address and registers one SDK callback. When the SDK reports init success,
 * the callback starts login. A successful login fetches a game URL over HTTP and rebuilds the
 * player with it through reload. The game reaches the SDK through the named interfaces registered
 * in setExternalInterfaces, and results return to it as "...Done" calls on nativeAndroid, while
 * lifecycle events are forwarded to GMSDK.
 */
package gm.com.feiqiyaya.coll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.global.sdk.GMSDK;
import com.global.sdk.SDKLog;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GMCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.TranslationBean;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.AppUtils;
import com.global.sdk.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaGameActivity extends Activity {

    private static final String TAG = "OverSeaGameActivity";

    /**
     * The current player. reload reassigns it, and every interface callback and SDK callback reads
     * this field when it runs, so each of them reaches whichever player is current at that moment.
     */
    private EgretNativeAndroid nativeAndroid;
    private View launchScreenView = null;
    /**
     * Root frame of the player created in initEgret. showLoadingView adds its overlay here and
     * hideLoadingView removes it.
     */
    private FrameLayout rootLayout = null;
    private CustomProgressDialog dialog;
    private Timer timer = new Timer();
    /**
     * Percentage shown in the progress dialog. startTimeTask raises it by one on each 50 ms tick
     * until it reaches 99, which takes about 4.95 seconds when it starts from 0.
     */
    private int currentProgress = 0;

    private String mGameUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before setContentView, and initEgret
        // makes that call later, so the title bar and fullscreen settings are applied here first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The player must exist before initEgret reads its config. The SDK loading dialog shown
        // here is dismissed when the game calls doCancelLoading.
        nativeAndroid = new EgretNativeAndroid(this);
        DialogPresenter.showLoadingLogin(this);
        initEgret();
        init();
    }


    private void initEgret() {

        // When the GL ES check fails, the method returns before any content view or rootLayout is
        // set. init still runs afterwards, so SDK setup continues.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // These values are applied before the interfaces are registered and before the game is
        // initialized.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // The interfaces are registered before initGame, so the player already has its handlers
        // when the game starts.
        setExternalInterfaces();
        // The first load uses a fixed address. After login, reload replaces it with the address
        // that the server returns.
        initGame("www.sample-game.example");

        setContentView(nativeAndroid.getRootFrameLayout());
        rootLayout = nativeAndroid.getRootFrameLayout();

    }

    /**
     * Builds a new player instead of reusing the old one, then repeats initEgret's steps for
     * gameUrl. The config and the interface bindings belong to each instance, so
     * setExternalInterfaces must run again here. setContentView then swaps the visible layout to
     * the new player's root.
     */
    private void reload(final String gameUrl) {
        nativeAndroid = new EgretNativeAndroid(this);

        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        setExternalInterfaces();
        initGame(gameUrl);

        setContentView(nativeAndroid.getRootFrameLayout());
    }

    /**
     * runOnUiThread runs the block at once when called on the main thread, as it is from onCreate,
     * and queues it otherwise. A false result from initialize only shows a toast, and nothing is
     * retried.
     */
    private void initGame(final String gameUrl) {
        SDKLog.e(TAG, "initGame--> " + gameUrl);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!nativeAndroid.initialize(gameUrl)) {
                    Toast.makeText(OverSeaGameActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Registers one callback that switches on every SDK action code. It is set before
     * initMainActivity, so the SDK's init result has a receiver, and ACTION_INIT_SUCC then chains
     * straight into doLogin.
     */
    private void init() {
        GMSDK.setCallBack(new GMCallback() {
            @Override
            public void onCallBack(Message msg) {
                switch (msg.what) {
                    case GMActionCode.ACTION_INIT_SUCC:
                        GMSDK.doLogin();
                        break;
                    // These codes are received but change nothing here.
                    case GMActionCode.ACTION_INIT_FAILED:
                    case GMActionCode.ACTION_LOGIN_CANCEL:
                    case GMActionCode.ACTION_LOGIN_FAILED:
                    case GMActionCode.ACTION_LOGIN_SUCC_URL:
                    case GMActionCode.ACTION_LOGOUT_SUCC:
                    case GMActionCode.ACTION_LOGOUT_FAILED:
                        break;
                    // After login, the loading dialog is shown again and the game address is
                    // requested. The response is parsed as JSON and its "url" value is passed to
                    // reload; for example, {"url":"X"} calls reload("X"). A parse error or onFail
                    // is only logged, and the current player keeps running.
                    case GMActionCode.ACTION_LOGIN_SUCC://获取游戏地址并重新加载
                        DialogPresenter.showLoadingLogin(OverSeaGameActivity.this);
                        GmHttpManager.initHzwUrl(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String modoUrl) {
                                SDKLog.d(TAG, "modoUrl---> " + modoUrl);
                                try {
                                    JSONObject object = new JSONObject(modoUrl);
                                    String url = object.getString("url");
                                    reload(url);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                SDKLog.d(TAG, "modoUrl---> " + msg);
                            }
                        });
                        break;
                    case GMActionCode.ACTION_PAY_SUCC:
                    case GMActionCode.ACTION_PAY_CANCEL:
                    case GMActionCode.ACTION_PAY_FAILED:
                        break;
                    case GMActionCode.ACTION_GAME_EXIT:
                        finish();
                        break;
                    case GMActionCode.ACTION_BIND_SUCCESS:
                        // A bind result reaches the game as the string "1" for success or "0" for
                        // failure, both on doBindDone.
                        nativeAndroid.callExternalInterface("doBindDone", "1");
                        break;
                    case GMActionCode.ACTION_BIND_FAILED:
                        nativeAndroid.callExternalInterface("doBindDone", "0");
                        break;
                    case GMActionCode.ACTION_SHARE_SUCCESS:
                        // For share, ad and query results, msg.obj is passed through
                        // String.valueOf, so a null object reaches the game as the text "null".
                        nativeAndroid.callExternalInterface("shareDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_SHARE_FAILED:
                        nativeAndroid.callExternalInterface("shareDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_SHARE_CANCEL:
                        nativeAndroid.callExternalInterface("shareDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_ADSHOW_SUCCESS:
                        nativeAndroid.callExternalInterface("doAdShowDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_ADSHOW_FAILED:
                        nativeAndroid.callExternalInterface("doAdShowDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_QUERY_ISBIND:
                        nativeAndroid.callExternalInterface("doQueryDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_QUERY_NOTBIND:
                        nativeAndroid.callExternalInterface("doQueryDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_QUERY_BIND_FAILED:
                        nativeAndroid.callExternalInterface("doQueryDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_TRANSLATION_FAILED:
                        // Sends {"extra": obj, "status": false}. If msg.obj is null,
                        // JSONObject.put removes the key, and the game receives only the status.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("extra", msg.obj);
                            object.put("status", false);
                            nativeAndroid.callExternalInterface("doTranslationDone", object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case GMActionCode.ACTION_TRANSLATION_SUCCESS:
                        // Sends {"targetText", "extra", "status": true}, so the game tells success
                        // from failure by the status flag on the same doTranslationDone call.
                        TranslationBean result = (TranslationBean) msg.obj;
                        try {
                            JSONObject object = new JSONObject();
                            object.put("targetText", result.getTarget_text());
                            object.put("extra", result.getExtra());
                            object.put("status", true);
                            nativeAndroid.callExternalInterface("doTranslationDone", object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        GMSDK.initMainActivity(this);
    }

    /**
     * Replaces any earlier dialog with a new CustomProgressDialog. The dialog is shown only while
     * the activity is not finishing, but the progress timer starts in either case and feeds the
     * dialog through setContent.
     */
    private void showLoading() {
        if (dialog != null) {
            dialog = null;
        }
        dialog = new CustomProgressDialog(this, R.drawable.frame);

        if (!OverSeaGameActivity.this.isFinishing()) {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
        startTimeTask();
    }

    /**
     * Inflates the loading overlay, starts its animation, and adds it at full size on top of the
     * game inside rootLayout.
     */
    private void showLoadingView() {//显示loading
        launchScreenView = LayoutInflater.from(this).inflate(R.layout.gm_login_onlyloading, null);
        ImageView ivLoadingGuaimao = launchScreenView.findViewById(R.id.iv_my_progress_loading_guaimao);
        //播放动画
        startPlayAnimator(ivLoadingGuaimao);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(launchScreenView, params);
    }

    private void startPlayAnimator(ImageView view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_tip_guaimao);
        // A linear interpolator keeps the animation at a constant rate rather than easing in and
        // out.
        animation.setInterpolator(new LinearInterpolator());
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    private void hideLoadingView() {
        // The removal is posted to the UI thread, so this method can be called from any thread,
        // and removeView runs only when rootLayout exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null) {
                    rootLayout.removeView(launchScreenView);
                }
            }
        });
    }

    /**
     * Binds every name that the game can call. Replies go back through callExternalInterface,
     * mostly under the same name with "Done" appended. Because the bindings belong to the player
     * instance, both initEgret and reload call this method on their new player.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                SDKLog.d(TAG, "doPay" + message);
                // Clears the previous order and payment info before each request, so a new payment
                // does not carry over old values.
                Config.getInstance().setOrderInfo(null);
                Config.getInstance().setmPayInfo(null);

                try {
                    // productName, price, roleId, serverId, extra and productId are required, and
                    // a missing one throws JSONException, so no payment starts. notifyUrl is
                    // optional and defaults to "". For example,
                    // {"productName":"Gems","price":"0.99","roleId":"r1","serverId":"s1","extra":"e","productId":"p1"}
                    // builds a map with roleName=r1, serverName=s1 and notifyUrl="".
                    JSONObject jsonObject = new JSONObject(message);
                    String productName = jsonObject.getString("productName");
                    String price = jsonObject.getString("price");
                    String roleId = jsonObject.getString("roleId");
                    String serverId = jsonObject.getString("serverId");
                    String extra = jsonObject.getString("extra");
                    String productId = jsonObject.getString("productId");
                    String notifyUrl = jsonObject.has("notifyUrl") ? jsonObject.getString("notifyUrl") : "";
                    Map<String, String> payInfoReceiverMap = new HashMap<>();
                    payInfoReceiverMap.put("productName", productName);
                    payInfoReceiverMap.put("productPrice", price);
                    payInfoReceiverMap.put("roleId", roleId);
                    // The game sends no role or server names, so the ids fill both the id and the
                    // name entries.
                    payInfoReceiverMap.put("roleName", roleId);
                    payInfoReceiverMap.put("serverId", serverId);
                    payInfoReceiverMap.put("serverName", serverId);
                    payInfoReceiverMap.put("productId", productId);
                    payInfoReceiverMap.put("notifyUrl", notifyUrl);
                    payInfoReceiverMap.put("extra", extra);

                    GMSDK.doPay(payInfoReceiverMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("doSpot", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "spot :  " + message);
                GMSDK.doSpot(message);
            }
        });

        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                SDKLog.d(TAG, "share: " + params);
                GMSDK.doShare(params);
            }
        });

        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doGetToken ");
                // The token is read from the user that Config currently holds and is returned on
                // doGetTokenDone.
                nativeAndroid.callExternalInterface("doGetTokenDone", Config.getInstance().getmUser().getToken());
            }
        });

        nativeAndroid.setExternalInterface("doGetVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The numeric version code is turned into a string, because callExternalInterface
                // sends text.
                String versionCode = String.valueOf(AppUtils.getVersionCode(OverSeaGameActivity.this));
                SDKLog.d(TAG, "doGetVersion" + versionCode);
                nativeAndroid.callExternalInterface("doGetVersionDone", versionCode);
            }
        });

        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doCancelLoading ");
                // The SDK loading dialog is dismissed one second after the game asks, not at once.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogPresenter.dismissLoadingLogin();
                    }
                }, 1000);
            }
        });

        nativeAndroid.setExternalInterface("doBind", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                GMSDK.showBind();
            }
        });

        nativeAndroid.setExternalInterface("doReLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                GMSDK.showLogin();
            }
        });

        nativeAndroid.setExternalInterface("doQuery", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "查询绑定");
                GMSDK.doQueryBind();
            }
        });

        nativeAndroid.setExternalInterface("doLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doLanguage ---> ");
                try {
                    JSONObject object = new JSONObject();
                    // The language is wrapped as {"language": value} before it is sent on
                    // doLanguageDone.
                    object.put("language", GmHttpManager.getLang());
                    nativeAndroid.callExternalInterface("doLanguageDone", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d("AfFbEvent", "doEventInfo ---> " + message);
                GMSDK.doEventInfo(message);
            }
        });

        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });

        nativeAndroid.setExternalInterface("openURL", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "openURL ---> " + message);
                GMSDK.doOpenURLbyWeb(message);
            }
        });

        nativeAndroid.setExternalInterface("openFbPage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String pageId) {
                SDKLog.d(TAG, "openFbPage ---> " + pageId);
                GMSDK.doOpenURL(true, pageId);
            }
        });

        nativeAndroid.setExternalInterface("setPasteboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                GMSDK.doSetPasteboard(message);
            }
        });

        nativeAndroid.setExternalInterface("doTimeZone", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doTimeZone");
                nativeAndroid.callExternalInterface("doTimeZoneDone", GMSDK.doTimeZone());
            }
        });

        nativeAndroid.setExternalInterface("doLogout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doLogout");
                GMSDK.logoutAndLogin();
            }
        });

        nativeAndroid.setExternalInterface("openPlatform", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "openPlatform" + s);
                // code is required, and info and pageid default to "". Codes "4" and "5" go to
                // doCommentOrTeasing with the code only, and every other code goes to openPlatform
                // with all three values. For example, {"code":"4"} calls doCommentOrTeasing("4"),
                // and {"code":"2","info":"a"} calls openPlatform("2", "a", "").
                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    String info = object.has("info") ? object.getString("info") : "";
                    String pageid = object.has("pageid") ? object.getString("pageid") : "";
                    if (code.equals("4") || code.equals("5")) {
                        GMSDK.doCommentOrTeasing(code);
                    } else {
                        GMSDK.openPlatform(code, info, pageid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("doCommentOrTeasing", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doCommentOrTeasing=" + s);
            }
        });

        nativeAndroid.setExternalInterface("doAdShowInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d("ADSDK", "doAdShowInfo=" + s);
                SDKLog.d(TAG, "doAdShowInfo=" + s);
            }
        });

        nativeAndroid.setExternalInterface("doPurchaseList", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String extra) {
                SDKLog.d(TAG, "doPurchaseList");
                // Success and failure both answer on doPurchaseListDone, so the game receives
                // either the list data or the error text under the same name and must tell them
                // apart itself.
                GMSDK.getPurchaseList(new GlobalCallback() {
                    @Override
                    public void onSuccess(String data) {
                        SDKLog.d(TAG, "doPurchaseListDone=" + data);
                        nativeAndroid.callExternalInterface("doPurchaseListDone", data);
                    }

                    @Override
                    public void onFailed(String error) {
                        nativeAndroid.callExternalInterface("doPurchaseListDone", error);
                    }
                });
            }
        });

        nativeAndroid.setExternalInterface("doTranslation", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String extra) {
                SDKLog.d(TAG, "doTranslation");
                // sourceText and extra are required. The translated result arrives later as
                // ACTION_TRANSLATION_SUCCESS or ACTION_TRANSLATION_FAILED in init's callback,
                // which turns it into doTranslationDone.
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    String sourceText = jsonObject.getString("sourceText");
                    String ext = jsonObject.getString("extra");
                    GMSDK.translation2Text(ext, sourceText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startTimeTask() {
        // A cancelled java.util.Timer cannot be scheduled again, so the old timer is stopped and a
        // new one is created each time. The task runs at once and then every 50 ms, and each tick
        // posts to the UI thread because the dialog is a view.
        stopTimeTask();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The counter stops at 99 and then cancels its own timer. Progress never
                        // reaches 100 from this task.
                        if (currentProgress < 99) {
                            currentProgress++;
                            dialog.setContent(currentProgress);
                        } else {
                            stopTimeTask();
                        }
                    }
                });
            }
        }, 0, 50);
    }

    /**
     * Cancels the timer and nulls it, so repeated calls, such as the one from onDestroy after the
     * count has finished, do nothing.
     */
    private void stopTimeTask() {
        SDKLog.d(TAG, "stopTimeTask");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK's main activity is set again on each resume, so the SDK refers to this activity
        // whenever it returns to the front.
        GMSDK.setMainActivity(this);
        GMSDK.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GMSDK.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GMSDK.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GMSDK.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GMSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GMSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the SDK. super is not called, so the default back handling does
        // not finish the activity here.
        GMSDK.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress timer, so its thread no longer posts updates to the destroyed
        // activity's dialog.
        stopTimeTask();
        GMSDK.onDestroy();
    }
}
