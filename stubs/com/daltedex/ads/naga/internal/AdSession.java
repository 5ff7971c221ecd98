// Stand-in for the naga ad SDK's session: the slot and reward settings of one show, and its core
// (the ad's holder, then the activity that shows it).
package com.daltedex.ads.naga.internal;

public class AdSession {
    public Config config;
    public Object core;

    public AdSession(Config config, Object core) {
        this.config = config;
        this.core = core;
    }

    public static class Config {
        public Slot slot;
        public RewardConfig rewardConfig;

        public Config(Slot slot, RewardConfig rewardConfig) {
            this.slot = slot;
            this.rewardConfig = rewardConfig;
        }
    }

    public static class Slot {
        // Seconds; above 0 an interstitial gets a close image.
        public int closeDelay;

        public Slot(int closeDelay) {
            this.closeDelay = closeDelay;
        }
    }
}
