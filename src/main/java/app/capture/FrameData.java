/*
 * Immutable holder for one captured frame: size, pixel data, offset and scale, with accessors for
 * the size.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

public final class FrameData {
    public final int width;
    public final int height;
    public final int[] pixels;
    public final int offsetX;
    public final int offsetY;
    public final float scale;

    public FrameData(int width, int height, int[] pixels, int offsetX, int offsetY, float scale) {
        Intrinsics.checkNotNullParameter(pixels, "pixels");
        this.width = width;
        this.height = height;
        // The array is stored as given, so later writes to it by the caller show through.
        this.pixels = pixels;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public static final class Builder {

    }
}
