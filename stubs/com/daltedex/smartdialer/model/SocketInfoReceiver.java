// Stand-in for the dialer's socket info receiver: logs what it receives.
package com.daltedex.smartdialer.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class SocketInfoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(SocketInfoReceiver.class, "onReceive %s", intent);
    }
}
