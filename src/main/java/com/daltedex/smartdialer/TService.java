package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * The dialer's main service; AndroidOHandler binds to it to keep the process alive.
 */
public class TService extends Service {
    private final IBinder mBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        TLog.i(TService.class, "onBind %s", intent);
        return mBinder;
    }
}
