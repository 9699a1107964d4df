package app.consent.ui

import android.view.Gravity
import io.didomi.sdk.CustomPurpose
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.GoogleConfig
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Locale
import xe.c_2

/**
 * Every field has a default, so AppConfiguration() is a complete configuration and any key absent
 * from the source keeps its default.
 */
data class AppConfiguration(
    @c_2("app") val app: App = App(),
    @c_2("languages") val languages: Languages = Languages(),
    @c_2("notice") val notice: Notice = Notice(),
    @c_2("preferences") val preferences: Preferences = Preferences(),
    @c_2("sync") val sync: SyncConfiguration = SyncConfiguration(),
    @c_2("texts") val textsConfiguration: Map<String, Map<String, String>> = mapOf(),
    @c_2("theme") val theme: Theme = Theme(),
    @c_2("user") val user: User = User(),
    @c_2("version") val version: String? = null,
    @c_2("regulation") val regulation: Regulation = Regulation(),
    @c_2("featureFlags") val featureFlags: FeatureFlags = FeatureFlags(),
) {
    data class App(
        @c_2("name") val name: String = "",
        @c_2("privacyPolicyURL") val privacyPolicyURL: String = "",
        @c_2("vendors") val vendors: Vendors = Vendors(),
        @c_2("gdprAppliesGlobally") val gdprAppliesGlobally: Boolean = true,
        @c_2("gdprAppliesWhenUnknown") val gdprAppliesWhenUnknown: Boolean = true,
        @c_2("customPurposes") val customPurposes: List<CustomPurpose> = listOf(),
        @c_2("essentialPurposes") val essentialPurposes: List<String> = listOf(),
        @c_2("consentDuration") val consentDuration: Any = 60L * 60 * 24 * 366,
        @c_2("deniedConsentDuration") val deniedConsentDuration: Any = -1L,
        @c_2("logoUrl") val logoUrl: String = "",
        @c_2("shouldHideDidomiLogo") val shouldHideDidomiLogo: Boolean = false,
        @c_2("country") var country: String = "AA",
        @c_2("deploymentId") val deploymentId: String? = null
    ) {
        data class Vendors(
            @c_2("iab") val iab: IABVendors = IABVendors(),
            @c_2("didomi") val didomi: Set<String> = setOf(),
            @c_2("google") val googleConfig: GoogleConfig? = null,
            @c_2("custom") val custom: Set<InternalVendor> = setOf()
        ) {
            data class IABVendors(
                @c_2("all") val all: Boolean = true,
                @c_2("requireUpdatedGVL") val requireUpdatedGVL: Boolean = true,
                @c_2("updateGVLTimeout") val updateGVLTimeout: Int = 0,
                @c_2("include") val include: Set<String> = setOf(),
                @c_2("exclude") val exclude: Set<String> = setOf(),
                @c_2("enabled") val enabled: Boolean = true,
                @c_2("restrictions") val restrictions: List<PublisherRestriction> = listOf(),
            ) {
                /**
                 * Declared in the body, not the constructor, so it is left out of equals,
                 * hashCode, toString and copy; a copy always starts with true again.
                 */
                var gvlUpdated: Boolean = true

                data class PublisherRestriction(
                    @c_2("id") var id: String? = null,
                    @c_2("purposeId") var purposeId: String? = null,
                    @c_2("vendors") var vendors: RestrictionVendors? = null,
                    @c_2("restrictionType") var restrictionType: String? = null
                ) {
                    enum class RestrictionType(val value: String) {
                        ALLOW("allow"),
                        DISALLOW("disallow"),
                        REQUIRE_CONSENT("req-consent"),
                        REQUIRE_LI("req-li"),
                        UNKNOWN("unknown");

                        companion object {
                            fun parse(value: String): RestrictionType {
                                // Matching ignores case, so "Req-LI" parses as REQUIRE_LI. A fixed
                                // locale keeps lowercasing the same whatever the device locale is
                                // (for example, a Turkish locale would change how "I" lowercases).
                                // Any unmatched value becomes UNKNOWN rather than throwing.
                                return when (value.lowercase(Locale.ENGLISH)) {
                                    ALLOW.value -> ALLOW
                                    DISALLOW.value -> DISALLOW
                                    REQUIRE_CONSENT.value -> REQUIRE_CONSENT
                                    REQUIRE_LI.value -> REQUIRE_LI
                                    else -> UNKNOWN
                                }
                            }
                        }
                    }

                    /**
                     * The raw type string is kept private; callers read the parsed vendorType
                     * instead.
                     */
                    data class RestrictionVendors(
                        @c_2("type") private val typeAsString: String = VendorType.UNKNOWN.value,
                        @c_2("ids") val ids: Set<String> = setOf()
                    ) {
                        enum class VendorType(val value: String) {
                            ALL("all"),
                            LIST("list"),
                            UNKNOWN("unknown");

                            companion object {
                                fun parse(value: String): VendorType {
                                    // Same case-insensitive, locale-independent matching as
                                    // RestrictionType; unmatched values become UNKNOWN.
                                    return when (value.lowercase(Locale.ENGLISH)) {
                                        ALL.value -> ALL
                                        LIST.value -> LIST
                                        else -> UNKNOWN
                                    }
                                }
                            }
                        }
                        /**
                         * Parsed at most once per instance, on first read of vendorType. Because
                         * it sits in the body, equality compares only the raw typeAsString, and
                         * copy parses again.
                         */
                        private val typeLazy = lazy { VendorType.parse(typeAsString) }
                        val vendorType get() = typeLazy.value
                    }
                }
            }
        }
    }

    data class Notice(
        @c_2("daysBeforeShowingAgain") var daysBeforeShowingAgain: Int = 0,
        @c_2("enable") val enabled: Boolean = true,
        @c_2("content") val content: Content = Content(),
        @c_2("position") val positionAsString: String = Position.POPUP.value,
        @c_2("type") val type: String? = null,
        @c_2("denyAsPrimary") val denyAsPrimary: Boolean = false,
        @c_2("denyAsLink") val denyAsLink: Boolean = false,
        @c_2("denyOptions") val denyOptions: DenyOptions? = null,
        @c_2("denyAppliesToLI") val denyAppliesToLI: Boolean = false,
    ) {
        /**
         * Kept empty so extensions can be declared on Notice.Companion.
         */
        companion object

        data class Content(
            @c_2("title") val title: Map<String, String> = emptyMap(),
            @c_2("notice") val noticeText: Map<String, String> = mapOf(),
            @c_2("dismiss") val agreeButtonLabel: Map<String, String> = mapOf(),
            @c_2("learnMore") val learnMoreButtonLabel: Map<String, String> = mapOf(),
            @c_2("manageSpiChoices") val manageSpiChoicesButtonLabel: Map<String, String> = mapOf(),
            @c_2("deny") val disagreeButtonLabel: Map<String, String> = mapOf(),
            @c_2("viewOurPartners") val partnersButtonLabel: Map<String, String> = mapOf(),
            @c_2("privacyPolicy") val privacyButtonLabel: Map<String, String> = mapOf()
        )

        enum class Position(val value: String) {
            BOTTOM("bottom"),
            POPUP("popup");
            companion object {
                /**
                 * Only "popup" yields POPUP. Every other string, including empty and misspelled
                 * values, falls back to BOTTOM, even though the field's default is POPUP.
                 */
                fun parse(value: String): Position {
                    return when (value.lowercase(Locale.ENGLISH)) {
                        POPUP.value -> POPUP
                        else -> BOTTOM
                    }
                }
            }
        }

        data class DenyOptions(
            @c_2("button") val buttonAsString: String = Theme.ButtonType.NONE.value,
            @c_2("cross") val cross: Boolean = false,
            @c_2("link") val link: Boolean = false,
        )
    }

    data class Theme(
        @c_2("backgroundColor") val backgroundColor: String = "#FFFFFF",
        @c_2("color") val color: String = "#05687b",
        @c_2("linkColor") val linkColor: String = "#05687b",
        @c_2("buttons") val buttonsThemeConfig: ButtonsThemeConfig = ButtonsThemeConfig(),
        @c_2("notice") val notice: ContentThemeConfig = ContentThemeConfig(),
        @c_2("preferences") val preferences: ContentThemeConfig = ContentThemeConfig(),
        @c_2("fullscreen") val fullscreen: Boolean = false,
    ) {
        data class ButtonsThemeConfig(
            @c_2("regularButtons") val regular: ButtonTheme = ButtonTheme(),
            @c_2("highlightButtons") val highlight: ButtonTheme = ButtonTheme(),
        ) {
            data class ButtonTheme(
                @c_2("backgroundColor") val backgroundColor: String? = null,
                @c_2("textColor") val textColor: String? = null,
                @c_2("borderColor") val borderColor: String? = null,
                @c_2("borderWidth") val borderWidth: String? = null,
                @c_2("borderRadius") val borderRadius: String? = null,
                @c_2("sizesInDp") val sizesInDp: Boolean = false
            )
        }

        enum class ButtonType(val value: String) {
            PRIMARY("primary"),
            SECONDARY("secondary"),
            NONE("none");
            companion object {
                fun parse(value: String): ButtonType {
                    // Any value other than primary or secondary, including empty, becomes NONE.
                    return when (value.lowercase(Locale.ENGLISH)) {
                        PRIMARY.value -> PRIMARY
                        SECONDARY.value -> SECONDARY
                        else -> NONE
                    }
                }
            }
        }

        data class ContentThemeConfig(
            @c_2("alignment") val alignment: String = Alignment.START.values.first(),
            @c_2("titleAlignment") val titleAlignment: String? = null,
            @c_2("descriptionAlignment") val descriptionAlignment: String? = null,
            @c_2("fontFamily") val fontFamily: String? = null,
            @c_2("titleFontFamily") val titleFontFamily: String? = null,
            @c_2("descriptionFontFamily") val descriptionFontFamily: String? = null,
            @c_2("textColor") val textColor: String? = null,
            @c_2("titleTextColor") val titleTextColor: String? = null,
            @c_2("descriptionTextColor") val descriptionTextColor: String? = null,
            @c_2("textSize") val textSize: Int? = null,
            @c_2("titleTextSize") val titleTextSize: Int? = null,
            @c_2("descriptionTextSize") val descriptionTextSize: Int? = null,
            @c_2("stickyButtons") val stickyButtons: Boolean = false,
        ) {
            /**
             * Each constant accepts several spellings; the first one is the form used as a default
             * elsewhere. JUSTIFY shares Gravity.START with START, so justified text is laid out
             * start-aligned.
             */
            enum class Alignment(val gravity: Int, vararg val values: String) {
                CENTER(Gravity.CENTER, "center", "middle"),
                START(Gravity.START, "start", "left"),
                END(Gravity.END, "end", "right"),
                JUSTIFY(Gravity.START, "justify", "justified");

                companion object {
                    /**
                     * The spelling lists are disjoint, so the order of the branches does not
                     * change the result. Unknown values fall back to START, which matches the
                     * default alignment.
                     */
                    fun parse(value: String): Alignment {
                        return when (value.lowercase(Locale.ROOT)) {
                            in CENTER.values -> CENTER
                            in START.values -> START
                            in END.values -> END
                            in JUSTIFY.values -> JUSTIFY
                            else -> START
                        }
                    }
                }
            }
        }
    }

    data class Languages(
        @c_2("enabled") val enabled: Set<String> = setOf(),
        @c_2("default") val defaultLanguage: String = "en",
    )

    data class Preferences(
        @c_2("canCloseWhenConsentIsMissing") val canCloseWhenConsentIsMissing: Boolean = true,
        @c_2("content") var content: Content = Content(),
        @c_2("disableButtonsUntilScroll") var disableButtonsUntilScroll: Boolean = false,
        @c_2("denyAppliesToLI") var denyAppliesToLI: Boolean = true,
        @c_2("showWhenConsentIsMissing") val showWhenConsentIsMissing: Boolean = false,
        @c_2("categories") val purposeCategories: List<PurposeCategory> = arrayListOf(),
        @c_2("sensitivePersonalInformation") val sensitivePersonalInformation: SensitivePersonalInformation? = null
    ) {
        data class Content(
            @c_2("agreeToAll") val agreeToAll: Map<String, String>? = null,
            @c_2("disagreeToAll") val disagreeToAll: Map<String, String>? = null,
            @c_2("save") val save: Map<String, String>? = null,
            @c_2("saveAndClose") val saveAndClose: Map<String, String>? = null,
            @c_2("text") val text: Map<String, String>? = null,
            @c_2("title") val title: Map<String, String>? = null,
            @c_2("textVendors") val textVendors: Map<String, String>? = null,
            @c_2("subTextVendors") val subTextVendors: Map<String, String>? = null,
            @c_2("viewAllPurposes") val purposesTitleLabel: Map<String, String>? = null,
            @c_2("bulkActionOnPurposes") val bulkActionLabel: Map<String, String>? = null,
            @c_2("viewOurPartners") val ourPartnersLabel: Map<String, String>? = null,
            @c_2("bulkActionOnVendors") val bulkActionOnVendorsLabel: Map<String, String>? = null
        )
    }

    data class User(
        @c_2("ignoreConsentBefore") val ignoreConsentBeforeAsString: String? = null
    )

    data class Regulation(
        @c_2("name") val name: String? = "gdpr",
        @c_2("ccpa") val ccpa: Ccpa? = null
    ) {
        data class Ccpa(
            @c_2("lspa") val lspa: Boolean = false,
            @c_2("uspString") val uspString: UspString = UspString()
        ) {
            data class UspString(
                @c_2("version") val version: Int = 1
            )
        }
    }

    data class FeatureFlags(
        @c_2("testCPRA") val testCpra: Boolean = false
    )
}
