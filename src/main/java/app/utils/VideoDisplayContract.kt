/*
 * Gathers several resource and formatting interfaces into one type, and adds an item count and a
 * technical-error label on top of them.
 */
package app.utils

import app.content.VideoMetadata
import app.formatting.StringFormatter
import app.home.HomeSliderResources
import app.search3.SearchResources
import player2.PlayerResources
import videos.VideoGroupResources

interface VideoDisplayContract : SearchResources,
    VideoMetadata,
    HomeSliderResources,
    VideoGroupResources,
    PlayerResources,
    StringFormatter {

    val itemCount: Int
    val technicalErrorLabel: String
}
