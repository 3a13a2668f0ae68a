/*
 * Exit confirmation dialog that touching outside cannot close. Cancel only closes it. Confirm
 * reports ACTION_GAME_EXIT through CallBackManager, closes the login spinner and this dialog,
 * finishes the given activity and the SDK's activity, and ends the process with System.exit(0).
 */
package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.bjct.R;
import com.global.sdk.GMSDK;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.manager.CallBackManager;

public class GameExitDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = GameExitDialog.class.getName();
    /**
     * Activity given to the constructor; it is finished on confirm.
     */
    private Activity activity;
    private TextView cancel_TV;
    private TextView confirm_TV;
    private TextView tips_TV;
    private RelativeLayout close_RL;

    public GameExitDialog(Activity context) {
        super(context, R.style.gm_dialog_nobac);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag and a transparent background (color 0) leave all drawing to the
        // inflated layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.gm_login_fast_tips, null, false);
        cancel_TV = contentView.findViewById(R.id.tv_id_card_info_tips_cancel_gm);
        confirm_TV = contentView.findViewById(R.id.tv_id_card_info_tips_confirm_gm);
        tips_TV = contentView.findViewById(R.id.gm_toast_test_info_tips);

        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        // Both checks compare view ids, so the two buttons need distinct ids in the layout.
        if (view.getId() == cancel_TV.getId()) {
            dismiss();
        }
        if (view.getId() == confirm_TV.getId()) {
            // The exit callback goes out before anything is closed, so listeners run while the
            // activities still exist.
            CallBackManager.makeCallBack(GMActionCode.ACTION_GAME_EXIT);
            DialogPresenter.dismissLoadingLogin();
            dismiss();
            try {
                if (null != activity) {
                    activity.finish();
                }
                // GMSDK's activity is finished separately because it can differ from the one
                // passed in. The isFinishing check skips it when it is the same activity already
                // finished above.
                if (null != GMSDK.getActivity() && !GMSDK.getActivity().isFinishing()) {
                    GMSDK.getActivity().finish();
                }
                // Ends the process right after the finish calls have only been requested.
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
