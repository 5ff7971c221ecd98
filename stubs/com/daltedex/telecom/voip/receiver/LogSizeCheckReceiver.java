// Stand-in for the VoIP log size check receiver: logs what it receives.
package com.daltedex.telecom.voip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class LogSizeCheckReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(LogSizeCheckReceiver.class, "onReceive %s", intent);
    }
}
