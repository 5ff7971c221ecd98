// Stand-in for the dialer's alarm trigger: logs what it receives.
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class AlarmTrigger extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(AlarmTrigger.class, "onReceive %s", intent);
    }
}
