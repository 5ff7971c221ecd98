/*
 * Drives the home activity under Robolectric and checks its level, title and ticket widgets. Each
 * test seeds preferences, and through startHome it may start a signed-in server holding a set
 * ticket count, then builds the activity and waits on the main looper for text to settle before
 * clicking. Tickets come from the server when there is one and fall back to a full local count
 * without it. The tests cover spending a ticket, the empty-ticket dialog, reconnecting after a
 * network error and the title unlock.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import static com.daltedex.module_idiomhero.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Set only when a test starts a server; tearDown stops it even when an assertion has failed.
     */
    private IdiomServer server;
    private Activity home;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** A server (when hp is given) holding hp tickets for the signed-in player, then the home. */
    private void startHome(Integer hp) throws IOException {
        // A null hp means no server and no sign-in, which is how the no-cookie test gets the local
        // ticket count.
        if (hp != null) {
            server = TestServer.startSignedIn("t1");
            server.setHp("t1", hp);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Polls rather than asserting once, since the count is filled in only after the server
     * replies.
     */
    private void waitTickets(String tickets) throws InterruptedException {
        waitFor(() -> tickets.equals(text(R.id.heroticket)));
    }

    @Test
    public void withoutCookieShowsLevelTitleAndFullLocalTickets() throws Exception {
        // With 4 levels finished the screen shows level 5 (4 + 1), and the tips show 6 levels to
        // go to the next title at 10 (10 - 4).
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 4);
        startHome(null);
        assertEquals("第5关", text(R.id.currentlevel));
        assertEquals("初出茅庐", text(R.id.leveltitle));
        // Without a server the tickets read as the full local 10, and the recovery label shows the
        // full state instead of a timer.
        assertEquals("10", text(R.id.heroticket));
        assertEquals("已满", text(R.id.ticket_time));
        assertEquals(" 6 ", text(R.id.leveup_tips));
    }

    @Test
    public void withCookieShowsServerTicketsAndCountdown() throws Exception {
        startHome(3);
        // The countdown is checked, as mm:ss, only after the server count has appeared.
        waitTickets("3");
        assertTrue(text(R.id.ticket_time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void goSpendsTicketAndOpensNextLevel() throws Exception {
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 4);
        startHome(5);
        waitTickets("5");
        // The click spends one ticket on the server first, so the count drops from 5 to 4 before
        // any navigation happens.
        home.findViewById(R.id.gotoAck).performClick();
        waitTickets("4");
        // The game screen starts after a delay, so 1300 ms of virtual time lets that start be
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        // The level passed on is the next unfinished one, 4 + 1.
        assertEquals(5, next.getIntExtra(GamePlayActivity.EXTRA_LEVEL, -1));
    }

    @Test
    public void goWithNoTicketsOpensAddDialog() throws Exception {
        // With zero tickets the click must show the add-tickets dialog and start no activity.
        startHome(0);
        waitTickets("0");
        home.findViewById(R.id.gotoAck).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddHpDialog && dialog.isShowing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void failedQueryShowsErrorDialogAndReconnectAsksAgain() throws Exception {
        // Port 0 picks a free port. Stopping the server at once leaves a URL that refuses
        // connections, so the first ticket query fails.
        IdiomServer gone = IdiomServer.start(0);
        gone.stop();
        // The host and cookie are written by hand because no signed-in server exists yet. The
        // cookie carries the same token, t1, that the later server accepts.
        PrefUtil.setKey("idiom_server_host", gone.url());
        PrefUtil.setKey("seattle_tp_cookie", "auth_token=t1;");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetErrorDialog);
        Dialog error = ShadowDialog.getLatestDialog();

        // Started only after the error dialog is up, so the count below can come only from the
        // reconnect asking again.
        server = TestServer.startSignedIn("t1");
        server.setHp("t1", 7);
        error.findViewById(R.id.neterr_dialog_reconncon).performClick();
        waitTickets("7");
    }

    @Test
    public void unlockRaisesTitleAtItsThreshold() throws Exception {
        // Ten finished levels is exactly the first title threshold, so the unlock button is shown.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 10);
        startHome(null);
        View unlock = home.findViewById(R.id.imgunlock_levelup);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        // The title change is animated, and 1600 ms of virtual time lets it finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("小有名气", text(R.id.leveltitle));
        assertEquals(View.GONE, unlock.getVisibility());
        // After the rise, the tips show a gap of 20 levels, counted from the 10 finished.
        assertEquals(" 20 ", text(R.id.leveup_tips));

        home.findViewById(R.id.hero).performClick();
        // Tapping the hero opens the title list. Item 1 is the second title with its 10-level
        // threshold, starred now that it is reached.
        AlertDialog titles = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("★ 小有名气  (10关)", titles.getListView().getAdapter().getItem(1).toString());
    }
}
