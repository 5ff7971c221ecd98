package com.daltedex.module_idiomhero.crosswords.model;

/**
 * Hit points as the server reports them. Times are in seconds: cur_ts is the server's now,
 * recover_ts when hit points are back to default_hp, hp_recover_time the seconds per point.
 */
public class UserHpModel {
    public int cur_hp;
    public int default_hp;
    public long cur_ts;
    public long recover_ts;
    public long hp_recover_time;
    public boolean is_ok;

    public int getCur_hp() {
        return cur_hp;
    }

    public int getDefault_hp() {
        return default_hp;
    }
}
