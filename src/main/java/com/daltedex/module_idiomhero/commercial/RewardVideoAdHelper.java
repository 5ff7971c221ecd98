/*
 * Loads and plays one rewarded video at a time and reports the outcome to a single
 * IVideoRewardCallback. A caller runs startRewardAD, which checks the network, shows a loading
 * dialog and asks the CommercialAdPresenter to fetch. Fetched ads arrive in renderAd, the IAdView
 * method this class implements, which picks a playable ad and hands it to showAd. Playback events
 * then come back on one of three listener paths, chosen by the raw ad's type: this class itself,
 * gdtAdCall or nagaAdListener. All paths share mRewardVideoAd, mCurrentView, mPayloads and
 * loadingDialog, so only one request should be in flight at a time.
 */
package com.daltedex.module_idiomhero.commercial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.AbsGdtRewardAdCall;
import com.daltedex.ads.platform.impl.gdt.GdtRewardRaw;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.List;

/**
 * Serves both as the presenter's IAdView and as the playback listener for TTRewardVideoAd.
 */
public class RewardVideoAdHelper implements TTRewardVideoAd.RewardAdInteractionListener, IAdView {

    private static final String TAG = "RewardVideoAdHelper";

    private Context mContext;
    /**
     * Payloads of the latest request. They are kept when a later call passes null, and handed back
     * unchanged in every callback.
     */
    private List mPayloads = null;
    /**
     * View the current request was made for. It is passed back in callbacks and cleared after a
     * close or failure is reported, but only when a callback is set.
     */
    private View mCurrentView;
    private IVideoRewardCallback callback;
    private CommercialAdPresenter mAdPresenter;
    /**
     * Ad chosen by renderAd for the current request. It is null before a choice is made, after a
     * close and after onDestroy.
     */
    private AD mRewardVideoAd;
    private AdLoadingDialog loadingDialog;

    /**
     * The context is later cast to Activity to show the video, so it must be an Activity.
     */
    public RewardVideoAdHelper(Context context, int adId) {
        mContext = context;
        mAdPresenter = new CommercialAdPresenter(context, adId, this, 1);
    }

    private void fetchRewardAd() {
        TLog.i(TAG, "fetchRewardAd");
        mAdPresenter.fetchIfNeeded();
    }

    /**
     * Only the first non-null callback is kept and later calls are ignored, so a helper reports to
     * one listener for its lifetime.
     */
    public void setCallback(IVideoRewardCallback callback) {
        if (this.callback == null) {
            this.callback = callback;
        }
    }


    @Override
    public void renderAd(List<AD> ads) {
        TLog.i(TAG, "renderAd: " + ads);
        // Takes the first ad whose raw object is one of the three playable types. With an empty
        // list or no match, mRewardVideoAd stays null (startRewardAD cleared it) and showAd
        // reports failure.
        for (AD ad : ads) {
            TLog.i(TAG, "renderAd: " + ad.getRaw());
            if (ad.getRaw() instanceof TTRewardVideoAd || ad.getRaw() instanceof GdtRewardRaw ||
                    ad.getRaw() instanceof RewardedVideoAd) {
                mRewardVideoAd = ad;
                break;
            }
        }
        showAd();
    }

    public void startRewardAD(View nativeView, List payloads) {
        if (!NetworkUtil.isConnected(mContext)) {
            String hint = mContext.getString(R.string.no_internet_hint);
            Toast.makeText(nativeView.getContext(), hint, Toast.LENGTH_SHORT).show();
            return;
        }
        TLog.i(TAG, "startRewardAD" + nativeView);
        // Cleared so that an ad from an earlier request can't be shown if this fetch yields
        // nothing.
        mRewardVideoAd = null;
        mCurrentView = nativeView;
        // A null list keeps the previous payloads rather than wiping them.
        if (payloads != null) {
            mPayloads = payloads;
        }
        // When checkVideoCount returns true, the caller gets onVideoFull and nothing is fetched.
        // Otherwise a dialog that can't be dismissed by touch covers the wait until an ad shows or
        // the fetch fails.
        if (checkVideoCount()) {
            if (callback != null) {
                callback.onVideoFull(mCurrentView, mPayloads);
            }
        } else {
            loadingDialog = new AdLoadingDialog();
            loadingDialog.setDialogTouchUnCancelable();
            loadingDialog.show(mContext);
            fetchRewardAd();
        }
    }

    private void showAd() {
        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.getRaw() instanceof TTRewardVideoAd) {
                TLog.i(TAG, "start TTRewardVideoAd success");
                final TTRewardVideoAd ad = (TTRewardVideoAd) mRewardVideoAd.getRaw();
                // Registering this object routes the SDK's show, click and close events to the
                // overrides below.
                ad.setRewardAdInteractionListener(this);
                ad.showRewardVideoAd((Activity) mContext);
            } else if (mRewardVideoAd.getRaw() instanceof GdtRewardRaw) {
                TLog.i(TAG, "start GdtRewardRaw success");
                final GdtRewardRaw ad = (GdtRewardRaw) mRewardVideoAd.getRaw();
                ad.setGdtRewardAdCall(gdtAdCall);
                ad.showAD();
            } else if (mRewardVideoAd.getRaw() instanceof RewardedVideoAd) {
                RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) mRewardVideoAd.getRaw();
                rewardedVideoAd.setAdListener(nagaAdListener);
                rewardedVideoAd.show((Activity) mContext);
            }
        } else {
            // No playable ad was chosen, so the dialog is dismissed and the caller is told, which
            // keeps the screen from staying blocked.
            TLog.i(TAG, "startRewardAD failed");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (callback != null) {
                callback.onVideoFailed(mCurrentView, mPayloads);
                mCurrentView = null;
            }
        }
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG, "onAdShow RewardAD + ", mRewardVideoAd);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Exposure is reported to the presenter with the chosen AD; the other two listener paths
        // do the same.
        mAdPresenter.onNativeExposed(null, mRewardVideoAd);
        checkVideoMaximizing();
    }

    @Override
    public void onAdVideoBarClick() {
        TLog.i(TAG, "onAdVideoBarClick + ", mRewardVideoAd);
        mAdPresenter.onNativeClicked(null, mRewardVideoAd);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    /**
     * Unlike the other two paths, this close reports onVideoClosed without any reward check, since
     * onRewardVerify is empty.
     */
    @Override
    public void onAdClose() {
        TLog.i(TAG, "onAdClose");
        mRewardVideoAd = null;
        if (callback != null) {
            callback.onVideoClosed(mCurrentView, mPayloads);
            mCurrentView = null;
        }
    }

    @Override
    public void onSkippedVideo() {
        TLog.i(TAG, "onSkippedVideo");
    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG, "onVideoComplete");
    }

    @Override
    public void onVideoError() {
        TLog.i(TAG, "onVideoError");
    }

    /**
     * Releases the presenter and drops the dialog reference without dismissing the dialog; call
     * this from the host's teardown.
     */
    public void onDestroy() {
        mRewardVideoAd = null;
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    private void checkVideoMaximizing() {

    }

    public boolean checkVideoCount() {
        return false;
    }

    /**
     * nagaRewarded holds the last onAdRewarded result. On dismiss the caller hears onVideoClosed
     * only if that result was true, and the flag is reset only then.
     */
    private RewardedVideoAd.AdListener nagaAdListener = new RewardedVideoAd.AdListener() {
        boolean nagaRewarded = false;

        @Override
        public void onAdExposed() {
            TLog.i(TAG, "onNagaADShow, and onAdExposed");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            mAdPresenter.onNativeExposed(null, mRewardVideoAd);
            checkVideoMaximizing();
        }

        @Override
        public void onVideoComplete() {
            TLog.i(TAG, "onNagaADShow, and onVideoComplete");
        }

        @Override
        public void onVideoError() {
            TLog.i(TAG, "onNagaADShow, and onVideoError");
        }

        @Override
        public void onAdRewarded(boolean result, String rewardType, int rewardAmount) {
            TLog.i(TAG, "onNagaADShow onAdRewarded valid = " + result + " name = " + rewardType + " amount = " + rewardAmount);
            nagaRewarded = result;
        }

        @Override
        public void onAdClicked() {
            TLog.i(TAG, "onNagaADShow, and onAdClicked");
            mAdPresenter.onNativeClicked(null, mRewardVideoAd);
        }

        @Override
        public void onAdDismiss() {
            TLog.i(TAG, "onNagaADShow, and onAdDismiss");
            mRewardVideoAd = null;
            if (callback != null && nagaRewarded) {
                callback.onVideoClosed(mCurrentView, mPayloads);
                mCurrentView = null;
                nagaRewarded = false;
            }
        }
    };

    private AbsGdtRewardAdCall gdtAdCall = new AbsGdtRewardAdCall() {
        boolean gdtRewarded = false;

        @Override
        public void onGDTVideoCached(GdtRewardRaw raw) {
            super.onGDTVideoCached(raw);
        }

        // Shows the ad as soon as it loads, in addition to the showAD call made from showAd.
        @Override
        public void onGDTADLoad(GdtRewardRaw raw) {
            super.onGDTADLoad(raw);
            raw.showAD();
        }

        @Override
        public void onGDTADShow(GdtRewardRaw raw) {
            TLog.i(TAG, "onGDTADShow, and onNativeExposed: ", mRewardVideoAd);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            mAdPresenter.onNativeExposed(null, mRewardVideoAd);
            checkVideoMaximizing();
        }

        @Override
        public void onGDTADExpose(GdtRewardRaw raw) {
            TLog.i(TAG, "onGDTADExpose + ", mRewardVideoAd);
        }

        // Sets gdtRewarded, which onGDTADClose requires before it reports onVideoClosed. The flag
        // is cleared only after such a report.
        @Override
        public void onGDTReward(GdtRewardRaw raw) {
            TLog.i(TAG, "onGDTReward + ", mRewardVideoAd);
            gdtRewarded = true;
        }

        @Override
        public void onGDTADClick(GdtRewardRaw raw) {
            TLog.i(TAG, "onGDTADClick, and onNativeClicked: ", mRewardVideoAd);
            mAdPresenter.onNativeClicked(null, mRewardVideoAd);
        }

        @Override
        public void onGDTADClose(GdtRewardRaw raw) {
            TLog.i(TAG, "onGDTADClose + ", mRewardVideoAd);
            super.onGDTADClose(raw);
            mRewardVideoAd = null;
            if (callback != null && gdtRewarded) {
                callback.onVideoClosed(mCurrentView, mPayloads);
                mCurrentView = null;
                gdtRewarded = false;
            }
        }
    };
}
