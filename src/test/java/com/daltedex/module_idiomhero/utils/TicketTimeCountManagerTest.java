/*
 * Tests the singleton countdown to the next returned ticket. count feeds it server timestamps and
 * an interval, and records each tick text and the finish into events. It then starts the countdown
 * and runs queued main looper tasks so the first tick is seen.
 */
package com.daltedex.module_idiomhero.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketTimeCountManagerTest {
    private final List<String> events = new ArrayList<>();

    private void count(long curTs, long recoverTs, long recoverTime) {
        UserHpModel model = new UserHpModel();
        model.cur_ts = curTs;
        model.recover_ts = recoverTs;
        model.hp_recover_time = recoverTime;
        TicketTimeCountManager timer = TicketTimeCountManager.getInstance();
        timer.setUserHpModelInfo(model);
        timer.setOnTicketCallBack(new TicketTimeCountManager.TicketTimerCallBack() {
            @Override
            public void onTick(String content) {
                events.add(content);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        timer.startCountTime();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsDownToTheNextPointThenFinishes() {
        // Recovery is 650 s away with a 300 s interval. Only the time to the next point is shown:
        // 650 mod 300 = 50, so the count starts at 00:50.
        count(1000, 1650, 300);
        assertEquals("00:50", events.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertEquals("00:01", events.get(events.size() - 1));
        // About 50 s after the start the count reaches zero and onFinish fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("finish", events.get(events.size() - 1));
    }

    @Test
    public void wholeIntervalAtAnExactMultipleAndDefaultInterval() {
        // 600 s is an exact multiple of the interval, so a whole interval shows rather than 00:00.
        // Interval 0 falls back to 300 s, giving 05:00.
        count(1000, 1600, 0);
        assertEquals("05:00", events.get(0));
        // Stopping cancels further ticks, so 400 s later only the first text has been recorded.
        TicketTimeCountManager.getInstance().stopCurrentTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(400));
        assertEquals(1, events.size());
    }
}
