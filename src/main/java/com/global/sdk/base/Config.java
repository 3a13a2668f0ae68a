/*
 * Keeps process-wide SDK state in one lazily created Config: beans received for settings, login
 * types, orders, payment and the game, the current user, login credentials and display flags.
 * Static fields hold the game id, package name, Android context and debug flag shared by every
 * caller. setGameId must run before the resource lookups, because it marks the platform
 * initialized and records the package name and context those lookups use. Device helpers build a
 * JSON block from the OS version, a MAC derived from the local IPv4 address and the advertising
 * id, which getGoogleID fills in on a background thread.
 */
package com.global.sdk.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerProperties;
import com.global.sdk.GMSDK;
import com.global.sdk.SDKLog;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.FaceUserBean;
import com.global.sdk.model.GameBean;
import com.global.sdk.model.LoadZip;
import com.global.sdk.model.LoginTypeBean;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PListBean;
import com.global.sdk.model.PayFailedBean;
import com.global.sdk.model.PayinfoBean;
import com.global.sdk.model.SettingBean;
import com.gm.wzsgdcz.sdk.model.User;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Config {
    private boolean thirdNeedLogin;
    private SettingBean mSetting;
    private LoginTypeBean mAccountList;
    private PListBean mPListBean;
    private OrderInfoBean mOrderInfo;
    private PayinfoBean mPayInfo;
    private PayFailedBean mPayFailed;
    private String mPayment;
    private List<LoadZip> zipList;
    private String showAds;
    private String promote;

    //游戏包名
    private static String packageName = "";
    private String loginType;
    private String account;
    private String pwd;
    /**
     * Static, so the debug switch is shared by all code in the process rather than tied to the
     * Config instance.
     */
    private static boolean isDebug;
    private int payUsePlat;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public int getPayUsePlat() {
        return payUsePlat;
    }

    public void setPayUsePlat(int payUsePlat) {
        this.payUsePlat = payUsePlat;
    }

    public PListBean getmPListBean() {
        return mPListBean;
    }

    public void setmPListBean(PListBean mPListBean) {
        this.mPListBean = mPListBean;
    }

    public LoginTypeBean getmAccountList() {
        return mAccountList;
    }

    public void setmAccountList(LoginTypeBean mAccountList) {
        this.mAccountList = mAccountList;
    }

    public boolean isThirdNeedLogin() {
        return thirdNeedLogin;
    }

    public void setThirdNeedLogin(boolean thirdNeedLogin) {
        this.thirdNeedLogin = thirdNeedLogin;
    }

    public SettingBean getSetting() {
        return mSetting;
    }

    public void setSetting(SettingBean setting) {
        this.mSetting = setting;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    private boolean shouldSHowAccess = false;

    public boolean isShouldSHowAccess() {
        return shouldSHowAccess;
    }

    public void setShouldSHowAccess(boolean shouldSHowAccess) {
        this.shouldSHowAccess = shouldSHowAccess;
    }

    public String getShowAds() {
        return showAds;
    }

    public void setShowAds(String showAds) {
        this.showAds = showAds;
    }

    private boolean onlyFastLogin = false;

    public boolean isOnlyFastLogin() {
        return onlyFastLogin;
    }

    public void setOnlyFastLogin(boolean onlyFastLogin) {
        this.onlyFastLogin = onlyFastLogin;
    }

    public String getmPayment() {
        return mPayment;
    }

    public void setmPayment(String mPayment) {
        this.mPayment = mPayment;
    }

    public List<LoadZip> getZipList() {
        return zipList;
    }

    public void setZipList(List<LoadZip> zipList) {
        this.zipList = zipList;
    }

    public OrderInfoBean getOrderInfo() {
        return mOrderInfo;
    }

    public void setOrderInfo(OrderInfoBean mOrderInfo) {
        this.mOrderInfo = mOrderInfo;
    }

    public PayFailedBean getmPayFailed() {
        return mPayFailed;
    }

    public void setmPayFailed(PayFailedBean mPayFailed) {
        this.mPayFailed = mPayFailed;
    }

    public PayinfoBean getmPayInfo() {
        return mPayInfo;
    }

    public void setmPayInfo(PayinfoBean mPayInfo) {
        this.mPayInfo = mPayInfo;
    }

    public GameBean getmGame() {
        return mGame;
    }

    public void setmGame(GameBean mGame) {
        this.mGame = mGame;
    }

    private GameBean mGame;

    public User getmUser() {
        return mUser;
    }

    public void setmUser(User mUser) {
        this.mUser = mUser;
    }

    private User mUser;

    /**
     * Login state is derived, not stored: any non-null user counts as logged in, and
     * setmUser(null) makes this check report logged out.
     */
    public boolean isLogin() {
        return getmUser() != null;
    }

    public FaceUserBean getmFaceUser() {
        return mFaceUser;
    }

    public void setmFaceUser(FaceUserBean mFaceUser) {
        this.mFaceUser = mFaceUser;
    }

    private FaceUserBean mFaceUser;

    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile Config mInstance;
    /**
     * Taken from GMSDK.getActivity() when Config is first loaded; setGameId reads it again, and
     * every getXxxByName lookup resolves resources through whichever context was stored last.
     */
    private static Context mContext = GMSDK.getActivity();

    private static String gameId;
    /**
     * Set only by setGameId and never reset here, so isInitPlatform turns true at the first call
     * and stays true.
     */
    private static boolean isInit;


    public String getGameId() {
        return gameId;
    }

    //当前GameId
    public void setGameId(String gameId) {
        // Writes the static field, so the game id is shared across the process even though this is
        // an instance method.
        Config.gameId = gameId;
        isInit = true;
        // Refreshes the context from the current activity and takes its package name;
        // getPackageName and all the resource lookups use this package name, so they depend on
        // this call having run.
        mContext = GMSDK.getActivity();
        packageName = mContext.getPackageName();
    }

    /**
     * 广告标识符(GUID)
     */
    private volatile String ad = "";

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }


    public static String getPackageName() {
        return packageName;
    }


    public static boolean isInitPlatform() {
        return isInit;
    }

    public static Config getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building a Config.
        if (mInstance == null) {
            synchronized (Config.class) {
                if (mInstance == null)
                    mInstance = new Config();
            }
        }
        return mInstance;
    }

    public String getPromoteName() {
        // Fills promote from getPromote on first use and keeps it, so later calls return the
        // cached value.
        if (promote == null || promote == "") {
            promote = getPromote();
        }
        return promote;
    }

    /**
     * Returns a JSON string with keys oc, osv, mac and imei; if a put throws, the error is printed
     * and the keys added so far are still returned.
     */
    public static String getDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oc", "android");
            jsonObject.put("osv", android.os.Build.VERSION.RELEASE);
            jsonObject.put("mac", getLocalMacAddressFromIp());
            // The imei key carries the advertising id from getAd, which stays empty until
            // getGoogleID or setAd has stored one.
            jsonObject.put("imei", Config.getInstance().getAd());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //根据IP地址获取MAC地址
    public static String getLocalMacAddressFromIp() {
        // Any exception on the way, such as a null interface or hardware address, is printed and
        // leaves the empty string as the result.
        String strMacAddr = "";
        try {
            //获取IP
            InetAddress ip = InetAddress.getByName(getLocalIpAddress());

            // Maps the chosen local IP back to its network interface and reads that interface's
            // hardware address bytes.
            byte[] b = NetworkInterface.getByInetAddress(ip).getHardwareAddress();

            strMacAddr = byte2hex(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMacAddr;
    }

    public static String byte2hex(byte[] b) {
        // Each byte becomes exactly two lowercase hex digits with no separator, so six bytes give
        // twelve characters; for example 0x0A followed by 0xFF gives "0aff".
        StringBuffer sb = new StringBuffer(b.length);
        String sTemp;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF first turns the signed byte into 0 to 255, so 0xFF prints as "ff"
            // rather than the eight digits "ffffffff" of a negative int.
            sTemp = Integer.toHexString(0xFF & b[i]);
            // Values below 16 give a single digit, so a leading zero keeps the width fixed: 0x0A
            // becomes "0a".
            if (sTemp.length() == 1) {
                sb.append("0");
                sb.append(sTemp);
            } else {
                sb.append(sTemp);
            }
        }
        return sb.toString();
    }

    /**
     * 获取IP地址
     *
     * @return
     */
    public static String getLocalIpAddress() {
        String ipAddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enAddress = ni.getInetAddresses(); enAddress.hasMoreElements(); ) {
                    InetAddress ip = enAddress.nextElement();
                    if (!(ip instanceof Inet6Address) && !("127.0.0.1".equals(ip.getHostAddress()))) {
                        ipAddress = ip.getHostAddress();
                        // This break leaves only the inner loop, so the scan goes on through the
                        // remaining interfaces and a later match replaces an earlier one: the
                        // result is the first qualifying address of the last interface that has
                        // one.
                        break;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.i("yao", "SocketException");
            ex.printStackTrace();
        }
        return ipAddress;
    }


    /**
     * google广告标识符(GUID)
     */
    @SuppressLint("NewApi")
    public void getGoogleID() {
        // Runs the lookup off the calling thread, so getAd may still return the empty string right
        // after this method returns.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the advertising id that the AppsFlyer library holds under
                    // advertiserId; the field is assigned here and again by setAd below.
                    ad = AppsFlyerProperties.getInstance().getString("advertiserId");
                    SDKLog.d("getGoogleID", ad);
                    //安装回调
                    GameHttpManager.logClickEvent(EventInfo.TYPE_CLICK, EventInfo.DEVICE_ACTIVATED);
                    setAd(ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // shutdown lets the already queued task finish and stops the executor accepting new work,
        // so its thread ends after the task.
        executorService.shutdown();
    }

    /**
     * 获取SDK版号
     *
     * @return
     */
    public static String getSDKVersion() {
        // Reads game_sdk_version from the application's manifest meta-data and falls back to
        // "1.0.0" when the key is absent.
        String sdkVersion = "1.0.0";
        String sdkV = "";
        try {
            ApplicationInfo appInfo = GMSDK.getActivity().getPackageManager().getApplicationInfo(GMSDK.getActivity().getPackageName(), PackageManager.GET_META_DATA);
            sdkV = appInfo.metaData.getString("game_sdk_version", sdkVersion);
        } catch (Exception e) {
            e.printStackTrace();
            sdkV = sdkVersion;
        }

        if (sdkV == null) {
            sdkV = sdkVersion;
        }
        return sdkV;
    }

    //宣传平台
    public static String getPromote() {
        // Fixed value, so getPromoteName always yields "17".
        return "17";
    }

    public static int getLayoutByName(String resourcename) {
        // Each lookup resolves a resource name of one type to its generated id through the stored
        // context and package name; getIdentifier returns 0 when no such resource exists, so a 0
        // result means the name was not found.
        return mContext.getResources().getIdentifier(resourcename, "layout", packageName);
    }

    public static int getDrawableByName(String resourcename) {
        return mContext.getResources().getIdentifier(resourcename, "drawable", packageName);
    }

    public static int getIdByName(String resourcename) {
        return mContext.getResources().getIdentifier(resourcename, "id", packageName);
    }

    public static int getStringByName(String resourcename) {
        return mContext.getResources().getIdentifier(resourcename, "string", packageName);
    }

    public static int getStringArrayByName(String resourcename) {
        return mContext.getResources().getIdentifier(resourcename, "array", packageName);
    }

    public static int getStyleByName(String resourcename) {
        return mContext.getResources().getIdentifier(resourcename, "style", packageName);
    }

    public static int getDimensByName(String resourcename) {
        return mContext.getResources().getIdentifier(resourcename, "dimen", packageName);
    }

    public static int getAnimByName(String resourcename) {
        return mContext.getResources().getIdentifier(resourcename, "anim", packageName);
    }

    public static int getStyleableByName(String resourcename) {
        return mContext.getResources().getIdentifier(resourcename, "styleable", packageName);
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

}
