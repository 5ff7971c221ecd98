/*
 * Full-screen level-up overlay that adds itself to the activity's content view and plays a set of
 * Lottie animations. playAnimation attaches the view again, waits 500 ms, loads the hero animation
 * and title from TitleManager, and starts the word, foreground and hero animations along with a
 * sound. The word animation drives the rest: as its value rises it reveals the hero container and
 * then the bottom container, each once per play, and when it ends it starts the looping light
 * animation. The button plays a click sound, resets every animation, view and flag, and removes
 * the overlay, so the next play starts from the beginning.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class HeroLevelUpgradeView extends RelativeLayout {
    LottieAnimationView heroBgView;
    LottieAnimationView heroLightView;
    LottieAnimationView heroView;
    View heroViewCon;
    LottieAnimationView heroFgView;
    View bottomCon;
    ImageButton gotoBtn;
    StrokeGradientColorFontTextView txtLevelTitle;
    /**
     * Guards that make each reveal run only once per play; resetData clears them.
     */
    boolean isHeroShow = false;
    boolean isBottomShow = false;
    private Activity mActivity;

    public HeroLevelUpgradeView(Activity activity) {
        // Takes an Activity rather than a Context because the view attaches itself to, and removes
        // itself from, that activity's content view.
        super(activity, null, 0);
        View rootView = inflate(getContext(), R.layout.dialog_herolevelupgrade, this);
        mActivity = activity;
        initViews(rootView);
    }

    private void initViews(View rootView) {
        // Swallow clicks so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        heroBgView = rootView.findViewById(R.id.herobg);
        heroLightView = rootView.findViewById(R.id.herobg1);
        // The light, hero, hero container and bottom container start hidden; the update and end
        // listeners below reveal them.
        heroLightView.setVisibility(View.INVISIBLE);
        heroView = rootView.findViewById(R.id.hero);
        heroView.setVisibility(View.INVISIBLE);
        heroFgView = rootView.findViewById(R.id.heroforground);
        heroViewCon = rootView.findViewById(R.id.herocon);
        heroViewCon.setVisibility(View.INVISIBLE);
        bottomCon = rootView.findViewById(R.id.bottomcon);
        bottomCon.setVisibility(View.INVISIBLE);
        txtLevelTitle = rootView.findViewById(R.id.leveltitle);
        txtLevelTitle.setFontTextColor(Color.parseColor("#FFFFFF"), Color.parseColor("#FFC648"));
        txtLevelTitle.setBorderColor(R.color.idiom_level_name_border);
        gotoBtn = rootView.findViewById(R.id.gotoAck);
        heroBgView.setImageAssetsFolder("lottie/herolevelupgrade/level_up_words/images");
        heroBgView.setAnimation("lottie/herolevelupgrade/level_up_words/data.json");
        heroLightView.setImageAssetsFolder("lottie/herolevelupgrade/level_up_light/images");
        heroLightView.setAnimation("lottie/herolevelupgrade/level_up_light/data.json");
        heroFgView.setImageAssetsFolder("lottie/herolevelupgrade/level_up_shinning/images");
        heroFgView.setAnimation("lottie/herolevelupgrade/level_up_shinning/data.json");
        heroBgView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            // playAnimation sets the word animation not to loop, so this fires once per play and
            // hands over to the looping light animation.
            @Override
            public void onAnimationEnd(Animator animator) {
                heroLightView.setVisibility(View.VISIBLE);
                heroLightView.loop(true);
                heroLightView.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        heroBgView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animator's Float value is widened to double and compared with the thresholds
                // below.
                double progress = (float) (valueAnimator.getAnimatedValue());

                // The hero container appears once the value passes 0.6 and the bottom container
                // once it passes 0.75, so in a play where the value rises the hero is shown first.
                if (progress > 0.6 && !isHeroShow) {
                    isHeroShow = true;
                    heroViewCon.setVisibility(VISIBLE);
                    AnimationUtil.startScaleForHero(heroViewCon);
                }
                if (progress > 0.75 && !isBottomShow) {
                    isBottomShow = true;
                    bottomCon.setVisibility(View.VISIBLE);
                    AnimationUtil.startScaleForHero(bottomCon);
                }
            }
        });

        gotoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetData runs before removal so every animation is stopped and rewound while
                // the view is still attached.
                SoundManager.getSoundManager().playClickEnter();
                resetData();
                ViewGroup contentView = mActivity.findViewById(android.R.id.content);
                contentView.removeView(HeroLevelUpgradeView.this);
            }
        });
    }

    public void playAnimation() {
        // Removing first means a second call does not add a duplicate, and it puts the overlay on
        // top of the content view's other children. Removing a view that is not a child does
        // nothing.
        ViewGroup contentView = mActivity.findViewById(android.R.id.content);
        contentView.removeView(this);
        contentView.addView(this);
        // Posted on this view after it has been added, so the 500 ms delay runs while it is
        // attached.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may finish during the delay; in that case no animation or sound is
                // started.
                if (!ContextUtil.activityIsAlive(mActivity)) {
                    return;
                }
                // The hero image path and title are read on each play, so the values TitleManager
                // holds at that moment are shown.
                String heroPic = TitleManager.getInstance().getHeroImagePath();
                heroView.setImageAssetsFolder("lottie/hero/" + heroPic + "/images");
                heroView.setAnimation("lottie/hero/" + heroPic + "/data.json");
                String title = TitleManager.getInstance().getCurrentTitle();
                txtLevelTitle.setText(title);
                heroView.setVisibility(VISIBLE);
                heroBgView.loop(false);
                heroBgView.playAnimation();
                heroFgView.loop(true);
                heroFgView.playAnimation();
                heroView.loop(true);
                heroView.playAnimation();
                SoundManager.getSoundManager().playUpgrade();
            }
        }, 500);
    }

    private void resetData() {
        // Each animation is moved back to progress 0 and then cancelled, so the next playAnimation
        // starts from the first frame.
        heroBgView.setProgress(0f);
        heroBgView.cancelAnimation();
        heroLightView.setProgress(0f);
        heroLightView.cancelAnimation();
        heroLightView.setVisibility(View.INVISIBLE);
        heroView.setProgress(0f);
        heroView.cancelAnimation();
        heroView.setVisibility(View.INVISIBLE);
        heroFgView.setProgress(0f);
        heroFgView.cancelAnimation();
        heroViewCon.setVisibility(View.INVISIBLE);
        bottomCon.setVisibility(View.INVISIBLE);

        // Clearing both guards lets the progress thresholds reveal the containers again on the
        // next play.
        isBottomShow = false;
        isHeroShow = false;
    }
}
