/*
 * Static bridge from the game module to its host app. The host passes an IdiomCallback to init,
 * and each static helper forwards to it. When init hasn't run, each helper falls back to a fixed
 * answer.
 */
package com.daltedex.module_idiomhero.common;

import android.text.TextUtils;

import java.util.ArrayList;

public class IdiomHeroEntry {
    /**
     * Set only by init; a later init replaces it, and a null value makes every helper fall back.
     */
    public static IdiomCallback sInst;

    public static void init(IdiomCallback inst) {
        sInst = inst;
    }

    public static String getChannelCode() {
        if (sInst != null) {
            return sInst.getChannelCode();
        }

        return null;
    }

    public static boolean shouldShowPolicyDialog() {
        if (sInst != null) {
            return sInst.shouldShowPolicyDialog();
        }

        return false;
    }

    /**
     * Empty or null URLs never reach the host, and with no callback installed the call does
     * nothing.
     */
    public static void launchWebActivity(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (sInst != null) {
            sInst.launchWebView(url);
        }
    }

    /**
     * Defaults to true, so ads stay on when no host callback is installed.
     */
    public static boolean shouldShowAd() {
        if (sInst != null) {
            return sInst.shouldShowAd();
        }

        return true;
    }

    public interface IdiomCallback {
        String getChannelCode();

        boolean shouldShowPolicyDialog();

        void launchWebView(String url);

        String ezGetValue(String key, String defaultValue);

        void ezTrigger(ArrayList<String> params);

        boolean shouldShowAd();
    }
}
