package com.daltedex.module_idiomhero.utils;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * A countdown that reports the time left as "mm:ss" on every tick.
 */
public class TicketTimeCountRefresh extends CountDownTimer {
    private TicketTimerCallBack mCallBack;

    public TicketTimeCountRefresh(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTicketCallBack(TicketTimerCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so a tick a few milliseconds late still shows the whole second.
        long seconds = (millisUntilFinished + 999) / 1000;
        if (mCallBack != null) {
            mCallBack.onTick(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        if (mCallBack != null) {
            mCallBack.onFinish();
        }
    }

    public interface TicketTimerCallBack {
        void onTick(String time);

        void onFinish();
    }
}
