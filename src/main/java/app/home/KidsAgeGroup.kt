/*
 * Three age bands, used as the home's presentation context.
 */
package app.home

enum class KidsAgeGroup {
    Preschool,
    Kids,
    Tweens
}
