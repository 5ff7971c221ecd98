// Stand-in for the GDT platform's raw reward video (the GDT SDK is not in this project; no
// presenter here yields one).
package com.daltedex.ads.platform.impl.gdt;

public interface GdtRewardRaw {
    void setGdtRewardAdCall(AbsGdtRewardAdCall call);

    void showAD();
}
