/*
 * Defines every string, icon and sound resource id the search screen needs. It extends three other
 * resource interfaces, so one object serves every collaborator SearchFactory hands it to.
 */
package app.search3

import app.catalog.Age
import expiry.ExpirationResources
import app.slider.ResourceStrings
import app.slider.MediaMetadata2

interface SearchResources :
    ResourceStrings,
    MediaMetadata2,
    ExpirationResources {
    fun getErrorIcon(): Int
    val noVideosAnimRes: Int
    val errorSoundRes: Int
    val fallbackText: String
    val noResultsText: String
    val searchResultsLabel: String
    val searchSingleResultLabel: String
    val downloadableFilterLabel: String
    val noNetworkActionLabel: String
    fun getCategoryIcon(ageCategory: Age): Int
    fun getAgeLabel(minAge: Int): String
    /**
     * The return type is nullable, so callers must handle an age that has no icon.
     */
    fun minAgeIconRes(minAge: Int): Int?
    val searchNoResultSoundRes: Int
}
