// Stand-in for the dialer's commercial ad presenter. There is no ad server here: a fetch answers,
// on the main looper, with `count` naga reward videos, which the view renders.
package com.daltedex.dialer.commercial.strategy.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.naga.internal.RewardConfig;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;

import java.util.ArrayList;
import java.util.List;

public class CommercialAdPresenter {
    private static final String TAG = "CommercialAdPresenter";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int adId;
    private final IAdView adView;
    private final int count;

    private final Runnable fetch = new Runnable() {
        @Override
        public void run() {
            List<AD> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Mode 2: the reward is delivered by the SDK itself, with no reward server.
                ads.add(new AD(new RewardedVideoAd(new RewardConfig(2, 1, "reward"))));
            }
            TLog.i(TAG, "fetched %d ads for %d", ads.size(), adId);
            adView.renderAd(ads);
        }
    };

    public CommercialAdPresenter(Context context, int adId, IAdView adView, int count) {
        this.adId = adId;
        this.adView = adView;
        this.count = count;
    }

    public void fetchIfNeeded() {
        handler.removeCallbacks(fetch);
        handler.post(fetch);
    }

    public void onNativeExposed(View view, AD ad) {
        TLog.i(TAG, "exposed %d: %s", adId, ad);
    }

    public void onNativeClicked(View view, AD ad) {
        TLog.i(TAG, "clicked %d: %s", adId, ad);
    }

    public void onDestroy() {
        handler.removeCallbacks(fetch);
    }
}
