/*
 * Base for SDK dialogs. Each shown dialog is recorded in DialogStackManager and removed again on
 * dismiss. It also offers an optional second, spinner-only dialog over it. show adds the dialog
 * before showing and swallows any exception from showing, so a failed show still leaves the dialog
 * in the stack until dismiss is called.
 */
package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.global.bjct.R;

public abstract class BaseDialog extends Dialog {
    private ImageView loadingimg;
    private Dialog loadingDialog;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // init runs from the constructor, so a subclass override executes before the subclass's
        // own field initializers.
        init();
    }

    protected void init() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        DialogStackManager.getInstance().addDialog(this);
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        DialogStackManager.getInstance().removeDialog(this);
        // Closing the spinner here keeps it from outliving the dialog it covers.
        dismissLoading();
        super.dismiss();
    }

    public void showLoading() {
        // The spinner dialog is built once and reused; each call resets its content view and
        // restarts the animation.
        if (null == loadingDialog) {
            loadingDialog = new Dialog(getContext(), R.style.gm_dialog);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
        // The content is set on the window after show, so it is replaced on every call.
        loadingDialog.getWindow().setContentView(R.layout.layout_my_progress_guaimao);
        loadingimg = loadingDialog.getWindow().findViewById(R.id.iv_my_progress_loading_guaimao);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_tip_guaimao);
        animation.setInterpolator(new LinearInterpolator());
        if (animation != null) {
            loadingimg.startAnimation(animation);
        }
    }

    public void dismissLoading() {
        // The isShowing check also means loadingimg has been set, because showLoading assigns it
        // right after showing the spinner.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingimg.clearAnimation();
            loadingDialog.dismiss();
        }
    }

}
