/*
 * Adds nothing to its parent: both constructors pass straight through, so outline and gradient
 * come from the same XML attributes or setters.
 */
package com.daltedex.module_idiomhero.crosswords.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;

/**
 * Outlined text in the game's font; see StrokeGradientColorFontTextView.
 */
public class StrokeTextView extends StrokeGradientColorFontTextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
