// Stand-in for the naga ad SDK's ad view: a plain coloured placeholder "video" that is exposed when
// shown, reports a click, and completes after VIDEO_MILLIS.
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public static final long VIDEO_MILLIS = 3000;

    protected final ActivityCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            onVideoComplete();
        }
    };

    public AdView(Context context, ActivityCallback callback) {
        super(context);
        this.callback = callback;
        setBackgroundColor(Color.rgb(0x30, 0x50, 0x90));
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdView.this.callback.notifyClicked();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            callback.notifyExposed();
            handler.postDelayed(complete, VIDEO_MILLIS);
        }
    }

    protected void onVideoComplete() {
        ((InterstitialCallback) callback).onVideoComplete();
    }

    public void destroy() {
        handler.removeCallbacks(complete);
    }
}
