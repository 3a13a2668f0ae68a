/*
 * Stand-in for the channel SDK's internal state: the context and product code that
 * QuickGameManager.init was given, and this build's channel code.
 */
package com.torrora.android.sdk;

import android.content.Context;

public class QuickGameSDKImpl {

    private static final QuickGameSDKImpl INSTANCE = new QuickGameSDKImpl();
    private Context context;
    private String productCode;

    public static QuickGameSDKImpl getInstance() {
        return INSTANCE;
    }

    void init(Context context, String productCode) {
        this.context = context;
        this.productCode = productCode;
    }

    public Context getContext() {
        return context;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelCode() {
        return "t4game";
    }
}
