// Stand-in for the telecom Looop LA receiver: logs what it receives.
package com.daltedex.telecom.looop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class LooopLAReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(LooopLAReceiver.class, "onReceive %s", intent);
    }
}
