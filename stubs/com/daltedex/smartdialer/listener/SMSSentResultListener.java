// Stand-in for the dialer's SMS sent-result receiver: logs what it receives.
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class SMSSentResultListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(SMSSentResultListener.class, "onReceive %s", intent);
    }
}
