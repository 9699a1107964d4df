/*
 * Stores a rating for a media group under the user's current age category, wrapping any thrown
 * exception in the returned Result instead of propagating it.
 */
package app.rating

import app.catalog.MediaGroupId
import app.domain.MediaGroupAgeStore
import domain.usecases.FetchUserAgeCategoryUseCase

class RatingSaver(private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
                  private val programRatingRepository: MediaGroupAgeStore) {

    fun saveRating(mediaGroupId: MediaGroupId, rating: Int): Result<Unit> = runCatching {
        programRatingRepository.store(mediaGroupId, fetchUserAgeCategoryUseCase.getUserAgeCategory().age, rating)
    }
}
