package com.daltedex.module_idiomhero;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.idiomserver.IdiomServer;

import java.io.IOException;

/** The stand-in server on a free port, with the app's server setting and cookie pointed at it. */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the server and signs the player with this token in to it. */
    public static IdiomServer startSignedIn(String token) throws IOException {
        IdiomServer server = IdiomServer.start(0);
        PrefUtil.setKey("idiom_server_host", server.url());
        PrefUtil.setKey("seattle_tp_cookie", "auth_token=" + token + ";");
        return server;
    }
}
