/*
 * Maps tracking events and age categories to the strings used as the page, page type, visitor age
 * and visitor category properties, and builds the PianoProperties for an event. Ages become range
 * labels, which PianoTracker2 also uses to decide whether the visitor's age range changed between
 * screens.
 */
package tracking.piano

import app.tracking.pageName
import app.tracking.pageType
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AgeInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import tracker.AgeCategory
import tracker.toSegmentCategory
import tracking.config.TrackerTarget

/**
 * Confirm-age events on phone and TV report the age being set, and any other event falls back to
 * the current category. For example, ConfirmSetAge with age 5 gives ("5_a_6_ans",
 * AgeCategory.fromAge(5)).
 */
internal infix fun TrackingEvent.visitorAgePair(category: TrackingCategory): Pair<String, AgeCategory?> =
    when (this) {
        is AgeInteraction.ConfirmChangeAge -> Pair(newAge.toAgeRange(), AgeCategory.fromAge(newAge))
        is AgeInteraction.ConfirmSetAge -> Pair(age.toAgeRange(), AgeCategory.fromAge(age))
        is AgeInteraction.ConfirmChangeAgeTv -> Pair(newAge.toAgeRange(), AgeCategory.fromAge(newAge))
        is AgeInteraction.ConfirmSetAgeTv -> Pair(age.toAgeRange(), AgeCategory.fromAge(age))
        else -> Pair(ageCategoryKey(category), category.toSegmentCategory())
    }

private fun ageCategoryKey(category: TrackingCategory): String = when (category) {
    is TrackingCategory.Kids -> category.age.toAgeRange()
    is TrackingCategory.Preschool -> category.age.toAgeRange()
    is TrackingCategory.Tweens -> category.age.toAgeRange()
    // An unset category gives an empty key, so visitor_age is later dropped by the non-empty
    // filter in toEncodedMap.
    TrackingCategory.Unset -> ""
}

/**
 * Ages outside 3..12 give an empty string: 7 gives "7_a_8_ans", 12 gives "11_ans_et_plus" and 13
 * gives "".
 */
fun Int.toAgeRange(): String = when (this) {
    in 3..4 -> "3_a_4_ans"
    in 5..6 -> "5_a_6_ans"
    in 7..8 -> "7_a_8_ans"
    in 9..10 -> "9_a_10_ans"
    in 11..12 -> "11_ans_et_plus"
    else -> ""
}

fun TrackingCategory.age(): Int? = when (this) {
    is TrackingCategory.Tweens -> age
    is TrackingCategory.Kids -> age
    is TrackingCategory.Preschool -> age
    // Unset has no age, so isCategoryChanged compares a null range for it.
    TrackingCategory.Unset -> null
}

/**
 * Starting or confirming the initial age blanks the page, and other interactions keep the given
 * default. Screens use their own name, and any other event gives "".
 */
internal infix fun TrackingEvent.resolvePage(default: String): String =
    when (this) {
        is Interaction ->
            when (this) {
                is AgeInteraction.StartSetAge,
                is AgeInteraction.ConfirmSetAge,
                    -> ""
                else -> default
            }
        is Screen -> this.pageName
        else -> ""
    }

/**
 * This follows the same rules as resolvePage, applied to the page type.
 */
internal infix fun TrackingEvent.resolvePageType(default: String): String =
    when (this) {
        is Interaction ->
            when (this) {
                is AgeInteraction.StartSetAge,
                is AgeInteraction.ConfirmSetAge,
                    -> ""
                else -> default
            }
        is Screen -> this.pageType
        else -> ""
    }

/**
 * The result holds the properties that are already built, because PianoProperties computes its map
 * in its constructor.
 */
fun createProperties(
    trackingEvent: TrackingEvent,
    pianoContext: PianoContext,
    trackingContext: TrackingContext,
    target: TrackerTarget
): PianoProperties = PianoProperties(
    trackingEvent = trackingEvent,
    pianoContext = pianoContext,
    trackingContext = trackingContext,
    target = target
)
