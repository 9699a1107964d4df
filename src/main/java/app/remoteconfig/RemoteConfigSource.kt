/*
 * Supplies remote interaction campaigns and refreshes the remote values they come from.
 */
package app.remoteconfig

import fr.telrobex.kids.data.platform.internal.services.floatingButton.InteractionCampaignsResponse

internal interface RemoteConfigSource {
    suspend fun fetchInteractionCampaigns(): List<InteractionCampaignsResponse>
    suspend fun activateRemoteConfig()
}
