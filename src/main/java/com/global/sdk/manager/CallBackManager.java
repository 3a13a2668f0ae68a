/*
 * Process-wide singleton that holds one GMCallback and forwards event codes to it. Every
 * makeCallBack overload ends in the Message version, which calls onCallBack directly on the
 * calling thread rather than posting it. setCallback must run first, because events sent before it
 * are logged and dropped. A later setCallback replaces the earlier receiver.
 */
package com.global.sdk.manager;

import android.os.Message;
import android.util.Log;

public class CallBackManager {

    private static final String TAG = CallBackManager.class.getName();

    private static CallBackManager mInstance = null;
    private static Object object = new Object();

    private GMCallback mCallBack;

    private CallBackManager(){
    }

    public static CallBackManager getInstance(){
        if (mInstance == null){
            synchronized (object){
                if (mInstance == null){
                    mInstance = new CallBackManager();
                }
            }
        }
        return mInstance;
    }

    public void setCallback(GMCallback callback){
        mCallBack = callback;
    }

    public static boolean isCallBackSet(){
        return getInstance().mCallBack != null;
    }

    public static void makeCallBack(int what, Object obj){
        // A fresh Message is built with the event code in what and the payload in obj; the
        // int-only overload passes a null payload.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        makeCallBack(msg);
    }

    public static void makeCallBack(int what){
        makeCallBack(what, null);
    }


    public static void makeCallBack(Message message){
        if (!isCallBackSet()){
            Log.e(TAG, "[ERROR] did not set callback !!!");
            return;
        }
        getInstance().mCallBack.onCallBack(message);
    }

}
