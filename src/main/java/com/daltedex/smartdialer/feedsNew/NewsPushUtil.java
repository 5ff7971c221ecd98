/*
 * Gives callers one static call that opens the lock screen activity from any context.
 */
package com.daltedex.smartdialer.feedsNew;

import android.content.Context;

import com.daltedex.smartdialer.feeds.lockscreen.LockScreenActivity;

public class NewsPushUtil {

    public static void doOpenLockscreen(Context context) {
        LockScreenActivity.startActivity(context);
    }
}
