/*
 * The three screen size buckets that getScreenSize maps resource strings onto.
 */
package app.ui

enum class ScreenSize {
    Small,
    Medium,
    Big,
}
