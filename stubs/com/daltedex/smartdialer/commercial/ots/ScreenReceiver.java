// Stand-in for the ad SDK's screen on/off receiver: logs what it receives.
package com.daltedex.smartdialer.commercial.ots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(ScreenReceiver.class, "onReceive %s", intent);
    }
}
