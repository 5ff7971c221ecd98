// Stand-in for the dialer's in-app message action callbacks: logs what it receives.
package com.daltedex.smartdialer.inappmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class ActionCallbackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(ActionCallbackReceiver.class, "onReceive %s", intent);
    }
}
