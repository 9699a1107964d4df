/*
 * Decides when a skip section is shown and hidden, from its start timecode and duration in
 * seconds, and where a skip seeks to. Most functions force-unwrap timecode, duration or
 * timeBeforeDismiss, so they throw when one is null; only getTargetSeekPosition returns null
 * instead.
 */
package fr.telrobex.player.utils

import fr.telrobex.player.webservice.model.gateway.SkipSection
import kotlin.math.roundToInt

object SkipSectionUtils {
    /**
     * The end is rounded, so timecode 10 and duration 5.6 end at 16, and position 15.8 is still
     * shown.
     */
    fun canShowSkipSection(position: Float, skipSection: SkipSection): Boolean =
        position >= skipSection.timecode!! && position < (skipSection.timecode!! + skipSection.duration!!).roundToInt()

    /**
     * Only a gap under one second counts: timecode 10, duration 5.5 and position 15 give 0.5;
     * otherwise null.
     */
    fun getDelayBeforeDismiss(position: Int, skipSection: SkipSection): Float? {
        val delay = (skipSection.timecode!! + skipSection.duration!!) - position
        return delay.takeIf { it >= 0f && it < 1f }
    }

    fun getDelayBeforeDisplay(position: Int, timecode: Float): Float? {
        val delay = timecode - position
        return delay.takeIf { it > 0f && it < 1f }
    }

    /**
     * Example: timeBeforeDismiss 5, end 16 and position 13.7 give min(5, 3) = 3, so 3000 ms.
     */
    fun getDelayImpressionCompleted(skipSection: SkipSection?, position: Float): Long =
        minOf(skipSection?.timeBeforeDismiss!!, (skipSection.timecode!! + skipSection.duration!!).roundToInt() - position.toInt()) * 1000L

    fun getTargetSeekPosition(skipSection: SkipSection?): Int? {
        skipSection ?: return null
        val duration = skipSection.duration ?: return null
        val timecode = skipSection.timecode ?: return null
        return (duration + timecode).roundToInt()
    }
}
