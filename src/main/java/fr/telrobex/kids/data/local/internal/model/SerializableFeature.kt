/*
 * Serializable holder for feature toggles, which currently only says whether in-app review is
 * enabled.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableFeature(
    val inAppReviewEnabled: Boolean,
)
