/*
 * Unset is TrackingContext's default and the only category without an age; the others are equal
 * when their kind and age match.
 */
package fr.telrobex.kids.tracker.api.model.tracking

/**
 * Age category of the current visitor; the age is kept so trackers can report its range.
 */
sealed class TrackingCategory {
    data class Preschool(val age: Int) : TrackingCategory()
    data class Kids(val age: Int) : TrackingCategory()
    data class Tweens(val age: Int) : TrackingCategory()
    object Unset : TrackingCategory()
}
