// Stand-in for the naga ad SDK's built-in images: a plain grey circle for the close image.
package com.daltedex.ads.naga.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public enum AdImage {
    NON_FULLSCREEN_CLOSE;

    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF808080);
        new Canvas(bitmap).drawCircle(24, 24, 24, paint);
        return bitmap;
    }
}
