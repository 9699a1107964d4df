/*
 * Holds mutable UI state; noticeWasHidden starts false until a caller sets it.
 */
package app.consent.ui

data class UIStateRepository(
    var noticeWasHidden: Boolean = false
)
