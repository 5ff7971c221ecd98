// Stand-in for the dialer's commercial module: the view side of an ad presenter.
package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

public interface IAdView {
    void renderAd(List<AD> ads);
}
