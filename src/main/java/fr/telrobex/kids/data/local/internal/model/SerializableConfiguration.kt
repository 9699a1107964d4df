/*
 * Serializable snapshot of the environment choice and debug or timing flags; no field has a
 * default, so stored data missing any field fails to decode.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableConfiguration(
    val boConfiguration: SerializableBoConfiguration,
    val activateShortTimings: Boolean,
    val canAccessDebugMenu: Boolean,
    val isTrackingPreProd: Boolean,
    val expireFullSeenVideos: Boolean,
)
