package app.capture;

import android.graphics.Bitmap;

/*
 * Creates a Bitmap of the given size and config.
 */
public final class BitmapUtils {
    /**
     * Bitmap.createBitmap throws if the width or height is not positive.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
