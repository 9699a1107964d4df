/*
 * Sealed root for content models; every subclass must supply id and images.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
sealed class ContentResponse {
    abstract val id: Long
    abstract val images: List<ImageResponse>
}
