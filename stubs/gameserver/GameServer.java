/*
 * Stand-in for the game's server and the channel SDK's server, which this project does not ship:
 * a small HTTP server on loopback (the JDK's com.sun.net.httpserver) at the address of
 * assets/gm_sdk.properties. It answers every action that GameHttpManager and GmHttpManager post,
 * the game-address path of initHzwUrl, the pay reports at /pay/google, /pay/mycard and
 * /pay/paypal, and, for ConnectManager, the server list (/api/serverlist) and any path posted
 * under /channel. Replies are computed from the request: a field it needs that is absent or
 * empty is HTTP 400, data it cannot accept (an unknown token, login data without uid or token,
 * a bad price) is status false with an errortext. Every request is kept, in order, for a test
 * to read.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer {

    /** One request as the server got it: its path and its form or query fields. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** Fields each action needs; absent or empty gives HTTP 400. */
    private static final Map<String, String[]> NEEDED = new HashMap<>();

    static {
        NEEDED.put("user.login_by_union", new String[]{"union_code", "validate_info", "game_id"});
        NEEDED.put("system.get_settings", new String[]{"game_id"});
        NEEDED.put("order.create", new String[]{"game_id", "payment_code", "coins", "item_id"});
        NEEDED.put("game.info", new String[]{"id"});
        NEEDED.put("system.update_role", new String[]{"game_id", "status", "role_id", "server_id"});
        NEEDED.put("book.create", new String[]{"game_id", "product_id", "purchase_token"});
        NEEDED.put("order.getconf", new String[]{"game_id", "payment_code"});
        NEEDED.put("system.user_log_page", new String[]{"game_id", "type", "page_name"});
        NEEDED.put("order.exception", new String[]{"game_id", "data"});
        NEEDED.put("game.share", new String[]{"id", "share_id"});
        NEEDED.put("user.send_email_captcha", new String[]{"email", "for"});
        NEEDED.put("order.purchase_list", new String[]{"game_id"});
        NEEDED.put("system.translation", new String[]{"source_text", "lang"});
        NEEDED.put("game.local_config", new String[]{"game_id"});
        NEEDED.put("order.price_switch", new String[]{"price"});
        NEEDED.put("/pack/init", new String[]{"version", "platform", "language"});
        NEEDED.put("/pay/google", new String[]{"RESPONSE_CODE", "INAPP_PURCHASE_DATA"});
        NEEDED.put("/pay/mycard", new String[]{"ReturnCode", "PayResult", "FacTradeSeq"});
        NEEDED.put("/pay/paypal", new String[]{"orderId", "paymentMethodNonce"});
        NEEDED.put("/api/serverlist", new String[]{"host"});
    }

    private static final String NOT_SIGNED_IN = "请先登录";

    private final HttpServer http;
    private final String address;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    /** Issued token -> uid. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Order id -> the order, as created. */
    private final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private final AtomicInteger counter = new AtomicInteger();

    private GameServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        http.start();
    }

    /** Starts the server on loopback at the port of urlHost (for example http://127.0.0.1:18733). */
    public static GameServer start(String urlHost) throws Exception {
        return new GameServer(java.net.URI.create(urlHost).getPort());
    }

    public void stop() {
        http.stop(0);
    }

    public String address() {
        return address;
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request with this action (or path), or null. */
    public Request last(String actionOrPath) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            Request r = all.get(i);
            if (actionOrPath.equals(r.params.get("action")) || r.path.startsWith(actionOrPath)) return r;
        }
        return null;
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String raw = "POST".equals(exchange.getRequestMethod())
                    ? read(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
            Map<String, String> params = path.startsWith("/api/serverlist") ? query(raw) : form(raw);
            requests.add(new Request(path, params));
            String key = path.startsWith("/pack/init/") ? "/pack/init" : path.startsWith("/pay/") ? path : params.get("action");
            if (path.startsWith("/api/serverlist")) key = "/api/serverlist";
            if (path.startsWith("/channel/")) key = "/channel";
            String[] needed = key == null ? null : NEEDED.get(key);
            if (needed != null) {
                for (String field : needed) {
                    String value = params.get(field);
                    if (value == null || value.isEmpty()) {
                        send(exchange, 400, "missing " + field);
                        return;
                    }
                }
            }
            JSONObject reply = key == null ? null : answer(key, path, params);
            if (reply == null) {
                send(exchange, 400, "unknown request " + path + " " + key);
            } else {
                send(exchange, 200, reply.toString());
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private JSONObject answer(String key, String path, Map<String, String> p) throws Exception {
        JSONObject ok = new JSONObject().put("status", true);
        switch (key) {
            case "user.login_by_union": {
                JSONObject login = new JSONObject(p.get("validate_info"));
                String channelUid = login.optString("uid");
                if (channelUid.isEmpty() || login.optString("token").isEmpty()) {
                    return refuse("登录数据缺少 uid 或 token");
                }
                String uid = p.get("union_code") + "_" + channelUid;
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, uid);
                return ok.put("uid", uid).put("token", token).put("nickname", login.optString("displayuid", uid))
                        .put("face", "").put("paid", paidBy(uid));
            }
            case "system.get_settings":
                return ok.put("game_id", p.get("game_id")).put("enable_try", false).put("enable_ads", true)
                        .put("enable_payment", "t4game")
                        .put("customer", new JSONObject().put("facebook_pageid", "gm" + p.get("game_id")));
            case "order.create": {
                String uid = tokens.get(String.valueOf(p.get("token")));
                if (uid == null) return refuse(NOT_SIGNED_IN);
                double amount = price(p.get("coins"));
                if (amount <= 0) return refuse("价格无效: " + p.get("coins"));
                String orderId = "GM" + System.currentTimeMillis() + counter.incrementAndGet();
                JSONObject order = new JSONObject().put("order_id", orderId).put("uid", uid)
                        .put("device_no", String.valueOf(p.get("gaid"))).put("item_id", p.get("item_id"))
                        .put("coins", p.get("coins")).put("paid", false);
                orders.put(orderId, order);
                JSONObject channel = new JSONObject().put("notify_url", address + "/pay/" + p.get("payment_code"))
                        .put("productId", p.get("item_id")).put("developerPayload", orderId)
                        .put("orderSubject", p.get("item_name")).put("productOrderId", orderId)
                        .put("extrasParams", p.get("developerinfo")).put("goodsId", p.get("item_id"))
                        .put("amount", amount).put("callbackURL", address + "/pay/" + p.get("payment_code"));
                return ok.put("order_id", orderId).put("channel_order_info", channel);
            }
            case "game.info":
                return ok.put("id", p.get("id")).put("down_url", address + "/game/" + p.get("id") + "/index.html");
            case "system.update_role":
            case "book.create":
                if (!tokens.containsKey(String.valueOf(p.get("token")))) return refuse(NOT_SIGNED_IN);
                return "book.create".equals(key) ? ok.put("book_id", "BK" + counter.incrementAndGet()) : ok;
            case "order.getconf":
                return ok.put("payment_code", p.get("payment_code")).put("client_token", UUID.randomUUID().toString());
            case "system.user_log_page":
            case "order.exception":
            case "user.send_email_captcha":
                if (p.containsKey("email") && !p.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return refuse("邮箱格式错误");
                }
                return ok;
            case "game.share":
                return ok.put("share_url", address + "/share/" + p.get("id") + "?share_id=" + p.get("share_id")
                        + "&code=" + p.get("share_code")).put("title", p.get("name"));
            case "order.purchase_list": {
                JSONArray list = new JSONArray();
                synchronized (orders) {
                    for (JSONObject order : orders.values()) {
                        if (order.getString("device_no").equals(String.valueOf(p.get("device_no")))) list.put(order);
                    }
                }
                return ok.put("data", list);
            }
            case "system.translation":
                return ok.put("target_text", "[" + p.get("lang") + "] " + p.get("source_text")).put("extra", p.get("extra"));
            case "game.local_config":
                return ok.put("game_id", p.get("game_id")).put("lang", p.get("lang"));
            case "order.price_switch": {
                if (price(p.get("price")) <= 0) return refuse("价格无效: " + p.get("price"));
                String lang = String.valueOf(p.get("lang"));
                String country = lang.contains("-") ? lang.substring(lang.indexOf('-') + 1) : "";
                String currency = "USD";
                try {
                    currency = Currency.getInstance(new Locale("", country)).getCurrencyCode();
                } catch (Exception ignored) {
                    // no currency for that region: prices stay in dollars
                }
                return ok.put("price", p.get("price")).put("currency", currency);
            }
            case "/pack/init": {
                String packageName = path.substring(path.lastIndexOf('/') + 1);
                return ok.put("url", address + "/game/" + packageName + "/index.html?lang=" + p.get("language")
                        + "&v=" + p.get("version"));
            }
            case "/pay/google": {
                JSONObject purchase = new JSONObject(p.get("INAPP_PURCHASE_DATA"));
                return pay("0".equals(p.get("RESPONSE_CODE")), purchase.optString("developerPayload"));
            }
            case "/pay/mycard":
                return pay("1".equals(p.get("ReturnCode")) && "3".equals(p.get("PayResult")), p.get("FacTradeSeq"));
            case "/pay/paypal":
                return pay(true, p.get("orderId"));
            case "/api/serverlist": {
                String host = new String(Base64.getMimeDecoder().decode(p.get("host")), "UTF-8");
                return new JSONObject().put("result", true)
                        .put("data", new JSONObject().put("host", host).put("servers", new JSONArray().put(host)));
            }
            case "/channel":
                return new JSONObject().put("result", true).put("path", path.substring("/channel".length()))
                        .put("data", new JSONObject(p));
            default:
                return null;
        }
    }

    /** A pay report: accepted when the payment went through and the order is one of ours. */
    private JSONObject pay(boolean paid, String orderId) throws Exception {
        JSONObject order = orderId == null ? null : orders.get(orderId);
        if (order == null) return refuse("订单不存在: " + orderId);
        if (!paid) return refuse("支付未完成: " + orderId);
        order.put("paid", true);
        return new JSONObject().put("status", true).put("order_id", orderId);
    }

    private boolean paidBy(String uid) throws Exception {
        synchronized (orders) {
            for (JSONObject order : orders.values()) {
                if (order.getString("uid").equals(uid) && order.getBoolean("paid")) return true;
            }
        }
        return false;
    }

    private static JSONObject refuse(String errortext) throws Exception {
        return new JSONObject().put("status", false).put("errortext", errortext);
    }

    private static double price(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return -1;
        }
    }

    private static Map<String, String> form(String raw) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** A query kept as sent: Base64's '+' and '/' are not form-decoded. */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1).trim());
        }
        return params;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        return body.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String body) {
        try {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }
}
