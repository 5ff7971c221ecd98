package com.daltedex.module_idiomhero.manager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The stock of each game prop (1 is the hint), kept in PrefUtil.
 */
public class GamePropsCountHelper {
    private static final GamePropsCountHelper sInstance = new GamePropsCountHelper();

    public static GamePropsCountHelper getInstance() {
        return sInstance;
    }

    public int getPropStorage(int propId) {
        return PrefUtil.getKeyInt("KEY_PROP_STORAGE_" + propId, 0);
    }

    public void useOneProp(int propId) {
        int count = getPropStorage(propId);
        if (count > 0) {
            PrefUtil.setKey("KEY_PROP_STORAGE_" + propId, count - 1);
        }
    }

    /**
     * Grants one prop; source tells where it came from (101: a reward video).
     */
    public void sendAwardProp(int propId, int source) {
        PrefUtil.setKey("KEY_PROP_STORAGE_" + propId, getPropStorage(propId) + 1);
        TLog.i(GamePropsCountHelper.class, "award prop %d from %d", propId, source);
    }
}
