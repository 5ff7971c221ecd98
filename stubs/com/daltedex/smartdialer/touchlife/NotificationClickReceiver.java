// Stand-in for the dialer's notification click receiver: logs what it receives.
package com.daltedex.smartdialer.touchlife;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(NotificationClickReceiver.class, "onReceive %s", intent);
    }
}
