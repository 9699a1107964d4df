/*
 * Supplies the title, subtitle, description and action label strings for a screen.
 */
package app.consent.ui

interface LabelSource {
  fun getTitle(): String
  fun getSubtitle(): String
  fun getDescription(): String
  fun getActionLabel(): String
}
