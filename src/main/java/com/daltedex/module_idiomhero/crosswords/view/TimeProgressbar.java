package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The combo countdown bar (0 to 100); the layout gives it the horizontal style.
 */
public class TimeProgressbar extends ProgressBar {

    public TimeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
