/*
 * Flips the liked state of a media group. It deletes the like when one exists, or saves one
 * otherwise, and returns the resulting LikeState.
 */
package domain.usecases

import app.catalog.EntityId
import app.catalog.LikeState
import app.domain.ContentRepository

class ToggleLikedVideoGroupUseCase(
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val videoGroupLikedRepository: ContentRepository
) {

    suspend fun run(mediaGroupId: EntityId): LikeState {
        return try {
            val ageCategory = fetchUserAgeCategoryUseCase.getUserAgeCategory()
            // Every repository call below is keyed by this age value as well as by the group id.
            val age = ageCategory.age
            val isLiked = videoGroupLikedRepository.isLiked(mediaGroupId, age)
            if (isLiked) {
                videoGroupLikedRepository.delete(mediaGroupId, age)
                LikeState.NotLiked
            } else {
                val result = videoGroupLikedRepository.saveVideoGroup(mediaGroupId, age)
                // The date on the saved record becomes the liked timestamp.
                LikeState.IsLiked(result.date)
            }
        } catch (ex: Throwable) {
            // Any failure, including one in the age lookup, comes back as NotLiked rather than an
            // error.
            LikeState.NotLiked
        }
    }

}
