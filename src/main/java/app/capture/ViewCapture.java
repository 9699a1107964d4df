/*
 * Renders a view into a bitmap through its drawing cache and encodes bytes as single-line Base64.
 */
package app.capture;

import android.graphics.Bitmap;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ViewCapture {
    public static Bitmap captureView(View fromView) {
        Intrinsics.checkNotNullParameter(fromView, "fromView");
        Bitmap toReturn;
        // The three flags are saved here so they can be restored after the cache is read.
        boolean cacheEnabled = fromView.isDrawingCacheEnabled();
        boolean willNotCache = fromView.willNotCacheDrawing();
        boolean willNotDraw = fromView.willNotDraw();

        fromView.setDrawingCacheEnabled(true);
        fromView.setWillNotCacheDrawing(false);
        fromView.setWillNotDraw(false);
        // Laying out at the view's current bounds keeps its position and size while it refreshes
        // layout before the cache is built.
        fromView.layout(fromView.getLeft(), fromView.getTop(), fromView.getRight(), fromView.getBottom());
        fromView.buildDrawingCache();
        android.graphics.Bitmap cached = fromView.getDrawingCache();
        if (cached == null) {
            // A missing cache yields a 1x1 ARGB bitmap, so callers always get a non-null result.
            toReturn = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        } else {
            // The copy gives the caller its own bitmap, apart from the cache that restoring the
            // flags can release.
            toReturn = cached.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
        }
        fromView.setDrawingCacheEnabled(cacheEnabled);
        fromView.setWillNotCacheDrawing(willNotCache);
        fromView.setWillNotDraw(willNotDraw);
        Intrinsics.checkNotNullExpressionValue(toReturn, "toReturn");
        return toReturn;
    }

    public static String toBase64(byte[] imageByteArray) {
        Intrinsics.checkNotNullParameter(imageByteArray, "imageByteArray");
        // NO_WRAP keeps the output on a single line with no line breaks.
        String encodeToString = android.util.Base64.encodeToString(imageByteArray, android.util.Base64.NO_WRAP);
        Intrinsics.checkNotNullExpressionValue(encodeToString, "encodeToString(imageByteArray, Base64.NO_WRAP)");
        return encodeToString;
    }

}
