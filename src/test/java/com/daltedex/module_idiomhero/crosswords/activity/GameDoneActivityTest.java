/*
 * Robolectric tests for the level result screen, run against a local IdiomServer where token t1
 * holds 5 hit points. One test checks the idiom list and that Next spends a hit point and opens
 * the following level. The other checks that the shared hit-point countdown stops with its own
 * screen. Server answers arrive on the main looper, so views are read only after
 * MainLooper.waitFor sees the expected text.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.module_idiomhero.MainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameDoneActivityTest {
    private IdiomServer server;

    @Before
    public void setUp() throws Exception {
        // setUp signs in before every test, and tearDown stops the server, so each test starts
        // with 5 points on a new server.
        server = TestServer.startSignedIn("t1");
        server.setHp("t1", 5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsIdiomsAndNextSpendsHitPointToOpenNextLevel() throws Exception {
        // The result screen for level 3 gets three idioms and must list them in the given order.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra(GameDoneActivity.DONE_LEVEL, 3)
                .putStringArrayListExtra(GameDoneActivity.IDIOM_LIST, new ArrayList<>(Arrays.asList("画龙点睛", "望子成龙", "画蛇添足")));
        GameDoneActivity done = Robolectric.buildActivity(GameDoneActivity.class, intent).setup().get();
        TextView count = done.findViewById(R.id.ticket_count);
        waitFor(count, "5");
        RecyclerView idioms = done.findViewById(R.id.idiom_rv);
        assertEquals(3, idioms.getChildCount());
        assertEquals("望子成龙", ((TextView) idioms.getChildAt(1)).getText().toString());

        // Next lowers the count from 5 to 4. After 1300 ms the screen starts level 4, one past
        // DONE_LEVEL.
        done.findViewById(R.id.next).performClick();
        waitFor(count, "4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
    }

    /** The shared countdown stops with the screen it reports to, and only with that one. */
    @Test
    public void leavingAScreenStopsOnlyItsCountdown() throws Exception {
        ActivityController<GameDoneActivity> done = openDone();
        // Destroying the only screen must stop its countdown.
        done.pause().stop().destroy();
        assertTicking(done.get().findViewById(R.id.ticket_time), false);

        done = openDone();
        // Going home: the home screen starts its countdown before the result screen is destroyed.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView homeTime = home.get().findViewById(R.id.ticket_time);
        // Waits until the home countdown shows mm:ss before destroying the result screen.
        MainLooper.waitFor(() -> homeTime.getText().toString().matches("\\d\\d:\\d\\d"));
        done.pause().stop().destroy();
        // The home countdown keeps ticking after the result screen goes, and stops only once home
        // itself is destroyed.
        assertTicking(homeTime, true);
        home.pause().stop().destroy();
        assertTicking(homeTime, false);
    }

    private static ActivityController<GameDoneActivity> openDone() throws InterruptedException {
        ActivityController<GameDoneActivity> done = Robolectric.buildActivity(GameDoneActivity.class,
                new Intent().putExtra(GameDoneActivity.DONE_LEVEL, 3)).setup();
        waitFor(done.get().findViewById(R.id.ticket_count), "5");
        return done;
    }

    /**
     * Captures the shown text and idles 2 s of looper time; the countdown counts as ticking when
     * the text has changed.
     */
    private static void assertTicking(TextView time, boolean ticking) {
        String shown = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ticking, !shown.equals(time.getText().toString()));
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        MainLooper.waitFor(() -> text.equals(view.getText().toString()));
        assertEquals(text, view.getText().toString());
    }
}
