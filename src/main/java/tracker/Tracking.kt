/*
 * Maps tracking categories to age categories and turns free text into lowercase,
 * underscore-separated ASCII slugs for analytics values.
 */
package tracker

import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import java.text.Normalizer
import java.util.Locale

fun toSegmentCategory(trackingCategory: TrackingCategory): AgeCategory = when (trackingCategory) {
    is TrackingCategory.Preschool -> AgeCategory.PreSchool
    is TrackingCategory.Kids -> AgeCategory.Kids
    is TrackingCategory.Tweens -> AgeCategory.Tweens
    // Unset has no age group of its own and maps to Transverse.
    TrackingCategory.Unset -> AgeCategory.Transverse
}

/**
 * Transform string to string valid
 * to send to an analytics.
 */
fun slugify(word: String, replacement: String = "_"): String {
    // For example, "Café + Thé!" is split by NFD into letters and accent marks. The "+" becomes
    // "_plus" and the marks are dropped, giving "Cafe _plus The!". Then "_" and "!" become spaces,
    // trimming and joining give "Cafe_plus_The", and lowercasing gives "cafe_plus_the". Input made
    // only of symbols ends up empty.
    return Normalizer.normalize(word, Normalizer.Form.NFD)
        .replace(Regex("[+]"), "_plus")
        .trim()
        .replace(Regex("[^\\p{ASCII}]"), "")
        .replace(Regex("[^a-zA-Z0-9\\s]+"), " ")
        .trim()
        .replace(Regex("\\s+"), replacement)
        .lowercase(Locale.FRENCH)
}

@JvmName("categoryToSegment")
fun TrackingCategory.toSegmentCategory(): AgeCategory = toSegmentCategory(this)

@JvmName("slugifyString")
fun String.slugify(replacement: String = "_"): String = slugify(this, replacement)

/**
 * A value as sent to an analytics: slugified.
 */
fun trackingValue(value: String): String = slugify(value)

fun sanitize(value: String): String = slugify(value)
