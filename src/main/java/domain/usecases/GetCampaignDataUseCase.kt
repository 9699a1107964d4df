/*
 * Finds a campaign by id in the floating-menu configuration; a fetch failure or no match gives
 * null, and duplicate ids give the first.
 */
package domain.usecases

import app.catalog.Campaign
import app.domain.ReadyStateRepository

class GetCampaignDataUseCase(private val floatingButtonConfigRepository: ReadyStateRepository) {
    suspend fun getCampaignData(id: Long): Campaign? =
        runCatching { floatingButtonConfigRepository.getFloatingMenuConfiguration() }
            .getOrNull()
            ?.campaigns
            ?.find { it.id == id }
}
