/*
 * Robolectric test of LoadingDialog's delayed show: the dialog appears only after about one
 * second, and a dismiss before then means it never appears.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsOnlyAfterOneSecondAndDismissCancelsIt() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoadingDialog slow = new LoadingDialog();
        slow.show(home);
        // At 900 ms nothing is shown. Another 200 ms passes the one-second mark, and the dialog
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        // Dismissing a dialog that is already showing hides it.
        slow.dismiss();
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

        // Clearing the last dialog lets the second case assert that none appeared.
        ShadowDialog.reset();
        LoadingDialog fast = new LoadingDialog();
        fast.show(home);
        // Dismissing before the delay cancels the pending show, so even 2 s later no dialog
        // exists.
        fast.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
