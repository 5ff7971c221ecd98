// Stand-in for the naga ad SDK's interstitial video callback.
package com.daltedex.ads.naga.internal;

public interface InterstitialCallback {
    void onVideoComplete();
}
