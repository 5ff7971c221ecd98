// Stand-in for the naga ad SDK's reward tracker. deliverReward hands the reward to the ad's
// listener; requestReward would ask the reward server, which is absent: it is kept in `requested`.
package com.daltedex.ads.naga.internal;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.List;

public class RewardTracker {
    public static final List<AdSession> requested = new ArrayList<>();

    private final RewardAdHolder holder;

    public RewardTracker(Context context, RewardAdHolder holder) {
        this.holder = holder;
    }

    public void requestReward(AdSession session, long impTimestamp) {
        TLog.i(RewardTracker.class, "requestReward at %d", impTimestamp);
        requested.add(session);
    }

    public void deliverReward(boolean valid, int amount, String unit) {
        if (holder != null && holder.listener != null) {
            holder.listener.onAdRewarded(valid, unit, amount);
        }
    }
}
