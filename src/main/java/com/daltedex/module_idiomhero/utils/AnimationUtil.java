package com.daltedex.module_idiomhero.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * A pulse around the view's centre that repeats until cancelled.
     */
    public static ScaleAnimation initScaleAnim() {
        ScaleAnimation anim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }

    public static void startScaleForCombo(View view) {
        startScale(view, 1.5f, 300);
    }

    public static void startSuccessScale(View view) {
        startScale(view, 0f, 500);
    }

    public static void startScaleForHero(View view) {
        startScale(view, 0f, 400);
    }

    /**
     * The view grows (or shrinks) from the given scale to its own size.
     */
    private static void startScale(View view, float from, long duration) {
        ScaleAnimation anim = new ScaleAnimation(from, 1f, from, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setInterpolator(new OvershootInterpolator());
        view.startAnimation(anim);
    }

    public static void startLightAlpha(View view) {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(800);
        view.startAnimation(anim);
    }

    /**
     * Moves the view itself to (x, y) in its parent; the caller puts it back.
     */
    public static void startTranslate(View view, float x, float y) {
        view.animate().x(x).y(y).setDuration(800).start();
    }

    /**
     * The row of pets (each a third of the screen wide) walks in from the right edge and out at
     * the left, over and over.
     */
    public static void startPetsTranslate(View view, int count, int screenWidth) {
        int rowWidth = count * screenWidth / 3;
        TranslateAnimation anim = new TranslateAnimation(screenWidth, -rowWidth, 0, 0);
        anim.setDuration(4000L * (count + 3));
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
    }
}
