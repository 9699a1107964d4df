package fr.telrobex.player.core.video.player.exo

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.util.MimeTypes
import fr.telrobex.player.core.video.TrackFormat

internal object ExoPlayerHelper {

    /** True when a sample MIME type belongs to the given kind of track. */
    fun checkFormatMimeType(type: TrackType, sampleMimeType: String?): Boolean = when (type) {
        TrackType.VIDEO -> MimeTypes.isVideo(sampleMimeType)
        TrackType.AUDIO -> MimeTypes.isAudio(sampleMimeType)
        TrackType.SUBTITLE -> MimeTypes.isText(sampleMimeType)
    }

    /**
     * The first track of the groups matching the request: same height for video, same language
     * (and same container when the request names one) for audio and subtitles.
     */
    fun findTrackCandidate(groups: TrackGroupArray, request: TrackFormat, type: TrackType): TrackCandidate? {
        for (groupIndex in 0 until groups.length) {
            val group = groups[groupIndex]
            for (trackIndex in 0 until group.length) {
                val format = group.getFormat(trackIndex)
                if (!checkFormatMimeType(type, format.sampleMimeType)) continue
                val matches = when (type) {
                    TrackType.VIDEO -> format.height == request.height
                    else -> TrackFormat(format).isSameLanguage(request.lang) &&
                        (request.containerMimeType == null || request.containerMimeType == format.containerMimeType)
                }
                if (matches) return TrackCandidate(groupIndex, trackIndex, format)
            }
        }
        return null
    }
}
