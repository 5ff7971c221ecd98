/*
 * Shows a bare TextClock in a window that can appear over the keyguard, and tracks in a static
 * flag whether it is currently resumed.
 */
package com.daltedex.smartdialer.feeds.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextClock;

/**
 * The lock screen: a clock shown over the keyguard.
 */
public class LockScreenActivity extends Activity {
    public static final String TAG = "LockScreenActivity";
    /**
     * True between onResume and onPause; code in the package can read it to see whether the lock
     * screen is showing.
     */
    static boolean sForeground;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        // NEW_TASK lets a non-activity context, such as a service, start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(new TextClock(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        sForeground = true;
    }

    @Override
    protected void onPause() {
        sForeground = false;
        super.onPause();
    }
}
