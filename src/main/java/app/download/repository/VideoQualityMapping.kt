/*
 * Maps app video quality to the library's level; new VideoQuality values must be added here.
 */
package app.download.repository

import download.Quality
import videostore.VideoQuality

fun VideoQuality.toQualityLevel() =
        when (this) {
            VideoQuality.Low -> Quality.Low
            VideoQuality.Medium -> Quality.Medium
        }
