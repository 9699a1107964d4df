/*
 * Maps viewed videos and their viewing sessions between stored and catalog forms. Session start
 * dates are stored as text through one shared medium date-time format, so saving and loading use
 * the same pattern.
 */
package app.mapper

import app.catalog.ViewedVideo
import app.catalog.ViewingSession
import builders.VideoIdBuilder
import fr.telrobex.kids.data.local.internal.model.SerializableViewedVideo
import fr.telrobex.kids.data.local.internal.model.SerializableViewingSession
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * The format is fixed to Locale.US, so the stored text does not depend on the device locale.
 */
private val dateFormat: DateFormat =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US)

/**
 * Stored fields that may be absent get defaults: a missing duration becomes 0, missing sessions
 * become an empty list, and a missing program id stays null.
 */
fun SerializableViewedVideo.toViewedVideo(videoIdBuilder: VideoIdBuilder) =
    ViewedVideo(
        videoId = videoIdBuilder.build {
            videoId = this@toViewedVideo.videoId
            mediaId = this@toViewedVideo.mediaId
        },
        progressInSeconds = progressInSeconds,
        durationInSeconds = durationInSeconds ?: 0,
        programId = programId?.toProgramId(),
        viewingSessions = viewingSessions?.map { it.toViewingSession() }.orEmpty()
    )

fun SerializableViewingSession.toViewingSession() =
    ViewingSession(
        startDate = parseDate(startDate),
        consumptionInSeconds = consumptionInSeconds
    )

fun ViewedVideo.toSerializableViewedVideo() =
    SerializableViewedVideo(
        mediaId = videoId.mediaId,
        videoId = videoId.id,
        progressInSeconds = progressInSeconds,
        durationInSeconds = durationInSeconds,
        programId = programId?.toSerializableProgramId(),
        viewingSessions = viewingSessions.map { it.toSerializableViewingSession() }
    )

fun ViewingSession.toSerializableViewingSession() =
    SerializableViewingSession(
        startDate = formatDate(startDate),
        consumptionInSeconds = consumptionInSeconds
    )

/**
 * parse throws ParseException on text it cannot read, and requireNotNull turns a null result into
 * IllegalArgumentException.
 */
private fun parseDate(date: String) = requireNotNull(dateFormat.parse(date))
private fun formatDate(date: Date): String = dateFormat.format(date)
