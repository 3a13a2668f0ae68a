/*
 * Shows a short toast on the activity; call it from the main thread.
 */
package com.global.sdk.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastHelper {

    public static void toast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
