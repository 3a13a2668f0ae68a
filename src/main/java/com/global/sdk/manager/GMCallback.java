package com.global.sdk.manager;

import android.os.Message;

/**
 * The game's listener for SDK result codes (msg.what) and their data (msg.obj).
 */
public interface GMCallback {

    /**
     * msg.what is the result code, for example 110 after a union login and 112 when it is refused.
     */
    void onCallBack(Message msg);
}
