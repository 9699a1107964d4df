/*
 * Turns a TrackingCategory into its tracking slug, for example Preschool into "pre-school", and
 * gives null for Unset so callers can skip it.
 */
package tracking.usabilla

import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory

fun toCategoryName(category: TrackingCategory): String? =
    category.toTrackingSlug()

private fun TrackingCategory.toTrackingSlug(): String? =
    when (this) {
        is TrackingCategory.Unset -> null
        is TrackingCategory.Kids -> "kids"
        is TrackingCategory.Preschool -> "pre-school"
        is TrackingCategory.Tweens -> "tweens"
    }
