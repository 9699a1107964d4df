/*
 * Forwards highlight view events to the controls fragment and its glue: displays are reported to
 * the events manager, tile clicks seek the player, and showing tiles or losing TV focus toggles
 * the metadata area.
 */
package fr.telrobex.player.tv.controls

import fr.telrobex.player.tv.controls.TvFtvPlayerControlsFragment.TvPlaybackTransportControlGlue
import fr.telrobex.player.ui.display.HighlightLocation
import fr.telrobex.player.ui.views.HighlightView
import fr.telrobex.player.webservice.model.highlights.Highlight

/**
 * Listener class of a [TvFtvPlayerControlsFragment] for all the highlight events.
 *
 */
internal class GlueHighlightViewListener(
    private val fragment: TvFtvPlayerControlsFragment,
    private val glue: TvPlaybackTransportControlGlue
) : HighlightView.Listener {
    override fun onHighlightDisplayed(highlightLocation: HighlightLocation) {
        fragment.eventsManager?.onHighlightDisplayed(highlightLocation)
    }

    override fun onHighlightTileClicked(highlight: Highlight, highlightLocation: HighlightLocation) {
        glue.seekToHighlight(highlight, highlightLocation)
    }

    /**
     * Metadata is hidden whenever tiles appear, but the pin click event is sent only when they
     * opened from a click.
     */
    override fun onHighlightTileShown(fromClick: Boolean) {
        if (fromClick) {
            fragment.eventsManager?.onHighlightPinClicked()
        }
        fragment.transportControlGlue?.viewHolder?.setMetadataVisibility(
            false,
            fragment.isReplay(fragment.video)
        )
    }

    /**
     * Restores the metadata hidden by onHighlightTileShown, using the same replay flag.
     */
    override fun onTvFocusLost() {
        fragment.transportControlGlue?.viewHolder?.setMetadataVisibility(
            true,
            fragment.isReplay(fragment.video)
        )
    }
}
