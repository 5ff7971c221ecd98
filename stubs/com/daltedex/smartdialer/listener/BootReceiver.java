// Stand-in for the dialer's package and locale change receiver: logs what it receives.
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(BootReceiver.class, "onReceive %s", intent);
    }
}
