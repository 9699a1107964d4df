/*
 * Horizontal placement of onboarding content; OnBoardingDataFactory uses all three values.
 */
package app.onboarding2

enum class OnBoardingAlign {
    RIGHT,
    CENTER,
    LEFT
}
