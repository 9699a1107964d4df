/*
 * Supplies the title, text and drawable id for each of the three presets that
 * OnBoardingDataFactory builds.
 */
package app.onboarding2

interface OnBoardingResources {
    val favoritesTitle: String
    val favoritesText: String
    val favoritesDrawableId: Int

    val videoGroupTitle: String
    val videoGroupText: String
    val videoGroupDrawableId: Int

    val audioTitle: String
    val audioText: String
    val audioDrawableId: Int
}
