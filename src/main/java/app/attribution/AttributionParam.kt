/*
 * Defines five attribution parameters, each holding an input key and an output key;
 * AttributionFilter picks one of the two when the query map is built.
 */
package app.attribution

sealed class AttributionParam(val input: String, val output: String) {
    object CampaignParam : AttributionParam(
        "at_campaign",
        "src_campaign"
    )

    object MediumParam : AttributionParam(
        "at_medium",
        "src_medium"
    )

    object PlatformParam : AttributionParam(
        "at_platform",
        "src_platform"
    )

    object IdentifierParam : AttributionParam(
        "at_identifier",
        "src_identifier"
    )

    object VariantParam : AttributionParam(
        "at_variant",
        "src_variant"
    )

    companion object
}
