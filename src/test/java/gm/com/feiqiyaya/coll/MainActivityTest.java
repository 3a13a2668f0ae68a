/*
 * Drives MainActivity, the demo screen, under Robolectric with TestSupport's local GameServer. It
 * covers the storage notice and the init and guest login that it gates, the login, pay,
 * translation and pay-list buttons, the pickup of the advertising id and the exit dialog on back.
 * Sign-in and server calls finish asynchronously and report through toasts, so most tests poll the
 * latest toast with TestSupport.await. Each test opens the screen itself through
 * TestSupport.openMain.
 */
package gm.com.feiqiyaya.coll;

import static gm.com.feiqiyaya.coll.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.appsflyer.AppsFlyerProperties;
import com.global.sdk.base.Config;
import com.global.sdk.ui.dialog.GameExitDialog;
import com.global.sdk.ui.dialog.PermissionsNoticeDialog;
import com.torrora.android.sdk.QuickGameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private GameServer server;

    /**
     * String.valueOf turns a missing toast into "null", so the contains and equals checks never
     * throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen, allows storage and waits for the login toast. */
    private void startAndSignIn() throws Exception {
        activity = TestSupport.openMain();
        server = TestSupport.server();
        TestSupport.allowStorage(activity);
        // The login toast includes the token, so seeing "token" marks the end of sign-in.
        await(() -> toast().contains("token"));
    }

    @Test
    public void opensWithEveryViewOnScreen() throws Exception {
        activity = TestSupport.openMain();
        // The parent of the order field is the container that holds every control on the screen.
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.game_order).getParent();
        assertEquals(27, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).isShown());
            // EditTexts are checked by their hint and other views by their text, so each of the 27
            // controls must show a label. A child that is not a TextView would fail on the cast.
            assertFalse(list.getChildAt(i) instanceof EditText
                    ? ((EditText) list.getChildAt(i)).getHint().length() == 0
                    : ((TextView) list.getChildAt(i)).getText().length() == 0);
        }
    }

    @Test
    public void startAsksForStorageThenInitialisesAndSignsIn() throws Exception {
        activity = TestSupport.openMain();
        server = TestSupport.server();
        // Before anything else, the screen shows the permissions notice rather than requesting
        // access directly.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PermissionsNoticeDialog && notice.isShowing());
        String text = ((TextView) notice.findViewById(R.id.gm_toast_test_info_tips)).getText().toString();
        assertTrue(text.contains(activity.getString(R.string.gm_access_request_three)));
        assertTrue(notice.findViewById(R.id.tv_close_game).isShown());

        TestSupport.allowStorage(activity);
        // Allowing the notice leads to a system request whose first permission is storage.
        assertEquals(TestSupport.STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        await(() -> toast().contains("token"));
        // showedToast checks every toast shown so far, so the init message still counts although
        // the login toast came later.
        assertTrue(ShadowToast.showedToast("初始化完成"));
        assertTrue(toast().contains(Config.getInstance().getmUser().getToken()));
        // The first login is a guest login, which the server sees in validate_info.
        assertTrue(server.last("user.login_by_union").params.get("validate_info").contains("guest_"));

        // getStringArrayByName resolves the name inside Config.packageName, so pointing it at
        // "android" finds the framework array. The static is restored afterwards because it
        // outlives the test.
        TestSupport.setStatic(Config.class, "packageName", "android");
        assertEquals(android.R.array.phoneTypes, Config.getStringArrayByName("phoneTypes"));
        TestSupport.setStatic(Config.class, "packageName", activity.getPackageName());
    }

    @Test
    public void deniedStorageOpensTheAppSettingsOnly() throws Exception {
        activity = TestSupport.openMain();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_premissions_notices_kf).performClick();
        // The storage request is denied with -1 under the same request code the activity used.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{TestSupport.STORAGE}, new int[]{-1});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:gm.com.feiqiyaya.coll", settings.getDataString());
        // A second of idle time passes with no toast, showing that init and sign-in never started
        // after the denial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginButtonSignsInAgain() throws Exception {
        startAndSignIn();
        String first = Config.getInstance().getmUser().getToken();
        activity.findViewById(R.id.game_login).performClick();
        // The wait ends only when a new token has replaced the first, so the click must have
        // caused a real second login.
        await(() -> !Config.getInstance().getmUser().getToken().equals(first));
        assertTrue(toast().contains(Config.getInstance().getmUser().getToken()));
    }

    @Test
    public void payButtonOrdersAndHandsOverToChannelPay() throws Exception {
        activity = TestSupport.openMain();
        server = TestSupport.server();
        activity.findViewById(R.id.game_pay).performClick();
        // Before sign-in, a pay click ends with the prompt toast and creates no order.
        await(() -> toast().equals("请先登录"));

        TestSupport.allowStorage(activity);
        await(() -> toast().contains("token"));
        ((EditText) activity.findViewById(R.id.game_order)).setText("100 gems");
        ((EditText) activity.findViewById(R.id.game_price)).setText("1.99");
        activity.findViewById(R.id.game_pay).performClick();
        // The pay info is set only once the server has created the order, so this wait covers the
        // whole round trip.
        await(() -> Config.getInstance().getmPayInfo() != null);
        GameServer.Request order = server.last("order.create");
        assertEquals("100 gems", order.params.get("item_name"));
        assertEquals("1.99", order.params.get("coins"));
        // The item id is fixed by the screen, not typed, and it reaches both the server and the
        // channel's order info.
        assertEquals("1001", order.params.get("item_id"));
        assertEquals(Config.getInstance().getmUser().getToken(), order.params.get("token"));
        // The order id from the server becomes the channel order's product order id.
        assertEquals(Config.getInstance().getmPayInfo().getOrderId(), QuickGameManager.getInstance().getLastOrder().getProductOrderId());
        assertEquals("100 gems", QuickGameManager.getInstance().getLastOrder().getOrderSubject());
        assertEquals("1001", Config.getInstance().getOrderInfo().getProductId());
    }

    @Test
    public void translateButtonShowsTheTranslationOrTheFailure() throws Exception {
        startAndSignIn();
        ((EditText) activity.findViewById(R.id.game_translation_targettext)).setText("早上好");
        activity.findViewById(R.id.game_translation).performClick();
        await(() -> toast().startsWith("翻译成功"));
        assertTrue(toast().endsWith("早上好\n111"));

        // With the server stopped, the same click must end in the failure toast instead.
        TestSupport.stopServer();
        activity.findViewById(R.id.game_translation).performClick();
        await(() -> toast().startsWith("翻译失败"));
    }

    @Test
    public void advertisingIdIsStoredAndFirstOpenClearedOnce() throws Exception {
        startAndSignIn();
        // The advertising id starts empty and is picked up later, which is why the next check
        // polls.
        assertEquals("", Config.getInstance().getAd());
        AppsFlyerProperties.getInstance().set("advertiserId", "ad-123");
        await(() -> "ad-123".equals(Config.getInstance().getAd()));
        // After sign-in, the first-open flag in the "gm_sdk" preferences has been set to false.
        assertFalse(activity.getSharedPreferences("gm_sdk", Context.MODE_PRIVATE).getBoolean("gm_is_first_to_open", true));
    }

    @Test
    public void payListButtonShowsTheServersList() throws Exception {
        startAndSignIn();
        // An order is created first so that the pay list has at least one entry.
        activity.findViewById(R.id.game_pay).performClick();
        await(() -> Config.getInstance().getmPayInfo() != null);
        activity.findViewById(R.id.game_get_pay_list).performClick();
        // The list is shown as a JSON array, so its toast starts with "[" and includes the new
        // order's id.
        await(() -> toast().startsWith("["));
        assertTrue(toast().contains(Config.getInstance().getmPayInfo().getOrderId()));
        assertTrue(Config.getInstance().getmPListBean().getData().size() > 0);
    }

    @Test
    public void backShowsTheExitDialogAndCancelClosesIt() throws Exception {
        activity = TestSupport.openMain();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof GameExitDialog && exit.isShowing());
        exit.findViewById(R.id.tv_id_card_info_tips_cancel_gm).performClick();
        // Cancel only dismisses the dialog; the activity keeps running.
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
