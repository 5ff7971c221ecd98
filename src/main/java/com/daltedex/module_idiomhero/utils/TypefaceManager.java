/*
 * One shared instance caches the font file's Typeface after first use; synchronized keeps two
 * threads from both creating it.
 */
package com.daltedex.module_idiomhero.utils;

import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Loads the game's font from the assets once.
 */
public class TypefaceManager {
    private static final TypefaceManager sInstance = new TypefaceManager();
    private Typeface mGameTypeface;

    public static TypefaceManager getInstance() {
        return sInstance;
    }

    public synchronized Typeface getGameTypeface() {
        if (mGameTypeface == null) {
            // Reads through the app context, so callers need no context of their own.
            mGameTypeface = Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), "xiquezhaopaiti.ttf");
        }
        return mGameTypeface;
    }
}
