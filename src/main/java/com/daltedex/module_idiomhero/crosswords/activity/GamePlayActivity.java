/*
 * Runs one crossword level of the idiom game. It builds the layout for the level number carried in
 * the launching intent, hands the board and answer grid to a GamePlayManager, and reacts to that
 * manager's callbacks through a listener that hides the guide text and redraws the combo banner. A
 * hint button spends a stored prop of type 1 to fill an answer; when none is stored, it starts a
 * rewarded video whose close callback awards props. An event-bus message empties the board when a
 * level finishes. onNewIntent repeats the view and manager setup, so a new level replaces the
 * current one in the same instance.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.GamePlayListener;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.crosswords.view.TimeProgressbar;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import java.util.List;

public class GamePlayActivity extends FullScreenBaseAppCompatActivity {

    private static final String TAG = "GamePlay";

    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";

    /**
     * Level number read from EXTRA_LEVEL in initView, 1 when the extra is absent. Levels above 10
     * get the timed combo bar, and only level 1 can show the guide message.
     */
    private int mLevel;

    private WordMapGridLayout mGameLand;
    private GridView mAnswerGrid;
    private ImageView mBackBtn;
    private GamePlayManager mGameManager;
    private ImageView mGuideBtn;
    private TextView mGuideMessage;
    private StrokeGradientColorFontTextView mLevelName;
    private ConstraintLayout mCombCl;
    private ImageView mCombIdiomIv;
    private ImageView mCombCountIv;

    private TimeProgressbar mProgressBar;
    private ValueAnimator mProgressBarAnimator;

    private LottieAnimationView mLightLottie;
    private RelativeLayout mHintProp;
    private GradientTextView mHintCount;

    private RewardVideoAdHelper mVideoAdHelper;

    /**
     * Combo banner images, chosen by band in updateCombo: combos 1–2 use index 0, 3–4 index 1, 5–7
     * index 2, 8–10 index 3, 11–12 index 4 and 13–16 index 5.
     */
    private int[] mComboIdiom = new int[]{R.drawable.idiom_combo_lj, R.drawable.idiom_combo_ygzq, R.drawable.idiom_combo_srpz,
            R.drawable.idiom_combo_mylz, R.drawable.idiom_combo_xyls, R.drawable.idiom_combo_hcll
    };

    /**
     * One number image per combo from 1 to 16, where combo n uses index n - 1. Combos above 16
     * match no switch case and keep whatever images were set before.
     */
    private int[] mComboCount = new int[]{R.drawable.idiom_combo_1, R.drawable.idiom_combo_2, R.drawable.idiom_combo_3,
            R.drawable.idiom_combo_4, R.drawable.idiom_combo_5, R.drawable.idiom_combo_6, R.drawable.idiom_combo_7, R.drawable.idiom_combo_8,
            R.drawable.idiom_combo_9, R.drawable.idiom_combo_10, R.drawable.idiom_combo_11, R.drawable.idiom_combo_12,
            R.drawable.idiom_combo_13, R.drawable.idiom_combo_14, R.drawable.idiom_combo_15, R.drawable.idiom_combo_16
    };

    /**
     * Handed to the manager only when initData succeeds. Its callbacks touch views bound in
     * initView, which always runs before the manager is created.
     */
    private GamePlayListener gamePlayListener = new GamePlayListener() {
        @Override
        public void hideGuide() {
            if (mGuideMessage != null) mGuideMessage.setVisibility(View.GONE);
        }

        @Override
        public void onComboUpdate(int combCount) {
            updateCombo(combCount);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        // If initData returns false, the board and answer grid stay unfilled and no listener is
        // set, so no guide or combo callbacks arrive. The sound, the stat and the rest of this
        // setup still run.
        mGameManager = new GamePlayManager(this);
        if (mGameManager.initData(mLevel)) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }

        SoundManager.getSoundManager().playEnterGame();

        StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_SHOW_GAME_PAGE, 1);

        // Registered only here and not in onNewIntent, so this one observer serves every level
        // shown by this instance; it reads mGameLand at delivery time, which after onNewIntent is
        // the rebound view. Only a non-null true clears the board and hides the title, and false
        // or null is ignored.
        LiveEventBus.get().with("msg_finish_level", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinishLevel) {
                if (isFinishLevel != null && isFinishLevel) {
                    if (mGameLand != null) {
                        mGameLand.removeAllViews();
                    }
                    mLevelName.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Used by the hint button when no hint is stored. Closing the video awards props and
        // redraws the counter, while the failed and full callbacks do nothing, so the counter
        // stays unchanged in those cases.
        mVideoAdHelper = new RewardVideoAdHelper(this, AdConstants.AD_ADD_PROP_REWARD_TU);
        mVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View v, List params) {
                GamePropsCountHelper.getInstance().sendAwardProp(1, 101);
                renderHintProp();
            }

            @Override
            public void onVideoFailed(View v, List params) {

            }

            @Override
            public void onVideoFull(View v, List params) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate.
        SoundManager.getSoundManager().playDonePageBgm();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This must come before initView, because initView reads the level from getIntent();
        // without it, the previous level would be rebuilt.
        setIntent(intent);

        // initView calls setContentView again, so every view field is rebound to a fresh tree and
        // a fresh manager is built on it. The event-bus observer and the video helper from
        // onCreate are reused.
        initView();

        mGameManager = new GamePlayManager(this);
        if (mGameManager.initData(mLevel)) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }

        SoundManager.getSoundManager().playEnterGame();

        StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_SHOW_GAME_PAGE, 1);
    }

    private void initView() {

        // Defaults to level 1 when the extra is missing.
        mLevel = getIntent().getIntExtra(EXTRA_LEVEL, 1);

        // Must precede every findViewById below, since the fields bind to this inflated tree.
        setContentView(R.layout.activity_game_play);

        mGameLand = findViewById(R.id.game_land);
        mAnswerGrid = findViewById(R.id.answer_grid);
        mBackBtn = findViewById(R.id.back_btn);
        mGuideBtn = findViewById(R.id.guide_button);
        mLevelName = findViewById(R.id.level_name);
        mHintProp = findViewById(R.id.hint_prop);
        mHintCount = findViewById(R.id.hint_count);


        mLevelName.setText(String.format(getString(R.string.idiom_level_name), mLevel));
        mLevelName.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start),
                getResources().getColor(R.color.idiom_level_name_end));
        mLevelName.setBorderColor(R.color.idiom_level_name_border);
        mLevelName.setVisibility(View.VISIBLE);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goToHome(GamePlayActivity.this);
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_HOME_ATCHALLENGE, 1);
            }
        });

        mGuideMessage = findViewById(R.id.guide_message);

        // The span from index 3 to 4 colours exactly one character, the one between the quotes, so
        // editing this text means moving both indices.
        SpannableString str = new SpannableString("点击\"到\"字，补充成语");
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#507DAF")), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mGuideMessage.setText(str);

        // Called after mHintProp is bound, because it toggles that view as well as the guide text.
        showOrHideGuide();

        // Shows the stored hint count before any click.
        renderHintProp();
        mHintProp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled for 800 ms to absorb repeated taps. The delayed runnable
                // re-enables it only if the activity is still alive when it fires.
                mHintProp.setEnabled(false);
                SoundManager.getSoundManager().playClickEnter();
                mHintProp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                            mHintProp.setEnabled(true);
                        }
                    }
                }, 800);
                // With stock, one hint fills an answer and is consumed, then the counter redraws;
                // for example, 3 stored becomes 2. With none, the rewarded video starts instead,
                // and the counter changes only in its close callback.
                if (GamePropsCountHelper.getInstance().getPropStorage(1) > 0) {
                    if (mGameManager != null) {
                        mGameManager.fillAnswer();
                        GamePropsCountHelper.getInstance().useOneProp(1);
                        renderHintProp();
                        StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_HINT_PROP_USE, 1);
                    }

                } else {
                    mVideoAdHelper.startRewardAD(mHintProp, null);
                    StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_HINT_PROP_AD, 1);
                }
            }
        });

        mCombCl = findViewById(R.id.combo_container);
        mCombIdiomIv = findViewById(R.id.combo_idiom);
        mCombCountIv = findViewById(R.id.combo_count);

        mProgressBar = findViewById(R.id.combo_progress);

        // The combo views start hidden, and updateCombo reveals them on the first non-zero combo.
        mCombCl.setVisibility(View.GONE);
        mCombCountIv.setVisibility(View.GONE);

        mLightLottie = findViewById(R.id.combo_light);
        mLightLottie.setImageAssetsFolder("lottie/combo/images");
        mLightLottie.setAnimation("lottie/combo/idiom_combo_lj.json");
        // Plays once for each playAnimation call in updateCombo instead of repeating.
        mLightLottie.loop(false);

    }


    /**
     * Redraws the combo banner for a count. Zero hides it. Any other value shows the banner, adds
     * the light animation from 3 upward, and on levels above 10 starts a 5-second bar whose
     * natural end asks the manager to clear the combo.
     */
    private void updateCombo(int combo) {
        // Listeners are dropped before cancelling because cancel also reports an end, and the end
        // listener would clear the combo this call is about to show.
        if (mProgressBarAnimator != null) {
            mProgressBarAnimator.removeAllUpdateListeners();
            mProgressBarAnimator.removeAllListeners();
            mProgressBarAnimator.cancel();
        }

        if (combo == 0) {
            mCombCl.setVisibility(View.GONE);
            mCombCountIv.setVisibility(View.GONE);
            return;
        }

        if (combo >= 3) {
            mLightLottie.setVisibility(View.VISIBLE);
            mLightLottie.playAnimation();
        } else {
            mLightLottie.setVisibility(View.GONE);
        }

        mCombCl.setVisibility(View.VISIBLE);
        mCombCountIv.setVisibility(View.VISIBLE);
        // The bar resets to empty on every update, even on levels up to 10 where it stays hidden.
        mProgressBar.setProgress(0);
        AnimationUtil.startScaleForCombo(mCombCountIv);

        // For example, at level 12 with combo 2, the bar fills from 0 to 100 over 5000 ms. If no
        // new combo arrives first, onAnimationEnd calls clearCombo; a new combo cancels this
        // animator at the top of the next call.
        if (mLevel > 10) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBarAnimator = ValueAnimator.ofInt(0, 100);
            mProgressBarAnimator.setDuration(5000);
            mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(value);
                    }
                }
            });
            mProgressBarAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mGameManager != null)
                        mGameManager.clearCombo();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            mProgressBarAnimator.start();

        } else {
            mProgressBar.setVisibility(View.GONE);
        }

        // Example: combo 9 falls in the 8–10 band, so it shows banner index 3 and count image
        // index 8.
        switch (combo) {
            case 1:
                mCombIdiomIv.setImageResource(mComboIdiom[0]);
                mCombCountIv.setImageResource(mComboCount[0]);
                break;
            case 2:
                mCombIdiomIv.setImageResource(mComboIdiom[0]);
                mCombCountIv.setImageResource(mComboCount[1]);
                break;
            case 3:
                mCombIdiomIv.setImageResource(mComboIdiom[1]);
                mCombCountIv.setImageResource(mComboCount[2]);
                break;
            case 4:
                mCombIdiomIv.setImageResource(mComboIdiom[1]);
                mCombCountIv.setImageResource(mComboCount[3]);
                break;
            case 5:
                mCombIdiomIv.setImageResource(mComboIdiom[2]);
                mCombCountIv.setImageResource(mComboCount[4]);
                break;
            case 6:
                mCombIdiomIv.setImageResource(mComboIdiom[2]);
                mCombCountIv.setImageResource(mComboCount[5]);
                break;
            case 7:
                mCombIdiomIv.setImageResource(mComboIdiom[2]);
                mCombCountIv.setImageResource(mComboCount[6]);
                break;
            case 8:
                mCombIdiomIv.setImageResource(mComboIdiom[3]);
                mCombCountIv.setImageResource(mComboCount[7]);
                break;
            case 9:
                mCombIdiomIv.setImageResource(mComboIdiom[3]);
                mCombCountIv.setImageResource(mComboCount[8]);
                break;
            case 10:
                mCombIdiomIv.setImageResource(mComboIdiom[3]);
                mCombCountIv.setImageResource(mComboCount[9]);
                break;
            case 11:
                mCombIdiomIv.setImageResource(mComboIdiom[4]);
                mCombCountIv.setImageResource(mComboCount[10]);
                break;
            case 12:
                mCombIdiomIv.setImageResource(mComboIdiom[4]);
                mCombCountIv.setImageResource(mComboCount[11]);
                break;
            case 13:
                mCombIdiomIv.setImageResource(mComboIdiom[5]);
                mCombCountIv.setImageResource(mComboCount[12]);
                break;
            case 14:
                mCombIdiomIv.setImageResource(mComboIdiom[5]);
                mCombCountIv.setImageResource(mComboCount[13]);
                break;
            case 15:
                mCombIdiomIv.setImageResource(mComboIdiom[5]);
                mCombCountIv.setImageResource(mComboCount[14]);
                break;
            case 16:
                mCombIdiomIv.setImageResource(mComboIdiom[5]);
                mCombCountIv.setImageResource(mComboCount[15]);
                break;
            default:
                break;

        }

    }

    /**
     * Level 1 shows the guide and hides the hint button only while the preference is true, which
     * is also its default. At level 1 with the preference false, neither view is touched and both
     * keep their layout visibility. Every other level hides the guide and shows the button.
     */
    private void showOrHideGuide() {
        if (mLevel == 1) {
            if (PrefUtil.getKeyBoolean(IdiomConstants.KEY_SHOW_GUIDE_MSG, true)) {
                mGuideMessage.setVisibility(View.VISIBLE);
                mHintProp.setVisibility(View.GONE);
            }
        } else {
            mGuideMessage.setVisibility(View.GONE);
            mHintProp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows "+" when the stock of prop 1 is zero or negative, and otherwise the count capped at
     * 99, so 150 stored reads "99".
     */
    private void renderHintProp() {
        int count = GamePropsCountHelper.getInstance().getPropStorage(1);
        if (mHintCount != null) {
            if (count <= 0) {
                mHintCount.setText("+");
            } else {
                mHintCount.setText(String.valueOf(Math.min(count, 99)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the ad helper release its resources along with the activity.
        if (mVideoAdHelper != null) {
            mVideoAdHelper.onDestroy();
        }
        // Stripped of its listeners first, as in updateCombo, so the cancel clears no combo.
        if (mProgressBarAnimator != null) {
            mProgressBarAnimator.removeAllListeners();
            mProgressBarAnimator.cancel();
        }
    }
}
