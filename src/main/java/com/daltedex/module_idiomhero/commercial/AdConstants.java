package com.daltedex.module_idiomhero.commercial;

/**
 * Ad ids of the game's reward videos.
 */
public class AdConstants {
    // Reward video that grants one hint prop.
    public static final int AD_ADD_PROP_REWARD_TU = 9001;
    // Reward video that adds a hit point.
    public static final int AD_ADD_HP_REWARD_TU = 9002;
}
