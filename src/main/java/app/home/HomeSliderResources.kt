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
    fun getTitle(): String
    fun getDescription(): String
    fun getFooterText(): String
    fun getMoreLabel(): String
    fun getSubtitle2(): String
}
