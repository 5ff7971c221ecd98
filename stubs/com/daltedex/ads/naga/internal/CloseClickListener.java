// Stand-in for the naga ad SDK's close-button listener: dismisses the ad.
package com.daltedex.ads.naga.internal;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    private final ActivityCallback callback;

    public CloseClickListener(ActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.dismissAd();
    }
}
