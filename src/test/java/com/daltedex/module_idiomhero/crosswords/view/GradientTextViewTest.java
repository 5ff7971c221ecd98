/*
 * Renders the gradient text view into a real bitmap with Robolectric's native graphics and checks
 * its colours. draw builds the view from an attribute set, fixes the text size and content,
 * measures and lays it out at 240 by 60 px, and paints it. firstInk scans columns from one edge
 * for the first fully opaque pixel.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.daltedex.module_idiomhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientTextViewTest {
    private static final int WIDTH = 240;

    /** Inflated from the given attributes, laid out 240 px wide and drawn. */
    private static Bitmap draw(AttributeSet attrs) {
        GradientTextView view = new GradientTextView(RuntimeEnvironment.getApplication(), attrs);
        // Pixel units keep the text size independent of screen density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        // Several letters, so the left and right scans land on different glyphs.
        view.setText("HHHHHH");
        int exactly = View.MeasureSpec.EXACTLY;
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, exactly), View.MeasureSpec.makeMeasureSpec(60, exactly));
        view.layout(0, 0, WIDTH, 60);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The first fully drawn text pixel from the left (step 1) or from the right (step -1). */
    private static int firstInk(Bitmap bitmap, int step) {
        // step picks the direction: start at column 0 and move right, or start at 239 and move
        // left. The bounds check ends the scan either way.
        for (int x = step > 0 ? 0 : WIDTH - 1; x >= 0 && x < WIDTH; x += step) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only alpha 255 counts, so blended anti-aliased edge pixels are skipped.
                if (Color.alpha(bitmap.getPixel(x, y)) == 255) {
                    return bitmap.getPixel(x, y);
                }
            }
        }
        throw new AssertionError("no text drawn");
    }

    @Test
    public void gradientWithDefaultColorsIsVisible() {
        // Passes if any opaque pixel is drawn, that is, the default gradient colours are not
        // transparent.
        firstInk(draw(Robolectric.buildAttributeSet().addAttribute(R.attr.isGradient, "true").build()), 1);
    }

    @Test
    public void horizontalGradientRunsAcrossTheWidth() {
        Bitmap bitmap = draw(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isGradient, "true")
                .addAttribute(R.attr.isVertical, "false")
                .addAttribute(R.attr.startColor, "#ff0000")
                .addAttribute(R.attr.endColor, "#0000ff")
                .build());
        int left = firstInk(bitmap, 1);
        int right = firstInk(bitmap, -1);
        // With a red start and a blue end, the leftmost ink must lean red and the rightmost blue.
        // The hex value serves as the failure message.
        assertTrue(Integer.toHexString(left), Color.red(left) > Color.blue(left));
        assertTrue(Integer.toHexString(right), Color.blue(right) > Color.red(right));
    }
}
