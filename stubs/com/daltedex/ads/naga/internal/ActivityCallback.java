// Stand-in for the naga ad SDK's callback from an ad view to the activity that shows it.
package com.daltedex.ads.naga.internal;

public interface ActivityCallback {
    void showContent(AdRender render);

    void notifyExposed();

    void notifyClicked();

    void handleError(AdErrorCode errorCode);

    void dismissAd();
}
