/*
 * Reads the stored age value for a media group under the user's current age category, returning 0
 * when the lookup or the category fetch throws.
 */
package app.rating

import app.catalog.MediaGroupId
import app.domain.MediaGroupAgeStore
import domain.usecases.FetchUserAgeCategoryUseCase

class RatingLoader(private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
                   private val programRatingRepository: MediaGroupAgeStore) {

    fun loadRating(mediaGroupId: MediaGroupId): Int = runCatching {
        val userAge = fetchUserAgeCategoryUseCase.getUserAgeCategory()
        programRatingRepository.ageOf(mediaGroupId, userAge.age)
    }.getOrDefault(0)
}
