/*
 * Models playback-start tracking events, split by whether ads ran before the content. The shared
 * base holds the audio track, subtitle track, speed and quality. The before-ads case always passes
 * null for all four. The after-ads and no-ads cases forward whatever the caller gives.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.core.video.NoPrerollCause
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.QualityUtils

/**
 * The [audioTrack], [subtitleTrack], [speed] and [quality] are nullable; they are always null
 * for [BEFORE_ADS].
 */
@InternalApi
sealed class StartPlayerAction(
    val audioTrack: TrackFormat?,
    val subtitleTrack: TrackFormat?,
    val speed: Float?,
    val quality: QualityUtils.Quality?,
) {
    class BEFORE_ADS(val estimatedAdsDuration: Int?, val estimatedAdNumber: Int?) :
        StartPlayerAction(null, null, null, null)

    /**
     * Actual ad duration and ad count are non-null, while the estimates may be null when none were
     * known.
     */
    class AFTER_ADS(
        val actualAdsDuration: Int,
        val actualAdNumber: Int,
        val estimatedAdsDuration: Int?,
        val estimatedAdNumber: Int?,
        audioTrack: TrackFormat?,
        subtitleTrack: TrackFormat?,
        speed: Float?,
        quality: QualityUtils.Quality?
    ) : StartPlayerAction(audioTrack, subtitleTrack, speed, quality)

    /**
     * The no-preroll cause may be null, and no ad figures are kept here.
     */
    class WITHOUT_ADS(
        val noPrerollCause: NoPrerollCause?,
        audioTrack: TrackFormat?,
        subtitleTrack: TrackFormat?,
        speed: Float?,
        quality: QualityUtils.Quality?
    ) : StartPlayerAction(audioTrack, subtitleTrack, speed, quality)
}
