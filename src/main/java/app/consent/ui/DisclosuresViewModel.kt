/*
 * Presents one vendor's device storage disclosures for a browsing screen. setVendor stores the
 * vendor name and disclosure set, and callers then step through them by index, read translated
 * labels from languagesHelper, and build list rows. Purposes for a disclosure are resolved through
 * vendorRepository and then formatted. setVendor must run before any member that reads disclosures
 * or vendorName, because both are lateinit and reading them earlier throws
 * UninitializedPropertyAccessException.
 */
package app.consent.ui

import androidx.lifecycle.ViewModel
import io.didomi.sdk.Purpose
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageDisclosures

internal open class DisclosuresViewModel(
    private val configurationRepository: ConfigLoader,
    private val languagesHelper: TranslationManager,
    private val vendorRepository: PurposeVendorCatalog,
    private val logoProvider: LogoProvider
) : ViewModel() {
    /**
     * Assigned only in setVendor; its list may be null, which every reader treats as having no
     * disclosures.
     */
    protected lateinit var disclosures: DeviceStorageDisclosures
    val storageTitle: String
        get() = TextResolver.resolveText(configurationRepository, languagesHelper)
    private lateinit var vendorName: String
    /**
     * May point past either end of the list; selectIndex stores any index and simply leaves
     * selectedDisclosure null when no entry matches.
     */
    private var selectedIndex = 0
    var selectedDisclosure: DeviceStorageDisclosure? = null
        private set
    val nameLabel: String
        get() {
            return languagesHelper.getTranslatedText("name")
        }

    val domainLabel: String
        get() {
            return languagesHelper.getTranslatedText("domain")
        }

    val expirationText: String
        get() {
            return languagesHelper.getTranslatedText("expiration")
        }

    val closeText: String
        get() = languagesHelper.getTranslation("close")

    val typeLabel: String
        get() {
            return languagesHelper.getTranslatedText("type")
        }

    /**
     * No wraparound: on a list of 3 at index 2 this moves to index 3 with a null selection, and
     * selectPrevious from 0 goes to -1 the same way.
     */
    fun selectNext() { selectIndex(selectedIndex + 1) }

    fun selectPrevious() { selectIndex(selectedIndex - 1) }

    fun getDisclosureAt(index: Int): DeviceStorageDisclosure? {
        return disclosures.disclosuresList?.getOrNull(index)
    }

    fun hasSelectedDisclosure(): Boolean {
        return this.selectedDisclosure != null
    }

    fun getLogoProvider(): LogoProvider {
        return this.logoProvider
    }

    fun getNextStorageText(): String {
        return languagesHelper.getTranslatedText("next_storage")
    }

    fun getVendorName(): String {
        return this.vendorName
    }

    fun getVendorsDataStorageText(): String {
        // Replaces the {vendorName} macro with the stored vendor name, so this also needs
        // setVendor to have run first.
        return languagesHelper.getTranslatedText("vendors_data_storage", additionalMacros = mapOf("{vendorName}" to getVendorName()))
    }

    fun setVendor(vendorName: String, disclosures: DeviceStorageDisclosures) {
        this.vendorName = vendorName
        this.disclosures = disclosures
    }

    fun getPreviousStorageText(): String {
        return languagesHelper.getTranslatedText("previous_storage")
    }

    fun getUsedForPurposesText(): String {
        return languagesHelper.getTranslatedText("used_for_purposes")
    }

    fun getSelectedIndex(): Int {
        return this.selectedIndex
    }

    fun getIdentifier(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.identifier
    }

    fun getDomain(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.domain
    }

    fun getStorageTypeText(disclosure: DeviceStorageDisclosure): String? {
        // Maps the raw storage type to a translation key; any other value, including null, returns
        // null from inside the when without a lookup.
        val typeKey = when (disclosure.type) {
            "cookie" -> "cookie_storage"
            "app" -> "app_storage"
            "web" -> "web_storage"
            else -> return null
        }
        return languagesHelper.getTranslatedText(typeKey)
    }

    fun getStoredDurationText(disclosure: DeviceStorageDisclosure): String? {
        // A missing, zero or negative max age yields null, so callers can hide the line.
        val maxAgeSeconds = disclosure.maxAgeSeconds?.takeIf { it > 0 } ?: return null
        val humanizedStorageDuration = DateTimeUtils.formatDurationLong(languagesHelper, maxAgeSeconds)
        return languagesHelper.getTranslatedText("period_after_data_is_stored", additionalMacros = mapOf("{humanizedStorageDuration}" to humanizedStorageDuration))
    }

    /**
     * Both fields are written together so the selection always matches the stored index.
     */
    fun selectIndex(index: Int) {
        this.selectedDisclosure = getDisclosureAt(index)
        this.selectedIndex = index
    }

    /**
     * Joins the non-empty domain and a positive duration with joinToString's default ", ". With
     * both present this gives "domain, duration", with only one it gives that part alone, and with
     * neither it gives an empty string. This uses formatUnits, while getStoredDurationText uses
     * formatDurationLong.
     */
    open fun describe(disclosure: DeviceStorageDisclosure): String {
        val requirements = mutableListOf<CharSequence>()
        val domain = disclosure.domain
        if (!domain.isNullOrEmpty()) {
            requirements.add(domain)
        }
        val maxAgeSeconds = disclosure.maxAgeSeconds
        val duration = maxAgeSeconds?.takeIf { it.toLong() > 0 }?.toLong()?.let {
            DateTimeUtils.formatUnits(languagesHelper, it)
        }
        if (duration != null) {
            requirements.add(duration)
        }
        return requirements.joinToString()
    }

    fun getDisclosureItems(): List<DeviceStorageDisclosureItem> {
        return disclosures.disclosuresList?.map {
            // The row id comes from the disclosure's hashCode, so disclosures that compare equal
            // share an id. A null identifier becomes an empty title.
            DeviceStorageDisclosureItem(it.hashCode().toLong(), it.identifier ?: "", describe(it))
        } ?: emptyList()
    }

    protected fun getPurposes(disclosure: DeviceStorageDisclosure): List<Purpose> {
        // Numeric purpose ids are looked up one at a time and unknown ones are dropped. Named
        // purposes are reduced to a set before a single batch lookup. Results from the numeric ids
        // come first.
        return ((disclosure.purposes?.mapNotNull { vendorRepository.getPurposeById(it.toString()) } ?: emptyList()) +
                (disclosure.didomiPurposes?.let { vendorRepository.getPurposesByIds(it.toSet()) } ?: emptyList()
            ))
    }

    open fun getPurposesText(disclosure: DeviceStorageDisclosure): String {
        return ListFormatter.formatPurposes(getPurposes(disclosure))
    }

}
