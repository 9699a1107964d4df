/*
 * A mutable pairing of a sparse int-to-int table and a float ratio, with no behaviour of its own.
 */
package app.capture;

import android.util.SparseIntArray;

import org.jetbrains.annotations.NotNull;

public final class IntCountTable {
    @NotNull
    public final SparseIntArray counts = new SparseIntArray();
    public float ratio;

}
