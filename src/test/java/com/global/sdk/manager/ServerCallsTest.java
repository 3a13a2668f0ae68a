/*
 * Drives the SDK's server calls under Robolectric against a local GameServer, with one test per
 * area: login, settings, orders, game address, payment reports, signed-in calls, logs and queries,
 * and failures. Each call gets a Recorder that gathers success texts, fail texts and parsed
 * objects, and await blocks until it is done. The test then checks what the server received,
 * looked up by action or path, and what Config, stored users or SDK callbacks now hold.
 */
package com.global.sdk.manager;

import static gm.com.feiqiyaya.coll.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.base.EventInfo;
import com.global.sdk.model.GameBean;
import com.global.sdk.model.PayPalUpInfo;
import com.global.sdk.model.ShareBean;
import com.global.sdk.model.TranslationBean;
import com.global.sdk.util.GsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import gm.com.feiqiyaya.coll.TestSupport;
import gm.com.feiqiyaya.coll.TestSupport.Recorder;

/** Each SDK call to the game's server, made as a game makes it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private GameServer server;
    /**
     * Copies of every Message the SDK sent to the game's callback, in arrival order.
     */
    private final List<Message> sdkCallbacks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.openMain();
        server = TestSupport.server();
        // Message.obtain(msg) records a copy, so later reuse of the original cannot change what
        // the assertions read.
        GMSDK.setCallBack(msg -> sdkCallbacks.add(Message.obtain(msg)));
    }

    /**
     * Local overload for Recorders: it waits on recorder::done and returns the recorder, so a test
     * can write await(call(...)).success.get(0).
     */
    private static Recorder await(Recorder recorder) throws Exception {
        TestSupport.await(recorder::done);
        return recorder;
    }

    @Test
    public void unionLoginStoresTheUserAndReports110() throws Exception {
        Recorder login = new Recorder();
        // Channel login data: uid "u7", channel token "ct" and display name "Seven".
        GmHttpManager.doThirdChannelLogin("{\"uid\":\"u7\",\"token\":\"ct\",\"displayuid\":\"Seven\"}", login);
        await(login);
        // The server receives the login data as a JSON string in validate_info, with the channel
        // uid unchanged.
        JSONObject sent = new JSONObject(server.last("user.login_by_union").params.get("validate_info"));
        assertEquals("u7", sent.getString("uid"));
        String token = new JSONObject(login.success.get(0)).getString("token");
        // The stored uid is "t4game_u7", not "u7"; the nickname comes from displayuid and the
        // token from the server's reply.
        assertEquals("t4game_u7", Config.getInstance().getmUser().getUid());
        assertEquals("Seven", Config.getInstance().getmUser().getNickname());
        assertEquals(token, Config.getInstance().getmUser().getToken());
        assertEquals("t4game_u7", FileUserInfoManager.getInstance().getLastUser().getUid());
        // Success reaches the game as what 110, with the reply JSONObject as obj.
        assertEquals(110, sdkCallbacks.get(0).what);
        assertEquals(token, ((JSONObject) sdkCallbacks.get(0).obj).getString("token"));

        Recorder refused = new Recorder();
        // The data has no token, so the call is refused, and the refusal text names uid or token
        // as missing.
        GmHttpManager.doThirdChannelLogin("{\"uid\":\"u8\"}", refused);
        await(refused);
        assertEquals("登录数据缺少 uid 或 token", refused.fail.get(0));
        // Failure reaches the game as what 112, the second recorded Message, carrying the same
        // text.
        assertEquals(112, sdkCallbacks.get(1).what);
        assertEquals(refused.fail.get(0), sdkCallbacks.get(1).obj);

        GMSDK.setCallBack(null);
        // With no game callback set, firing a 110 must not throw; an exception would fail the
        // test.
        CallBackManager.makeCallBack(Message.obtain(null, 110));
    }

    @Test
    public void settingsLandInConfig() throws Exception {
        LoginManager.getInstance().getLoginTypeAndLogin();
        // Settings arrive asynchronously, so the test polls Config until they land.
        TestSupport.await(() -> Config.getInstance().getSetting() != null);
        assertEquals("1001", server.last("system.get_settings").params.get("game_id"));
        // Config hands the ads switch back as the text "true" and the payment type as "t4game".
        assertEquals("true", Config.getInstance().getShowAds());
        assertEquals("t4game", Config.getInstance().getmPayment());
        assertFalse(Config.getInstance().isOnlyFastLogin());
        assertEquals("gm1001", Config.getInstance().getSetting().getCustomer().getFacebook_pageid());

        // A direct doGetSysSetting call reports success with an empty string, not the settings
        // body.
        assertEquals("", await(call(r -> GameHttpManager.doGetSysSetting(r))).success.get(0));
    }

    @Test
    public void ordersAreCreatedForSignedInPlayersOnly() throws Exception {
        Recorder refused = new Recorder();
        // Before any login, the order is refused through onFail.
        GameHttpManager.doCreatOrder(GMSDK.getActivity(), "t4game", "", "gems", "0.99", "p1", "x", "r1", "s1", refused);
        assertEquals("请先登录", await(refused).fail.get(0));

        String token = TestSupport.login("buyer");
        // Four argument shapes are tried: two doCreatOrder forms without coins, one with 5 coins,
        // and doCreatOrder2 with item id "p4". Each must yield an order_id starting with "GM".
        List<Call> forms = List.of(
                r -> GameHttpManager.doCreatOrder(GMSDK.getActivity(), "t4game", "", "gems", "0.99", "p1", "x", "r1", "s1", r),
                r -> GameHttpManager.doCreatOrder(GMSDK.getActivity(), "t4game", "card", "", "gems", "1.99", "p2", "x", "r1", "s1", r),
                r -> GameHttpManager.doCreatOrder(GMSDK.getActivity(), "t4game", "card", 5, "", "gems", "2.99", "p3", "x", "r1", "s1", r),
                r -> GameHttpManager.doCreatOrder2(GMSDK.getActivity(), "p4", "t4game", "", "gems", "3.99", "x", "r1", "s1", r));
        for (Call form : forms) {
            JSONObject reply = new JSONObject(await(call(form)).success.get(0));
            assertTrue(reply.getString("order_id").startsWith("GM"));
        }
        // The forms run in order and each one is awaited, so the last order.create is the
        // doCreatOrder2 call.
        GameServer.Request last = server.last("order.create");
        assertEquals(token, last.params.get("token"));
        assertEquals("p4", last.params.get("item_id"));
        // Only the third form passes 5 coins, so exactly one recorded order.create carries
        // use_coins "5", and its pay_type is "card".
        int created = 0;
        for (GameServer.Request r : server.requests()) {
            if ("order.create".equals(r.params.get("action")) && "5".equals(r.params.get("use_coins"))) {
                assertEquals("card", r.params.get("pay_type"));
                created++;
            }
        }
        assertEquals(1, created);

        Recorder badPrice = new Recorder();
        // The non-numeric price "free" is refused, and the fail text quotes it.
        GameHttpManager.doCreatOrder2(GMSDK.getActivity(), "p4", "t4game", "", "gems", "free", "x", "r1", "s1", badPrice);
        assertEquals("价格无效: free", await(badPrice).fail.get(0));
    }

    @Test
    public void gameAddressLandsInConfig() throws Exception {
        Recorder game = await(call(r -> GameHttpManager.doGetGameURL(r)));
        GameBean bean = Config.getInstance().getmGame();
        // down_url is the server address plus /game/1001/index.html, and the callback's success
        // text is the same URL.
        assertEquals(server.address() + "/game/1001/index.html", bean.getDown_url());
        assertEquals(bean.getDown_url(), game.success.get(0));
    }

    @Test
    public void payReportsAnswerByStatus() throws Exception {
        TestSupport.login("payer");
        Recorder order = await(call(r -> GameHttpManager.doCreatOrder(GMSDK.getActivity(), "google", "", "gems", "0.99", "p1", "x", "r1", "s1", r)));
        String orderId = new JSONObject(order.success.get(0)).getString("order_id");

        // The purchase JSON carries the order id as developerPayload, and a successful reply
        // echoes it as order_id.
        String purchase = new JSONObject().put("developerPayload", orderId).toString();
        // Status 0 is treated as paid; the report also sends the app's versionCode, which is "1"
        // here.
        Recorder paid = await(call(r -> GameHttpManager.doPostPaySucc(server.address() + "/pay/google", 0, purchase, "sig", r)));
        assertEquals(orderId, new JSONObject(paid.success.get(0)).getString("order_id"));
        assertEquals("1", server.last("/pay/google").params.get("versionCode"));

        // Status 1 fails, and the fail text is JSON whose errortext names the order as not
        // completed.
        Recorder cancelled = await(call(r -> GameHttpManager.doPostPaySucc(server.address() + "/pay/google", 1, purchase, "sig", r)));
        assertEquals("支付未完成: " + orderId, new JSONObject(cancelled.fail.get(0)).getString("errortext"));

        int before = server.requests().size();
        // This overload takes no callback, so the test waits on the server's request count
        // instead.
        GameHttpManager.doPostPaySucc(server.address() + "/pay/mycard", new JSONObject().put("returnCode", "1")
                .put("returnMsg", "ok").put("payResult", "3").put("facTradeSeq", orderId).put("paymentType", "INGAME")
                .put("amount", "30").put("currency", "TWD").put("myCardTradeNO", "MC1").put("myCardType", "1")
                .put("promoCode", "").put("serialId", "S1").toString());
        TestSupport.await(() -> server.requests().size() > before);
        // The order id sent as facTradeSeq reaches the server as FacTradeSeq.
        assertEquals(orderId, server.last("/pay/mycard").params.get("FacTradeSeq"));
    }

    @Test
    public void signedInCallsReachTheServer() throws Exception {
        String token = TestSupport.login("player");
        // doUpadateRole takes no callback, so the test polls until update_role shows level "30",
        // the second argument.
        GameHttpManager.doUpadateRole("1", "30", "hero", "s1", "r1");
        Recorder book = await(call(r -> GameHttpManager.doBookCreate("g1", "0.99", "pkg", "s1", "r1", "1700000000", "pt", r)));
        assertEquals("", book.success.get(0));
        TestSupport.await(() -> "30".equals(server.last("system.update_role").params.get("game_level")));
        assertEquals(Config.getDeviceInfo(), server.last("system.update_role").params.get("device_info"));
        assertEquals(token, server.last("book.create").params.get("token"));

        Recorder conf = await(call(r -> GameHttpManager.getPayPalToken(r)));
        // getString throws if client_token is absent, so a missing token also fails the test
        // through that exception.
        assertNotNull(new JSONObject(conf.success.get(0)).getString("client_token"));
        Recorder order = await(call(r -> GameHttpManager.doCreatOrder(GMSDK.getActivity(), "paypal", "", "gems", "0.99", "p1", "x", "r1", "s1", r)));
        String orderId = new JSONObject(order.success.get(0)).getString("order_id");
        // PayPalUpInfo has getters only, so the test builds it by parsing JSON with Gson.
        PayPalUpInfo info = GsonUtil.parseJsonWithGson(new JSONObject().put("amount", "0.99").put("orderId", orderId)
                .put("productId", "p1").put("nonce", "n-1").put("merchantAccountId", "m")
                .put("returnUrl", server.address() + "/pay/paypal").toString(), PayPalUpInfo.class);
        Recorder paypal = await(call(r -> GameHttpManager.doPaypalUpData(info, r)));
        assertTrue(new JSONObject(paypal.success.get(0)).getBoolean("status"));
        // The PayPal nonce reaches the server as paymentMethodNonce.
        assertEquals("n-1", server.last("/pay/paypal").params.get("paymentMethodNonce"));
    }

    @Test
    public void logsShareMailAndGameQueries() throws Exception {
        int before = server.requests().size();
        // Started without waiting: its request reaches the server, yet the recorder is still not
        // done at the end of the test.
        Recorder local = call(r -> GameHttpManager.gameLocalConfig(r));
        GameHttpManager.logClickEvent(EventInfo.TYPE_CLICK, EventInfo.DEVICE_ACTIVATED);
        GameHttpManager.logPayExceptionEvent("{\"code\":7}");
        // Three new requests: local config, the click log and the pay exception.
        TestSupport.await(() -> server.requests().size() >= before + 3);
        assertEquals("{\"code\":7}", server.last("order.exception").params.get("data"));
        assertEquals("DEVICE_ACTIVATED", server.last("system.user_log_page").params.get("page_name"));

        Recorder share = await(call(r -> GameHttpManager.getShareInfo("9", "Come", "bob", "s1", "c3", r)));
        assertEquals("Come", ((ShareBean) share.objects.get(0)).getTitle());
        // The share link ends with share id "9" and code "c3", the first and last string
        // arguments.
        assertTrue(((ShareBean) share.objects.get(0)).getShare_url().endsWith("share_id=9&code=c3"));

        assertTrue(await(call(r -> GameHttpManager.doSendCode("a@b.org", "bind", r))).success.get(0).contains("true"));
        // A bad address still comes back through onSuccess, because the server's error text sits
        // in a 2xx body.
        assertTrue(await(call(r -> GameHttpManager.doSendCode("not-mail", "bind", r))).success.get(0).contains("邮箱格式错误"));

        Recorder list = await(call(r -> GameHttpManager.getPurchaseList(r)));
        assertEquals("order.purchase_list", server.last("order.purchase_list").params.get("action"));
        // Exactly one parsed object reaches onSuccessObj for the purchase list.
        assertEquals(1, list.objects.size());

        Recorder translated = await(call(r -> GameHttpManager.translationText2Game("e1", "bonjour", r)));
        // The reply puts the current language code in brackets before the text and echoes extra
        // "e1".
        assertEquals("[" + GmHttpManager.getLang() + "] bonjour", ((TranslationBean) translated.objects.get(0)).getTarget_text());
        assertEquals("e1", ((TranslationBean) translated.objects.get(0)).getExtra());

        Recorder price = await(call(r -> GameHttpManager.getPriceSwitch("4.99", r)));
        assertEquals("USD", new JSONObject(price.success.get(0)).getString("currency"));

        Recorder init = await(call(r -> GmHttpManager.initHzwUrl(r)));
        // The init URL, for package gm.com.hsol.hzwl with lang=kor and v=1001000, is compared as
        // whole text.
        assertEquals(server.address() + "/game/gm.com.hsol.hzwl/index.html?lang=kor&v=1001000",
                new JSONObject(init.success.get(0)).getString("url"));

        assertEquals("1001", server.last("game.local_config").params.get("game_id"));
        assertFalse(local.done());
    }

    @Test
    public void serverRefusalsAndOutagesReachOnFail() throws Exception {
        Recorder missing = await(call(r -> GameHttpManager.translationText2Game("e1", null, r)));
        // A null text makes the server answer 400, which HttpProxy reports as "HTTP 400 " followed
        // by the body.
        assertTrue(missing.fail.get(0).startsWith("HTTP 400"));

        TestSupport.stopServer();
        Recorder local = await(call(r -> GameHttpManager.gameLocalConfig(r)));
        Recorder game = await(call(r -> GameHttpManager.doGetGameURL(r)));
        // With the server stopped, each call fails exactly once and never reaches onSuccess.
        assertEquals(1, local.fail.size());
        assertEquals(1, game.fail.size());
        assertTrue(game.success.isEmpty());
    }

    private interface Call {
        void run(Recorder recorder) throws Exception;
    }

    /**
     * Starts the call and returns at once; callers wrap it in await when they need the result.
     */
    private static Recorder call(Call call) throws Exception {
        Recorder recorder = new Recorder();
        call.run(recorder);
        return recorder;
    }
}
