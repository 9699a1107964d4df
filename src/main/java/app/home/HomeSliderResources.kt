package app.home

import app.onboarding2.OnBoardingResources
import app.slider.MediaMetadata2
import app.slider.ResourceStrings
import expiry.ExpirationResources

/**
 * Merges several resource interfaces so a single object can serve the factory's formatters, slider
 * provider and onboarding provider.
 */
interface HomeSliderResources :
    ResourceStrings,
    ExpirationResources,
    OnBoardingResources, MediaMetadata2 {

    fun getColumnCount(): Int
    fun getMaxItems(): Int
    fun getCategoryLabel(): String
    val addFavoritesLabel: String
    fun getDescription(): String
    val favoriteSliderDescription: String
    fun getMoreLabel(): String
    val headlineSliderDescription: String
}
