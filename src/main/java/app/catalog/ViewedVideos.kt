/*
 * Sums consumptionInSeconds over every session of every video, as Int.
 */
package app.catalog

fun totalConsumptionSeconds(viewedVideos: List<ViewedVideo>) = viewedVideos
    .map { it.viewingSessions }
    .flatten()
    .sumOf { it.consumptionInSeconds.toInt() }
