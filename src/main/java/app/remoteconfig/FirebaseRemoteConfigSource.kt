/*
 * Reads interaction campaigns from Firebase Remote Config as JSON. activateRemoteConfig must
 * finish first for freshly fetched values; otherwise fetchInteractionCampaigns decodes whatever
 * value is currently active.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fr.telrobex.kids.data.platform.internal.services.floatingButton.InteractionCampaignsResponse
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class FirebaseRemoteConfigSource(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : RemoteConfigSource {

    /**
     * Tolerant parsing: unknown fields are skipped, loose JSON syntax is accepted, and nulls or
     * unknown enum values fall back to defaults.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    override suspend fun fetchInteractionCampaigns(): List<InteractionCampaignsResponse> {
        // Decoding errors propagate to the caller.
        return json.decodeFromString<List<InteractionCampaignsResponse>>(
            firebaseRemoteConfig.getString("okoo_interaction_config")
        )
    }

    override suspend fun activateRemoteConfig() {
        // Suspends until the fetch-and-activate task completes; a failed task throws here.
        firebaseRemoteConfig.fetchAndActivate().await()
    }
}
