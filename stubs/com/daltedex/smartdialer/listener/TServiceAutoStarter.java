// Stand-in for the dialer's receiver that starts TService on boot: logs what it receives.
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class TServiceAutoStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(TServiceAutoStarter.class, "onReceive %s", intent);
    }
}
