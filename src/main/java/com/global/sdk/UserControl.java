/*
 * Posts an action code, with an optional object, to the UI thread of GMSDK's stored activity as a
 * Message for a private callback that only reads msg.what. GMSDK sends ACTION_INIT_SUCC this way.
 */
package com.global.sdk;

import android.os.Message;

import com.global.sdk.manager.GMCallback;

public class UserControl {

    private static final String TAG = UserControl.class.getName();

    private static GMCallback userCallBack = new GMCallback() {
        @Override
        public void onCallBack(Message msg) {
            int what = msg.what;
        }
    };

    public static void sendMsg(final int code) {
        sendMsg(code, null);

    }

    public static void sendMsg(final int code, final Object obj) {

        // Needs GMSDK to already hold an activity.
        GMSDK.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = code;
                msg.obj = obj;
                userCallBack.onCallBack(msg);

            }
        });
    }
}
