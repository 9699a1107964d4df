/*
 * Function that turns a Rect given as left, top, right and bottom into bounds made by the
 * ScreenResult measurer.
 */
package app.capture;

import android.graphics.Rect;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RectBoundsMapper extends Lambda implements Function1 {
    public final SourceModule.ScreenResult measurer;

    public RectBoundsMapper(SourceModule.ScreenResult measurer) {
        super(1);
        this.measurer = measurer;
    }

    @Override
    public final Object invoke(Object o) {
        // A null argument passes the cast and is then rejected by the null check.
        Rect coords = (Rect) o;
        Intrinsics.checkNotNullParameter(coords, "coords");
        SourceModule.ScreenResult screenResult = this.measurer;
        // For example, Rect(10, 20, 110, 70) becomes createBounds(10, 20, 100, 50).
        int left = coords.left;
        int top = coords.top;
        // Passes the rect as origin plus width and height
        return screenResult.createBounds(left, top, coords.right - left, coords.bottom - top);
    }
}
