package com.torrora.android.sdk.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Blocking HTTP calls of the channel SDK; each returns the reply as JSON, or null when the host
 * does not answer, answers with an error status or with something that is not JSON.
 */
public class HttpClient {

    private static final String TAG = "QGHttpClient";
    /**
     * 10 s each for connect and read, so one call can block about 20 s. It must run off the main
     * thread, where network calls throw.
     */
    private static final int TIMEOUT_MS = 10000;

    public static JSONObject get(String url) {
        return request(url, null);
    }

    public static JSONObject post(String url, Map<String, String> params) {
        return request(url, params);
    }

    /**
     * The same request and timeouts as post.
     */
    public static JSONObject postOverseas(String url, Map<String, String> params) {
        return request(url, params);
    }

    private static JSONObject request(String url, Map<String, String> params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Without params the connection stays a GET.
            if (params != null) {
                writeForm(conn, params);
            }
            // getResponseCode sends the request and waits for the reply; any non-2xx code gives
            // null.
            if (conn.getResponseCode() / 100 != 2) {
                Log.d(TAG, url + " answered " + conn.getResponseCode());
                return null;
            }
            // A body that is not a JSON object throws JSONException, which the catch turns into
            // null.
            return new JSONObject(read(conn.getInputStream()));
        } catch (Exception e) {
            Log.d(TAG, url + " failed: " + e);
            return null;
        }
    }

    /**
     * Sends the parameters as the body of a form POST (UTF-8, a null value as an empty one).
     */
    public static void writeForm(HttpURLConnection conn, Map<String, String> params) throws Exception {
        // Parameters go out in the map's iteration order; for a HashMap that order is not fixed.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            // URLEncoder uses form encoding, so a space becomes "+", for example "a b" becomes
            // "a+b".
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        // Method and doOutput must be set before getOutputStream, which starts the request.
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
    }

    /**
     * The whole stream as UTF-8 text; an absent stream reads as "".
     */
    public static String read(InputStream in) throws Exception {
        if (in == null) return "";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends at -1. read returns 0 only for a zero-length buffer, so > 0 is enough.
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        in.close();
        // Decoding waits until all bytes are in, so a multi-byte character split across reads
        // stays whole.
        return body.toString("UTF-8");
    }
}
