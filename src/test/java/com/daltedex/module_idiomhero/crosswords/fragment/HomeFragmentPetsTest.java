/*
 * Checks that the home screen shows the pets animation and exactly one pet view. The player is
 * signed in, has finished 20 levels and owns pet 1.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import static com.daltedex.module_idiomhero.crosswords.pet.PetManagerTest.own;
import static com.daltedex.module_idiomhero.MainLooper.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentPetsTest {
    @Test
    public void showsOwnedPetsAndTheEggWhileOneCanBeUnlocked() throws Exception {
        IdiomServer server = TestServer.startSignedIn("t1");
        // The level and the owned pet are both put in place before the activity is built, because
        // the wait below only polls the screen and never reloads it.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 20);
        own("1");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Pumps the main looper until both conditions hold. The single child matches the one pet
        // owned above.
        waitFor(() -> home.findViewById(R.id.pets_lottie).getVisibility() == View.VISIBLE
                && ((LinearLayout) home.findViewById(R.id.pets_container)).getChildCount() == 1);
        server.stop();
    }
}
