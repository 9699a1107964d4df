/*
 * Models a splash screen configuration decoded by kotlinx.serialization as one of two variants,
 * chosen by the serial names "image" or "animation". Both variants share an asset URL, an optional
 * sound and an optional background colour.
 */
package fr.telrobex.kids.data.platform.internal.services.splash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding picks the subclass by matching the class discriminator against each subclass's
 * SerialName.
 */
@Serializable
sealed class SplashConfigResponse {
    abstract val asset_url: String
    /**
     * If this field is absent from the JSON, both variants default it to null.
     */
    abstract val sound_url: String?
    abstract val background_color: String?

    @Serializable @SerialName("image") data class Image(
        @SerialName("asset_url") override val asset_url: String,
        @SerialName("sound_url") override val sound_url: String? = null,
        @SerialName("background_color") override val background_color: String? = null,

        @SerialName("ratio") val ratio: Float,
        @SerialName("display_duration_seconds") val display_duration_seconds: Int? = null,
        @SerialName("available_heights") val available_heights: List<Int>? = null,
    ) : SplashConfigResponse()

    /**
     * Unlike Image, this variant needs only asset_url to decode.
     */
    @Serializable @SerialName("animation") data class Animation(
        @SerialName("asset_url") override val asset_url: String,
        @SerialName("sound_url") override val sound_url: String? = null,
        @SerialName("background_color") override val background_color: String? = null,
    ) : SplashConfigResponse()
}
