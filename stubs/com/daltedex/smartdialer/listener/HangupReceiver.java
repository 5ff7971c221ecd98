// Stand-in for the dialer's hang-up receiver: logs what it receives.
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class HangupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(HangupReceiver.class, "onReceive %s", intent);
    }
}
