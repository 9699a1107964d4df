/*
 * Merges several resource interfaces into one type and adds home-specific logo drawable ids and
 * labels, so the view-model factory can hand one object to several collaborators.
 */
package app.home

import app.onboarding2.OnBoardingResources
import app.slider.MediaMetadata2
import app.slider.ResourceStrings
import expiry.ExpirationResources

interface HomeSliderResources :
    ResourceStrings,
    ExpirationResources,
    OnBoardingResources, MediaMetadata2 {

    val logoSmilingRes: Int
    val logoFaceRes: Int
    fun getCategoryLabel(): String
    val addFavoritesLabel: String
    val emptyCaption: String
    val favoriteSliderDescription: String
    val addFavoritesTitle: String
    val headlineSliderDescription: String
}
