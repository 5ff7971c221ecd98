/*
 * Text view that can fill its glyphs with a linear gradient, draw an outline, add a shadow and use
 * a font from assets. The options come from styleable attributes read once at construction. The
 * outline is a second TextView that is never added to a parent: it gets a stroke-style paint, and
 * this view forwards its layout params, measure and layout to it and draws it before its own text.
 * The gradient shader is rebuilt when either colour changes and, for a horizontal gradient, when
 * the width changes. Shadow mode draws the text in layered passes instead of using the outline.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

public class GradientTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;
    private int strokeColor;
    private float strokeWidth;
    private boolean isStroke;
    private boolean isGradient;
    private boolean isVertical;
    private boolean useTypeface;

    private TextView backGroundText = null;
    private LinearGradient mLinearGradient;
    private boolean isShadow;
    private int shadowX;
    private int shadowY;
    private int shadowRadius;
    private int shadowColor;

    private Context mContext;

    /**
     * This constructor does not call initAttrs, so every option flag stays false and the view
     * draws as a plain text view.
     */
    public GradientTextView(Context context) {
        super(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        // Colours not given in XML fall back to these opaque ARGB defaults; isVertical defaults to
        // true, and every other flag defaults to false.
        startColor = typedArray.getColor(R.styleable.GradientTextView_startColor, 0xfffffff8);
        endColor = typedArray.getColor(R.styleable.GradientTextView_endColor, 0xffffd007);
        strokeColor = typedArray.getColor(R.styleable.GradientTextView_strokeColor, 0xff2a1505);

        // A dimension in pixels; with the default of 0 the stroke paint uses the thinnest line
        // Paint supports.
        strokeWidth = typedArray.getDimension(R.styleable.GradientTextView_strokeWidth, 0);

        isStroke = typedArray.getBoolean(R.styleable.GradientTextView_isStroke, false);
        isGradient = typedArray.getBoolean(R.styleable.GradientTextView_isGradient, false);
        isVertical = typedArray.getBoolean(R.styleable.GradientTextView_isVertical, true);
        useTypeface = typedArray.getBoolean(R.styleable.GradientTextView_useTypeface, false);
        isShadow = typedArray.getBoolean(R.styleable.GradientTextView_isShadow, false);

        // Shadow offsets and radius are read as plain integers, not as dimensions, so they are not
        // scaled for screen density.
        shadowX = typedArray.getInt(R.styleable.GradientTextView_shadowX, 1);
        shadowY = typedArray.getInt(R.styleable.GradientTextView_shadowY, 1);
        shadowRadius = typedArray.getInt(R.styleable.GradientTextView_shadowRadius, 1);
        shadowColor = typedArray.getColor(R.styleable.GradientTextView_shadowColor, 0);

        if(isStroke) {
            // Built from the same AttributeSet so it picks up the same standard text attributes,
            // such as size, as this view.
            backGroundText = new TextView(context, attrs);
            initBorder();
        }
        if(isGradient){
            if(isVertical){
                // A vertical gradient runs from y 0 to the text size. For example, with a 48 px
                // text size, startColor is at the top, endColor is at 48 px, and CLAMP repeats
                // endColor below that.
                mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(),
                        startColor, endColor, Shader.TileMode.CLAMP);
            }else{
                mLinearGradient = new LinearGradient(0, 0, getWidth(), 0,
                        startColor, endColor, Shader.TileMode.CLAMP);
            }
        }
        if (useTypeface) {
            Typeface typeFace =
                    Typeface.createFromAsset(mContext.getAssets(), "xiquezhaopaiti.ttf");
            if (typeFace != null) {
                setTypeface(typeFace);
            }
        }

        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle();
    }

    /**
     * Rebuilds the shader with the new start colour and the current end colour; a vertical
     * gradient also picks up the current text size here.
     */
    public void setStartColor(int startColor){
        this.startColor = startColor;
        if(isGradient) {
            if (isVertical) {
                mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(),
                        this.startColor, this.endColor, Shader.TileMode.CLAMP);
            } else {
                mLinearGradient = new LinearGradient(0, 0, getWidth(), 0,
                        this.startColor, this.endColor, Shader.TileMode.CLAMP);
            }
        }
        invalidate();
    }

    /**
     * Same as setStartColor, keeping the current start colour.
     */
    public void setEndColor(int endColor){
        this.endColor = endColor;
        if(isGradient) {
            if (isVertical) {
                mLinearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(),
                        this.startColor, this.endColor, Shader.TileMode.CLAMP);
            } else {
                mLinearGradient = new LinearGradient(0, 0, getWidth(), 0,
                        this.startColor, this.endColor, Shader.TileMode.CLAMP);
            }
        }
        invalidate();
    }

    /**
     * A horizontal gradient spans the width, which is still 0 at construction, so it is built again
     * once the size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isGradient && !isVertical) {
            mLinearGradient = new LinearGradient(0, 0, w, 0,
                    startColor, endColor, Shader.TileMode.CLAMP);
        }
    }

    /**
     * Only requests a redraw; onDraw reads the flag each time it runs.
     */
    public void setIsShadow(boolean isShadow){
        this.isShadow = isShadow;
        invalidate();
    }

    /**
     * Keeps the outline view's layout params matching this view's.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (isStroke) {
            backGroundText.setLayoutParams(params);
        }
    }

    /**
     * The outline is measured with the same specs, so its text wraps and sizes like this view's.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isStroke) {
            backGroundText.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Gives the outline the same bounds as this view, so its glyphs line up with the fill
        // drawn on top.
        super.onLayout(changed, left, top, right, bottom);
        if (isStroke) {
            backGroundText.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first pass draws the text with the shadow and no shader. The shadow is then cleared
        // and the gradient set for a second pass, and the draw at the end of the method paints the
        // text once more with the shader still set.
        if (isShadow){
            getPaint().setShadowLayer(shadowRadius, shadowX, shadowY,shadowColor);
            getPaint().setShader(null);
            super.onDraw(canvas);
            getPaint().clearShadowLayer();
            getPaint().setShader(mLinearGradient);
            super.onDraw(canvas);
        }else {
            if (isStroke) {
                if (backGroundText != null) {
                    CharSequence charSequence = backGroundText.getText();
                    // The outline only receives text here. If its text differs from this view's,
                    // it is updated and another draw is posted so both show the same string.
                    if (charSequence == null || !charSequence.equals(getText())) {
                        backGroundText.setText(getText());
                        postInvalidate();
                    }
                }
                // Drawn before super.onDraw, so the outline sits under the fill.
                backGroundText.draw(canvas);
            }
            // When gradient is off, the paint's shader is left as it is.
            if (isGradient) {
                getPaint().setShader(mLinearGradient);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Needs backGroundText to exist, which initAttrs ensures by calling this only when isStroke is
     * set. The gravity is copied once here, so later setGravity calls on this view do not reach
     * the outline.
     */
    public void initBorder(){
        //设置描边样式
        TextPaint tp = backGroundText.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.STROKE);

        //设置描边颜色
        backGroundText.setTextColor(strokeColor);

        backGroundText.setGravity(getGravity());

        if (useTypeface) {
            Typeface typeFace =
                    Typeface.createFromAsset(mContext.getAssets(), "xiquezhaopaiti.ttf");

            if (typeFace != null) {
                backGroundText.setTypeface(typeFace);
            }
        }
    }
}
