/*
 * Extends leanback's list row presenter and keeps the set of row holders currently bound, so that
 * release can unbind them all at once.
 */
package ui

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

/** Presents the TV home rows: flat (no shadow), cards zoom a little when focused. */
class HomeRowsPresenter : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL) {

    private val boundRows = mutableSetOf<RowPresenter.ViewHolder>()

    init {
        shadowEnabled = false
        selectEffectEnabled = false
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(holder, item)
        boundRows += holder
    }

    override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
        boundRows -= holder
        super.onUnbindRowViewHolder(holder)
    }

    /** Unbinds the rows still bound when the screen's view goes, so their cards let go of their images. */
    fun release() {
        // Iterates over a copy, since each unbind removes its holder from boundRows.
        boundRows.toList().forEach { onUnbindRowViewHolder(it) }
    }
}
