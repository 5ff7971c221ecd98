// Stand-in for the dialer's Looop receiver (boot, battery, media and package events): logs what it receives.
package com.daltedex.looop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class LooopReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(LooopReceiver.class, "onReceive %s", intent);
    }
}
