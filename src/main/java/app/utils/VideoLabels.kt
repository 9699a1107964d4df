/*
 * Builds display strings and Label values for videos: clock-style and unit-based durations, Mo/Go
 * sizes, video counts and download status. Download status comes from unwrapping a
 * DownloadAvailability into a DownloadState, and only Downloadable values carry one. When a status
 * label exists, it takes precedence over the duration or summary fallback. Summaries collect
 * component labels, drop any with empty text, and join the texts and descriptions with " | ".
 * Duration text goes through formatHms, which picks units by magnitude, while the French unit
 * words are chosen from the total number of seconds.
 */
package app.utils

import app.catalog.Video2
import app.catalog.isRightsKindA
import app.content.VideoMetadata
import app.download.state.DownloadAvailability
import app.download.state.DownloadState
import app.slider.MediaMetadata2
import app.slider.ResourceStrings
import expiry.ExpirationDateFormatter
import ui.model.Label
import java.text.DecimalFormat

/**
 * Splits a second count into h:mm:ss, or mm:ss when under an hour. For example, 3725 becomes
 * minutes 62, seconds 5, hours 1 and minutesInHour 2, giving "01:02:05"; 125 gives "02:05".
 */
fun Int.formatClock(): String {
    val minutes = this / 60
    val seconds = this % 60
    val hours = minutes / 60
    val minutesInHour = minutes % 60

    return if (hours != 0) {
        "${padTwoDigits(hours)}:${padTwoDigits(minutesInHour)}:${padTwoDigits(seconds)}"
    } else {
        "${padTwoDigits(minutesInHour)}:${padTwoDigits(seconds)}"
    }
}

private fun padTwoDigits(value: Int): String =
    if (value <= 9) "0$value" else value.toString()

/**
 * Anything under 60 seconds returns a fixed text. Above that, the leading space on each unit
 * separates it from its number, so 5400 gives "1 heure" plus "30 minutes", joined as "1 heure 30
 * minutes".
 */
fun formatMaxDuration(seconds: Int): String {
    if (seconds < 60) {
        return "max 1 minute"
    }

    val hourLabel = " " + getHourUnit(seconds)
    val minutesLabel = " " + getMinuteUnit(seconds)
    return formatHms(seconds, hourLabel = hourLabel, minutesLabel = minutesLabel)
}

/**
 * The duration part only sums videos that pass isRightsKindA, while the size part sums the
 * completed-download size of every video. Parts with empty text are removed before joining, so
 * zero videos, zero duration or zero size leave no empty " | " slot.
 */
fun buildVideosSummary(
    videos: List<Video2>,
    resources: MediaMetadata2
): Label = joinLabels(
    listOf(
        Label(text = videosCountLabel(videos.size, resources)),
        durationLabel(videos.filter { it.isRightsKindA() }.sumOf { it.duration }, resources.baliHaiColorRes),
        Label(text = formatSize(totalDownloadSize(videos)))
    ).filterNot { it.text.isEmpty() }
)

fun buildVideoSummary(
    video: Video2,
    resources: MediaMetadata2,
    isExpirationSoon: Boolean
): Label {
    // When expiration is soon, the size part is left out and only the duration remains.
    val labels = buildList {
        add(durationLabel(video.duration, resources.baliHaiColorRes))
        if (!isExpirationSoon) {
            add(Label(text = formatSize(videoDownloadSize(video))))
        }
    }.filterNot { it.text.isEmpty() }

    return joinLabels(labels)
}

private fun videosCountLabel(
    count: Int,
    resources: MediaMetadata2
): String = when (count) {
    // An empty count text is filtered out by buildVideosSummary.
    0 -> ""
    1 -> "$count ${resources.video}"
    else -> "$count ${resources.videos}"
}

/**
 * The plural is chosen from total seconds rather than the hour component, so 7200 and above use
 * "heures".
 */
private fun getHourUnit(seconds: Int): String =
    if (seconds >= 7200) "heures" else "heure"

private fun getMinuteUnit(seconds: Int): String =
    if (seconds < 120) "minute" else "minutes"

private fun joinLabels(labels: List<Label>): Label = Label(
    text = labels.joinToString(" | ") { it.text },
    description = labels.joinToString(" | ") { it.description }
)

private fun downloadStatusLabel(
    downloadRights: DownloadState?,
    strings: ResourceStrings
): Label? {
    // Returns null for a missing state and for any state other than InProgress or Error, which
    // lets callers fall back with ?:.
    return when (downloadRights) {
        is DownloadState.InProgress -> progressLabel(downloadRights.progressPercent, strings)
        is DownloadState.Error -> downloadCompleteLabel(strings)
        else -> null
    }
}

fun formatSecondsDuration(seconds: Int, defaultString: String = ""): String =
    formatHms(
        seconds = seconds,
        defaultString = defaultString,
        hourLabel = getHourUnit(seconds),
        minutesLabel = getMinuteUnit(seconds),
        secondsLabel = "secondes"
    )

fun durationLabel(
    duration: Int,
    durationColor: Int? = null
): Label = Label(
    text = formatHms(duration),
    textColor = durationColor,
    description = formatSecondsDuration(duration)
)

/**
 * Each unit text is empty when its value is zero, so 3600 gives "1h " trimmed to "1h". Between 60
 * and 3599 the seconds are dropped, so 150 gives "2min". For 0 every part is empty, and
 * defaultString is returned.
 */
fun formatHms(
    seconds: Int,
    defaultString: String = "",
    hourLabel: String = "h",
    minutesLabel: String = "min",
    secondsLabel: String = "s"
): String {
    val hoursText = valueWithUnit(seconds / 3600, hourLabel)
    var minutesText = valueWithUnit((seconds / 60) % 60, minutesLabel)
    val secondsText = valueWithUnit(seconds % 60, secondsLabel)

    // Under a minute only seconds are shown, under an hour only minutes, otherwise hours and minutes.
    minutesText = when (seconds) {
        in 0..59 -> secondsText
        in 60..3599 -> minutesText
        else -> "$hoursText $minutesText".trim()
    }

    return minutesText.ifEmpty { defaultString }
}

private fun valueWithUnit(value: Int, unit: String): String =
    if (value == 0) "" else "$value$unit"

fun expirationLabel(
    completeState: DownloadState.Complete,
    resources: VideoMetadata,
    expirationDateFormatter: ExpirationDateFormatter
): Label? {
    // A null from the formatter means no expiration text is shown, and the whole label becomes
    // null.
    val requiredDate = expirationDateFormatter.format(completeState.expirationDate)

    return if (requiredDate != null) {
        Label(
            text = requiredDate,
            textColor = resources.errorColorRes,
            icon = resources.downloadExpiredIconRes()
        )
    } else {
        null
    }
}

/**
 * Below 1024 the value is shown in Mo; from 1024 upward it is divided by 1024 and shown with one
 * optional decimal in the default locale, so 1536 gives "1.5 Go" (or "1,5 Go") and 1024 gives "1
 * Go".
 */
fun formatSize(sizeInMegaBytes: Int): String {
    return when (sizeInMegaBytes) {
        0 -> ""
        in 1..1023 -> "$sizeInMegaBytes Mo"
        else -> "${(sizeInMegaBytes.toDouble() / 1024).format("#.#")} Go"
    }
}

private fun progressLabel(progressPercent: Int, strings: ResourceStrings): Label =
    when (progressPercent) {
        // A progress of zero is shown as queued rather than as 0%.
        0 -> Label(text = strings.downloadInQueueLabel, textColor = strings.emptyCaptionColorRes)
        else -> Label(
            text = strings.formatProgress(progressPercent),
            textColor = strings.emptyCaptionColorRes
        )
    }

/**
 * Without a status label, the video shows its compact duration in baliHai colour, with the
 * spelled-out duration as its description.
 */
fun videoLabel(video: Video2, resources: VideoMetadata): Label =
    downloadStatusLabel(video.downloadRights?.unwrap(), resources) ?: Label(
        text = formatHms(video.duration),
        textColor = resources.baliHaiColorRes,
        description = formatSecondsDuration(video.duration)
    )

fun downloadLabel(
    video: Video2,
    resources: VideoMetadata,
    isExpirationSoon: Boolean
): Label = downloadStatusLabel(video.downloadRights?.unwrap(), resources)
    ?: buildVideoSummary(video, resources, isExpirationSoon)

private fun Double.format(pattern: String): String =
    DecimalFormat(pattern).format(this)

/**
 * Returns null unless the availability is Downloadable and its state is Complete.
 */
fun completeDownloadState(downloadRights: DownloadAvailability): DownloadState.Complete? =
    downloadRights.unwrap() as? DownloadState.Complete

/**
 * Videos without a completed download count as 0 Mo, so they add nothing to totals and formatSize
 * renders them empty.
 */
private fun videoDownloadSize(video: Video2): Int =
    completeDownloadState(video.downloadRights)?.fileSizeInMegaBytes?.toInt() ?: 0

/**
 * Works on a nullable receiver: null and non-Downloadable values both yield null.
 */
private fun DownloadAvailability?.unwrap(): DownloadState? =
    (this as? DownloadAvailability.Downloadable)?.state

private fun totalDownloadSize(videos: List<Video2>): Int =
    videos.sumOf(::videoDownloadSize)

fun downloadCompleteLabel(resources: ResourceStrings) = Label(
    text = resources.downloadInErrorLabel,
    textColor = resources.roi02ColorRes,
    icon = resources.audioIconRes
)
