/*
 * Robolectric tests for the flows in which the game shows a rewarded video: buying a hint with no
 * stock, a reward reported as invalid, adding a hit point from the home screen, and a hint tap
 * with no network. The game or home activity starts RewardActivity through an intent. watchVideo
 * picks that intent up from the shadow activity, builds the activity, plays the video for its full
 * length and then closes it. The hit-point test points the app at a local IdiomServer through
 * TestServer and waits on the main looper for the server's answers to reach the views.
 */
package com.daltedex.module_idiomhero.commercial;

import com.daltedex.module_idiomhero.MainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.naga.core.view.reward.RewardActivity;
import com.daltedex.ads.naga.internal.AdView;
import com.daltedex.ads.naga.internal.RewardAdHolder;
import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdHelperTest {

    /**
     * The hint tests below expect this level to start with no hint stock, shown as "+".
     */
    private static GamePlayActivity openLevel2() {
        Intent intent = new Intent().putExtra(GamePlayActivity.EXTRA_LEVEL, 2);
        return Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
    }

    /** Plays the reward video the host started to the end, then presses back (or close). */
    private static void watchVideo(Activity host, boolean back) {
        // Idling first lets the host's posted work launch the reward activity before its intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), started.getComponent().getClassName());
        // The ad activity is built from the captured intent, so it runs as the one the host
        // launched.
        RewardActivity ad = Robolectric.buildActivity(RewardActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.VIDEO_MILLIS));
        // When back is true the key path is used; otherwise the ad view's second child, the close
        // control, is clicked.
        if (back) {
            ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            ((ViewGroup) ad.adView).getChildAt(1).performClick();
        }
        // A final idle lets the dismissal reach the host before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hintWithNoStock_givesOneHintAfterTheVideoCloses() {
        GamePlayActivity game = openLevel2();
        TextView count = game.findViewById(R.id.hint_count);
        assertEquals("+", count.getText().toString());

        // With no stock, tapping the hint starts the video instead of spending a hint.
        game.findViewById(R.id.hint_prop).performClick();
        watchVideo(game, false);

        // After the video closes, stock for prop 1 becomes 1 and the hint counter switches from
        // "+" to "1".
        assertEquals(1, GamePropsCountHelper.getInstance().getPropStorage(1));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void hintWithAnInvalidNagaReward_givesNothing() {
        GamePlayActivity game = openLevel2();
        game.findViewById(R.id.hint_prop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reward server's answer arrives through the listener of the ad being shown.
        RewardedVideoAd.AdListener listener = ((RewardAdHolder) RewardActivity.pendingSession.core).listener;
        // A false result followed by a dismissal must leave the stock at 0 and the counter at "+".
        listener.onAdRewarded(false, "reward", 1);
        listener.onAdDismiss();

        assertEquals(0, GamePropsCountHelper.getInstance().getPropStorage(1));
        assertEquals("+", ((TextView) game.findViewById(R.id.hint_count)).getText().toString());
    }

    @Test
    public void addingAHitPoint_endsInHpGet() throws Exception {
        // Signs in as token t1 on a fresh local server. The finally block stops the server even
        // when an assertion fails.
        IdiomServer server = TestServer.startSignedIn("t1");
        try {
            server.setHp("t1", 3);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TextView tickets = home.findViewById(R.id.heroticket);
            // The ticket view is filled from the server's answer on the main looper, so the test
            // waits for "3" instead of reading it at once.
            waitForText(tickets, "3");

            home.findViewById(R.id.ticket_gain).performClick();
            Dialog addHp = ShadowDialog.getLatestDialog();
            // The dialog's button starts the video, which this test closes with back.
            addHp.findViewById(R.id.get_hp_btn).performClick();
            watchVideo(home, true);

            // After the video, the hit points rise from 3 to 4 and the dialog is no longer
            // showing.
            waitForText(tickets, "4");
            assertEquals(false, addHp.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noNetwork_showsToastAndFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as disconnected Wi-Fi, so the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        GamePlayActivity game = openLevel2();

        game.findViewById(R.id.hint_prop).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With no network, the hint tap shows the no-internet toast, starts no activity and opens
        // no dialog.
        assertEquals(game.getString(R.string.no_internet_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Polls the text through MainLooper.waitFor, which sleeps 20 ms and idles the main looper on
     * each of up to 250 rounds.
     */
    private static void waitForText(TextView view, String text) {
        MainLooper.waitFor(() -> text.equals(view.getText().toString()));
        assertEquals(text, view.getText().toString());
    }
}
