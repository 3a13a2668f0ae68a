/*
 * Spinner dialog that sets layout_my_progress_guaimao and starts a linear animation on its image
 * when first created. The one-argument constructor makes it non-cancelable. The two-argument one
 * lets the back key cancel it and stores type. Touching outside never closes it.
 */
package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.global.bjct.R;

public class LoadingDialog extends Dialog {
    private ImageView loadingimg = null;
    private Context mActivity;
    private int type;

    public LoadingDialog(Context activity) {
        super(activity, R.style.gm_dialog);
        this.mActivity = activity;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public LoadingDialog(Context activity, int type) {
        super(activity, R.style.gm_dialog);
        this.mActivity = activity;
        this.type = type;
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_progress_guaimao);
        // Looked up after setContentView, since the view exists only once the layout is set.
        loadingimg = getWindow().findViewById(R.id.iv_my_progress_loading_guaimao);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_tip_guaimao);
        // A linear interpolator keeps the animation's rate constant with no easing at either end.
        animation.setInterpolator(new LinearInterpolator());
        loadingimg.startAnimation(animation);
    }
}
