/*
 * Lays out its view in code: a centered vertical column with the image above a white text line, in
 * the gm_dialog style. The text stays empty until setContent is first called.
 */
package com.global.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.bjct.R;

/**
 * Loading dialog: the frame animation it is given and the progress in percent below it.
 */
public class CustomProgressDialog extends Dialog {

    private final TextView progressText;

    public CustomProgressDialog(Context context, int frameDrawable) {
        super(context, R.style.gm_dialog);
        // The back key and outside taps cannot close it, so the owner must dismiss it.
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView frames = new ImageView(context);
        frames.setImageResource(frameDrawable);
        progressText = new TextView(context);
        progressText.setTextColor(0xFFFFFFFF);
        content.addView(frames);
        content.addView(progressText);
        setContentView(content);
        // Only a frame animation is started; any other drawable shows as a still image.
        if (frames.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) frames.getDrawable()).start();
        }
    }

    public void setContent(int progress) {
        // No range check here: 42 shows "42%" and 150 shows "150%".
        progressText.setText(progress + "%");
    }
}
