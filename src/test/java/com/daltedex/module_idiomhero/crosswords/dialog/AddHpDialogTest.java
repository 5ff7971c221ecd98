/*
 * Robolectric tests for the add-hit-point dialog, opened from the result screen's ticket gain
 * control. openDialog starts a local IdiomServer with the given hit points for t1, opens the
 * dialog and waits until it shows the count out of 10. The tests then check the recovery countdown
 * text, that closing the dialog stops it, and the text shown when points are full.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import com.daltedex.module_idiomhero.MainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GameDoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddHpDialogTest {
    /**
     * Assigned only in openDialog, so every test must call it before tearDown stops the server.
     */
    private IdiomServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The result screen's "+" opens the dialog, as the app does. */
    private Dialog openDialog(int hp) throws Exception {
        server = TestServer.startSignedIn("t1");
        server.setHp("t1", hp);
        GameDoneActivity done = Robolectric.buildActivity(GameDoneActivity.class,
                new Intent().putExtra(GameDoneActivity.DONE_LEVEL, 2)).setup().get();
        done.findViewById(R.id.ticket_gain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddHpDialog && dialog.isShowing());
        TextView count = dialog.findViewById(R.id.hp_count);
        // Points are shown as "hp / 10", for example "3 / 10".
        String expected = hp + " / 10";
        MainLooper.waitFor(() -> expected.equals(count.getText().toString()));
        assertEquals(expected, count.getText().toString());
        return dialog;
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.count_down_text)).getText().toString();
    }

    @Test
    public void showsHitPointsAndCountdownToTheNextPoint() throws Exception {
        Dialog dialog = openDialog(3);
        // Seven points are missing, one every 300 s: the next one is 5 minutes away.
        assertTrue(text(dialog), text(dialog).matches("0(5分00|4分5\\d)秒后恢复1点体力"));
        // Records the text, idles one second, and expects the text to have moved on to 04分5x秒.
        String first = text(dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(dialog).matches("04分5\\d秒后恢复1点体力"));
        assertTrue(!first.equals(text(dialog)));
    }

    @Test
    public void closingStopsTheCountdown() throws Exception {
        Dialog dialog = openDialog(3);
        // After closing, 2 s of idling must leave the text unchanged.
        dialog.findViewById(R.id.close_btn).performClick();
        String shown = text(dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, text(dialog));
    }

    @Test
    public void fullHitPointsNeedNoCountdown() throws Exception {
        Dialog dialog = openDialog(10);
        // At 10 of 10, the dialog shows the full message instead of a countdown.
        assertEquals("您的体力值已满", text(dialog));
    }
}
