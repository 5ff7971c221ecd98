// Stand-in for the naga ad SDK's utilities: renders the placeholder video for the activity in
// session.core.
package com.daltedex.ads.naga.internal;

import android.content.Context;

public class AdUtils {

    public static AdRender createRender(Context context, AdSession session) throws AdException {
        if (session.core instanceof RewardCallback && session.core instanceof ActivityCallback) {
            return new AdRender(new RewardAdView(context, (ActivityCallback) session.core));
        }
        if (session.core instanceof InterstitialCallback && session.core instanceof ActivityCallback) {
            return new AdRender(new AdView(context, (ActivityCallback) session.core));
        }
        throw new AdException(AdErrorCode.RENDER_ERROR);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
