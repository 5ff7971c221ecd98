/*
 * Checks that the music and sound switches in the settings menu are saved to preferences, change
 * their labels and control the shared sound manager. When music is off the background media player
 * is null, and turning music on again recreates it already playing. Short sounds go through a
 * sound pool that plays nothing while sounds are off.
 */
package com.daltedex.module_idiomhero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void settingsTogglesPersistAndSoundsFollowThem() {
        // Gives every media source a 1000 ms duration so the shadow player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SoundManager sounds = SoundManager.getSoundManager();
        assertTrue(sounds.mBgmPlayer.isPlaying());
        home.findViewById(R.id.settings_entry).performClick();
        TextView music = home.findViewById(R.id.open_music);
        TextView sound = home.findViewById(R.id.open_sound);

        music.performClick();
        // The default passed is the opposite of the expected value, so the check fails if the key
        // was never written.
        assertFalse(PrefUtil.getKeyBoolean("PLAY_BGM", true));
        assertEquals("打开音乐", music.getText().toString());
        assertNull(sounds.mBgmPlayer);
        music.performClick();
        assertTrue(PrefUtil.getKeyBoolean("PLAY_BGM", false));
        assertTrue(sounds.mBgmPlayer.isPlaying());

        ShadowSoundPool pool = shadowOf(sounds.mSoundPool);
        sound.performClick();
        assertFalse(PrefUtil.getKeyBoolean("PLAY_SHORT", true));
        assertEquals("打开音效", sound.getText().toString());
        // Cleared so that only plays after this point count.
        pool.clearPlayed();
        sounds.playClickEnter();
        assertFalse(pool.wasResourcePlayed(R.raw.idiom_click));
        sound.performClick();
        // Once sounds are back on, the toggle's own click sound is played.
        assertTrue(pool.wasResourcePlayed(R.raw.idiom_click));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
