/*
 * Holds one ReusableViewBitmap. It is either supplied and null-checked or, through the no-argument
 * constructor, created fresh with fixed arguments.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReusableBitmapHolder {
    @NotNull
    public final ReusableViewBitmap bitmap;

    public ReusableBitmapHolder(@NotNull ReusableViewBitmap reusableViewBitmap) {
        Intrinsics.checkNotNullParameter(reusableViewBitmap, "reusableViewBitmap");

        this.bitmap = reusableViewBitmap;
    }

    public ReusableBitmapHolder() {
        this(new ReusableViewBitmap(8, 8));
    }
}
