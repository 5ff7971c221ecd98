// Stand-in for the ad platform layer's AD: wraps one platform's raw ad object.
package com.daltedex.ads.platform;

public class AD {
    private final Object raw;

    public AD(Object raw) {
        this.raw = raw;
    }

    public Object getRaw() {
        return raw;
    }
}
