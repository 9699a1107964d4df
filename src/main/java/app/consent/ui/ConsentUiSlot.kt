/*
 * Lists six slots: notice and preferences titles and descriptions, primary, secondary.
 */
package app.consent.ui

enum class ConsentUiSlot {
    NOTICE_DESCRIPTION,
    NOTICE_TITLE,
    PREFERENCES_DESCRIPTION,
    PREFERENCES_TITLE,
    PRIMARY,
    SECONDARY
}
