/*
 * Declares a single method that supplies one text string.
 */
package app.consent.ui

internal interface LabelProvider {
    fun getText(): String
}
