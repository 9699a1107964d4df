/*
 * Reports whether a media group is liked for the stored user age and carries the like date when it
 * is. Any failure while reading the age or the like becomes NotLiked.
 */
package domain.usecases

import app.catalog.EntityId
import app.catalog.LikeState
import app.domain.AgeProgressRepository
import app.domain.ContentRepository

class FetchLikedVideoGroupUseCase(
  private val videoGroupLikedRepository: ContentRepository,
  private val userInfoRepository: AgeProgressRepository,
) {
  suspend fun run(mediaGroupId: EntityId): LikeState {
    return runCatching {
      val likedVideoGroup =
        videoGroupLikedRepository.getLikedVideoGroup(mediaGroupId, userInfoRepository.get())
      if (likedVideoGroup != null) LikeState.IsLiked(likedVideoGroup.date) else LikeState.NotLiked
    }
      .getOrDefault(LikeState.NotLiked)
  }
}
