/*
 * Builds one dash-separated string from ad campaign fields, always beginning with "PUB".
 */
package fr.telrobex.player.util

object AtInternetUtil {
    /**
     * Format comes right after variant, unlike the parameter order; a null creation becomes
     * "[null]", other nulls empty, so data("42") gives "PUB-42-[null]------".
     */
    fun data(
        campaignId: String?,
        creation: String? = null,
        variant: String? = null,
        generalPlacement: String? = null,
        detailPlacement: String? = null,
        advertiserId: String? = null,
        url: String? = null,
        format: String? = null
    ) = "PUB" +
            "-${campaignId.orEmpty()}" +
            "-${creation ?: "[null]"}" +
            "-${variant.orEmpty()}" +
            "-${format.orEmpty()}" +
            "-${generalPlacement.orEmpty()}" +
            "-${detailPlacement.orEmpty()}" +
            "-${advertiserId.orEmpty()}" +
            "-${url.orEmpty()}"
}
