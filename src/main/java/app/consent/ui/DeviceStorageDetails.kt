/*
 * Builds device-storage disclosure content for vendor details on top of DisclosuresViewModel,
 * using the parent's disclosures and selectedDisclosure. buildItems turns the disclosure list into
 * a title row plus one row per named disclosure. describe assembles label: value lines for one
 * disclosure and joins them with ListFormatter.
 */
package app.consent.ui

import io.didomi.sdk.models.DeviceStorageDisclosure

internal class DeviceStorageDetails(
    configurationRepository: ConfigLoader,
    private val languagesHelper: TranslationManager,
    vendorRepository: PurposeVendorCatalog,
    logoProvider: LogoProvider
) : DisclosuresViewModel(configurationRepository, languagesHelper, vendorRepository, logoProvider) {

    /**
     * Null when the parent holds no disclosure list; buildItems turns that into an empty list.
     */
    fun disclosures(): List<DeviceStorageDisclosure>? = disclosures.disclosuresList

    fun deviceStorageTitle(): String {
        val title = languagesHelper.getTranslation("device_storage", TextCase.UPPER_CASE)
        return "$title: ${selectedDisclosure?.identifier}"
    }

    override fun getPurposesText(disclosure: DeviceStorageDisclosure): String {
        // toSet drops repeated translations but keeps first-seen order; two purposes that both
        // translate to Analytics yield just Analytics.
        return getPurposes(disclosure).map {
            languagesHelper.getTranslation(it.name)
        }.toSet().joinToString(separator = ", ")
    }

    fun buildItems(title: String, hasCookieSection: Boolean): List<VendorDetailItem> {
        return disclosures()?.let { disclosures ->
            buildList<VendorDetailItem> {
                // An empty list produces no rows, not even the title.
                if (disclosures.isNotEmpty()) {
                    add(VendorDetailItem.DeviceStorageDisclosureTitle(hasCookieSection.not(), title))
                    // Blank identifiers are filtered out before indexing, so each index is a
                    // position in the filtered list: identifiers a, blank, b give a at 0 and b at
                    // 1.
                    addAll(disclosures.filter { disclosure ->
                        disclosure.identifier.isNullOrBlank().not()
                    }.mapIndexed { index, item ->
                        VendorDetailItem.DeviceStorageDisclosure(item.identifier ?: "", index)
                    })
                }
            }
        } ?: emptyList()
    }

    /**
     * Lines come in a fixed order: name, type, domain, expiration, purposes. Empty values are left
     * out.
     */
    override fun describe(disclosure: DeviceStorageDisclosure): String {
        val items = mutableListOf<String>()

        disclosure.identifier?.takeIf { it.isNotEmpty() }?.let {
            items.add("${languagesHelper.getTranslatedText("name")}: $it")
        }

        getStorageTypeText(disclosure)?.takeIf { it.isNotEmpty() }?.let {
            items.add("${languagesHelper.getTranslatedText("type")}: $it")
        }

        disclosure.domain?.takeIf { it.isNotEmpty() }?.let {
            items.add("${languagesHelper.getTranslatedText("domain")}: $it")
        }

        // Only a null expiration is skipped; an empty string still adds a line.
        getStoredDurationText(disclosure)?.let {
            items.add("${languagesHelper.getTranslatedText("expiration")}: $it")
        }

        getPurposesText(disclosure).takeIf { it.isNotEmpty() }?.let {
            items.add("${languagesHelper.getTranslatedText("used_for_purposes")}: $it")
        }

        return ListFormatter.instance.format(items)
    }
}
