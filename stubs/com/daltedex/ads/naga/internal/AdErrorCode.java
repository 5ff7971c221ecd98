// Stand-in for the naga ad SDK's error codes.
package com.daltedex.ads.naga.internal;

public enum AdErrorCode {
    START_INTERSTITIAL_ERROR,
    START_REWARD_ERROR,
    RENDER_ERROR
}
