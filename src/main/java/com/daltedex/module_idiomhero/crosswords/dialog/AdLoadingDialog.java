/*
 * Wraps a Dialog playing a looping Lottie animation from assets. Each show builds a new Dialog,
 * and dismiss stops the animation and closes the dialog only if its activity is still alive. The
 * touch-outside setting is kept in a field, so it carries over to dialogs built later.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * Shown at once while a reward video is fetched. Unlike LoadingDialog, setDialogTouchUnCancelable
 * may be called before show.
 */
public class AdLoadingDialog {
    private LottieAnimationView mLoadingView;
    private Dialog dialog;
    /**
     * Read by show when it builds the dialog, so a call to setDialogTouchUnCancelable before show
     * still applies.
     */
    private boolean touchCancelable = true;

    public void show(Context context) {
        // A dead activity gets no dialog; mLoadingView then stays as it was, so a later dismiss
        // with no earlier show does nothing.
        if (!ContextUtil.activityIsAlive(context)) {
            return;
        }
        dialog = new Dialog(context, R.style.loadingdialog);
        View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        mLoadingView = dialogview.findViewById(R.id.loadingview);
        dialog.setContentView(dialogview);
        dialog.setCanceledOnTouchOutside(touchCancelable);
        mLoadingView.setImageAssetsFolder("lottie/dialogloading/images");
        mLoadingView.setAnimation("lottie/dialogloading/data.json");
        mLoadingView.loop(true);
        dialog.show();
        mLoadingView.playAnimation();
    }

    public void dismiss() {
        if (mLoadingView != null) {
            mLoadingView.cancelAnimation();
            // The animation is cancelled even when the activity is gone; only dismissing the
            // window needs a live activity.
            if (ContextUtil.activityIsAlive(mLoadingView.getContext()) && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void setDialogTouchUnCancelable() {
        touchCancelable = false;
        if (dialog != null) {
            // Also updates a dialog that is already showing.
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
