/*
 * Enumerates app features; InAppReview is its only constant.
 */
package app.catalog

enum class AppFeature {
    InAppReview
}
