/*
 * Fullscreen, transparent login spinner shown by DialogPresenter. It inflates
 * gm_login_onlyloading, starts the loading animation on its image and ignores the back key, so
 * only a dismiss call closes it.
 */
package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.global.bjct.R;

public class OnlyLoadingLoginDialog extends Dialog {
    private Context mContext;
    private FrameLayout rootLayout;


    public OnlyLoadingLoginDialog(Context context) {
        super(context, R.style.sdk_dialog);
        mContext = context;
        // Outside touches do not close it.
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.gm_login_onlyloading, null, false);
        ImageView imageView = contentView.findViewById(R.id.iv_my_progress_loading_guaimao);
        // The animation is started before setContentView; it plays once the view is attached to
        // the window.
        startPlayAnimator(imageView);
        setContentView(contentView);
    }

    private void startPlayAnimator(ImageView imageView) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_tip_guaimao);
        animation.setInterpolator(new LinearInterpolator());
        if (animation != null) {
            imageView.startAnimation(animation);
        }
    }

    @Override
    public void onBackPressed() {

    }
}
