/*
 * Robolectric tests for the interstitial ad screen, checking how the slot's close delay shapes its
 * layout and how the back key and the close image end it. Each test builds an ad session in start,
 * places it in the static pendingSession field before the activity is built, and then idles the
 * main looper so posted work runs. The listener callbacks bump counters that the assertions read.
 */
package com.daltedex.ads.naga.core.view.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.naga.internal.AdSession;
import com.daltedex.ads.naga.internal.AdView;
import com.daltedex.ads.naga.internal.InterstitialAdHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {
    /**
     * Counts of exposure and dismissal callbacks. JUnit makes a new test instance for each test,
     * so both start at zero every time.
     */
    private int exposed;
    private int dismissed;

    private InterstitialActivity start(int closeDelay) {
        InterstitialAdHolder holder = new InterstitialAdHolder(new InterstitialAdHolder.Listener() {
            public void onAdExposed() {
                exposed++;
            }

            public void onAdClicked() {
            }

            public void onAdDismiss() {
                dismissed++;
            }
        });
        // The session goes into the static field before buildActivity so the activity can find it
        // during setup. The slot's close delay decides whether a close image is added.
        InterstitialActivity.pendingSession = new AdSession(new AdSession.Config(new AdSession.Slot(closeDelay), null), holder);
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sends one back key-down event and returns whether the activity consumed it.
     */
    private static boolean back(InterstitialActivity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void noCloseDelay_adFillsScreen_backHeldUntilVideoCompletes() {
        InterstitialActivity activity = start(0);
        FrameLayout frame = (FrameLayout) activity.adView.getParent();
        assertEquals(1, frame.getChildCount());
        assertEquals(1, exposed);

        // With no close delay, back is consumed before the video has run, but it neither finishes
        // the activity nor reports a dismissal.
        assertTrue(back(activity));
        assertFalse(activity.isFinishing());
        assertEquals(0, dismissed);

        // Advancing the clock by the video length lets the video complete. After that, back
        // finishes the activity and reports exactly one dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.VIDEO_MILLIS));
        back(activity);
        assertTrue(activity.isFinishing());
        assertEquals(1, dismissed);
    }

    @Test
    public void closeDelay_closeImageDismisses() {
        // With a delay of 3, the ad sits in a box. The box's first child is the close image and
        // its second child is the ad view.
        InterstitialActivity activity = start(3);
        ViewGroup box = (ViewGroup) activity.adView.getParent();
        ImageView close = (ImageView) box.getChildAt(0);
        assertSame(activity.adView, box.getChildAt(1));

        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, dismissed);
    }
}
