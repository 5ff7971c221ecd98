/*
 * Shows a rewarded video ad full-screen and settles the reward when playback ends. onCreate reads
 * and clears the static pendingSession, swaps the RewardAdHolder out of session.core for this
 * activity, and sets the rendered RewardAdView as the whole content. Playback events reach the
 * holder's listener, and onVideoComplete picks how the reward is handled from rewardConfig.mode.
 * Back presses are consumed until that completion.
 */
package com.daltedex.ads.naga.core.view.reward;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.ads.naga.internal.AdView;
import com.daltedex.ads.naga.internal.AdRender;
import com.daltedex.ads.naga.internal.RewardConfig;
import com.daltedex.ads.naga.internal.AdUtils;
import com.daltedex.ads.naga.internal.AdErrorCode;
import com.daltedex.ads.naga.internal.AdException;
import com.daltedex.ads.naga.internal.AdSession;
import com.daltedex.ads.naga.internal.RewardTracker;
import com.daltedex.ads.naga.internal.RewardCallback;
import com.daltedex.ads.naga.internal.RewardAdHolder;
import com.daltedex.ads.naga.internal.ErrorTracker;
import com.daltedex.ads.naga.internal.RewardAdView;
import com.daltedex.ads.naga.internal.ActivityCallback;

public class RewardActivity extends AppCompatActivity implements RewardCallback, ActivityCallback {
    // Session handed over before the activity is started; taken and cleared in onCreate.
    public static AdSession pendingSession;
    public AdSession session;
    public AdView adView;
    public RewardAdHolder adHolder;
    public boolean videoComplete;

    @Override
    public void showContent(AdRender render) {
        // The render's view must be a RewardAdView; it becomes the entire content, with no
        // wrapping layout or close image.
        this.adView = (RewardAdView) render.getView();
        this.setContentView(this.adView);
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
        // Window features are requested before super.onCreate and before any content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The static is cleared after reading, so a repeat onCreate without a new hand-over goes
        // to the error branch, where adHolder is still null and only finish runs.
        session = RewardActivity.pendingSession;
        RewardActivity.pendingSession = null;
        if (session == null
                || session.config == null
                || !(session.core instanceof RewardAdHolder)) {
            AdErrorCode errorCode = AdErrorCode.START_REWARD_ERROR;
            ErrorTracker.getInstance().track(errorCode, session);
            this.finishWithError(errorCode);
        } else {
            adHolder = (RewardAdHolder) session.core;
            session.core = this;

            try {
                showContent(AdUtils.createRender(this, session));
            } catch (AdException e) {
                // finish does not leave onCreate, so the error is still tracked afterwards.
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
            // Once the video is done, back sends onAdDismiss, finishes, and still passes the press
            // to super.
            dismissAd();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVideoComplete() {
        videoComplete = true;
        // The listener hears of completion before any reward step, whether or not a rewardConfig
        // is present.
        if (adHolder != null && adHolder.listener != null) {
            adHolder.listener.onVideoComplete();
        }
        // The tracker is built even when adHolder is null or no rewardConfig exists; in those
        // cases it goes unused.
        RewardTracker tracker = new RewardTracker(this, adHolder);
        // One timestamp is taken and passed to requestReward in both branches that call it.
        long impTimestamp = System.currentTimeMillis();
        if (session != null && session.config != null && session.config.rewardConfig != null) {
            RewardConfig rewardConfig = session.config.rewardConfig;
            // A mode below 1, such as 0, only calls requestReward. Mode 1 calls deliverReward with
            // the configured amount and unit and then requestReward. Mode 2 or more only calls
            // deliverReward.
            if (rewardConfig.mode < 1) {
                tracker.requestReward(session, impTimestamp);
            } else {
                tracker.deliverReward(true, rewardConfig.amount, rewardConfig.unit);
                if (rewardConfig.mode == 1) {
                    tracker.requestReward(session, impTimestamp);
                }
            }
        }
    }

    @Override
    public void onVideoError() {
        if (adHolder != null && adHolder.listener != null) {
            adHolder.listener.onVideoError();
        }
    }

    public void finishWithError(AdErrorCode errorCode) {
        if (this.adHolder != null) {
            this.adHolder.notifyError(errorCode);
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
