/*
 * Robolectric tests for the rewarded video screen. One test checks that starting it without a
 * pending session finishes at once and records an error; the other traces the three reward modes.
 * play builds a session from a RewardConfig and hands it over through the static pendingSession
 * field. It then runs the video to the end on the main looper and folds the listener's reward
 * callbacks and the tracker's request record into one string.
 */
package com.daltedex.ads.naga.core.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.naga.internal.AdErrorCode;
import com.daltedex.ads.naga.internal.AdSession;
import com.daltedex.ads.naga.internal.AdView;
import com.daltedex.ads.naga.internal.ErrorTracker;
import com.daltedex.ads.naga.internal.RewardAdHolder;
import com.daltedex.ads.naga.internal.RewardConfig;
import com.daltedex.ads.naga.internal.RewardTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Test
    public void noSession_finishesWithStartRewardError() {
        RewardActivity.pendingSession = null;
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        // Only the last tracked entry is checked, since the singleton's list can hold entries from
        // earlier tests.
        List<AdErrorCode> tracked = ErrorTracker.getInstance().tracked;
        assertEquals(AdErrorCode.START_REWARD_ERROR, tracked.get(tracked.size() - 1));
    }

    /** Mode below 1 only requests the reward, 1 delivers and requests it, above 1 only delivers. */
    @Test
    public void rewardModes() {
        assertEquals("requested", play(0));
        assertEquals("rewarded 2 coin, requested", play(1));
        assertEquals("rewarded 2 coin", play(2));
    }

    private static String play(int mode) {
        final List<String> events = new ArrayList<>();
        RewardedVideoAd.AdListener listener = new RewardedVideoAd.AdListener() {
            public void onAdExposed() {
            }

            public void onVideoComplete() {
            }

            public void onVideoError() {
            }

            public void onAdRewarded(boolean result, String rewardType, int rewardAmount) {
                events.add("rewarded " + rewardAmount + " " + rewardType);
            }

            public void onAdClicked() {
            }

            public void onAdDismiss() {
            }
        };
        // The RewardConfig gets the mode, amount 2 and type coin, which the expected strings echo
        // as "rewarded 2 coin".
        AdSession session = new AdSession(new AdSession.Config(new AdSession.Slot(0),
                new RewardConfig(mode, 2, "coin")), new RewardAdHolder(listener));
        RewardActivity.pendingSession = session;
        // The requested collection is static, so it is cleared before each play to keep an earlier
        // mode's session out.
        RewardTracker.requested.clear();
        Robolectric.buildActivity(RewardActivity.class).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.VIDEO_MILLIS));
        // A request is detected when the session is in the tracker. It is appended after any
        // reward event, so mode 1 reads "rewarded" first and "requested" second.
        if (RewardTracker.requested.contains(session)) {
            events.add("requested");
        }
        return String.join(", ", events);
    }
}
