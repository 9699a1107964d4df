package app.capture;

import android.util.SparseArray;

/**
 * Holds entries keyed by integer id.
 */
public final class ViewRegistry {

    /**
     * SparseArray keeps the int keys unboxed. The field is not final, so the whole map can be
     * replaced.
     */
    public SparseArray<PositionBatchEncoder> views = new SparseArray<>();
}
