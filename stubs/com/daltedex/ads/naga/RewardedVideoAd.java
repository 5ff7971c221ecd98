// Stand-in for the naga ad SDK's rewarded video: show hands RewardActivity its session and starts it.
package com.daltedex.ads.naga;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.ads.naga.core.view.reward.RewardActivity;
import com.daltedex.ads.naga.internal.AdSession;
import com.daltedex.ads.naga.internal.RewardAdHolder;
import com.daltedex.ads.naga.internal.RewardConfig;

public class RewardedVideoAd {
    private final RewardConfig rewardConfig;
    private AdListener listener;

    public RewardedVideoAd(RewardConfig rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        AdSession.Config config = new AdSession.Config(new AdSession.Slot(0), rewardConfig);
        RewardActivity.pendingSession = new AdSession(config, new RewardAdHolder(listener));
        activity.startActivity(new Intent(activity, RewardActivity.class));
    }

    public interface AdListener {
        void onAdExposed();

        void onVideoComplete();

        void onVideoError();

        void onAdRewarded(boolean result, String rewardType, int rewardAmount);

        void onAdClicked();

        void onAdDismiss();
    }
}
