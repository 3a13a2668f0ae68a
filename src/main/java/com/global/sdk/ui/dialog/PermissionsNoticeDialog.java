/*
 * Non-cancelable permission notice with two actions. One forwards the click to the listener passed
 * in and closes the dialog. The other closes it, finishes the SDK's activity and ends the process.
 * The body is built from three string resources, with the first string of the second part in bold.
 * show sizes the window to a share of the screen width based on orientation.
 */
package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.global.bjct.R;
import com.global.sdk.GMSDK;
import com.global.sdk.util.ScreenUtils;

public class PermissionsNoticeDialog extends Dialog {
    /**
     * Listener supplied by the caller; if null, the first action only closes the dialog.
     */
    View.OnClickListener mOnClickListener;
    TextView tvContent;
    TextView tvPremissionsNoticesKf;
    TextView tvCloseGame;
    Activity activity;
    public PermissionsNoticeDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, R.style.gm_dialog_screen);
        this.activity = activity;
        this.mOnClickListener = onClickListener;
        // Views are set up in the constructor, so content is ready before any show call.
        initView();
    }
    private void initView() {
        // Neither outside touches nor back close it; only the two actions do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View contentView = getLayoutInflater().inflate(R.layout.gm_premission_notice_dialog, null);
        tvPremissionsNoticesKf = contentView.findViewById(R.id.tv_premissions_notices_kf);
        tvContent = contentView.findViewById(R.id.gm_toast_test_info_tips);
        tvCloseGame = contentView.findViewById(R.id.tv_close_game);
        setContentView(contentView);
        try {
            // Four leading spaces indent the first line. For example, strings "A", "B" and "C"
            // give "    A" followed by "BC", with "B" in bold.
            SpannableStringBuilder builder = new SpannableStringBuilder("    "+activity.getString(R.string.gm_access_request_two));
            SpannableString boldSpan = new SpannableString(activity.getString(R.string.gm_access_request_three)+activity.getString(R.string.gm_access_request_four));
            //加粗item的文字
            boldSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.gm_access_request_three).length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // append copies boldSpan's text and the spans it has at this moment into builder.
            builder.append(boldSpan);
            //正常显示item文字
            boldSpan.setSpan(new StyleSpan(Typeface.NORMAL), activity.getString(R.string.gm_access_request_three).length(), boldSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvContent.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
            // If building fails, only the plain text of gm_access_request_two is shown, without
            // the other two strings or any styling.
            tvContent.setText(activity.getString(R.string.gm_access_request_two));
        }

        tvPremissionsNoticesKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mOnClickListener){
                    mOnClickListener.onClick(v);
                }
                // The listener runs first, while the dialog is still showing.
                PermissionsNoticeDialog.this.dismiss();
            }
        });
        tvCloseGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsNoticeDialog.this.dismiss();
                // Only finish is inside the try, so the process exits even if finishing throws.
                try {
                    if (null != GMSDK.getActivity() && !GMSDK.getActivity().isFinishing()) {
                        GMSDK.getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }
        });
    }

    @Override
    public void show() {
        // Example: a landscape width of 1920 px from ScreenUtils gives 1920 × 0.65 = 1248 px, and
        // a portrait width of 1080 px gives 1080 × 0.8 = 864 px. Any other orientation value keeps
        // the current width.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int orientation = getContext().getResources().getConfiguration().orientation;
            //横屏
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = (int) (ScreenUtils.getWidth(getContext()) * 0.65);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = (int) (ScreenUtils.getWidth(getContext()) * 0.8);
            }
            getWindow().setAttributes(params);
        }
        // The attributes are applied before super.show, so the dialog first appears at that width.
        super.show();
    }
}
