/*
 * Tests OverSeaGameActivity, which hosts the game in an EgretNativeAndroid engine, against
 * TestSupport's GameServer. Calls from the game are simulated with engine().gameCall(name,
 * payload). Answers are read back from the engine's getSentToGame list of [name, payload] pairs,
 * mostly under the call's name plus "Done". startGame grants storage beforehand so init and login
 * run without the notice. It then waits until the engine has reloaded onto the server's game
 * address, which is the point every later call depends on.
 */
package gm.com.feiqiyaya.coll;

import static gm.com.feiqiyaya.coll.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.global.sdk.base.Config;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.dialog.GameExitDialog;
import com.global.sdk.ui.dialog.OnlyLoadingLoginDialog;
import com.global.sdk.util.GlobalUtil;
import com.torrora.android.sdk.QuickGameManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OverSeaGameActivityTest {

    /**
     * Compared with equals, so the engine must register exactly these 22 names in this order.
     */
    private static final List<String> INTERFACES = List.of("doPay", "doSpot", "share", "doGetToken",
            "doGetVersion", "doCancelLoading", "doBind", "doReLogin", "doQuery", "doLanguage", "doEventInfo",
            "doAdShow", "openURL", "openFbPage", "setPasteboard", "doTimeZone", "doLogout", "openPlatform",
            "doCommentOrTeasing", "doAdShowInfo", "doPurchaseList", "doTranslation");

    private OverSeaGameActivity activity;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from cleared shared state, since the SDK singletons keep users, orders
        // and roles between tests.
        TestSupport.reset();
    }

    private EgretNativeAndroid engine() {
        // The engine sits in a private field, read through TestSupport.getField.
        return (EgretNativeAndroid) TestSupport.getField(activity, "nativeAndroid");
    }

    private static OnlyLoadingLoginDialog loading() {
        // Returns the first shown loading dialog, or null if none was shown, in which case the
        // callers' isShowing checks would throw.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof OnlyLoadingLoginDialog) return (OnlyLoadingLoginDialog) dialog;
        }
        return null;
    }

    private String reply(String name) {
        List<String[]> sent = engine().getSentToGame();
        // Scans from the end, so the latest reply under a name wins; null means that name was
        // never sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i)[0].equals(name)) return sent.get(i)[1];
        }
        return null;
    }

    /** The game starts with storage allowed earlier; init, login and the reload run through. */
    private void startGame() throws Exception {
        TestSupport.grantStorage();
        server = TestSupport.server();
        activity = Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();
        // A game URL on the server's address means login finished and the engine has reloaded.
        await(() -> String.valueOf(engine().getGameUrl()).startsWith(server.address()));
    }

    @Test
    public void opensWithLoadingDialogAndEngineRoot() throws Exception {
        // No storage grant here, so the screen stays at its initial state with the built-in URL.
        activity = Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();
        assertTrue(loading().isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(engine().getRootFrameLayout(), content.getChildAt(0));
        assertEquals("www.sample-game.example", engine().getGameUrl());
        assertEquals(INTERFACES, engine().getInterfaceNames());
        assertTrue(engine().config.disableNativeRender);
    }

    @Test
    public void loginFetchesTheGameAddressAndReloads() throws Exception {
        startGame();
        // The reloaded URL joins the server address, the package's game path, the language and the
        // version. The same version, 1001000, is sent to /pack/init.
        assertEquals(server.address() + "/game/gm.com.hsol.hzwl/index.html?lang=kor&v=1001000", engine().getGameUrl());
        assertEquals(INTERFACES, engine().getInterfaceNames());
        assertEquals(engine().getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("1001000", server.last("/pack/init").params.get("version"));
        assertTrue(loading().isShowing());

        engine().gameCall("doCancelLoading", "");
        // At 900 ms the loading dialog is still up, and by 1100 ms it has gone, so doCancelLoading
        // hides it only after a delay within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(loading().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(loading().isShowing());
    }

    @Test
    public void doPaySendsTheGamesOrderToServerAndChannelPay() throws Exception {
        startGame();
        JSONObject order = new JSONObject().put("productName", "60 gems").put("price", "4.99").put("roleId", "r9")
                .put("serverId", "s2").put("extra", "x-1").put("productId", "gems60");
        // The game's keys map to the server's fields: productName to item_name, price to coins,
        // roleId to roleid, serverId to serverid and extra to developerinfo, with notify_url left
        // empty.
        engine().gameCall("doPay", order.toString());
        await(() -> Config.getInstance().getmPayInfo() != null);
        GameServer.Request sent = server.last("order.create");
        assertEquals("60 gems", sent.params.get("item_name"));
        assertEquals("4.99", sent.params.get("coins"));
        assertEquals("r9", sent.params.get("roleid"));
        assertEquals("s2", sent.params.get("serverid"));
        assertEquals("x-1", sent.params.get("developerinfo"));
        assertEquals("", sent.params.get("notify_url"));
        assertEquals("gems60", QuickGameManager.getInstance().getLastOrder().getGoodsId());
        // The price string "4.99" reaches the channel order as a number, checked within 0.001.
        assertEquals(4.99, QuickGameManager.getInstance().getLastOrder().getAmount(), 0.001);
        assertEquals("r9", QuickGameManager.getInstance().getLastRole().getRoleId());

        int before = server.requests().size();
        // Without roleId, the second call sends nothing to the server and leaves no order info
        // behind.
        order.remove("roleId");
        engine().gameCall("doPay", order.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Config.getInstance().getOrderInfo());
        assertEquals(before, server.requests().size());
    }

    @Test
    public void doSpotReportsTheRole() throws Exception {
        startGame();
        QuickGameManager channel = QuickGameManager.getInstance();
        // Each row holds a spotType and the expected created flag: 1 gives true, 3 and 4 give
        // false, and 2 leaves the channel's last role untouched.
        String[][] cases = {{"1", "true"}, {"3", "false"}, {"4", "false"}, {"2", null}};
        for (String[] c : cases) {
            JSONObject extra = new JSONObject().put("roleName", "hero").put("roleServer", "s" + c[0])
                    .put("roleLevel", "12").put("roleId", "r1");
            int before = server.requests().size();
            engine().gameCall("doSpot", new JSONObject().put("spotType", c[0]).put("extra", extra.toString()).toString());
            await(() -> server.requests().size() > before);
            GameServer.Request role = server.last("system.update_role");
            assertEquals(c[0], role.params.get("status"));
            assertEquals("s" + c[0], role.params.get("server_id"));
            assertEquals("hero", role.params.get("role_name"));
            assertEquals("12", role.params.get("game_level"));
            assertTrue(role.params.get("device_info").contains("\"oc\":\"android\""));
            if (c[1] == null) {
                // spotType 2 leaves the role from the previous row, which is "s4", in place.
                assertEquals("s4", channel.getLastRole().getServerId());
            } else {
                assertEquals("s" + c[0], channel.getLastRole().getServerId());
                assertEquals(Boolean.valueOf(c[1]), channel.getLastRoleCreated());
                assertEquals(Config.getInstance().getmUser().getUid(), channel.getLastRoleUid());
            }
        }

        int before = server.requests().size();
        // Extra holding only roleName causes no report within 300 ms.
        engine().gameCall("doSpot", "{\"spotType\":\"1\",\"extra\":\"{\\\"roleName\\\":\\\"hero\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(before, server.requests().size());
    }

    @Test
    public void gameQueriesAreAnsweredUnderTheirDoneNames() throws Exception {
        startGame();
        // These queries are answered synchronously, so each reply can be read straight after the
        // call.
        engine().gameCall("doGetToken", "");
        assertEquals(Config.getInstance().getmUser().getToken(), reply("doGetTokenDone"));
        engine().gameCall("doGetVersion", "");
        assertEquals("1", reply("doGetVersionDone"));
        engine().gameCall("doLanguage", "");
        assertEquals(GmHttpManager.getLang(), new JSONObject(reply("doLanguageDone")).getString("language"));
        engine().gameCall("doTimeZone", "");
        assertEquals(GlobalUtil.getCurrentTimeZone(), reply("doTimeZoneDone"));
    }

    @Test
    public void pasteboardAndLinksOpenWhatTheGameAsks() throws Exception {
        startGame();
        engine().gameCall("setPasteboard", "invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String[][] cases = {
                {"openURL", "https://example.org/news", "https://example.org/news"},
                {"openFbPage", "fb://page/77", "fb://page/77"},
                {"openPlatform", "{\"code\":\"2\",\"info\":\"https://example.org/fan\",\"pageid\":\"55\"}", "fb://page/55"},
                {"openPlatform", "{\"code\":\"2\",\"info\":\"https://example.org/fan\"}", "https://example.org/fan"},
                {"openPlatform", "{\"code\":\"3\",\"info\":\"https://example.org/cafe\"}", "https://example.org/cafe"}};
        for (String[] c : cases) {
            engine().gameCall(c[0], c[1]);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(c[2], opened.getDataString());
        }
        // Code 4 opens nothing at all.
        engine().gameCall("openPlatform", "{\"code\":\"4\",\"info\":\"https://example.org/x\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void translationAndPurchaseListAnswerTheGame() throws Exception {
        startGame();
        engine().gameCall("doTranslation", "{\"sourceText\":\"hello\",\"extra\":\"chat-7\"}");
        // This waits for the first reply to arrive, which is the translation.
        await(() -> engine().getSentToGame().size() > 0);
        JSONObject done = new JSONObject(reply("doTranslationDone"));
        // The server answers with the text prefixed by the SDK's language code in brackets, and
        // the extra is echoed back.
        assertEquals("[" + GmHttpManager.getLang() + "] hello", done.getString("targetText"));
        assertEquals("chat-7", done.getString("extra"));
        assertTrue(done.getBoolean("status"));

        engine().gameCall("doPurchaseList", "");
        await(() -> reply("doPurchaseListDone") != null);
        assertEquals("[]", reply("doPurchaseListDone"));

        int before = server.requests().size();
        // A payload without sourceText makes no server request.
        engine().gameCall("doTranslation", "{\"extra\":\"chat-8\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(before, server.requests().size());

        TestSupport.stopServer();
        engine().gameCall("doTranslation", "{\"sourceText\":\"hi\",\"extra\":\"chat-9\"}");
        engine().gameCall("doPurchaseList", "");
        // Two earlier replies plus the two failure replies make four.
        await(() -> engine().getSentToGame().size() == 4);
        assertFalse(new JSONObject(reply("doTranslationDone")).getBoolean("status"));
        assertTrue(reply("doPurchaseListDone").contains("refused"));
    }

    @Test
    public void resultCodesReachTheGameAndBackShowsExit() throws Exception {
        startGame();
        int[] codes = {701, 702, 501, 502, 503, 511, 512, 601, 602, 603};
        String[] names = {"doBindDone", "doBindDone", "shareDone", "shareDone", "shareDone", "doAdShowDone",
                "doAdShowDone", "doQueryDone", "doQueryDone", "doQueryDone"};
        // The codes are passed to the game at once: 701 and 702 become doBindDone "1" and "0".
        // Every other code passes its message through unchanged under the name paired with it.
        for (int i = 0; i < codes.length; i++) {
            CallBackManager.makeCallBack(codes[i], "r" + codes[i]);
            String[] last = engine().getSentToGame().get(engine().getSentToGame().size() - 1);
            assertEquals(names[i], last[0]);
            assertEquals(codes[i] == 701 ? "1" : codes[i] == 702 ? "0" : "r" + codes[i], last[1]);
        }
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
