/*
 * Shows an interstitial ad in a title-less, full-screen activity. The caller stores an AdSession
 * in the static pendingSession and then starts the activity. onCreate takes that session, checks
 * it, keeps the InterstitialAdHolder from session.core and puts the activity in its place, then
 * builds the render through AdUtils and lays it out in showContent. Exposure, click and dismiss
 * events go to the holder's listener and errors go to the holder itself, while back presses stay
 * blocked until onVideoComplete sets videoComplete.
 */
package com.daltedex.ads.naga.core.view.interstitial;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.internal.AdView;
import com.daltedex.ads.naga.internal.AdRender;
import com.daltedex.ads.naga.internal.AdUtils;
import com.daltedex.ads.naga.internal.AdImage;
import com.daltedex.ads.naga.internal.CloseClickListener;
import com.daltedex.ads.naga.internal.ViewIdGenerator;
import com.daltedex.ads.naga.internal.InterstitialCallback;
import com.daltedex.ads.naga.internal.InterstitialAdHolder;
import com.daltedex.ads.naga.internal.AdErrorCode;
import com.daltedex.ads.naga.internal.AdException;
import com.daltedex.ads.naga.internal.AdSession;
import com.daltedex.ads.naga.internal.ErrorTracker;
import com.daltedex.ads.naga.internal.ActivityCallback;

public class InterstitialActivity extends AppCompatActivity implements InterstitialCallback, ActivityCallback {
    // Session handed over before the activity is started; taken and cleared in onCreate.
    public static AdSession pendingSession;
    public AdSession session;
    public AdView adView;
    /**
     * The holder that sat in session.core before onCreate replaced it; it stays null until that
     * swap, so every use checks it first.
     */
    public InterstitialAdHolder adHolder;
    public boolean videoComplete;

    @Override
    public void showContent(AdRender render) {
        this.adView = (AdView) render.getView();

        FrameLayout frameLayout = new FrameLayout(this);
        // Alpha 0x80 is 128 of 255, so the backdrop is black at about half opacity.
        frameLayout.setBackgroundColor(Color.argb(0x80, 0x0, 0x0, 0x0));

        // A closeDelay of zero or less puts the ad alone in the frame at full size, with no close
        // image. Any positive value, for example 3, takes the else branch, which adds a close
        // image above the ad.
        if (this.session.config.slot.closeDelay <= 0) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            flp.gravity = Gravity.CENTER;
            frameLayout.addView(this.adView, flp);
        } else {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            // Both views get generated ids because the RelativeLayout rules below refer to them by
            // id, so the ad's id must exist before the ALIGN_RIGHT rule uses it.
            this.adView.setId(ViewIdGenerator.generateId());

            ImageView closeView = new ImageView(this);
            closeView.setId(ViewIdGenerator.generateId());
            closeView.setImageBitmap(AdImage.NON_FULLSCREEN_CLOSE.getBitmap());
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The close image's right edge lines up with the ad's right edge, and the ad is placed
            // 15dp below the image and centered horizontally.
            rlp.addRule(RelativeLayout.ALIGN_RIGHT, this.adView.getId());
            relativeLayout.addView(closeView, rlp);

            rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.BELOW, closeView.getId());
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlp.topMargin = AdUtils.dpToPx(15, this);
            relativeLayout.addView(this.adView, rlp);

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.CENTER;
            frameLayout.addView(relativeLayout, flp);

            closeView.setOnClickListener(new CloseClickListener(this));
        }
        setContentView(frameLayout);
    }

    @Override
    public void notifyExposed() {
        if (this.adHolder != null && this.adHolder.listener != null) {
            this.adHolder.listener.onAdExposed();
        }
    }

    @Override
    public void notifyClicked() {
        if (this.adHolder != null && this.adHolder.listener != null) {
            this.adHolder.listener.onAdClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and before any content is
        // set, which is why these calls come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only on API level 26, and only for an app targeting a higher level, the style switches
        // to NagaTheme_NoTranslucent; setTheme must run before super.onCreate to apply.
        if (Build.VERSION.SDK_INT == 26) {
            int targetSdkVersion = this.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion > 26) {
                setTheme(R.style.NagaTheme_NoTranslucent);
            }
        }
        super.onCreate(savedInstanceState);

        // The static is cleared right after reading, so a later onCreate without a fresh hand-over
        // finds null and takes the error path.
        session = InterstitialActivity.pendingSession;
        InterstitialActivity.pendingSession = null;
        // adHolder is still null in this branch, so finishWithError only calls finish and notifies
        // no holder.
        if (session == null
                || session.config == null
                || !(session.core instanceof InterstitialAdHolder)) {
            AdErrorCode errorCode = AdErrorCode.START_INTERSTITIAL_ERROR;
            ErrorTracker.getInstance().track(errorCode, session);
            this.finishWithError(errorCode);
        } else {
            adHolder = (InterstitialAdHolder) session.core;
            session.core = this;

            try {
                // createRender may throw AdException; in that case nothing is shown and adView
                // stays null.
                showContent(AdUtils.createRender(this, session));
            } catch (AdException e) {
                // finish does not return from onCreate, so the error is still tracked after
                // handleError.
                handleError(e.errorCode);
                ErrorTracker.getInstance().track(e.errorCode, session);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed until the video has finished.
            if (!videoComplete) {
                return true;
            }
            // After completion, dismissAd sends onAdDismiss and calls finish, and the press still
            // falls through to super.
            dismissAd();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVideoComplete() {
        videoComplete = true;
    }

    /**
     * The holder is notified only when one was taken from the session, while finish runs in every
     * case.
     */
    public void finishWithError(AdErrorCode errorCode) {
        if (adHolder != null) {
            adHolder.notifyError(errorCode);
        }
        finish();
    }

    @Override
    public void handleError(AdErrorCode errorCode) {
        finishWithError(errorCode);
    }

    @Override
    public void dismissAd() {
        if (this.adHolder != null && this.adHolder.listener != null) {
            this.adHolder.listener.onAdDismiss();
        }
        finish();
    }
}
