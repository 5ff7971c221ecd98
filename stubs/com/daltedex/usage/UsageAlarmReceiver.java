// Stand-in for the usage library's alarm receiver: logs what it receives.
package com.daltedex.usage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class UsageAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(UsageAlarmReceiver.class, "onReceive %s", intent);
    }
}
