// Stand-in for the naga ad SDK's holder of an interstitial's listener.
package com.daltedex.ads.naga.internal;

import com.daltedex.base.tplog.TLog;

public class InterstitialAdHolder {
    public Listener listener;

    public InterstitialAdHolder(Listener listener) {
        this.listener = listener;
    }

    public void notifyError(AdErrorCode errorCode) {
        TLog.e(InterstitialAdHolder.class, "interstitial error %s", errorCode);
    }

    public interface Listener {
        void onAdExposed();

        void onAdClicked();

        void onAdDismiss();
    }
}
