/*
 * Shared constants for the game module: string keys whose values equal their own names, a server
 * host, and the addresses of the user-agreement and privacy pages.
 */
package com.daltedex.module_idiomhero.common;

public class IdiomConstants {
    /**
     * Evaluates to 300 (5 × 60).
     */
    public final static int DEFAULT_TICKET_COUNTTIME_MIN = 5 * 60;

    public final static String KEY_SHOW_GUIDE_MSG = "KEY_SHOW_GUIDE_MSG";
    public final static String KEY_FIRST_SHOW_TITLE = "KEY_FIRST_SHOW_TITLE";

    public final static String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";//第一次打开游戏
    public final static String KEY_FIRST_DONE = "KEY_FIRST_DONE";//第一次拿金币
    public final static String KEY_FIRST_UPGRADE = "KEY_FIRST_UPGRADE";//第一次升级
    public final static String KEY_FIRST_UNLOCK = "KEY_FIRST_UNLOCK";//第一次解锁服装
    public final static String KEY_FIRST_SHAKE = "KEY_FIRST_SHAKE";//第一次乱数
    public final static String KEY_FINISHED_LEVEL = "KEY_FINISHED_LEVEL";//闯关到第几关


    public static final String SERVER_HOST = "http://server.example/";

    public static final String PLAY_SHORT = "PLAY_SHORT";
    public static final String PLAY_BGM = "PLAY_BGM";


    public static final String USER_POLICY_URL = "http://cdn.example/web_site/idiom/user_agreement.html";
    public static final String PRIVACY_URL = "http://cdn.example/web_site/idiom/privacy_policy.html";

}
