/*
 * Clips one captured view's JSON description against a fixed bottom edge, maxBottom. Views that
 * start below the edge lose their "bmp" entry. Views that cross the edge get a shortened "height"
 * and a "bmp" cropped from the shared source bitmap through ViewCaptor.cropBitmap. Views fully
 * above the edge are left untouched. The instance is used as a one-argument Kotlin function and
 * always returns Unit.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.json.JSONObject;

public final class BitmapCropper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Bitmap bitmap;
    public final ViewCaptor bitmapProcessor;
    public final int maxBottom;

    public BitmapCropper(int maxBottom, ViewCaptor viewCaptor, Bitmap bitmap) {
        super(1);
        this.maxBottom = maxBottom;
        this.bitmapProcessor = viewCaptor;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int top;
            int height;
            JsonPayload jsonPayload = (JsonPayload) obj;
            Intrinsics.checkNotNullParameter(jsonPayload, "jsonView");
            JSONObject positionJson = jsonPayload.json;
            // With no JSON the top defaults to 0; getInt throws JSONException if "y" is absent or
            // not numeric.
            if (positionJson != null) {
                top = positionJson.getInt("y");
            } else {
                top = 0;
            }
            // The test is strictly greater, so a view whose top equals maxBottom goes to the
            // crossing check, where any positive height crops it to zero height.
            if (top > this.maxBottom) {
                JSONObject removeJson = jsonPayload.json;
                if (removeJson != null) {
                    removeJson.remove("bmp");
                }
            } else {
                JSONObject heightJson = jsonPayload.json;
                if (heightJson != null) {
                    height = heightJson.getInt("height");
                } else {
                    height = 0;
                }
                // Example with maxBottom 800: y 700 and height 200 give 900 > 800, so the rect
                // spans 700 to 800 and "height" becomes 100; y 100 and height 200 give 300, and
                // nothing changes.
                if (height + top > this.maxBottom) {
                    JSONObject leftJson = jsonPayload.json;
                    int left = 0;
                    if (leftJson != null) {
                        left = leftJson.getInt("x");
                    }
                    JSONObject widthJson = jsonPayload.json;
                    int width = 0;
                    if (widthJson != null) {
                        width = widthJson.getInt("width");
                    }
                    // The rect keeps the original left and width and replaces only the bottom, so
                    // its height is always maxBottom minus top.
                    Rect rect = new Rect(left, top, width + left, this.maxBottom);
                    JSONObject resizeJson = jsonPayload.json;
                    if (resizeJson != null) {
                        resizeJson.put("height", rect.height());
                    }
                    JSONObject bmpJson = jsonPayload.json;
                    if (bmpJson != null) {
                        ViewCaptor viewCaptor = this.bitmapProcessor;
                        Bitmap source = this.bitmap;
                        viewCaptor.getClass();
                        bmpJson.put("bmp", ViewCaptor.cropBitmap(rect, source));
                    }
                }
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // JSONException from getInt or put is a checked exception; sneakyThrow lets it leave
            // invoke without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions unchanged from a method that cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
