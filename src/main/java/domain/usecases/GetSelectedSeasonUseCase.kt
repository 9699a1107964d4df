/*
 * Fetches a media group's season title; a missing title is null, and a thrown failure is a failed
 * Result.
 */
package domain.usecases

import app.catalog.EntityId
import app.domain.SeasonTitleRepository

class GetSelectedSeasonUseCase(private val selectedSeasonRepository: SeasonTitleRepository) {
    fun getSelectedSeason(mediaGroupId: EntityId): Result<String?> = runCatching {
        selectedSeasonRepository.getSeasonTitle(mediaGroupId)
    }
}
