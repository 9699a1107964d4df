/*
 * Hands callers a ViewBitmapCapture synchronously through the ready callback. The capture encodes
 * a root or a single view as a base64 PNG via ViewCapture and skips encoding for zero-sized input.
 * It reports itself unavailable and returns an empty string for area captures. captureBitmap
 * renders a view through its drawing cache with temporarily overridden flags and returns an
 * independent copy.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

public final class ViewBitmapProvider implements SourceModule {

    @Override
    public final void provideBitmap(SourceModule.ScreenStatusCallback viewBitmapProviderListener) {
        Intrinsics.checkNotNullParameter(viewBitmapProviderListener, "viewBitmapProviderListener");
        viewBitmapProviderListener.onProviderReady(new ViewBitmapCapture());
    }

    public static final class ViewBitmapCapture implements SourceModule.ScreenResult {

        @Override
        public final String captureRootAsBase64(ViewGroup rootView) {
            String str;
            Intrinsics.checkNotNullParameter(rootView, "root");
            Bitmap bitmap = ViewCapture.captureView(rootView);
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            // Here the size check is on the captured bitmap, so the capture always runs; a zero
            // width or height returns an empty string.
            if (bitmap.getHeight() > 0) {
                if ((bitmap.getWidth() > 0 ? 1 : 0) != 0) {

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(byteArray, "stream.toByteArray()");

                    str = ViewCapture.toBase64(byteArray);
                } else {
                    str = "";
                }
            } else {
                str = "";
            }
            return str;
        }

        @Override
        public final boolean isAvailable() {
            return false;
        }

        @Override
        public final String captureAreaAsBase64(int parentTop, int parentLeft, int top, int left) {
            return "";
        }

        @Override
        public final String captureViewAsBase64(View content) {
            Intrinsics.checkNotNullParameter(content, "view");
            byte[] byteArray;
            Intrinsics.checkNotNullParameter(content, "view");
            // Unlike captureRootAsBase64, this checks the view's own size before capturing. A
            // zero-sized view yields toBase64 of an empty array rather than an empty string.
            if (content.getHeight() > 0) {
                if ((content.getWidth() > 0 ? 1 : 0) != 0) {

                    Bitmap toBase64Bitmap = ViewCapture.captureView(content);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        toBase64Bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byteArray = stream.toByteArray();
                        Intrinsics.checkNotNullExpressionValue(byteArray, "{\n            val bitmap\u2026m.toByteArray()\n        }");
                } else {
                    byteArray = new byte[0];
                }
            } else {
                byteArray = new byte[0];
            }

            return ViewCapture.toBase64(byteArray);
        }

        @Override
        public final Bitmap captureBitmap(View view) {
            Intrinsics.checkNotNullParameter(view, "root");


            // The three flags are saved so they can be restored after the forced capture below.
            boolean isDrawingCacheEnabled = view.isDrawingCacheEnabled();
            boolean willNotCacheDrawing = view.willNotCacheDrawing();
            boolean willNotDraw = view.willNotDraw();

            view.setDrawingCacheEnabled(true);
            view.setWillNotCacheDrawing(false);
            view.setWillNotDraw(false);


            // Lays the view out again at its current bounds before the cache is built.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

            view.buildDrawingCache();

     
            Bitmap cache = view.getDrawingCache();
            Bitmap capturedBitmap;
            // Without a cache a transparent 1x1 bitmap is returned, so the result is never null.
            if (cache == null) {
                capturedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                // Copied as an immutable ARGB_8888 bitmap so the result does not share pixels with
                // the view's drawing cache.
                capturedBitmap = cache.copy(Bitmap.Config.ARGB_8888, false);

            }

            view.setDrawingCacheEnabled(isDrawingCacheEnabled);
            view.setWillNotCacheDrawing(willNotCacheDrawing);
            view.setWillNotDraw(willNotDraw);

            Intrinsics.checkNotNullExpressionValue(capturedBitmap, "toReturn");
            return capturedBitmap;
        }
    }
}
