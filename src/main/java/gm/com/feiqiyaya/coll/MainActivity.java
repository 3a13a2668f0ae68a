/*
 * Demo screen driving GMSDK from the game's side. onCreate registers one callback for SDK events,
 * initialises the SDK with this activity, then binds the buttons and order fields. A successful
 * init starts login by itself. Taps on the handled buttons call login, payment, share,
 * translation, the purchase list and SDK dialogs. Back presses, permission results and lifecycle
 * steps are forwarded to GMSDK, and the SDK's exit event closes the activity.
 */
package gm.com.feiqiyaya.coll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.global.sdk.GMSDK;
import com.global.sdk.SDKLog;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.manager.GMCallback;
import com.global.sdk.model.TranslationBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Views looked up in initView. A tap on a listened view goes to onClick, which acts only on
     * the ids it has a case for.
     */
    private TextView mLogin;
    private TextView mTvEnterQufu;
    private TextView mTvEnterRole;
    private TextView mTvEnterGame;
    private TextView mTvDoPay;
    private TextView mTvShare;
    private TextView mTvCreateRole;
    private TextView mTvOverBegin;
    private TextView mTvLevel;
    private TextView mTvShowBind;
    private TextView mTvShowAccess;
    private TextView fbShare;
    private TextView mTvLoadAds;
    private TextView mTvSendEvent;
    private TextView mFBReLoading;
    private TextView mTvPayList;

    private TextView systemShare;
    private TextView mTvTranslation;
    private EditText mEtTranslation;

    private TextView mTvPayOneStore;
    private TextView mTvPayOneStoreInit;
    private TextView mTvNaver;
    private EditText mEtOrderName;

    private EditText mEtOrderPrice;
    private EditText mEtProductId;
    private TextView mTvCreateShortLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is set, which setContentView below does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏展示
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        initView();

    }

    private void init() {
        // Registered before initMainActivity below so that events raised during initialisation
        // have a receiver. The same callback serves every SDK event for the life of the activity.
        GMSDK.setCallBack(new GMCallback() {
            @Override
            public void onCallBack(final Message msg) {
                // Codes without a case are ignored.
                switch (msg.what) {
                    case GMActionCode.ACTION_INIT_SUCC://初始化回调
                        ToastHelper.toast(MainActivity.this, "初始化完成");
                        //这里是初始化完成 做登录操作
                        GMSDK.doLogin();
                        break;
                    case GMActionCode.ACTION_LOGIN_SUCC_URL:
                        // Only this case posts its work with runOnUiThread. The others act
                        // directly on the thread that delivers the message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For this code, msg.obj carries the URL as a String.
                                String url = (String) msg.obj;
                                ToastHelper.toast(MainActivity.this, "URL" + url);
                                if (url.split("accessToken=").length > 1) {
                                }
                            }
                        });
                        break;
                    case GMActionCode.ACTION_GAME_EXIT://退出回调
                        // finish is the only way out of this screen, since onBackPressed hands the
                        // press to GMSDK.
                        finish();
                        break;
                    case GMActionCode.ACTION_LOGIN_SUCC:
                        // For login success, msg.obj is a JSONObject whose text is both logged and
                        // shown.
                        JSONObject data = (JSONObject) msg.obj;
                        Log.e(TAG, "登录成功" + data.toString());
                        ToastHelper.toast(MainActivity.this, data.toString());
                        break;
                    case GMActionCode.ACTION_LOGIN_FAILED:
                        ToastHelper.toast(MainActivity.this, "登录失败" + msg.obj);
                        break;
                    case GMActionCode.ACTION_TRANSLATION_SUCCESS:
                        // A successful translation carries a TranslationBean whose target text and
                        // extra are shown.
                        TranslationBean bean = (TranslationBean) msg.obj;
                        ToastHelper.toast(MainActivity.this, "翻译成功\n" + bean.getTarget_text() + "\n" + bean.getExtra());
                        break;
                    case GMActionCode.ACTION_TRANSLATION_FAILED:
                        ToastHelper.toast(MainActivity.this, "翻译失败\n" + msg.obj);
                        break;
                }

            }
        });
        // The ACTION_INIT_SUCC case above is where a successful start is picked up.
        GMSDK.initMainActivity(this);
    }


    private void initView() {
        mLogin = findViewById(R.id.game_login);
        mTvEnterQufu = findViewById(R.id.game_qufu);
        mTvEnterRole = findViewById(R.id.game_createrole);
        mTvEnterGame = findViewById(R.id.game_in);
        mTvDoPay = findViewById(R.id.game_pay);
        mTvShare = findViewById(R.id.game_share);
        mTvCreateRole = findViewById(R.id.game_create);
        mTvOverBegin = findViewById(R.id.game_tutorial);
        mTvLevel = findViewById(R.id.game_level);
        mTvShowBind = findViewById(R.id.game_showbind);
        mTvShowAccess = findViewById(R.id.game_showaccess);
        mTvLoadAds = findViewById(R.id.game_loading_ads);
        mTvNaver = findViewById(R.id.game_naver);
        mTvPayList = findViewById(R.id.game_get_pay_list);
        mTvSendEvent = findViewById(R.id.game_send_affb);
        mFBReLoading = findViewById(R.id.game_load_fb_initad);
        mTvTranslation = findViewById(R.id.game_translation);
        mEtTranslation = findViewById(R.id.game_translation_targettext);
        mTvPayOneStore = findViewById(R.id.game_pay_onestore);
        mTvPayOneStoreInit = findViewById(R.id.game_pay_onestore_init);
        systemShare = findViewById(R.id.tv_systemshare);
        fbShare = findViewById(R.id.tv_facebookshare);

        mTvCreateShortLink = findViewById(R.id.game_create_deeplink);
        mTvTranslation.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        // This view is listened to without a field being kept for it.
        findViewById(R.id.game_show_ad).setOnClickListener(this);
        mTvPayOneStore.setOnClickListener(this);
        mTvPayList.setOnClickListener(this);
        mTvPayOneStoreInit.setOnClickListener(this);
        mTvShowBind.setOnClickListener(this);
        mTvShowAccess.setOnClickListener(this);
        mTvSendEvent.setOnClickListener(this);
        mTvLoadAds.setOnClickListener(this);
        mTvNaver.setOnClickListener(this);
        mTvEnterQufu.setOnClickListener(this);
        mTvEnterRole.setOnClickListener(this);
        mTvEnterGame.setOnClickListener(this);
        mTvDoPay.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvCreateRole.setOnClickListener(this);
        mTvOverBegin.setOnClickListener(this);
        mTvLevel.setOnClickListener(this);
        mFBReLoading.setOnClickListener(this);
        mTvCreateShortLink.setOnClickListener(this);


        // Order fields read by the pay case. Blank entries there fall back to fixed defaults.
        mEtOrderName = findViewById(R.id.game_order);
        mEtOrderPrice = findViewById(R.id.game_price);
        mEtProductId = findViewById(R.id.game_productid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to GMSDK as given, without calling super.
        GMSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_get_pay_list://获取支付list
                // Success shows the list text and logs it. Failure is only logged.
                GMSDK.getPurchaseList(new GlobalCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ToastHelper.toast(MainActivity.this, s);
                        SDKLog.d(TAG, "doPurchaseListDone=" + s);
                    }

                    @Override
                    public void onFailed(String s) {
                        SDKLog.d(TAG, "doPurchaseListDone=" + s);
                    }
                });
                break;
            case R.id.game_login://登录游戏
                SDKLog.e(TAG, "点击登录");
                GMSDK.doLogin();
                break;
            case R.id.game_pay://支付
                SDKLog.e(TAG, "点击支付");
                Map<String, String> payData = new HashMap<>();
                // Each field is trimmed and falls back to a default when blank. For example, name
                // blank, price " 4.99 " and id blank give the default name, "4.99" and "1001".
                if (mEtOrderName.getText().toString().trim().isEmpty()) {
                    payData.put("productName", "1001-60元寶");
                } else {
                    payData.put("productName", mEtOrderName.getText().toString().trim());
                }
                if (mEtOrderPrice.getText().toString().trim().isEmpty()) {
                    payData.put("productPrice", "0.99");
                } else {
                    payData.put("productPrice", mEtOrderPrice.getText().toString().trim());
                }
                if (mEtProductId.getText().toString().trim().isEmpty()) {
                    payData.put("productId", "1001");
                } else {
                    payData.put("productId", mEtProductId.getText().toString().trim());
                }
                // Role and server values are fixed to "1", and the notify URL is left empty.
                payData.put("roleId", "1");
                payData.put("roleName", "1");
                payData.put("serverId", "1");
                payData.put("serverName", "1");
                payData.put("notifyUrl", "");
                // Integer division gives whole seconds, so 1234567890123 ms becomes "1234567890".
                payData.put("extra", "" + System.currentTimeMillis() / 1000);
                GMSDK.doPay(payData);
                break;
            case R.id.game_share://分享
                // Share payload with fixed values, sent to GMSDK as a JSON string.
                JSONObject shareMsg = new JSONObject();
                try {
                    shareMsg.put("shareID", "1");
                    shareMsg.put("shareName", "分享");
                    shareMsg.put("uName", "11");
                    shareMsg.put("server", "2");
                    shareMsg.put("code", "3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GMSDK.doShare(shareMsg.toString());
                break;
            case R.id.game_showaccess://显示 accesstoken
                // Hands over to GMSDK. Nothing is read back here, and the bind case below works
                // the same way.
                GMSDK.showAccessDialog();
                break;
            case R.id.game_showbind://显示绑定界面
                GMSDK.showBind();
                break;

            case R.id.game_translation:
                // The first argument is fixed. The second is the field text, untrimmed, or "hello"
                // when the field is empty.
                String text = "111";
                String targetText = mEtTranslation.getText().toString().isEmpty() ? "hello" : mEtTranslation.getText().toString();
                GMSDK.translation2Text(text, targetText);
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the framework's handling runs. GMSDK is not told about the new intent.
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes the activity. Closing comes through the
        // SDK's exit event.
        GMSDK.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle step runs the framework first and then tells GMSDK, here and in the
        // methods below.
        GMSDK.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GMSDK.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GMSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GMSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GMSDK.onDestroy();

    }


    /**
     * Shows a short toast in the given activity. It is used for every message on this screen.
     */
    static class ToastHelper {
        static void toast(Activity activity, String msg) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
