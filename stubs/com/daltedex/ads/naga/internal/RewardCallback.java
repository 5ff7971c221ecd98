// Stand-in for the naga ad SDK's reward video callback.
package com.daltedex.ads.naga.internal;

public interface RewardCallback {
    void onVideoComplete();

    void onVideoError();
}
