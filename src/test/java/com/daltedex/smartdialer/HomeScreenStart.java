package com.daltedex.smartdialer;

import com.daltedex.module_idiomhero.MainLooper;

import android.app.Activity;
import android.widget.TextView;

import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric, its host (not part of the test suite): the game-server
 * stand-in on 127.0.0.1, the server setting pointed at it, then the Application and the launcher
 * activity; prints what the home screen shows. Run: mvn -B -ntp test -Dtest=HomeScreenStart
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenStart {

    @Test
    public void start() throws Exception {
        IdiomServer server = TestServer.startSignedIn("player");
        try {
            Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TextView tickets = home.findViewById(R.id.heroticket);
            MainLooper.waitFor(() -> tickets.getText().length() > 0);
            System.out.println("server:    " + server.url());
            System.out.println("level:     " + text(home, R.id.currentlevel));
            System.out.println("title:     " + text(home, R.id.leveltitle));
            System.out.println("tickets:   " + text(home, R.id.heroticket));
            System.out.println("countdown: " + text(home, R.id.ticket_time));
        } finally {
            server.stop();
        }
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
