/*
 * Holds the drawing state for bitmap rendering: a provider of reusable bitmaps, an empty list for
 * cached bitmaps, a sample counter that starts at zero, and one shared Paint.
 */
package app.capture;

import android.graphics.Paint;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapRenderer {
    public final ReusableBitmapProvider reusableBitmapProvider;
    public final ArrayList cachedBitmaps;
    public int sampleCount;
    public final Paint paint;

    public BitmapRenderer() {
        // The no-argument form creates its own provider and delegates to the main constructor.
        this(new ReusableBitmapProvider());
    }

    public BitmapRenderer(ReusableBitmapProvider reusableBitmapProvider) {
        Intrinsics.checkNotNullParameter(reusableBitmapProvider, "reusableBitmapProvider");
        this.reusableBitmapProvider = reusableBitmapProvider;
        this.cachedBitmaps = new ArrayList();
        Paint paint = new Paint();
        // Bitmap filtering smooths bitmaps that are drawn scaled.
        paint.setFilterBitmap(true);
        this.paint = paint;
    }
}
