/*
 * Kinds of onboarding screen; FloatingButton has no builder in OnBoardingDataFactory.
 */
package app.onboarding2

enum class OnBoardingType {
    FavoritesOnHome,
    FavoritesOnVideoGroupDetails,
    FloatingButton,
    AudioOnHome
}
