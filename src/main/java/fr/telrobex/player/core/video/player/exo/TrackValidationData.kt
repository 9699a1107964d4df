package fr.telrobex.player.core.video.player.exo

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroupArray
import fr.telrobex.player.core.video.TrackFormat

/** A track of a renderer's groups: its place in the groups and its format. */
data class TrackCandidate(val groupIndex: Int, val trackIndex: Int, val format: Format)

/** What a track request resolved to on one renderer. */
data class TrackValidationData(
    val trackCandidate: TrackCandidate?,
    val trackGroupArray: TrackGroupArray?,
    val rendererIndex: Int,
) {
    /** No track matches the request: the renderer is to be disabled (or left adaptive for video). */
    fun shouldDisable(): Boolean = trackCandidate == null

    fun toTrackFormat(): TrackFormat? = trackCandidate?.let { TrackFormat(it.format) }
}
