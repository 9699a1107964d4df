/*
 * Letter case to apply to a translated text, or none at all.
 */
package app.consent.ui

enum class TextCase {
    NONE,
    UPPER_CASE,
    LOWER_CASE
}
