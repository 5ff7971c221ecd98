package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

/**
 * Text in the game's font with an optional top-to-bottom gradient fill and an optional outline.
 * Both can be set in code or, with the GradientTextView attributes, in XML (startColor and
 * endColor for the fill, strokeColor and strokeWidth for the outline).
 */
public class StrokeGradientColorFontTextView extends AppCompatTextView {
    private boolean mGradient;
    private int mStartColor;
    private int mEndColor;
    private boolean mBorder;
    private int mBorderColor;
    private float mBorderWidth;

    public StrokeGradientColorFontTextView(Context context) {
        this(context, null);
    }

    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        mGradient = a.hasValue(R.styleable.GradientTextView_startColor) && a.hasValue(R.styleable.GradientTextView_endColor);
        mStartColor = a.getColor(R.styleable.GradientTextView_startColor, 0);
        mEndColor = a.getColor(R.styleable.GradientTextView_endColor, 0);
        mBorder = a.hasValue(R.styleable.GradientTextView_strokeColor);
        mBorderColor = a.getColor(R.styleable.GradientTextView_strokeColor, 0);
        mBorderWidth = a.getDimension(R.styleable.GradientTextView_strokeWidth, 2 * getResources().getDisplayMetrics().density);
        a.recycle();
        setTypeface(TypefaceManager.getInstance().getGameTypeface());
    }

    public void setFontTextColor(int startColor, int endColor) {
        mGradient = true;
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    public void setBorderColor(int colorRes) {
        mBorder = true;
        mBorderColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /**
     * The outline pass strokes the glyphs, then the fill pass paints over their inner half. A
     * shader wins over the paint colour that TextView sets, so the outline gets a one-colour one.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (mBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(mBorderWidth);
            paint.setShader(verticalShader(mBorderColor, mBorderColor));
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setShader(mGradient ? verticalShader(mStartColor, mEndColor) : null);
        super.onDraw(canvas);
    }

    private Shader verticalShader(int top, int bottom) {
        return new LinearGradient(0, getTotalPaddingTop(), 0, getHeight() - getTotalPaddingBottom(),
                top, bottom, Shader.TileMode.CLAMP);
    }
}
