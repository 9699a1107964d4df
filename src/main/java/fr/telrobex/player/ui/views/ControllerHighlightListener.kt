/*
 * Bridges highlight tile events to the player controller and the events manager. A clicked tile
 * seeks playback and briefly shows the seekbar group. A shown tile hides the seekbar group and the
 * live preview. Filtered lists go to the accessibility view. Callbacks that report to the events
 * manager do so only after they update the controller.
 */
package fr.telrobex.player.ui.views

import android.view.View
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.webservice.model.highlights.Highlight

/**
 * Receives [Highlight] events from [HighlightView]
 */
internal class ControllerHighlightListener(
    private val eventsManager: EventsManager,
    private val controller: FtvControllerView

): HighlightView.Listener {

    override fun onHighlightTileClicked(highlight: Highlight) {
        // Seeks to the highlight's timestamp and passes along the controller's
        // highlightServerDelay and the HIGHLIGHT seek mode.
        controller.seekTo(highlight.highlightedAt, controller.highlightServerDelay, UiManager.SeekMode.HIGHLIGHT)
        controller.setVisibilityTemporarilyForSeekbarGroup(View.VISIBLE)
        eventsManager.onHighlightTileClicked(highlight)
    }

    override fun onHighlightTileShown(highlight: Highlight, pinned: Boolean) {
        controller.setVisibilityTemporarilyForSeekbarGroup(View.GONE)
        controller.livePreviewView.hide()
        // Only pinned tiles are reported, and they are reported as a pin click rather than as a
        // tile being shown.
        if (pinned) {
            eventsManager.onHighlightPinClicked(highlight)
        }
    }

    override fun onHighlightsFiltered(list: List<Highlight>?) {
        // The list, which may be null, is forwarded only when accessibility is on and the
        // accessibility view exists; otherwise the filter result is dropped.
        if (AccessibilityUtils.isAccessibilityEnabled(controller.context)) {
            controller.highlightAccessibilityView?.updateHighlights(list)
        }
    }

    override fun onHighlightDisplayed(highlight: Highlight) {
        eventsManager.onHighlightDisplayed(highlight)
    }
}
