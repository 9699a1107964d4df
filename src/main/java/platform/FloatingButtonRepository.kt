/*
 * Supplies the floating-menu configuration from a remote-config source by mapping the fetched
 * campaigns through mapCampaigns; refresh only activates the source's remote config and returns no
 * data.
 */
package platform

import app.catalog.FloatingButtonConfig
import app.domain.ReadyStateRepository
import app.remoteconfig.RemoteConfigSource

internal class FloatingButtonRepository(
    private val floatingButtonConfigService: RemoteConfigSource,
) : ReadyStateRepository {

    override suspend fun getFloatingMenuConfiguration(): FloatingButtonConfig =
        floatingButtonConfigService.fetchInteractionCampaigns().mapCampaigns()

    override suspend fun refresh() {
        floatingButtonConfigService.activateRemoteConfig()
    }
}
