/*
 * Plays the game's sounds through one app-wide instance. Five short effects are loaded into a
 * SoundPool once at construction and played by id. Background music uses a looping MediaPlayer
 * that is created per track and released on stop. The last requested track is remembered in
 * mBgmRes even when music is off, so switchBGM(true) can resume it. Both kinds check their
 * preference on every play, so a switch takes effect on the next sound.
 */
package com.daltedex.module_idiomhero.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;

/**
 * Background music (one looping track at a time) and the short sounds, each allowed by its
 * setting: "PLAY_BGM" and "PLAY_SHORT", both on by default.
 */
public class SoundManager {
    private static SoundManager sInstance;

    private final Context mContext;
    final SoundPool mSoundPool;
    private final int mEnterGame, mClickEnter, mNetworkError, mChallengeSuccess, mUpgrade;
    MediaPlayer mBgmPlayer;
    /**
     * Stays 0 until the first playBgm call; switchBGM uses 0 to know that no track has been asked
     * for yet.
     */
    private int mBgmRes;

    public static synchronized SoundManager getSoundManager() {
        if (sInstance == null) {
            sInstance = new SoundManager(BaseUtil.getAppContext());
        }
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    private SoundManager(Context context) {
        mContext = context;
        // Up to four streams play at once; load() is asynchronous, so a sound played right after
        // startup may stay silent until its loading ends.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mEnterGame = mSoundPool.load(context, R.raw.idiom_enter_game, 1);
        mClickEnter = mSoundPool.load(context, R.raw.idiom_click, 1);
        mNetworkError = mSoundPool.load(context, R.raw.idiom_network_error, 1);
        mChallengeSuccess = mSoundPool.load(context, R.raw.idiom_challenge_success, 1);
        mUpgrade = mSoundPool.load(context, R.raw.idiom_upgrade, 1);
    }

    public void playHomePageBgm() {
        playBgm(R.raw.idiom_bgm_home);
    }

    public void playDonePageBgm() {
        playBgm(R.raw.idiom_bgm_done);
    }

    /**
     * Remembers the track, so that switching music back on plays it; a track already playing
     * goes on.
     */
    private void playBgm(int res) {
        if (res == mBgmRes && mBgmPlayer != null && mBgmPlayer.isPlaying()) {
            return;
        }
        stopBgm();
        mBgmRes = res;
        if (!PrefUtil.getKeyBoolean(IdiomConstants.PLAY_BGM, true)) {
            return;
        }
        // create() returns null when the track cannot be prepared, so the player stays null and
        // nothing plays.
        mBgmPlayer = MediaPlayer.create(mContext, res);
        if (mBgmPlayer != null) {
            mBgmPlayer.setLooping(true);
            mBgmPlayer.start();
        }
    }

    public void stopBgm() {
        if (mBgmPlayer != null) {
            mBgmPlayer.stop();
            mBgmPlayer.release();
            mBgmPlayer = null;
        }
    }

    public void switchBGM(boolean open) {
        PrefUtil.setKey(IdiomConstants.PLAY_BGM, open);
        // Turning music on with no track requested yet, or turning it off, both just stop any
        // current player.
        if (open && mBgmRes != 0) {
            playBgm(mBgmRes);
        } else {
            stopBgm();
        }
    }

    public void switchShort(boolean open) {
        PrefUtil.setKey(IdiomConstants.PLAY_SHORT, open);
    }

    public void playEnterGame() {
        playShort(mEnterGame);
    }

    public void playClickEnter() {
        playShort(mClickEnter);
    }

    public void playNetworkError() {
        playShort(mNetworkError);
    }

    public void playChallengeSuccess() {
        playShort(mChallengeSuccess);
    }

    public void playUpgrade() {
        playShort(mUpgrade);
    }

    private void playShort(int soundId) {
        if (PrefUtil.getKeyBoolean(IdiomConstants.PLAY_SHORT, true)) {
            // Plays at full volume on both sides, with no loop and at normal rate.
            mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
