package com.daltedex.module_idiomhero.utils;

import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;

/**
 * One countdown, shared by the screens, to the next hit point of the last model it was given.
 */
public class TicketTimeCountManager {
    private static final TicketTimeCountManager sInstance = new TicketTimeCountManager();
    private UserHpModel mUserHpModel;
    private TicketTimerCallBack mCallBack;
    private TicketTimeCountRefresh mTimer;

    public static TicketTimeCountManager getInstance() {
        return sInstance;
    }

    public void setUserHpModelInfo(UserHpModel userHpModel) {
        mUserHpModel = userHpModel;
    }

    public void setOnTicketCallBack(TicketTimerCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Restarts the countdown: recover_ts - cur_ts is the time until all points are back, so its
     * remainder by the recovery interval is the time until the next one (a whole interval at 0).
     */
    public void startCountTime() {
        stopCurrentTimer();
        long period = mUserHpModel.hp_recover_time > 0 ? mUserHpModel.hp_recover_time : IdiomConstants.DEFAULT_TICKET_COUNTTIME_MIN;
        long seconds = (mUserHpModel.recover_ts - mUserHpModel.cur_ts) % period;
        if (seconds <= 0) {
            seconds = period;
        }
        mTimer = new TicketTimeCountRefresh(seconds * 1000, 1000);
        mTimer.setOnTicketCallBack(mCallBack);
        mTimer.start();
    }

    public void stopCurrentTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Called as a screen that set the callback is destroyed: the countdown stops if it still
     * reports to that screen, and one that another screen started since keeps running.
     */
    public void removeTicketCallBack(TicketTimerCallBack callBack) {
        if (callBack != null && mCallBack == callBack) {
            mCallBack = null;
            stopCurrentTimer();
        }
    }

    public interface TicketTimerCallBack extends TicketTimeCountRefresh.TicketTimerCallBack {
    }
}
