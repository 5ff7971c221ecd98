package com.daltedex.smartdialer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts services in the form Android O requires of an app that may be in the background.
 */
public class AndroidOAdapter {

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
