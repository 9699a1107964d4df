/*
 * Static wrappers over Android's PixelCopy that copy either a whole window or a surface view into
 * a bitmap the caller supplies. The result arrives asynchronously through the listener, run on the
 * given handler's thread.
 */
package app.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.Window;

public final class PixelCopyUtils {

    public static void copyWindow(Window window, Bitmap mask, PixelCopy.OnPixelCopyFinishedListener mainHandler, Handler handler) {
        // A null source rectangle asks for the full window rather than a region of it.
        PixelCopy.request(window, null, mask, mainHandler, handler);
    }

    public static void copySurface(SurfaceView surfaceView, Bitmap surfaceBitmap, PixelCopy.OnPixelCopyFinishedListener surfaceRequestListener, Handler executor) {
        PixelCopy.request(surfaceView, surfaceBitmap, surfaceRequestListener, executor);
    }
}
