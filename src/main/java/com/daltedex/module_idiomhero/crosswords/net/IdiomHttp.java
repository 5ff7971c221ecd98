/*
 * Makes GET and POST requests to the game's server by putting host and path together. The host is
 * read from the settings on every call, so a changed setting applies to the next request.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.common.IdiomConstants;

/**
 * Requests to the game's server; the setting "idiom_server_host" (ending with "/") replaces
 * IdiomConstants.SERVER_HOST.
 */
public class IdiomHttp {

    public static GetRequest get(String path) {
        // Plain concatenation: host "H/" and path "user" give "H/user", so a path that starts with
        // "/" gives a double slash.
        return new GetRequest(host() + path);
    }

    public static PostRequest post(String path) {
        return new PostRequest(host() + path);
    }

    private static String host() {
        return PrefEssentialUtil.getKeyString("idiom_server_host", IdiomConstants.SERVER_HOST);
    }
}
