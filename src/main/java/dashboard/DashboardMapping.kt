/*
 * Turns consumption data into dashboard display items and page-state ids. Daily entries get French
 * day labels, split duration text and a highlight for today. Program entries get their titles and
 * durations, and both kinds get French spoken-style descriptions.
 */
package dashboard

import app.catalog.DailyConsumption
import app.catalog.ProgramConsumption
import app.consumption2.ConsumptionState
import app.consumption2.DayConsumptionItem
import app.consumption2.ProgramConsumptionItem
import app.date.Clock
import app.utils.formatDate
import app.utils.isSameDay
import fr.telrobex.kids.tracker.api.model.tracking.DashboardPageState
import java.util.Date
import java.util.Locale

fun ConsumptionState.toPageStateId(): String =
    when (this) {
        // Loading has no page id, so calling this on it throws IllegalStateException; callers must
        // pass only Empty or Data.
        ConsumptionState.Loading -> error("state=$this")
        ConsumptionState.Empty -> DashboardPageState.Empty.id
        is ConsumptionState.Data -> toContentPageStateId()
    }

/**
 * A date on the same day as the clock reads "aujourd'hui"; other dates use the "EEEE" pattern,
 * lowercased under French rules with periods stripped.
 */
private fun Date.toDayLabel(dateProvider: Clock): String =
    if (isSameDay(dateProvider)) {
        "aujourd'hui"
    } else {
        formatDate("EEEE").lowercase(Locale.FRENCH).replace(".", "")
    }

private fun Date.toShortDayLabel(dateProvider: Clock): String =
    if (isSameDay(dateProvider)) {
        "auj"
    } else {
        formatDate("E").lowercase(Locale.FRENCH).replace(".", "")
    }

/**
 * Keeps the first token only when there are several: 720 gives "12 m", so "12"; 3900 gives "1 h 5
 * m", so "1"; 0 gives "".
 */
private fun Int.toDurationValue(): String =
    formatSecondsDuration(this, minuteLabel = "m").split(" ").let { parts ->
        if (parts.size > 1) parts[0] else ""
    }

/**
 * Takes the second token, or the only token: 720 gives "m", 3900 gives "h", and 0 gives "" because
 * splitting "" yields one empty token.
 */
private fun Int.toDurationUnit(): String =
    formatSecondsDuration(this, minuteLabel = "m").split(" ").let { parts ->
        when (parts.size) {
            0 -> ""
            1 -> parts.first()
            else -> parts.getOrElse(1) { parts.first() }
        }
    }

private fun ConsumptionState.Data.toContentPageStateId(): String =
    if (dailies.none { item -> !item.isEmptyConsumption }) {
        DashboardPageState.Empty.id
    } else if (programItems.isEmpty()) {
        DashboardPageState.WithContentWithoutHeros.id
    } else {
        DashboardPageState.WithContentWithHeros.id
    }

fun DailyConsumption.toDailyItem(dateProvider: Clock) =
    DayConsumptionItem(
        description =
            buildString {
                append(day.toDayLabel(dateProvider))
                append(' ')
                // A zero total formats to "", which falls back to the no-consumption wording.
                append(formatSecondsDurationOptional(consumptionInSeconds).ifEmpty { "aucune consommation" })
            },
        label = day.toShortDayLabel(dateProvider),
        consumptionHours = consumptionInSeconds.toDurationValue(),
        consumptionMinutes = consumptionInSeconds.toDurationUnit(),
        highlight = day.isSameDay(dateProvider),
        isEmptyConsumption = consumptionInSeconds == 0,
    )

fun ProgramConsumption.toProgramItem() =
    ProgramConsumptionItem(
        description =
            buildString {
                append(program.title)
                append(" ")
                append(formatSecondsDurationOptional(consumptionInSeconds))
            },
        label = program.title,
        consumption = formatSecondsDuration(consumptionInSeconds, minuteLabel = "min"),
        imageId = program.imageId,
        color = program.color,
    )

/**
 * Short duration with its unit after a space, e.g. 720 gives "12 m" (with minuteLabel "m"),
 * 3900 gives "1 h 5 m", 45 gives "45 s", 0 gives "".
 */
private fun formatSecondsDuration(seconds: Int, minuteLabel: String): String {
    // Integer division drops leftover seconds once a minute or hour is reached: 75 gives "1 m",
    // 7200 gives "2 h", and zero or negative input gives "".
    val hours = seconds / 3600
    val minutes = (seconds / 60) % 60
    return when {
        hours > 0 -> if (minutes > 0) "$hours h $minutes $minuteLabel" else "$hours h"
        minutes > 0 -> "$minutes $minuteLabel"
        seconds > 0 -> "$seconds s"
        else -> ""
    }
}

/**
 * Spoken duration in French, e.g. 3900 gives "1 heure 5 minutes"; 0 gives "".
 */
private fun formatSecondsDurationOptional(seconds: Int): String {
    val hours = seconds / 3600
    val minutes = (seconds / 60) % 60
    val parts = buildList {
        if (hours > 0) add(if (hours > 1) "$hours heures" else "$hours heure")
        if (minutes > 0) add(if (minutes > 1) "$minutes minutes" else "$minutes minute")
        // Seconds are spoken only under a minute, in the singular for 1: 1 gives "1 seconde", and
        // 3661 gives "1 heure 1 minute".
        if (hours == 0 && minutes == 0 && seconds > 0) add(if (seconds > 1) "$seconds secondes" else "$seconds seconde")
    }
    return parts.joinToString(" ")
}
