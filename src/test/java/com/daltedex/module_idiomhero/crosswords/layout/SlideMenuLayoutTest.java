/*
 * Checks the settings slide menu on the home screen. It opens from the settings entry and closes
 * either on a tap on the layout outside its panel or on the back key, and the back key must not
 * finish the activity.
 */
package com.daltedex.module_idiomhero.crosswords.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuLayoutTest {

    @Test
    public void tapBesideTheMenuOrBackHidesIt() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View settings = home.findViewById(R.id.settings_entry);
        // The menu layout is reached two parents up from the settings container, so this lookup
        // breaks if the nesting changes.
        SlideMenuLayout menu = (SlideMenuLayout) home.findViewById(R.id.setting_container).getParent().getParent();

        settings.performClick();
        assertTrue(menu.isShow());
        assertEquals(View.VISIBLE, menu.getVisibility());
        // A click on the layout itself stands for a tap beside the panel. isShow flips at once,
        // but visibility turns GONE only after the hide animation, hence the 400 ms idle.
        menu.performClick();
        assertFalse(menu.isShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, menu.getVisibility());

        settings.performClick();
        // Both down and up are sent to make a full back press. The menu must consume it so the
        // activity keeps running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isShow());
        assertFalse(home.isFinishing());
    }
}
