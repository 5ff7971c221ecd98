// Stand-in for the naga ad SDK's reward video view: the placeholder video, and a close button that
// appears when it completes.
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class RewardAdView extends AdView {
    private final TextView closeView;

    public RewardAdView(Context context, ActivityCallback callback) {
        super(context, callback);
        closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.DKGRAY);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new CloseClickListener(callback));
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onVideoComplete() {
        closeView.setVisibility(View.VISIBLE);
        ((RewardCallback) callback).onVideoComplete();
    }
}
