/*
 * Builds the three onboarding presets from injected OnBoardingResources. Title, text and drawable
 * come from the resources, while type, circle pair, alignment and text placement are fixed per
 * method. Each call returns a new instance, and no method here builds the FloatingButton type.
 */
package app.onboarding2

class OnBoardingDataFactory(private val resources: OnBoardingResources) {

    /**
     * The only preset with text below the icon and a zero circle pair (0, 0).
     */
    fun createFavoritesOnHome(): OnBoardingData {
        return OnBoardingData(
            title = resources.favoritesTitle,
            text = resources.favoritesText,
            drawableId = resources.favoritesDrawableId,
            type = OnBoardingType.FavoritesOnHome,
            centerBackgroundCircle = 0f to 0f,
            align = OnBoardingAlign.LEFT,
            isTextOnTopOfIcon = false
        )
    }

    /**
     * The only preset with a negative circle value; the pair is (-1, 0), with right alignment.
     */
    fun createFavoritesOnVideoGroup(): OnBoardingData {
        return OnBoardingData(
            title = resources.videoGroupTitle,
            text = resources.videoGroupText,
            drawableId = resources.videoGroupDrawableId,
            type = OnBoardingType.FavoritesOnVideoGroupDetails,
            centerBackgroundCircle = -1f to 0f,
            align = OnBoardingAlign.RIGHT,
            isTextOnTopOfIcon = true
        )
    }

    /**
     * Centred preset with fractional circle pair (0.5, 1).
     */
    fun createAudioOnHome(): OnBoardingData {
        return OnBoardingData(
            title = resources.audioTitle,
            text = resources.audioText,
            drawableId = resources.audioDrawableId,
            type = OnBoardingType.AudioOnHome,
            centerBackgroundCircle = .5f to 1f,
            align = OnBoardingAlign.CENTER,
            isTextOnTopOfIcon = true
        )
    }
}
