/*
 * Reaches the SDK's backend through a shared list of host base URLs, using the single instance
 * from getInstance. fetchServerList picks a server-list endpoint from what the first host
 * contains, then asks it for other hosts, passing that host Base64-encoded. postRequest posts to a
 * path on each host in turn until one answers, and keeps that host's index for later calls. When
 * nothing answers, both methods return a JSON object with result false and an error text.
 */
package com.torrora.android.sdk.net;

import android.util.Base64;
import android.util.Log;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.utils.log.LogUploader;

import java.util.Map;

import org.json.JSONObject;

public class ConnectManager {
    /**
     * Index into accessUrls of the host that last answered a postRequest. It starts at 0 and
     * changes only after a successful post, so later calls begin with that host.
     */
    private int currentUrlIndex = 0;
    /**
     * Public and static, so this array can be replaced at runtime. Only the first entry decides
     * which server-list URL and which post variant are used.
     */
    public static String[] accessUrls = {"http://qsdk.sdkhost.example"};
    public static String defaultServerListUrl = "http://203.0.113.10:89/api/serverlist?host=";

    private static String serverListUrl = "";

    private ConnectManager(){

    }

    public JSONObject fetchServerList(){
        Log.d("QGConnectManager", "开始获取备用域名地址...");
        // Reset to the default on each call, then overridden by the partner checks. If both
        // substrings match, the second check wins.
        serverListUrl = defaultServerListUrl;
        if (accessUrls[0].contains("partnera")){
            serverListUrl = "https://serverlist.partnera.example/api/serverlist?host=";
        }
        if (accessUrls[0].contains("partnerb")){
            serverListUrl = "http://sdkapi.partnerb.example/api/serverlist?host=";
        }
        String url = Base64.encodeToString(accessUrls[0].getBytes(), Base64.DEFAULT);
        Log.d("QGConnectManager", "Base64---->" + url);
        String finalUrl = serverListUrl + url;
        Log.d("QGConnectManager", "final url = " + finalUrl);
        JSONObject result = HttpClient.get(finalUrl);
        if (result == null) {
            Log.d("QGConnectManager", "result is null!");
            try {
                result = new JSONObject();
                result.put("result", false);
                result.put("error", "Connection failed, please check your network.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static ConnectManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static ConnectManager INSTANCE = new ConnectManager();
    }

    public JSONObject postRequest(String path, Map<String, String> params) {
        // For purchase-verification paths on the three listed partner hosts, the log uploader runs
        // only for the span of this request and is stopped afterwards.
        if (path.contains("postGooglePlayVerify") && (accessUrls[0].contains("partnerc") ||
                accessUrls[0].contains("partnera") || accessUrls[0].contains("partnerd"))){
            LogUploader.getInstance(QuickGameSDKImpl.getInstance().getContext()).start();
        }
        JSONObject result = null;
        int index = currentUrlIndex;
        int retry = 0;
        for (int i=0;i<ConnectManager.accessUrls.length;i++){
            Log.d("Overseas", "ACCESS_URLS = " + ConnectManager.accessUrls[i]);
        }
        // Try each host up to twice, starting from the last one that worked, until one answers
        do{
            retry++;
            // Trace with two hosts and currentUrlIndex 0. Host 0 is tried with retry 1 and 2.
            // Retry 3 moves to host 1, which is tried with retry 0, 1 and 2. The next move wraps
            // back to 0 and breaks with result still null. A single host gets two attempts.
            if(retry > 2){
                retry = 0;
                index++;
                if(index >= ConnectManager.accessUrls.length){
                    index = 0;
                }
                if(index == currentUrlIndex){
                    break;
                }
            }
            // Matters on the first pass, where index comes straight from currentUrlIndex and can
            // lie past the end if accessUrls was replaced by a shorter array.
            if(index >= ConnectManager.accessUrls.length){
                index = 0;
            }
            String url = String.format("%s%s",ConnectManager.accessUrls[index],path);
            Log.d("QGConnectManager", "post request===" + url);
            if (accessUrls[0].contains("partnerc") || accessUrls[0].contains("partnera") || accessUrls[0].contains("partnerd")){
                result = HttpClient.postOverseas(url, params);
            } else {
                result = HttpClient.post(url, params);
            }
        } while(result == null);

        if (result == null){
            try {
                result = new JSONObject();
                result.put("result", false);
                result.put("error", "Connection failed, please check your network.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if(index != currentUrlIndex){
                currentUrlIndex = index;
            }
        }
        if (path.contains("postGooglePlayVerify") && (accessUrls[0].contains("partnerc") ||
                accessUrls[0].contains("partnera") || accessUrls[0].contains("partnerd"))){
            LogUploader.getInstance(QuickGameSDKImpl.getInstance().getContext()).stop();
        }
        return result;
    }
}
