/*
 * Checks that opening the settings menu and tapping the privacy entry starts a view intent for the
 * privacy policy page.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingMenuViewTest {

    @Test
    public void privacyTapReachesTheProgramsWebView() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu is opened first, so that the privacy entry is showing and takes the click.
        home.findViewById(R.id.settings_entry).performClick();
        home.findViewById(R.id.open_privacy).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page address is compared in full, so any change to it must be made here too.
        assertEquals("http://cdn.static-host.example/web_site/idiom/privacy_policy.html", intent.getDataString());
    }
}
