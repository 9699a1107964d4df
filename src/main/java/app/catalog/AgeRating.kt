/*
 * Declares three age ratings: all ages, not under 10, not under 12.
 */
package app.catalog

enum class AgeRating {
    AppropriateForAllAges,
    NotRecommendedUnder10,
    NotRecommendedUnder12,
}
