/*
 * Holds two helpers. compressBitmap encodes a bitmap as WebP into the caller's stream, and
 * ViewLightDescriber gets a format name from a text segment's opacity.
 */
package app.capture;

import android.graphics.Bitmap;
import android.os.Build;

import app.text.tree.TextSegment;
import java.io.ByteArrayOutputStream;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapCompressor {
    public final Logger logger = new Logger("BitmapCompressorReusable");

    public static final class ViewLightDescriber {
        public static String describe(TextSegment textSegment) {
            Intrinsics.checkNotNullParameter(textSegment, "viewLight");
            // Only an alpha of exactly 1.0 counts as opaque and maps to code 1. Any other alpha,
            // such as 0.99, maps to code 2.
            boolean opaque = textSegment.getAlpha() == 1.0f;
            return FormatCodes.formatName(!opaque ? 2 : 1);
        }
    }

    public static void compressBitmap(Bitmap bitmap, int quality, ByteArrayOutputStream byteArrayOutputStream) {
        // From API 30 the lossy WebP format is named explicitly, and older versions use plain
        // WEBP. quality is passed through unchanged.
        bitmap.compress(Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP, quality, byteArrayOutputStream);
    }
}
