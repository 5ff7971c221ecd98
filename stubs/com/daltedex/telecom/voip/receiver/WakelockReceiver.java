// Stand-in for the VoIP wake lock receiver: logs what it receives.
package com.daltedex.telecom.voip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class WakelockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(WakelockReceiver.class, "onReceive %s", intent);
    }
}
