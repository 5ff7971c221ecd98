/*
 * Runs the game's home screen: the hero animation, the current level and title, the hp ticket
 * count with a refill countdown, and the pet row, plus buttons to start a level, unlock a title
 * upgrade, add hp through a dialog, or open settings. onCreateView inflates the layout, and
 * setupViews wires every listener once. Each time the fragment becomes visible, onFragmentVisible
 * redraws level data, loads hp either locally or through ApiService, and fetches pet info. Hp
 * responses from the query, add and use requests are handed to initUserHp, which stores
 * currentUserHp and refreshes the ticket display and timer through setupTicketData. Callbacks
 * check that the activity is still alive before touching views.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.DialogManager;
import com.daltedex.module_idiomhero.crosswords.activity.PetListActivity;
import com.daltedex.module_idiomhero.crosswords.base.IdiomheroBaseFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.layout.SlideMenuLayout;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.pet.PetManager;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.HeroLevelUpgradeView;
import com.daltedex.module_idiomhero.crosswords.view.SettingMenuView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.crosswords.widget.StrokeTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.TicketTimeCountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class HomeFragment extends IdiomheroBaseFragment {

    /**
     * Lottie view whose asset folder and animation file are reloaded by setupData from the path
     * TitleManager returns.
     */
    private LottieAnimationView heroView;
    private StrokeTextView leveupTips;
    private ImageButton btnGo;
    private StrokeGradientColorFontTextView txtCurrentLevel;
    private TextView txtLevelTitle;
    private View vLevelTitleContainer;
    private ImageView imgLevelupUnlock, imgShanDian;
    /**
     * Count of finished levels read from preferences in setupData; the level shown and launched is
     * currentLevel + 1.
     */
    private int currentLevel;

    private GradientTextView txtUserTicket;
    private GradientTextView txtTicketTimeCountDown;
    private View leveup_tipscon;

    /**
     * Last hp model accepted by initUserHp; null until one arrives, and the go button treats null
     * as a network failure.
     */
    private UserHpModel currentUserHp;
    /**
     * Holds whichever pulse animation was created last by setupData or shouldShowGuide; the go and
     * unlock handlers cancel the one it refers to at that moment.
     */
    private ScaleAnimation mScaleAnimation;
    private HeroLevelUpgradeView heroLevelUpgradeView;
    private ImageView mGainTicketIv;
    /**
     * Pulse on the gain-ticket icon, started by setupTicketData when hp is zero or less and
     * cancelled when hp is positive or the icon is tapped.
     */
    private ScaleAnimation mGainScaleAnim;
    private ImageView mSettingsBtn;
    private SlideMenuLayout mSettingMenuLayout;

    private View mRootView;
    private ImageView mPetsEntry;
    private LottieAnimationView mPetsLottie;
    private LinearLayout mPetsContainer;

    /**
     * Pet list supplied by getMyPetInfo and drawn by initPets.
     */
    private List<PetBean> mPets;
    /**
     * Width of each pet view: a third of the screen width.
     */
    private int mPetsWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded once per fragment creation, not on every visibility change.
        StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_SHOW_HOME, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in mRootView because setupViews looks up the pet views through it.
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        setupViews(mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Background music stops on pause; onFragmentVisible starts the home music again.
        SoundManager.getSoundManager().stopBgm();
    }

    private void setupViews(View view) {

        // The settings menu layout is created against the activity and filled with a
        // SettingMenuView; the settings button later shows it.
        mSettingMenuLayout = SlideMenuLayout.create(getActivity());
        SettingMenuView menuView = new SettingMenuView(getContext());
        mSettingMenuLayout.setMenuView(getActivity(), menuView);

        heroView = view.findViewById(R.id.hero);
        heroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showJiangHuTouXianDialog(getActivity());
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_JIANGHUTOUXIAN, 1);
            }
        });

        leveupTips = view.findViewById(R.id.leveup_tips);
        leveupTips.setBorderColor(R.color.idiom_word_leveup_tips_border);

        btnGo = view.findViewById(R.id.gotoAck);
        txtCurrentLevel = view.findViewById(R.id.currentlevel);

        txtLevelTitle = view.findViewById(R.id.leveltitle);
        vLevelTitleContainer = view.findViewById(R.id.leveltitlecontainer);

        imgLevelupUnlock = view.findViewById(R.id.imgunlock_levelup);
        imgShanDian = view.findViewById(R.id.imgSd);

        txtUserTicket = view.findViewById(R.id.heroticket);
        txtTicketTimeCountDown = view.findViewById(R.id.ticket_time);

        leveup_tipscon = view.findViewById(R.id.leveup_tipscon);

        // Created in code rather than found in the layout; the unlock handler uses its
        // playAnimation and postDelayed.
        heroLevelUpgradeView = new HeroLevelUpgradeView(getActivity());

        mGainTicketIv = view.findViewById(R.id.ticket_gain);
        // Tapping the gain icon stops its pulse and opens AddHpDialog with the current model,
        // which may still be null; when the video closes, addUserHp runs with a loading dialog.
        mGainTicketIv.setOnClickListener(v -> {
            SoundManager.getSoundManager().playClickEnter();
            if (mGainScaleAnim != null)
                mGainScaleAnim.cancel();

            AddHpDialog dialog = new AddHpDialog(getActivity(), currentUserHp);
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
        });
        mSettingsBtn = view.findViewById(R.id.settings_entry);
        mSettingsBtn.setOnClickListener(v -> {

            if (mSettingMenuLayout.isShow()) {//设置页面拉起的时候，屏蔽设置btn的点击

            } else {
                SoundManager.getSoundManager().playClickEnter();
                mSettingMenuLayout.show();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_SETTING, 1);
            }

        });
        imgLevelupUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon stays disabled until the 1500 ms runnable re-enables it, so a second
                // tap cannot trigger another upgrade during the animation; clearing
                // KEY_FIRST_UNLOCK stops shouldShowGuide from pulsing it again.
                imgLevelupUnlock.setEnabled(false);
                SoundManager.getSoundManager().playClickEnter();
                PrefUtil.setKey(IdiomConstants.KEY_FIRST_UNLOCK, false);
                imgLevelupUnlock.clearAnimation();

                if (null != mScaleAnimation)
                    mScaleAnimation.cancel();
                // The upgrade uses the current finished count; the delayed setupData then reloads
                // the hero assets and title from TitleManager so the new title appears.
                TitleManager.getInstance().upgrade(currentLevel);

                if (null != heroLevelUpgradeView) {
                    heroLevelUpgradeView.playAnimation();

                    heroLevelUpgradeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the refresh if the activity is gone by the time the 1500 ms
                            // delay ends.
                            if (!ContextUtil.activityIsAlive(getActivity())) {
                                return;
                            }
                            imgLevelupUnlock.setEnabled(true);
                            setupData();
                        }
                    }, 1500);
                }
            }
        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_QUDATI, 1);
                // No hp has been loaded yet, so a network error dialog is shown and its reconnect
                // button reloads hp with a loading dialog instead of starting a level.
                if (null == currentUserHp) {
                    if (!ContextUtil.activityIsAlive(getActivity())) {
                        return;
                    }

                    SoundManager.getSoundManager().playNetworkError();
                    NetErrorDialog netErrorDialog = new NetErrorDialog(getActivity());
                    netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                        @Override
                        public void onReconnect() {
                            getUserHP(true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    netErrorDialog.show();
                    return;
                }

                // The first real tap clears KEY_FIRST_OPEN, so shouldShowGuide stops pulsing this
                // button on later visits.
                PrefUtil.setKey(IdiomConstants.KEY_FIRST_OPEN, false);
                if (null != mScaleAnimation)
                    mScaleAnimation.cancel();

                // A disabled button means a use request or a launch delay is still pending; the
                // tap returns without doing anything else.
                if (!btnGo.isEnabled()) {
                    return;
                }

                // With positive hp the button is locked before useUserHp runs; with zero or less
                // it stays enabled because only the add-hp dialog opens.
                if(currentUserHp.cur_hp > 0){
                    btnGo.setEnabled(false);
                }else {
                    btnGo.setEnabled(true);
                }

                // Only finished counts 0 to 5999 can launch; for example, a count of 6000
                // re-enables the button and returns.
                if (currentLevel < 0 || currentLevel > 5999) {
                    btnGo.setEnabled(true);
                    return;
                }
                // With hp zero or less the add-hp dialog opens; otherwise useUserHp asks the
                // server and, on success, starts the level.
                if (currentUserHp.cur_hp <= 0) {
                    AddHpDialog dialog = new AddHpDialog(getActivity(), currentUserHp);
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
        // The static icon and the egg animation open the same PetListActivity with the same stat;
        // shouldShowPetsLottie decides which of the two is visible.
        mPetsEntry = mRootView.findViewById(R.id.pets_entry);
        mPetsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_PETS_ENTRY, 1);
                Intent myIntent = new Intent(getActivity(), PetListActivity.class);
                startActivity(myIntent);
            }
        });

        mPetsLottie = mRootView.findViewById(R.id.pets_lottie);
        mPetsLottie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_PETS_ENTRY, 1);
                Intent myIntent = new Intent(getActivity(), PetListActivity.class);
                startActivity(myIntent);
            }
        });
        mPetsContainer = mRootView.findViewById(R.id.pets_container);

        // The egg animation is loaded from assets and looped right away; only its visibility
        // changes later.
        mPetsLottie.setImageAssetsFolder("lottie/pets_egg/images");
        mPetsLottie.setAnimation("lottie/pets_egg/data.json");
        mPetsLottie.loop(true);
        mPetsLottie.playAnimation();

    }

    /**
     * Rebuilds the pet row from mPets. A null or empty list returns before the container is
     * cleared, so any views already drawn stay.
     */
    private void initPets() {

        if (mPets == null || mPets.size() == 0) {
            return;
        }

        if (mPetsContainer != null) {
            // Clearing first keeps repeated visibility events from stacking duplicate pet views.
            mPetsContainer.removeAllViews();
        }


        // For example, a 1080 px wide screen gives each pet 360 px; the height is a fixed 140 dp.
        mPetsWidth = DensityUtil.getDisplayMetrics().widthPixels / 3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Each pet's lottie_path is a folder prefix: images come from path + "/images" and the
        // animation from path + "/data.json".
        for (int i = 0; i < mPets.size(); i++) {
            LottieAnimationView lottieAnimationView = new LottieAnimationView(getActivity());
            String lottie_path = mPets.get(i).getLottie_path();
            lottieAnimationView.setImageAssetsFolder(lottie_path + "/images");
            lottieAnimationView.setAnimation(lottie_path + "/data.json");
            lottieAnimationView.loop(true);
            lottieAnimationView.playAnimation();

            mPetsContainer.addView(lottieAnimationView, mPetsWidth, DensityUtil.dp2px(140));
            mPetsContainer.invalidate();
        }

        // Receives the pet count and the full screen width.
        AnimationUtil.startPetsTranslate(mPetsContainer, mPets.size(), DensityUtil.getDisplayMetrics().widthPixels);

    }

    /**
     * Reloads the hero animation, then redraws level number, title, and upgrade state from
     * preferences and TitleManager.
     */
    private void setupData() {
        // Playback stops before the assets are replaced and restarted below.
        heroView.cancelAnimation();
        String heroImagePath = TitleManager.getInstance().getHeroImagePath();
        TLog.i("zccokie", String.format("lottie/hero/%s/images", heroImagePath));
        // For example, a hero path "x" gives "lottie/hero/x/images" and "lottie/hero/x/data.json".
        heroView.setImageAssetsFolder(String.format("lottie/hero/%s/images", heroImagePath));
        heroView.setAnimation(String.format("lottie/hero/%s/data.json", heroImagePath));
        heroView.loop(true);
        heroView.playAnimation();

        // Defaults to 0 when nothing is stored. It is assigned before the range check, so an
        // out-of-range value still reaches the go button's own check.
        currentLevel = PrefUtil.getKeyInt(IdiomConstants.KEY_FINISHED_LEVEL, 0);
                // Counts 0 to 5999 are drawn; 6000 or more returns and leaves the previous level,
                // title and tip views as they were.
                if (currentLevel < 0 || currentLevel >= 6000) {
                    return;
                }

                // One-based display: a finished count of 0 shows 第1关.
                txtCurrentLevel.setText(String.format("第%d关", currentLevel + 1));
                txtCurrentLevel.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
                txtCurrentLevel.setBorderColor(R.color.idiom_level_name_border);

                String title = TitleManager.getInstance().getCurrentTitle();
                // An empty title hides the container with INVISIBLE, which keeps its layout space.
                if (TextUtils.isEmpty(title)) {
                    txtLevelTitle.setText("");
                    vLevelTitleContainer.setVisibility(View.INVISIBLE);
                } else {
                    txtLevelTitle.setText(title);
                    vLevelTitleContainer.setVisibility(View.VISIBLE);

                    boolean first_show_title = PrefUtil.getKeyBoolean(IdiomConstants.KEY_FIRST_SHOW_TITLE, true);

                    // KEY_FIRST_SHOW_TITLE stays true until the title container is tapped, so the
                    // pulse restarts on every setupData run until then.
                    if (first_show_title) {
                        mScaleAnimation = AnimationUtil.initScaleAnim();
                        if (null != vLevelTitleContainer && null != mScaleAnimation) {
                            vLevelTitleContainer.startAnimation(mScaleAnimation);
                        }
                    }
                }

                // Set again on each in-range run; the new listener replaces the previous one, and
                // tapping clears the pulse and its preference.
                vLevelTitleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.showJiangHuTouXianDialog(getActivity());
                        SoundManager.getSoundManager().playClickEnter();
                        vLevelTitleContainer.clearAnimation();
                        PrefUtil.setKey(IdiomConstants.KEY_FIRST_SHOW_TITLE, false);
                    }
                });

                // When an upgrade is possible, the unlock icon replaces the tip; otherwise the tip
                // shows the remaining count and is hidden when that count is 0 or less.
                if (TitleManager.getInstance().canUpgrade(currentLevel)) {
                    imgLevelupUnlock.setVisibility(View.VISIBLE);
                    leveup_tipscon.setVisibility(View.GONE);
                } else {
                    imgLevelupUnlock.setVisibility(View.GONE);
                    leveup_tipscon.setVisibility(View.VISIBLE);
                    int toNextCount = TitleManager.getInstance().getToNextCount(currentLevel);
                    if (toNextCount > 0) {
                        // The number is padded with spaces, for example 3 becomes " 3 ".
                        leveupTips.setText(String.format(" %d ", toNextCount));
                        leveup_tipscon.setVisibility(View.VISIBLE);
                    } else {
                        leveup_tipscon.setVisibility(View.GONE);
                    }
                }


    }

    /**
     * A null model means loading failed and shows a network error dialog whose reconnect button
     * calls getUserHP(true); a non-null model is stored and the ticket UI is refreshed.
     */
    public void initUserHp(UserHpModel userHpModel) {
        if (null == userHpModel) {
            // No dialog is shown once the activity is gone.
            if (!ContextUtil.activityIsAlive(getActivity())) {
                return;
            }

            SoundManager.getSoundManager().playNetworkError();
            NetErrorDialog netErrorDialog = new NetErrorDialog(getActivity());
            netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                @Override
                public void onReconnect() {
                    getUserHP(true);
                }

                @Override
                public void onCancel() {

                }
            });
            netErrorDialog.show();
            return;
        }

        currentUserHp = userHpModel;
        setupTicketData();
    }

    /**
     * Shared by the three hp requests; each call with showLoading true replaces it, and a callback
     * dismisses whatever the field holds when it runs.
     */
    LoadingDialog loadingDialog;
    /**
     * Set false by every error callback and true by every success callback in the hp requests;
     * onFragmentVisible also sets it for the local model.
     */
    boolean isNetWorkingOK = false;

    /**
     * Asks the server to add hp, after the ad video closes, and passes any non-null reply to
     * initUserHp.
     */
    private void addUserHp(final boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(getActivity());
        }
        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                // Only dismissed when this call opened a loading dialog.
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = false;

                Toast.makeText(getActivity(), "获取体力失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = true;
                // A null body counts as failure and leaves currentUserHp unchanged.
                if (null == userHpModel) {
                    Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                // A reply with is_ok false shows the limit toast when cur_hp is 98 or more, and
                // the generic toast otherwise; in both cases the model still goes to initUserHp.
                // For example, cur_hp 99 with is_ok false shows the limit toast and then displays
                // 99.
                if (!userHpModel.is_ok) {
                    if (userHpModel.cur_hp >= 98) {
                        Toast.makeText(getActivity(), "体力值已达到上限~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    }
                }
                initUserHp(userHpModel);
            }
        });
    }

    /**
     * Loads the player's pets and redraws the row; errors are ignored and the current row stays.
     */
    private void getMyPetInfo() {
        PetManager.getInstance().getMyPetsInfo(new SimpleCallBack<ArrayList<PetBean>>() {
            @Override
            public void onSuccess(ArrayList<PetBean> petBeanArrayList) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }

                mPets = petBeanArrayList;

                initPets();
            }

            @Override
            public void onError(CooHttpException error) {
            }
        });
    }


    /**
     * Pet entries show only when currentLevel is above 4, that is from 5 finished levels; a new
     * unlock shows the animated egg instead of the static icon. currentLevel is read when the
     * callback runs.
     */
    private void shouldShowPetsLottie() {
        PetManager.getInstance().haveNewUnlock(new PetManager.NewUnlockPetCallback() {
            @Override
            public void result(boolean haveNew) {
                if (currentLevel > 4) {
                    if (haveNew) {
                        mPetsLottie.setVisibility(View.VISIBLE);
                        mPetsEntry.setVisibility(View.GONE);
                    } else {
                        mPetsLottie.setVisibility(View.GONE);
                        mPetsEntry.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPetsEntry.setVisibility(View.GONE);
                    mPetsLottie.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads hp from the server. On error, initUserHp(null) shows the network dialog, whose
     * reconnect calls this method again with a loading dialog.
     */
    private void getUserHP(final boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(getActivity());
        }
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = false;

                initUserHp(null);
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = true;
                initUserHp(userHpModel);


            }
        });
    }

    /**
     * Asks the server to use hp, then animates and launches the level. The go button was locked by
     * its click handler, and every failure path here unlocks it.
     */
    private void useUserHp(final boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(getActivity());
        }
        ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }

                if (showLoading) {
                    loadingDialog.dismiss();
                }
                // On error the button is unlocked, and the dialog's reconnect retries with
                // useUserHp(true). This repeats until a request succeeds or the dialog is
                // cancelled.
                btnGo.setEnabled(true);
                isNetWorkingOK = false;

                if (!isNetWorkingOK) {
                    btnGo.setEnabled(true);
                    if (!ContextUtil.activityIsAlive(getActivity())) {
                        return;
                    }

                    SoundManager.getSoundManager().playNetworkError();
                    NetErrorDialog netErrorDialog = new NetErrorDialog(getActivity());
                    netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                        @Override
                        public void onReconnect() {
                            useUserHp(true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    netErrorDialog.show();
                }
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = true;
                // A null body or is_ok false unlocks the button and shows a toast; the level is
                // not launched and the hp display is not updated.
                if (null == userHpModel) {
                    btnGo.setEnabled(true);
                    Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!userHpModel.is_ok) {
                    Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    btnGo.setEnabled(true);
                    return;
                }
                initUserHp(userHpModel);
                // The lightning icon's old position is saved so the 1500 ms runnable can put it
                // back after it moves to a point 120 dp right of and 2 dp below the go button's
                // origin.
                final float imgSDOldX = imgShanDian.getX();
                final float imgSDOldY = imgShanDian.getY();
                float newSdX = btnGo.getX() + DensityUtil.dp2px(120);
                float newSdY = btnGo.getY() + DensityUtil.dp2px(2);
                AnimationUtil.startTranslate(imgShanDian, newSdX, newSdY);
                // The two timers run in order: at 1200 ms level currentLevel + 1 is launched, and
                // at 1500 ms the button is unlocked, the icon reset and setupData redraws the
                // screen. The launch reads currentLevel before setupData reads it again.
                btnGo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ContextUtil.activityIsAlive(getActivity())) {
                            return;
                        }
                        IntentUtils.goToPlay(getActivity(), currentLevel + 1, btnGo);
                    }
                }, 1200);
                btnGo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ContextUtil.activityIsAlive(getActivity())) {
                            return;
                        }
                        btnGo.setEnabled(true);
                        imgShanDian.setX(imgSDOldX);
                        imgShanDian.setY(imgSDOldY);
                        setupData();
                    }
                }, 1500);
            }
        });
    }

    /**
     * Needs a non-null currentUserHp, which initUserHp ensures before calling. It shows the count
     * and pulses the gain icon when hp is zero or less.
     */
    private void setupTicketData() {
        txtUserTicket.setText(String.valueOf(currentUserHp.cur_hp));
        if (currentUserHp.cur_hp <= 0) {
            mGainScaleAnim = AnimationUtil.initScaleAnim();
            if (mGainScaleAnim != null) {
                mGainTicketIv.startAnimation(mGainScaleAnim);
            }
        } else {
            if (null != mGainScaleAnim)
                mGainScaleAnim.cancel();
        }

        //倒计时时长
        if (currentUserHp.cur_hp < currentUserHp.default_hp)//没满 需要开始倒计时
        {
            // Below default_hp, the shared TicketTimeCountManager singleton counts down with this
            // model. Each tick sets the text, and the finish callback reloads hp quietly, which
            // comes back through initUserHp to this method. For example, 7 of 10 starts the timer,
            // while 10 of 10 stops it and shows 已满.
            txtTicketTimeCountDown.setVisibility(View.VISIBLE);
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.setUserHpModelInfo(currentUserHp);
            // A new callback is built on each call; onDestroy detaches only the one held in
            // mTicketCallBack.
            mTicketCallBack = new TicketTimeCountManager.TicketTimerCallBack() {
                @Override
                public void onTick(String content) {
                    txtTicketTimeCountDown.setText(content);
                }

                @Override
                public void onFinish() {
                    getUserHP(false);
                }
            };
            ticketTimer.setOnTicketCallBack(mTicketCallBack);
            ticketTimer.startCountTime();
        } else {
            // At or above default_hp, the shared timer is stopped and the text reads 已满.
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.stopCurrentTimer();
            txtTicketTimeCountDown.setText("已满");
            txtTicketTimeCountDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared countdown singleton, kept so onDestroy can detach this fragment's callback.
     */
    private TicketTimeCountManager ticketTimer;
    private TicketTimeCountManager.TicketTimerCallBack mTicketCallBack;

    /**
     * Steps run in order: clear the countdown text, run setupData, which sets currentLevel, load
     * hp, then run the guide pulses and pet updates that read currentLevel.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        SoundManager.getSoundManager().playHomePageBgm();

        txtTicketTimeCountDown.setText("");
        setupData();

        // When the stored string for this key equals the empty default, no request is sent. A
        // local model with cur_hp and default_hp of 10 and the current time in seconds is used
        // instead, and because current equals default, setupTicketData shows 已满 without starting
        // the timer.
        if ("".equals(PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""))) {
            isNetWorkingOK = true;

            long current = System.currentTimeMillis() / 1000;
            UserHpModel userHpModel = new UserHpModel();
            userHpModel.cur_hp = 10;
            userHpModel.default_hp = 10;
            userHpModel.cur_ts = current;
            userHpModel.cur_ts = current;

            initUserHp(userHpModel);
        } else {
            getUserHP(false);
        }

        // Runs after setupData because its canUpgrade check uses the currentLevel just read.
        shouldShowGuide();

        getMyPetInfo();

        shouldShowPetsLottie();
    }

    /**
     * Pulses the go button until its first real tap clears KEY_FIRST_OPEN, and pulses the unlock
     * icon while KEY_FIRST_UNLOCK is true and an upgrade is available. When both apply,
     * mScaleAnimation ends up holding the unlock icon's animation.
     */
    private void shouldShowGuide() {
        boolean isFirstOpen = PrefUtil.getKeyBoolean(IdiomConstants.KEY_FIRST_OPEN, true);
        if (isFirstOpen) {
            mScaleAnimation = AnimationUtil.initScaleAnim();
            if (null != btnGo && null != mScaleAnimation) {
                btnGo.startAnimation(mScaleAnimation);
            }
        }

        boolean canUpgrade = TitleManager.getInstance().canUpgrade(currentLevel);
        boolean isFirstUnlock = PrefUtil.getKeyBoolean(IdiomConstants.KEY_FIRST_UNLOCK, true);
        if (isFirstUnlock && canUpgrade) {
            mScaleAnimation = AnimationUtil.initScaleAnim();
            if (null != imgLevelupUnlock && null != mScaleAnimation) {
                imgLevelupUnlock.startAnimation(mScaleAnimation);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment's callback from the shared timer; the timer itself is not stopped
        // here.
        if (ticketTimer != null) {
            ticketTimer.removeTicketCallBack(mTicketCallBack);
        }
    }

}
