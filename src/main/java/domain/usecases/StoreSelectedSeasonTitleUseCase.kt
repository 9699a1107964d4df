/*
 * Saves the chosen season title for a media group and returns any repository exception as a failed
 * Result.
 */
package domain.usecases

import app.catalog.EntityId
import app.domain.SeasonTitleRepository

class StoreSelectedSeasonTitleUseCase(
    private val selectedSeasonRepository: SeasonTitleRepository,
) {
    suspend fun storeSeasonTitle(mediaGroupId: EntityId, seasonTitle: String): Result<Unit> {
        return runCatching {
            selectedSeasonRepository.setSeasonTitle(mediaGroupId, seasonTitle)
        }
    }
}
