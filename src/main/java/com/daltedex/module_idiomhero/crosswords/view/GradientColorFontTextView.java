package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text in the game's font with the gradient fill (and outline, when given) of
 * StrokeGradientColorFontTextView, set from XML.
 */
public class GradientColorFontTextView extends StrokeGradientColorFontTextView {

    public GradientColorFontTextView(Context context) {
        super(context);
    }

    public GradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
