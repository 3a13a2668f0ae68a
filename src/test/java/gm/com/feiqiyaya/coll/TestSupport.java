package gm.com.feiqiyaya.coll;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;

import com.appsflyer.AppsFlyerProperties;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.dialog.DialogPresenter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Shared steps of the tests: a fresh SDK state, the game-server stand-in on the settings file's
 * address, and waiting while replies come back to the main looper.
 */
public final class TestSupport {

    public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Shared by every caller of server() until stopServer clears it.
     */
    private static GameServer server;

    private TestSupport() {
    }

    /** Clears what the SDK's singletons kept from an earlier test; external storage is mounted. */
    public static void reset() throws Exception {
        // Set to mounted so the SDK sees external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Nulls the SDK's static holders by reflection. Each name must match a field declared on
        // that class, or NoSuchFieldException is thrown.
        setStatic(Config.class, "mInstance", null);
        setStatic(DialogPresenter.class, "loadingLoginDialog", null);
        setStatic(FileUserInfoManager.class, "mInstance", null);
        // An advertiser id left by an earlier test would otherwise still be set.
        AppsFlyerProperties.getInstance().remove("advertiserId");
    }

    /** Opens the SDK's test screen without the storage permission, as an SDK user's game starts. */
    public static MainActivity openMain() throws Exception {
        reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The game-server stand-in, started once at the address of the settings file. */
    public static GameServer server() throws Exception {
        // The server starts only on the first call. Later calls return the same server even if the
        // settings file has changed.
        if (server == null) {
            Properties settings = new Properties();
            settings.load(RuntimeEnvironment.getApplication().getAssets().open("gm_sdk.properties"));
            // url_host needs an explicit port. Without one, getPort gives -1 and the socket
            // address is rejected.
            server = GameServer.start(settings.getProperty("url_host"));
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** The player allows storage in the notice and the system's request. */
    public static void allowStorage(Activity activity) {
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_premissions_notices_kf).performClick();
        // Storage is granted before the result is delivered, so a permission check made while
        // handling the result sees it as granted.
        grantStorage();
        // Needs a permission request already made by the activity. The 0 is
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{0});
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws Exception {
        // The condition is tested before the deadline, so a condition met in the last round still
        // passes. Each round moves the looper clock 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(5);
        }
    }

    /** Signs in through the SDK's union login with this channel user; returns the server's token. */
    public static String login(String channelUid) throws Exception {
        server();
        final Recorder recorder = new Recorder();
        // Both uid and token are non-empty, which the server's union login requires.
        GmHttpManager.doThirdChannelLogin(new JSONObject().put("uid", channelUid).put("token", "t-" + channelUid).toString(), recorder);
        // A failure also ends the wait, so the token read next need not come from this login.
        await(recorder::done);
        return Config.getInstance().getmUser().getToken();
    }

    /**
     * Only fields declared on owner itself are found, not inherited ones. The field must be
     * static, since no instance is given.
     */
    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Searches only the runtime class's own declared fields. A field inherited from a superclass
     * gives IllegalStateException.
     */
    public static Object getField(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records every answer a request gets. */
    public static class Recorder extends HttpRequestCallback {
        public final List<String> success = new ArrayList<>();
        public final List<Object> objects = new ArrayList<>();
        public final List<String> fail = new ArrayList<>();

        @Override
        public void onSuccess(String json) {
            success.add(json);
        }

        @Override
        public void onSuccessObj(Object o) {
            objects.add(o);
        }

        @Override
        public void onFail(String json) {
            fail.add(json);
        }

        /**
         * True after the first answer of any kind, success or failure.
         */
        public boolean done() {
            return !success.isEmpty() || !objects.isEmpty() || !fail.isEmpty();
        }
    }
}
