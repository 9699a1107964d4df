/*
 * Builds the attribution query map for a platform name and a source, with every key written in the
 * input or output form chosen by the filter.
 */
package app.attribution

fun buildParams(
    platform: String,
    source: String,
    filter: AttributionFilter = AttributionFilter.IN,
): Map<String, String> =
    mapOf(
        with(AttributionFilter) {
            getParamValue(AttributionParam.MediumParam, filter) to "4"
        },
        with(AttributionFilter) {
            getParamValue(AttributionParam.CampaignParam, filter) to "deeplink"
        },
        with(AttributionFilter) {
            getParamValue(AttributionParam.PlatformParam, filter) to Platform.getPlatformValueByName(platform)
        },
        with(AttributionFilter) {
            getParamValue(AttributionParam.IdentifierParam, filter) to source
        },
        with(AttributionFilter) {
            getParamValue(AttributionParam.VariantParam, filter) to Platform.getVariantByName(platform)
        },
    ).filter {
        it.value.isNotBlank()
    }
