/*
 * Settings panel with toggles for background music and short sounds, plus two entries that each
 * open a fixed page in a web activity. Each toggle's state comes from a preference that defaults
 * to on. It is read at init to draw the label and icon, and read again on every tap. A tap passes
 * the negated state to SoundManager, redraws the row with it, plays a click sound and records a
 * stat naming the new state.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.SoundManager;

public class SettingMenuView extends RelativeLayout {
    private Context mContext;
    private View rootView;
    private View settingContainer;
    private GradientColorFontTextView musicSwitch;
    private GradientColorFontTextView soundSwitch;
    private GradientColorFontTextView privacyOpen;
    private GradientColorFontTextView userOpen;

    /**
     * All constructors lead to the three-argument one, which inflates the layout and wires the
     * controls.
     */
    public SettingMenuView(Context context) {
        this(context, null);
    }

    public SettingMenuView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SettingMenuView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        rootView = inflate(mContext, R.layout.view_setting_menu, this);
        musicSwitch = rootView.findViewById(R.id.open_music);
        soundSwitch = rootView.findViewById(R.id.open_sound);
        privacyOpen = rootView.findViewById(R.id.open_privacy);
        userOpen = rootView.findViewById(R.id.open_user);

        settingContainer = rootView.findViewById(R.id.setting_container);
        // A clickable container takes the touches that land on the panel itself, so they do not
        // reach views behind it.
        settingContainer.setClickable(true);

        boolean musicOpen = PrefUtil.getKeyBoolean(IdiomConstants.PLAY_BGM, true);
        boolean soundOpen = PrefUtil.getKeyBoolean(IdiomConstants.PLAY_SHORT, true);
        renderMusicSwitch(musicOpen);
        renderSoundSwitch(soundOpen);

        musicSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read from the preference at tap time rather than kept in a field;
                // the new state is its negation.
                boolean musicOpen = PrefUtil.getKeyBoolean(IdiomConstants.PLAY_BGM, true);
                SoundManager.getSoundManager().switchBGM(!musicOpen);
                renderMusicSwitch(!musicOpen);
                SoundManager.getSoundManager().playClickEnter();
                // The stat records the new state: music that was on is recorded as "off".
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_MUSIC_SWITCH, musicOpen ? "off" : "on");
            }
        });

        soundSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean soundOpen = PrefUtil.getKeyBoolean(IdiomConstants.PLAY_SHORT, true);
                // Same flow as the music switch, using the short-sound preference and switchShort.
                SoundManager.getSoundManager().switchShort(!soundOpen);
                renderSoundSwitch(!soundOpen);
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_SOUND_SWITCH, soundOpen ? "off" : "on");
            }
        });

        privacyOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page.
                IdiomHeroEntry.launchWebActivity("http://cdn.static-host.example/web_site/idiom/privacy_policy.html");
            }
        });

        userOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page.
                IdiomHeroEntry.launchWebActivity("http://cdn.static-host.example/web_site/idiom/user_agreement.html");
            }
        });
    }

    /**
     * When isOpen is true, the row shows the text and icon resources named for the opposite state,
     * so it offers the action a tap will perform.
     */
    private void renderMusicSwitch(boolean isOpen) {
        if (isOpen) {
            musicSwitch.setText(getResources().getString(R.string.idiom_close_bgm));
            musicSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_music_off,0,0,0);
        } else {
            musicSwitch.setText(getResources().getString(R.string.idiom_open_bgm));
            musicSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_music_on,0,0,0);
        }
    }

    /**
     * Same rule as renderMusicSwitch, using the short-sound text and icons.
     */
    private void renderSoundSwitch(boolean isOpen) {
        if (isOpen) {
            soundSwitch.setText(getResources().getString(R.string.idiom_close_short));
            soundSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_sound_off,0,0,0);
        } else {
            soundSwitch.setText(getResources().getString(R.string.idiom_open_short));
            soundSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_sound_on,0,0,0);
        }
    }
}
