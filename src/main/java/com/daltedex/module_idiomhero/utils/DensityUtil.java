/*
 * Converts dp to pixels by the app's screen density.
 */
package com.daltedex.module_idiomhero.utils;

import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics() {
        return BaseUtil.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // The +0.5 rounds to nearest: 1.3 dp at density 2 gives 3.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
