/*
 * Closed set of three onboarding variants, each wrapping one OnBoardingData, so a when over them
 * is exhaustive.
 */
package app.onboarding2

sealed class OnBoarding {
    data class FavoriteOnBoarding(val data: OnBoardingData): OnBoarding()
    data class PodcastOnBoarding(val data: OnBoardingData): OnBoarding()
    data class FavoriteFromVideoGroupOnBoarding(val data: OnBoardingData): OnBoarding()
}
