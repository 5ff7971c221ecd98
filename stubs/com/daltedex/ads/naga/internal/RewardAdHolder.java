// Stand-in for the naga ad SDK's holder of a rewarded video's listener.
package com.daltedex.ads.naga.internal;

import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.base.tplog.TLog;

public class RewardAdHolder {
    public RewardedVideoAd.AdListener listener;

    public RewardAdHolder(RewardedVideoAd.AdListener listener) {
        this.listener = listener;
    }

    public void notifyError(AdErrorCode errorCode) {
        TLog.e(RewardAdHolder.class, "reward ad error %s", errorCode);
    }
}
