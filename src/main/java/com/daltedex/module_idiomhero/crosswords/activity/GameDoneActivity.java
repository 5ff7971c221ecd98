/*
 * Runs the level-complete screen. It takes the finished level and its idiom list from the
 * launching intent, plays the celebration animations, and asks ApiService for the player's current
 * hp ("ticket") value. Every hp response is routed through initUserHp, which stores it in
 * currentUserHp and redraws the counter and the countdown. The Next button then either spends hp
 * through useUserHp and opens level mDoneLevel + 1, or, when hp is zero or less, offers
 * AddHpDialog, whose closed video triggers addUserHp. The enabled state of mNextLevel blocks
 * repeat taps while a spend request and the transition that follows it are running.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.IdiomAdapter;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.TicketTimeCountManager;

import java.util.List;

public class GameDoneActivity extends FullScreenBaseAppCompatActivity {
    public static final String TAG = "GameDoneActivity";
    /**
     * Intent key for the level just finished. onCreate falls back to 1 when it is absent, and the
     * next level opened is this value plus one.
     */
    public static final String DONE_LEVEL = "done_level";
    /**
     * Intent key for the string ArrayList of idioms shown in the grid.
     */
    public static final String IDIOM_LIST = "idiom_list";

    //  手气值增加
    private ImageView mGainTicketIv;
    //  手气值倒计时
    private GradientTextView mCountDownTv;
    //   手气值
    private GradientTextView mTicketTv;

    private ImageView mTicketIv;
    //  成语自适应GridView
    private RecyclerView mIdiomRv;
    //    成语适配
    private IdiomAdapter mAdapter;
    //    返回
    private ImageView mBack;
    //    下一关
    private ImageView mNextLevel;

    //    下一关关标
    private ScaleAnimation mNextScaleAnim;
    /**
     * The shared TicketTimeCountManager instance. It stays null until setupTicketData runs at
     * least once, which needs a successful hp load.
     */
    private TicketTimeCountManager ticketTimer;
    /**
     * Kept in a field so that onDestroy can remove the same callback instance that was registered
     * on the shared timer.
     */
    private TicketTimeCountManager.TicketTimerCallBack mTicketCallBack;
    /**
     * Null until the first hp response arrives. A Next tap while it is still null is handled as a
     * network failure.
     */
    private UserHpModel currentUserHp;
    /**
     * Replaced by each request made with showLoading true. Callbacks dismiss whichever instance
     * the field holds when they run.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by every network callback: true on any onSuccess, false on any onError.
     */
    private boolean isNetWorkingOK = false;
    private int mDoneLevel;
    private List<String> mIdiomList;

    private LottieAnimationView mFlyLottie;
    private LottieAnimationView mLightLottie;

    private StrokeGradientColorFontTextView mLevelTv;

    private ImageView mSuccessIv;

    private ScaleAnimation mGainScaleAnim;
    private ScaleAnimation mBackScaleAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_done);
        Intent intent = getIntent();
        // Views are wired only when an intent is present. The sound, stat and hp query below run
        // in either case.
        if (intent != null) {
            mDoneLevel = intent.getIntExtra(DONE_LEVEL, 1);
            mIdiomList = intent.getStringArrayListExtra(IDIOM_LIST);

            initView();
        }
        SoundManager.getSoundManager().playChallengeSuccess();
        StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_SHOW_DONE, 1);

        // The first load shows no loading dialog. A failure still opens NetErrorDialog through
        // initUserHp(null), and its reconnect retries with the dialog shown.
        getUserHP(false);
    }

    /**
     * Binds views, starts the decorative animations and installs the click listeners. No network
     * call is made here.
     */
    private void initView() {
        mGainTicketIv = findViewById(R.id.ticket_gain);
        mSuccessIv = findViewById(R.id.idiom_finish);

        mLightLottie = findViewById(R.id.lottie_light);
        mLightLottie.setImageAssetsFolder("lottie/rotate_light/images");
        mLightLottie.setAnimation("lottie/rotate_light/data.json");
        mLightLottie.loop(true);// 设置LottieAnimationView中的动画会重复播放
        AnimationUtil.startLightAlpha(mLightLottie);
        mLightLottie.playAnimation();
        mFlyLottie = findViewById(R.id.lottie_fly);
        mFlyLottie.setImageAssetsFolder("lottie/ribbon_fly/images");
        mFlyLottie.setAnimation("lottie/ribbon_fly/data.json");
        // The ribbon animation starts 800 ms after the looping light. The null check guards a run
        // that happens after the field is no longer set.
        mFlyLottie.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFlyLottie != null) {
                    mFlyLottie.playAnimation();//执行动画
                }
            }
        }, 800);

        mCountDownTv = findViewById(R.id.ticket_time);
        mTicketTv = findViewById(R.id.ticket_count);
        mTicketIv = findViewById(R.id.ticket_iv_move);
        mNextLevel = findViewById(R.id.next);
        //  判断是否是第一次进入结束页
        boolean isFirst = PrefUtil.getKeyBoolean(IdiomConstants.KEY_FIRST_DONE, true);
        if (isFirst) {
            mNextScaleAnim = AnimationUtil.initScaleAnim();
            if (mNextScaleAnim != null && mNextLevel != null) {
                mNextLevel.startAnimation(mNextScaleAnim);
            }
        }
        AnimationUtil.startSuccessScale(mSuccessIv);

        mNextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_NEXT_ATDONE, 1);
                // Takes one snapshot of the hp model so the checks below all work on the same
                // value.
                UserHpModel model = GameDoneActivity.this.currentUserHp;
//                  进入下一关
                if (model == null) {
                    SoundManager.getSoundManager().playNetworkError();
                    if (!ContextUtil.activityIsAlive(GameDoneActivity.this)) {
                        return;
                    }
                    NetErrorDialog dialog = new NetErrorDialog(GameDoneActivity.this);
                    dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                        @Override
                        public void onReconnect() {
                            getUserHP(true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                    return;
                }
                // The first-done flag is cleared only after hp is known, so a tap that hits the
                // error path keeps the pulse running.
                PrefUtil.setKey(IdiomConstants.KEY_FIRST_DONE, false);
                if (mNextScaleAnim != null) {
                    mNextScaleAnim.cancel();
                }
                // A disabled button means a spend request or the delayed level launch is still
                // pending, so repeated taps are ignored.
                if (!mNextLevel.isEnabled()) {
                    return;
                }
                // The button is disabled only when a spend request will follow. With zero hp it
                // stays enabled so the add-hp dialog can be opened again.
                if (model.cur_hp > 0) {
                    GameDoneActivity.this.mNextLevel.setEnabled(false);
                } else {
                    GameDoneActivity.this.mNextLevel.setEnabled(true);
                }
                // For example, cur_hp 0 opens AddHpDialog, and a closed video calls addUserHp,
                // which refreshes hp without starting the level, so the player taps again. With
                // cur_hp 3, useUserHp runs at once.
                if (model.cur_hp <= 0) {
                    AddHpDialog dialog = new AddHpDialog(GameDoneActivity.this, currentUserHp);
                    dialog.setCallback(new AddHpDialog.AdCloseCallback() {
                        @Override
                        public void onVideoClosed() {
                            addUserHp(true);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    dialog.show();
                } else {
                    useUserHp(true);
                }
            }
        });
        mLevelTv = findViewById(R.id.done_level);
        // The level string resource is formatted with mDoneLevel. For example, 5 is placed into
        // its format argument.
        mLevelTv.setText(String.format(getString(R.string.idiom_level_name), mDoneLevel));
        mLevelTv.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
        mLevelTv.setBorderColor(R.color.idiom_level_name_border);
        mBack = findViewById(R.id.home);
        mIdiomRv = findViewById(R.id.idiom_rv);
        // Three-column vertical grid. An adapter is set only when the list is non-empty, so a
        // missing or empty list leaves the grid blank.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mIdiomRv.setLayoutManager(layoutManager);
        if (mIdiomList != null && mIdiomList.size() > 0) {
            mAdapter = new IdiomAdapter(this, mIdiomList);
            mIdiomRv.setAdapter(mAdapter);
        }

        // The back button pulses only when TitleManager reports an upgrade is available at this
        // level and the first-upgrade flag is still unset.
        final boolean canUpgrade = TitleManager.getInstance().canUpgrade(mDoneLevel);
        final boolean isFirstUpgrade = PrefUtil.getKeyBoolean(IdiomConstants.KEY_FIRST_UPGRADE, true);
        if (canUpgrade && isFirstUpgrade) {
            mBackScaleAnim = AnimationUtil.initScaleAnim();
            if (mBack != null && mBackScaleAnim != null) {
                mBack.startAnimation(mBackScaleAnim);
            }
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBackScaleAnim != null) {
                    mBackScaleAnim.cancel();
                }
                // The flag is cleared on every back tap, whether or not an upgrade was available,
                // so the pulse never returns after the first tap.
                PrefUtil.setKey(IdiomConstants.KEY_FIRST_UPGRADE, false);
                IntentUtils.goToHome(GameDoneActivity.this);
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_HOME_ATDONE, 1);
            }
        });
        // The gain button always opens AddHpDialog, whatever the current hp. The server's
        // addUserHp response decides what happens.
        mGainTicketIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager().playClickEnter();
                //增加手气值
                if (mGainScaleAnim != null) {
                    mGainScaleAnim.cancel();
                }

                AddHpDialog dialog = new AddHpDialog(GameDoneActivity.this, currentUserHp);
                dialog.setCallback(new AddHpDialog.AdCloseCallback() {
                    @Override
                    public void onVideoClosed() {
                        addUserHp(true);
                    }

                    @Override
                    public void onError() {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Background music restarts on every resume, including a return from another screen.
        SoundManager.getSoundManager().playDonePageBgm();
    }

    //  初始化用户Hp值
    public void initUserHp(UserHpModel model) {
        if (model == null) {
            SoundManager.getSoundManager().playNetworkError();
            if (!ContextUtil.activityIsAlive(this)) {
                return;
            }
            NetErrorDialog dialog = new NetErrorDialog(GameDoneActivity.this);
            dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                @Override
                public void onReconnect() {
                    getUserHP(true);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
            return;
        }
        // Stored before setupTicketData because that method reads only the field.
        this.currentUserHp = model;
//        处理UI层
        setupTicketData();
    }


    //    处理手气值
    private void setupTicketData() {
        mTicketTv.setText(String.valueOf(currentUserHp.cur_hp));
        // A positive value cancels a pulse left over from an earlier zero-hp response.
        if (currentUserHp.cur_hp <= 0) {
            mGainScaleAnim = AnimationUtil.initScaleAnim();
            if (mGainScaleAnim != null) {
                mGainTicketIv.startAnimation(mGainScaleAnim);
            }
        } else {
            if (mGainScaleAnim != null) {
                mGainScaleAnim.cancel();
            }
        }
//        未满
        if (currentUserHp.cur_hp < currentUserHp.default_hp) {
            mCountDownTv.setVisibility(View.VISIBLE);
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.setUserHpModelInfo(currentUserHp);
            // onTick writes the formatted remaining time supplied by the timer directly into the
            // countdown label.
            mTicketCallBack = new TicketTimeCountManager.TicketTimerCallBack() {
                @Override
                public void onTick(String timeInfoStr) {
                    mCountDownTv.setText(timeInfoStr);
                }

                @Override
                public void onFinish() {
                    getUserHP(false);
                }
            };
            ticketTimer.setOnTicketCallBack(mTicketCallBack);
            ticketTimer.startCountTime();
        } else {
//            处理UI逻辑
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.stopCurrentTimer();
            mCountDownTv.setText("已满");
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, then the home screen is opened.
        super.onBackPressed();
        IntentUtils.goToHome(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ticketTimer is still null if hp never loaded, and then there is no callback to remove.
        if (ticketTimer != null) {
            ticketTimer.removeTicketCallBack(mTicketCallBack);
        }
    }

    /**
     * showLoading true means the call came from a retry or a user action, so a loading dialog
     * covers the request. The dialog is dismissed on both outcomes.
     */
    private void getUserHP(boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(this);
        }
        // Both outcomes lead to initUserHp. An error passes null, so a failed request and a null
        // body show the same reconnect dialog.
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = false;
                initUserHp(null);
            }

            @Override
            public void onSuccess(UserHpModel response) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = true;
                initUserHp(response);
            }
        });
    }

    /**
     * Asks the server to use hp for the next level. On success with is_ok, it redraws the counter,
     * flies the ticket icon toward Next, and opens the next level 1200 ms later. Every failure
     * path enables the Next button again.
     */
    private void useUserHp(boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(this);
        }
        ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = false;
                GameDoneActivity.this.mNextLevel.setEnabled(true);
                // Because isNetWorkingOK was set false just above, every error takes this dialog
                // path. Reconnect repeats the spend request with a loading dialog.
                if (!isNetWorkingOK) {
                    SoundManager.getSoundManager().playNetworkError();
                    if (!ContextUtil.activityIsAlive(GameDoneActivity.this)) {
                        return;
                    }
                    NetErrorDialog dialog = new NetErrorDialog(GameDoneActivity.this);
                    dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                        @Override
                        public void onReconnect() {
                            useUserHp(true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                    GameDoneActivity.this.mNextLevel.setEnabled(true);
                    return;
                }
            }

            @Override
            public void onSuccess(UserHpModel response) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = true;
                // A null body and an is_ok of false both produce the same retry toast, and neither
                // changes the stored hp.
                if (response == null) {
                    GameDoneActivity.this.mNextLevel.setEnabled(true);
                    Toast.makeText(GameDoneActivity.this, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!response.is_ok) {
                    Toast.makeText(GameDoneActivity.this, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    GameDoneActivity.this.mNextLevel.setEnabled(true);
                    return;
                }
                GameDoneActivity.this.initUserHp(response);
                // The fly target is 120 dp to the right of and 2 dp below Next's position within
                // its parent, since getX and getY are parent-relative.
                float desX = GameDoneActivity.this.mNextLevel.getX() + DensityUtil.dp2px(120);
                float desY = GameDoneActivity.this.mNextLevel.getY() + DensityUtil.dp2px(2);

                AnimationUtil.startTranslate(GameDoneActivity.this.mTicketIv, desX, desY);
                // The 1200 ms delay lets the ticket translation play before the launch. The button
                // is enabled again after goToPlay, so it works if the player comes back to this
                // screen.
                GameDoneActivity.this.mNextLevel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
//                    goto Play
                        IntentUtils.goToPlay(GameDoneActivity.this, mDoneLevel + 1, mNextLevel);
                        GameDoneActivity.this.mNextLevel.setEnabled(true);

                    }
                }, 1200);
            }
        });
    }

    /**
     * Called after the ad video in AddHpDialog closes. An error only shows a toast. A null body
     * shows a toast and returns. Every non-null body is passed to initUserHp.
     */
    private void addUserHp(boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(this);
        }

        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = false;
                Toast.makeText(GameDoneActivity.this, "获取体力失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UserHpModel response) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = true;
                if (response == null) {
                    Toast.makeText(GameDoneActivity.this, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                // When is_ok is false, a cur_hp of 98 or more selects the limit toast and anything
                // lower selects the generic retry toast. For example, is_ok false with cur_hp 98
                // shows the limit toast, and the counter then displays 98.
                if (!response.is_ok) {
                    if (response.cur_hp >= 98) {
                        Toast.makeText(GameDoneActivity.this, "体力值已达到上限~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(GameDoneActivity.this, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    }
                }
                // This also runs when is_ok is false, so the counter and countdown always follow
                // the server's latest values.
                GameDoneActivity.this.initUserHp(response);
            }
        });

    }
}
