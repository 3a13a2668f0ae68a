/*
 * Exercises the channel SDK under Robolectric against the local GameServer from TestSupport. It
 * covers ConnectManager's server-list fetch and POST failover across accessUrls, the log upload
 * tied to play verification, and PermissionHelper's request and result routing for activities and
 * fragments. It also covers QGDeviceInfo's choice of token and the account list that
 * FileUserInfoManager persists. ConnectManager is a singleton whose static URLs and private index
 * outlive a test, so setUp points them at the server again and rewinds the index before each test.
 * Several tests overwrite those statics midway and rely on the next setUp to restore them.
 */
package com.torrora.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.sdk.manager.FileUserInfoManager;
import com.gm.wzsgdcz.sdk.model.User;
import com.torrora.android.sdk.net.ConnectManager;
import com.torrora.android.sdk.permission.PermissionCallback;
import com.torrora.android.sdk.permission.PermissionHelper;
import com.torrora.android.sdk.service.ServiceHub;
import com.torrora.android.sdk.utils.QGDeviceInfo;
import com.torrora.android.sdk.utils.SdkUtils;
import com.torrora.android.sdk.utils.log.LogUploader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;
import gm.com.feiqiyaya.coll.MainActivity;
import gm.com.feiqiyaya.coll.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    /** Nothing listens here: loopback's discard port. */
    private static final String DOWN = "http://127.0.0.1:9";

    /**
     * Replaced in every setUp with whatever TestSupport.server() returns; the tests read its
     * address and its recorded requests.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.server();
        // A single entry, so every POST in a test that doesn't replace accessUrls goes to the
        // server's /channel path.
        ConnectManager.accessUrls = new String[]{server.address() + "/channel"};
        // The URL ends in "host=" because fetchServerList appends the current access URL; the
        // first test checks that the server echoes it back as data.host.
        ConnectManager.defaultServerListUrl = server.address() + "/api/serverlist?host=";
        // The index is private, so reflection resets it; a failover test leaves it at 1, and
        // without this reset the next test would start on a host it never configured.
        java.lang.reflect.Field index = ConnectManager.class.getDeclaredField("currentUrlIndex");
        index.setAccessible(true);
        index.setInt(ConnectManager.getInstance(), 0);
    }

    /**
     * The value is unboxed from an Integer, so a missing field would throw here rather than return
     * a default.
     */
    private static int currentUrlIndex() {
        return (Integer) TestSupport.getField(ConnectManager.getInstance(), "currentUrlIndex");
    }

    @Test
    public void serverListIsFetchedForTheFirstAccessUrl() throws Exception {
        JSONObject list = ConnectManager.getInstance().fetchServerList();
        assertTrue(list.getBoolean("result"));
        assertEquals(server.address() + "/channel", list.getJSONObject("data").getString("host"));

        // With the list URL unreachable, the fetch reports failure as a JSON reply with result
        // false and a fixed English message instead of throwing.
        ConnectManager.defaultServerListUrl = DOWN + "/api/serverlist?host=";
        JSONObject failed = ConnectManager.getInstance().fetchServerList();
        assertFalse(failed.getBoolean("result"));
        assertEquals("Connection failed, please check your network.", failed.getString("error"));
    }

    @Test
    public void postRequestFailsOverAndKeepsTheHostThatAnswered() throws Exception {
        // Index 0 cannot connect, so the request has to move on to index 1 to get any reply.
        ConnectManager.accessUrls = new String[]{DOWN, server.address() + "/channel"};
        Map<String, String> params = new HashMap<>();
        params.put("uid", "u1");
        JSONObject reply = ConnectManager.getInstance().postRequest("/v1/user/check", params);
        // The server echoes the request path and its params under data, so the reply proves index
        // 1 answered.
        assertEquals("/v1/user/check", reply.getString("path"));
        assertEquals("u1", reply.getJSONObject("data").getString("uid"));
        // After the answer, the manager keeps the index of the host that replied.
        assertEquals(1, currentUrlIndex());
        int before = server.requests().size();
        ConnectManager.getInstance().postRequest("/v1/user/check", params);
        // The repeated request reaches the server exactly once.
        assertEquals(before + 1, server.requests().size());

        // Appending "0" to DOWN gives port 90 on loopback, so both entries differ yet neither
        // reaches the server.
        ConnectManager.accessUrls = new String[]{DOWN, DOWN + "0"};
        JSONObject failed = ConnectManager.getInstance().postRequest("/v1/user/check", params);
        assertFalse(failed.getBoolean("result"));
        // A round in which every host fails returns result false and leaves the kept index where
        // the last success put it.
        assertEquals(1, currentUrlIndex());
    }

    @Test
    public void logUploadRunsOnlyForPartnerHostsPlayVerification() throws Exception {
        // Only the change in the upload counter is compared, since the uploader is a shared
        // instance whose count may carry over from earlier tests.
        LogUploader uploader = LogUploader.getInstance(null);
        int before = uploader.getUploads();
        // On the plain /channel host the verify request triggers no upload.
        ConnectManager.getInstance().postRequest("/v1/postGooglePlayVerify", new HashMap<>());
        assertEquals(before, uploader.getUploads());

        ConnectManager.accessUrls = new String[]{server.address() + "/channel/partnerc"};
        JSONObject reply = ConnectManager.getInstance().postRequest("/v1/postGooglePlayVerify", new HashMap<>());
        // The server strips its /channel prefix and echoes the rest, so the partner segment comes
        // back in front of the request path.
        assertEquals("/partnerc/v1/postGooglePlayVerify", reply.getString("path"));
        assertEquals(before + 1, uploader.getUploads());
        // The upload has already finished once postRequest returns, so the flag is clear straight
        // away.
        assertFalse(uploader.isUploading());
    }

    /** Records which answer the helper gave, for one target. */
    private static class Answer implements PermissionCallback {
        /**
         * Returned by getTarget; the tests pass either an Activity or a Fragment here to reach
         * both request routes.
         */
        final Object target;
        /**
         * Each callback appends "granted N" or "denied N", so the tests can check both the order
         * and the request code.
         */
        final List<String> calls = new ArrayList<>();

        Answer(Object target) {
            this.target = target;
        }

        @Override
        public void onPermissionsGranted(int requestCode) {
            calls.add("granted " + requestCode);
        }

        @Override
        public void onPermissionsDenied(int requestCode) {
            calls.add("denied " + requestCode);
        }

        @Override
        public Object getTarget() {
            return target;
        }
    }

    @Test
    public void permissionsAreAskedForWhatIsDenied() throws Exception {
        String camera = android.Manifest.permission.CAMERA;
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Storage is granted up front, so only camera is ever missing in this test.
        TestSupport.grantStorage();
        Answer fromActivity = new Answer(activity);
        // Everything asked for is already granted, so the helper answers at once with no system
        // request.
        PermissionHelper.requestPermissions(fromActivity, 9999, TestSupport.STORAGE);
        assertEquals(List.of("granted 9999"), fromActivity.calls);
        PermissionHelper.requestPermissions(fromActivity, 9999, TestSupport.STORAGE, camera);
        // With camera missing, no callback fires yet; the helper waits for the result.
        assertEquals(1, fromActivity.calls.size());
        // Only the missing permission is requested, not the storage one that is already held.
        assertEquals(List.of(camera), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // The fragment must be attached to a host, since its request is expected to land on that
        // host activity.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        Answer fromFragment = new Answer(fragment);
        PermissionHelper.requestPermissions(fromFragment, 9999, TestSupport.STORAGE);
        assertEquals(List.of("granted 9999"), fromFragment.calls);
        PermissionHelper.requestPermissions(fromFragment, 9999, camera);
        assertEquals(1, fromFragment.calls.size());
        assertEquals(List.of(camera), List.of(shadowOf(host).getLastRequestedPermission().requestedPermissions));

        // A result with code 1 adds no entry, because every recorded entry carries the code it was
        // called with and none reads "1". The remaining three map one to one: any -1 gives denied,
        // all 0 gives granted, and empty arrays give denied.
        PermissionHelper.onRequestPermissionsResult(fromActivity, 1, new String[]{camera}, new int[]{-1});
        PermissionHelper.onRequestPermissionsResult(fromActivity, 9999, new String[]{camera, TestSupport.STORAGE}, new int[]{0, -1});
        PermissionHelper.onRequestPermissionsResult(fromActivity, 9999, new String[]{camera}, new int[]{0});
        PermissionHelper.onRequestPermissionsResult(fromActivity, 9999, new String[0], new int[0]);
        assertEquals(List.of("granted 9999", "denied 9999", "granted 9999", "denied 9999"), fromActivity.calls);
    }

    @Test
    public void deviceInfoCarriesTheChannelAndTheSignedInToken() throws Exception {
        Activity activity = TestSupport.openMain();
        TestSupport.allowStorage(activity);
        // Device info is created only after the sign-in has stored a user, so the token check
        // below has a user to compare against.
        TestSupport.await(() -> ServiceHub.getInstance().getUserInfo() != null);
        QGDeviceInfo info = QGDeviceInfo.create(activity);
        assertEquals(1, info.getSdkVersion());
        assertEquals(1, info.getGameVersion());
        assertEquals("YOUR_QUICKGAME_PRODUCT_CODE", info.getProductCode());
        assertEquals("t4game", info.getChannelCode());
        assertEquals(ServiceHub.getInstance().getUserInfo().getToken(), info.getToken());

        ServiceHub.getInstance().setUserInfo(null);
        QGDeviceInfo guest = QGDeviceInfo.create(activity);
        // With no user, the token is derived from the info's own timestamp through
        // SdkUtils.makeToken and is 32 characters long.
        assertEquals(SdkUtils.makeToken(String.valueOf(guest.getTimestamp())), guest.getToken());
        assertEquals(32, guest.getToken().length());
    }

    /**
     * The token is "t-" plus the uid, so u5 carries "t-u5", which the last-user check relies on.
     */
    private static User user(String uid) {
        User user = new User();
        user.setUid(uid);
        user.setToken("t-" + uid);
        return user;
    }

    private static List<String> uids(List<User> users) {
        List<String> uids = new ArrayList<>();
        for (User user : users) uids.add(user.getUid());
        return uids;
    }

    /**
     * Clearing the static singleton forces getInstance to build a new manager that reads the file,
     * so these checks prove what was persisted rather than what is in memory.
     */
    private static FileUserInfoManager freshRead() throws Exception {
        TestSupport.setStatic(FileUserInfoManager.class, "mInstance", null);
        return FileUserInfoManager.getInstance();
    }

    @Test
    public void savedAccountsKeepTheNewestTenInTheirFile() throws Exception {
        FileUserInfoManager accounts = FileUserInfoManager.getInstance();
        // An empty store has no last user and returns null.
        assertNull(accounts.getLastUser());
        for (int i = 1; i <= 12; i++) accounts.saveUser(user("u" + i));
        accounts.saveUser(user("u5"));
        // Trace: saving u1 to u12 puts each new one first and caps the list at ten, leaving u12
        // down to u3. Saving u5 again moves it to the front without a duplicate, which gives this
        // list.
        List<String> expected = List.of("u5", "u12", "u11", "u10", "u9", "u8", "u7", "u6", "u4", "u3");
        assertEquals(expected, uids(accounts.getUserList()));
        assertEquals(expected, uids(freshRead().getUserList()));
        assertEquals("t-u5", freshRead().getLastUser().getToken());

        FileUserInfoManager reread = freshRead();
        // Removing index 1 (u12) and reading the file again leaves u11 second.
        reread.removeUser(reread.getUserList().get(1));
        assertEquals("u11", freshRead().getUserList().get(1).getUid());

        FileUserInfoManager cleared = freshRead();
        cleared.clearUser();
        // clearUser deletes the account file itself, not just its contents.
        File file = new File(Environment.getExternalStorageDirectory(), ".outsea/.outaccount");
        assertFalse(file.exists());
        // Removing a user from an already cleared store is harmless and leaves the list empty.
        cleared.removeUser(user("u5"));
        assertTrue(freshRead().getUserList().isEmpty());

        // The file holds Base64 text of a Java-serialised object. A stored String, and a list
        // whose elements are Dates rather than Users, must each read back as an empty list.
        for (Object stored : List.of("no list here", new ArrayList<>(List.of(new Date())))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(stored);
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
            }
            assertTrue(freshRead().getUserList().isEmpty());
        }
    }
}
