/*
 * Builds a NotificationItem for a minimum age, using the resources' age label as title and its
 * icon resource.
 */
package app.search

import app.search3.SearchResources
import ui.model.NotificationItem

class AgeRatingBuilder(private val resources: SearchResources) {

    fun buildAgeRating(minAge: Int): NotificationItem {
        val maxAge = resources.minAgeIconRes(minAge)
        val title = resources.getAgeLabel(minAge)
        return NotificationItem(title, maxAge)
    }
}
