// Stand-in for the naga ad SDK's reward settings of a slot.
package com.daltedex.ads.naga.internal;

public class RewardConfig {
    // Below 1: the reward server grants it; 1: both the SDK and the server; above 1: the SDK only.
    public int mode;
    public int amount;
    public String unit;

    public RewardConfig(int mode, int amount, String unit) {
        this.mode = mode;
        this.amount = amount;
        this.unit = unit;
    }
}
