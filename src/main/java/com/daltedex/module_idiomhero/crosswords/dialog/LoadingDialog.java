/*
 * Shows a looping Lottie loading animation in a dialog, but only after a one-second delay, so a
 * dismiss within that second keeps it from appearing. The isShowing flag is set by show and
 * cleared by dismiss, and the delayed task checks it.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class LoadingDialog {
	private LottieAnimationView mLoadingView;
	private Dialog dialog;
	private boolean isShowing;
	
	public void show(final Context context, int dialogStyle) {
		if (!ContextUtil.activityIsAlive(context)) {
			return;
		}
		// Each call builds a new dialog and view, replacing the previous ones; a style of -1 uses
		// the Dialog default theme.
		if (dialogStyle == -1) {
			dialog = new Dialog(context);
		} else {
			dialog = new Dialog(context, dialogStyle);
		}
		
		View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		mLoadingView = dialogview.findViewById(R.id.loadingview);
		
		dialog.setContentView(dialogview);
		
		Window window = dialog.getWindow();
		if (window != null) {
			mLoadingView.setImageAssetsFolder("lottie/dialogloading/images");
			mLoadingView.setAnimation("lottie/dialogloading/data.json");
			mLoadingView.loop(true);
			isShowing = true;
			// A view posts only once attached, and this one is attached by the show, so the main
			// looper runs the delay.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!ContextUtil.activityIsAlive(context)) {
						return;
					}
					// Shown only if no dismiss came during the delay.
					if (isShowing) {
						dialog.show();
						mLoadingView.playAnimation();
					}
				}
			}, 1000);
		}
	}
	
	public void show(Context context) {
		show(context, R.style.loadingdialog);
	}
	
	public void dismiss() {
		// Clears the flag first, so a pending delayed show does nothing; before any show,
		// mLoadingView is null and nothing else happens.
		isShowing = false;
		if (mLoadingView != null) {
			mLoadingView.clearAnimation();
			if (ContextUtil.activityIsAlive(mLoadingView.getContext()) && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	public void setDialogTouchUnCancelable() {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}

}
