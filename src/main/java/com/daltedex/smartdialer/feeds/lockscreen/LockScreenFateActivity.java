package com.daltedex.smartdialer.feeds.lockscreen;

/**
 * The dialer's fate lock screen is not in this project; AndroidOHandler logs under its tag.
 */
public class LockScreenFateActivity {
    public static final String TAG = "LockScreenFateActivity";
}
