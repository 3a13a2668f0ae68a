/*
 * Keeps at most one login spinner dialog, held in a static field. showLoadingLogin creates and
 * shows it only when none is held. dismissLoadingLogin closes it and clears the field, so the next
 * show builds a new one. Calls made while a spinner is held do nothing, even from another
 * activity.
 */
package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class DialogPresenter {
    private static final String TAG = DialogPresenter.class.getName();
    /*只有动画的加载*/
    private static OnlyLoadingLoginDialog loadingLoginDialog;

    public static void showLoadingLogin(Activity activity) {
        // A null or finishing activity gets no spinner.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if (null == loadingLoginDialog) {
            loadingLoginDialog = new OnlyLoadingLoginDialog(activity);
            loadingLoginDialog.show();
        }
    }

    public static void dismissLoadingLogin() {
        if (null != loadingLoginDialog) {
            if (loadingLoginDialog.isShowing()) {
                // Unwraps the dialog's context to reach its activity. Dismiss is skipped when that
                // activity is finishing or destroyed, but the field is still cleared below.
                Context context = ((ContextWrapper) loadingLoginDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        loadingLoginDialog.dismiss();
                    }
                } else {
                    loadingLoginDialog.dismiss();
                }
            }
            loadingLoginDialog = null;
        }
    }

    public static void gotoAccessDialog() {
    }
}
