/*
 * Maps a tracking category's age to one of three fixed age-band labels, with Unset mapped to null,
 * and builds a tag string that carries the app version.
 */
package app.tracking.urbanairship

import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory

fun toAgeLabel(trackingCategory: TrackingCategory): String? =
    when (trackingCategory) {
        is TrackingCategory.Kids -> ageToLabel(trackingCategory.age)
        is TrackingCategory.Preschool -> ageToLabel(trackingCategory.age)
        is TrackingCategory.Tweens -> ageToLabel(trackingCategory.age)
        is TrackingCategory.Unset -> null
    }

/**
 * Ages outside 3 to 12, such as 2 or 13, throw IllegalStateException, so every labelled category
 * must hold an age in that range.
 */
fun ageToLabel(age: Int): String =
    when (age) {
        in 3..5 -> "age_3-5_ans"
        in 6..9 -> "age_6-9_ans"
        in 10..12 -> "age_10-12_ans"
        else -> throw IllegalStateException()
    }

fun buildUserAgent(versionName: String): String = "okoo_Android_$versionName"
