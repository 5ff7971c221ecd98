/*
 * Full-screen, half-transparent black layer attached to an activity's content view, starting GONE.
 * show brings it to the front, makes it visible, takes focus and slides the menu in from one
 * screen width to the left; hide slides it back and sets GONE at the end. mShow is the state read
 * by isShow, by the back-key handling and by the end of the hide animation. Clicks that reach the
 * layer itself hide it.
 */
package com.daltedex.module_idiomhero.crosswords.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.module_idiomhero.utils.DensityUtil;

/**
 * A layer over the activity's content that slides a menu in from the left. A tap beside the menu
 * or the back key slides it out again.
 */
public class SlideMenuLayout extends FrameLayout {
    private static final long DURATION = 300;
    private View mMenuView;
    private boolean mShow;

    public static SlideMenuLayout create(Activity activity) {
        SlideMenuLayout layout = new SlideMenuLayout(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Matches the whole content area, so when shown it covers everything under it.
        content.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private SlideMenuLayout(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#80000000"));
        setVisibility(GONE);
        // Needed for requestFocus in show to work on a touch device, so back-key events reach
        // dispatchKeyEvent.
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Replaces any menu set before; the menu fills the layer, and only clicks the menu does not
     * consume fall through to the layer's hide listener.
     */
    public void setMenuView(Activity activity, View menuView) {
        removeAllViews();
        mMenuView = menuView;
        addView(menuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isShow() {
        return mShow;
    }

    public void show() {
        mShow = true;
        // Views added to the content later (the fragment's own) would otherwise cover the layer.
        bringToFront();
        setVisibility(VISIBLE);
        requestFocus();
        if (mMenuView != null) {
            // Starts the menu a full screen width off to the left, whatever its own width, so it
            // slides fully into view.
            mMenuView.setTranslationX(-DensityUtil.getDisplayMetrics().widthPixels);
            mMenuView.animate().translationX(0).setDuration(DURATION).start();
        }
    }

    public void hide() {
        mShow = false;
        if (mMenuView == null) {
            setVisibility(GONE);
            return;
        }
        mMenuView.animate().translationX(-DensityUtil.getDisplayMetrics().widthPixels).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // If show ran again before the slide-out ended, mShow is true and the
                        // layer stays visible.
                        if (!mShow) {
                            setVisibility(GONE);
                        }
                    }
                }).start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of back are consumed while shown, so the activity never
        // sees this press; hiding happens on the up event.
        if (mShow && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
