// Stand-in for the GDT platform's reward video callback; subclasses override what they need.
package com.daltedex.ads.platform.impl.gdt;

public abstract class AbsGdtRewardAdCall {
    public void onGDTVideoCached(GdtRewardRaw raw) {
    }

    public void onGDTADLoad(GdtRewardRaw raw) {
    }

    public void onGDTADShow(GdtRewardRaw raw) {
    }

    public void onGDTADExpose(GdtRewardRaw raw) {
    }

    public void onGDTReward(GdtRewardRaw raw) {
    }

    public void onGDTADClick(GdtRewardRaw raw) {
    }

    public void onGDTADClose(GdtRewardRaw raw) {
    }
}
