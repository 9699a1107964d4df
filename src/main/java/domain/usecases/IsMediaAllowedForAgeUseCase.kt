/*
 * Allows media whose threshold is at most the user's age from FetchUserAgeCategoryUseCase, which
 * is read again on every check. MediaItem2 compares its year field and Video2 its minAge; Audio
 * and all other types pass.
 */
package domain.usecases

import app.catalog.Audio
import app.catalog.Identified
import app.catalog.MediaItem2
import app.catalog.Video2

class IsMediaAllowedForAgeUseCase(
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase
) {

    fun isMediaAllowed(media: Identified): Boolean {
        return when (media) {
            is MediaItem2 -> media.year <= getUserAge()
            is Video2 -> media.minAge <= getUserAge()
            is Audio -> true
            else -> true
        }
    }

    fun getUserAge(): Int {
        return fetchUserAgeCategoryUseCase.getUserAgeCategory().age
    }
}
