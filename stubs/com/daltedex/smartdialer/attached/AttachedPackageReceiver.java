// Stand-in for the dialer's receiver for attached packages on external storage: logs what it receives.
package com.daltedex.smartdialer.attached;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class AttachedPackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(AttachedPackageReceiver.class, "onReceive %s", intent);
    }
}
