// Stand-in for the dialer's walkie-talkie profile change receiver: logs what it receives.
package com.daltedex.smartdialer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

public class ProfileChangeDialerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TLog.i(ProfileChangeDialerReceiver.class, "onReceive %s", intent);
    }
}
