// Stand-in for the dialer's download notification receiver: logs what it receives.
package com.daltedex.smartdialer.net.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(DownloadReceiver.class, "onReceive %s", intent);
    }
}
