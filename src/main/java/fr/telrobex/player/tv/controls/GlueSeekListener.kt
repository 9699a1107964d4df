/*
 * Turns seek bar events into player and UI actions: starting a seek alerts the highlight view,
 * events manager and adapter; long presses draw sprite sheet frames and segment tiles; stopping
 * restores the UI, hands the final position to the adapter and may resume playback.
 */
package fr.telrobex.player.tv.controls

import fr.telrobex.player.tv.controls.TvFtvPlayerControlsFragment.TvPlaybackTransportControlGlue
import fr.telrobex.player.tv.views.SeekListener
import fr.telrobex.player.ui.UiManager

/**
 * Reacts to the seek events triggered by the seek bar to take interaction with the
 * player and send analytics events if needed.
 *
 */
internal class GlueSeekListener(
    private val glue: TvPlaybackTransportControlGlue,
    private val fragment: TvFtvPlayerControlsFragment
) : SeekListener {

    override fun onStartSeeking() {
        glue.viewHolder?.highlightView?.onStartTrackingTouch()
        fragment.eventsManager?.onSeekEvent(glue.viewHolder?.seekBar?.progress!!, UiManager.SeekMode.ON_START_SEEK)
        fragment.adapter?.onStartSeeking()
    }

    override fun onLongPress(progress: Int) {
        // Previews are drawn only when the seek bar is known to have timeshift off and not to draw
        // the position itself; a null view holder skips them.
        if (glue.viewHolder?.seekBar?.timeshiftActivated == false &&
            glue.viewHolder?.seekBar?.shouldDrawPositionOnLongPress == false
        ) {
            // The frame index is progress over the sprite interval, truncated, so 12000 / 5000
            // gives 2; with no sprite sheet the interval defaults to 1.
            val imageIndex = (
                progress.toFloat() / (
                    fragment.transportControlGlue
                        ?.viewHolder
                        ?.spriteSheetsComponent
                        ?.spriteSheet
                        ?.interval ?: 1f
                    )
                ).toInt()
            fragment.transportControlGlue?.viewHolder?.spriteSheetsComponent
                ?.drawImages(imageIndex, progress)
        }

        if (fragment.video?.media?.segmentList != null) {
            fragment.transportControlGlue?.viewHolder?.updatePreviewTiles(progress)
            fragment.transportControlGlue?.viewHolder?.seekBar?.updateUiSegments(progress)
        }
    }

    override fun onStopSeeking() {
        glue.viewHolder?.setMetadataVisibility(true, fragment.isReplay(fragment.video))
        glue.viewHolder?.spriteSheetsComponent?.hide()
        glue.viewHolder?.livePreviewView?.onStopTrackingTouch()
        fragment.adapter?.onStopSeeking(
            glue.viewHolder?.seekBar?.progress!!,
            glue.viewHolder?.highlightView?.focusedHighlight
        )
        if (fragment.video?.isTimeshiftable == true) {
            fragment.refreshMetadataTitleAndSubtitle()
        }
        // Playback resumes only if the seek bar recorded that the video was playing before the
        // long press.
        if (glue.viewHolder?.seekBar?.videoIsPlayingBeforeLongPress == true) {
            fragment.adapter?.play()
        }
        glue.viewHolder?.highlightView?.onStopTrackingTouch()
    }
}
