/*
 * Describes consent notice, preferences, vendor, theme and regulation settings as a tree of Kotlin
 * data classes that Gson fills from JSON, where each @SerializedName gives the JSON key for a
 * property. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor, and any key absent from the JSON leaves that default in place. Several choices
 * arrive as raw strings and are turned into enums by companion parse functions that lowercase the
 * input and fall back to a catch-all constant instead of throwing. A few fields declared in class
 * bodies are runtime flags that sit outside equals, hashCode and copy.
 */
package app.consent.ui

import android.view.Gravity
import io.didomi.sdk.CustomPurpose
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.GoogleConfig
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Locale
import com.google.gson.annotations.SerializedName

/**
 * Root of the tree: each section defaults to its own default instance, so JSON with none of these
 * keys still yields a fully populated object. version is the only nullable top-level property, and
 * textsConfiguration holds nested string maps that default to empty.
 */
data class AppConfiguration(
    @SerializedName("app") val app: App = App(),
    @SerializedName("languages") val languages: Languages = Languages(),
    @SerializedName("notice") val notice: Notice = Notice(),
    @SerializedName("preferences") val preferences: Preferences = Preferences(),
    @SerializedName("sync") val sync: SyncConfiguration = SyncConfiguration(),
    @SerializedName("texts") val textsConfiguration: Map<String, Map<String, String>> = mapOf(),
    @SerializedName("theme") val theme: Theme = Theme(),
    @SerializedName("user") val user: User = User(),
    @SerializedName("version") val version: String? = null,
    @SerializedName("regulation") val regulation: Regulation = Regulation(),
    @SerializedName("featureFlags") val featureFlags: FeatureFlags = FeatureFlags(),
    @SerializedName("sdk") val sdk: Sdk = Sdk(),
) {
    /** SDK settings: the configuration id and whether the IAB vendor list is fetched remotely. */
    data class Sdk(
        @SerializedName("id") val id: String = "",
        @SerializedName("remoteConfig") val remoteConfig: RemoteConfig = RemoteConfig(),
    ) {
        /**
         * With no JSON, iab is disabled and has a zero timeout.
         */
        data class RemoteConfig(@SerializedName("iab") val iab: Iab = Iab()) {
            data class Iab(
                @SerializedName("enabled") val enabled: Boolean = false,
                @SerializedName("timeoutSeconds") val timeoutSeconds: Int = 0,
            ) {
                @Transient var fromRemote: Boolean = false
            }
        }
    }

    /**
     * consentDuration and deniedConsentDuration are typed Any, so Gson stores whatever JSON type
     * arrives there (numbers come back as Double, strings as String), while the defaults are Long;
     * code reading them cannot assume one numeric type. The consentDuration default, 60 * 60 * 24
     * * 366, equals 31,622,400, the number of seconds in 366 days. country is the only var here,
     * so it can be reassigned after parsing.
     */
    data class App(
        @SerializedName("name") val name: String = "",
        @SerializedName("privacyPolicyURL") val privacyPolicyURL: String = "",
        @SerializedName("vendors") val vendors: Vendors = Vendors(),
        @SerializedName("gdprAppliesGlobally") val gdprAppliesGlobally: Boolean = true,
        @SerializedName("gdprAppliesWhenUnknown") val gdprAppliesWhenUnknown: Boolean = true,
        @SerializedName("customPurposes") val customPurposes: List<CustomPurpose> = listOf(),
        @SerializedName("essentialPurposes") val essentialPurposes: List<String> = listOf(),
        @SerializedName("consentDuration") val consentDuration: Any = 60L * 60 * 24 * 366,
        @SerializedName("deniedConsentDuration") val deniedConsentDuration: Any = -1L,
        @SerializedName("logoUrl") val logoUrl: String = "",
        @SerializedName("shouldHideDidomiLogo") val shouldHideDidomiLogo: Boolean = false,
        @SerializedName("country") var country: String = "AA",
        @SerializedName("deploymentId") val deploymentId: String? = null,
        @SerializedName("skipCountryLookup") val skipCountryLookup: Boolean = false,
    ) {
        /**
         * googleConfig is the only nullable entry; the didomi and custom collections are sets, so
         * duplicate entries in the JSON collapse into one.
         */
        data class Vendors(
            @SerializedName("iab") val iab: IABVendors = IABVendors(),
            @SerializedName("didomi") val didomi: Set<String> = setOf(),
            @SerializedName("google") val googleConfig: GoogleConfig? = null,
            @SerializedName("custom") val custom: Set<InternalVendor> = setOf()
        ) {
            data class IABVendors(
                @SerializedName("all") val all: Boolean = true,
                @SerializedName("requireUpdatedGVL") val requireUpdatedGVL: Boolean = true,
                @SerializedName("updateGVLTimeout") val updateGVLTimeout: Int = 0,
                @SerializedName("include") val include: Set<String> = setOf(),
                @SerializedName("exclude") val exclude: Set<String> = setOf(),
                @SerializedName("enabled") val enabled: Boolean = true,
                @SerializedName("restrictions") val restrictions: List<PublisherRestriction> = listOf(),
            ) {
                var gvlUpdated: Boolean = true

                /**
                 * All four properties are nullable vars, so a restriction that lacks a key keeps
                 * null there and can be edited after parsing. restrictionType stays a raw string,
                 * which RestrictionType.parse can map.
                 */
                data class PublisherRestriction(
                    @SerializedName("id") var id: String? = null,
                    @SerializedName("purposeId") var purposeId: String? = null,
                    @SerializedName("vendors") var vendors: RestrictionVendors? = null,
                    @SerializedName("restrictionType") var restrictionType: String? = null
                ) {
                    enum class RestrictionType(val value: String) {
                        ALLOW("allow"),
                        DISALLOW("disallow"),
                        REQUIRE_CONSENT("req-consent"),
                        REQUIRE_LI("req-li"),
                        UNKNOWN("unknown");

                        companion object {
                            /**
                             * Matching ignores case and uses Locale.ENGLISH, so the device locale
                             * cannot change the lowercasing (for example Turkish dotted and
                             * dotless i). Any other text yields UNKNOWN rather than an exception.
                             * Example: "REQ-LI" lowercases to "req-li" and returns REQUIRE_LI,
                             * while "reqli" returns UNKNOWN.
                             */
                            fun parse(value: String): RestrictionType {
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
                     * typeAsString is private and keeps the raw JSON text, so callers see only the
                     * parsed vendorType. Its default is UNKNOWN's value, so a restriction without
                     * a "type" key parses to UNKNOWN.
                     */
                    data class RestrictionVendors(
                        @SerializedName("type") private val typeAsString: String = VendorType.UNKNOWN.value,
                        @SerializedName("ids") val ids: Set<String> = setOf()
                    ) {
                        enum class VendorType(val value: String) {
                            ALL("all"),
                            LIST("list"),
                            UNKNOWN("unknown");

                            companion object {
                                /**
                                 * Works like RestrictionType.parse: "LIST" gives LIST, and
                                 * anything other than "all" or "list" in any case gives UNKNOWN.
                                 */
                                fun parse(value: String): VendorType {
                                    return when (value.lowercase(Locale.ENGLISH)) {
                                        ALL.value -> ALL
                                        LIST.value -> LIST
                                        else -> UNKNOWN
                                    }
                                }
                            }
                        }
                        /**
                         * The lazy is created in the constructor but reads typeAsString only on
                         * the first access of vendorType. That happens after Gson has set the
                         * field by reflection, so it sees the JSON value. The parsed result is
                         * then cached for the life of the instance.
                         */
                        private val typeLazy = lazy { VendorType.parse(typeAsString) }
                        val vendorType get() = typeLazy.value
                    }
                }
            }
        }
    }

    /**
     * positionAsString defaults to POPUP's value and is turned into an enum by Position.parse.
     * daysBeforeShowingAgain is the only var and defaults to 0. denyOptions is null when the JSON
     * has no such object.
     */
    data class Notice(
        @SerializedName("daysBeforeShowingAgain") var daysBeforeShowingAgain: Int = 0,
        @SerializedName("enable") val enabled: Boolean = true,
        @SerializedName("content") val content: Content = Content(),
        @SerializedName("position") val positionAsString: String = Position.POPUP.value,
        @SerializedName("type") val type: String? = null,
        @SerializedName("denyAsPrimary") val denyAsPrimary: Boolean = false,
        @SerializedName("denyAsLink") val denyAsLink: Boolean = false,
        @SerializedName("denyOptions") val denyOptions: DenyOptions? = null,
        @SerializedName("denyAppliesToLI") val denyAppliesToLI: Boolean = false,
    ) {
        /**
         * An empty companion gives other code a Notice.Companion receiver for declaring extension
         * functions that are called as Notice.name().
         */
        companion object

        /**
         * Every label is a string map that defaults to empty, so a missing key gives an empty map
         * rather than null.
         */
        data class Content(
            @SerializedName("title") val title: Map<String, String> = emptyMap(),
            @SerializedName("notice") val noticeText: Map<String, String> = mapOf(),
            @SerializedName("dismiss") val agreeButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("learnMore") val learnMoreButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("manageSpiChoices") val manageSpiChoicesButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("deny") val disagreeButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("viewOurPartners") val partnersButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("privacyPolicy") val privacyButtonLabel: Map<String, String> = mapOf()
        )

        enum class Position(val value: String) {
            BOTTOM("bottom"),
            POPUP("popup");
            companion object {
                /**
                 * Only "popup", in any case, gives POPUP. Every other value, including "bottom",
                 * empty text and unknown words, gives BOTTOM. Example: "Popup" gives POPUP, and
                 * "center" gives BOTTOM.
                 */
                fun parse(value: String): Position {
                    return when (value.lowercase(Locale.ENGLISH)) {
                        POPUP.value -> POPUP
                        else -> BOTTOM
                    }
                }
            }
        }

        /**
         * buttonAsString stays raw, and its default is ButtonType.NONE's value, so
         * Theme.ButtonType.parse maps a missing button key to NONE.
         */
        data class DenyOptions(
            @SerializedName("button") val buttonAsString: String = Theme.ButtonType.NONE.value,
            @SerializedName("cross") val cross: Boolean = false,
            @SerializedName("link") val link: Boolean = false,
        )
    }

    /**
     * The colours are plain strings and are not checked here. notice and preferences each get
     * their own ContentThemeConfig, and both start from the same defaults.
     */
    data class Theme(
        @SerializedName("backgroundColor") val backgroundColor: String = "#FFFFFF",
        @SerializedName("color") val color: String = "#05687b",
        @SerializedName("linkColor") val linkColor: String = "#05687b",
        @SerializedName("buttons") val buttonsThemeConfig: ButtonsThemeConfig = ButtonsThemeConfig(),
        @SerializedName("notice") val notice: ContentThemeConfig = ContentThemeConfig(),
        @SerializedName("preferences") val preferences: ContentThemeConfig = ContentThemeConfig(),
        @SerializedName("fullscreen") val fullscreen: Boolean = false,
    ) {
        data class ButtonsThemeConfig(
            @SerializedName("regularButtons") val regular: ButtonTheme = ButtonTheme(),
            @SerializedName("highlightButtons") val highlight: ButtonTheme = ButtonTheme(),
        ) {
            /**
             * Every styling value is an optional string that is null when absent, and nothing in
             * this class converts those strings. sizesInDp is a plain flag that defaults to false.
             */
            data class ButtonTheme(
                @SerializedName("backgroundColor") val backgroundColor: String? = null,
                @SerializedName("textColor") val textColor: String? = null,
                @SerializedName("borderColor") val borderColor: String? = null,
                @SerializedName("borderWidth") val borderWidth: String? = null,
                @SerializedName("borderRadius") val borderRadius: String? = null,
                @SerializedName("sizesInDp") val sizesInDp: Boolean = false
            )
        }

        enum class ButtonType(val value: String) {
            PRIMARY("primary"),
            SECONDARY("secondary"),
            NONE("none");
            companion object {
                /**
                 * Matching ignores case: "Secondary" gives SECONDARY, while "none", empty text or
                 * any unrecognised text gives NONE.
                 */
                fun parse(value: String): ButtonType {
                    return when (value.lowercase(Locale.ENGLISH)) {
                        PRIMARY.value -> PRIMARY
                        SECONDARY.value -> SECONDARY
                        else -> NONE
                    }
                }
            }
        }

        /**
         * alignment is never null and defaults to "start", the first alias of Alignment.START. The
         * title and description variants and the font, colour and size fields are null when
         * absent.
         */
        data class ContentThemeConfig(
            @SerializedName("alignment") val alignment: String = Alignment.START.values.first(),
            @SerializedName("titleAlignment") val titleAlignment: String? = null,
            @SerializedName("descriptionAlignment") val descriptionAlignment: String? = null,
            @SerializedName("fontFamily") val fontFamily: String? = null,
            @SerializedName("titleFontFamily") val titleFontFamily: String? = null,
            @SerializedName("descriptionFontFamily") val descriptionFontFamily: String? = null,
            @SerializedName("textColor") val textColor: String? = null,
            @SerializedName("titleTextColor") val titleTextColor: String? = null,
            @SerializedName("descriptionTextColor") val descriptionTextColor: String? = null,
            @SerializedName("textSize") val textSize: Int? = null,
            @SerializedName("titleTextSize") val titleTextSize: Int? = null,
            @SerializedName("descriptionTextSize") val descriptionTextSize: Int? = null,
            @SerializedName("stickyButtons") val stickyButtons: Boolean = false,
        ) {
            /**
             * Each constant carries an android.view.Gravity value plus the text aliases accepted
             * for it. JUSTIFY shares Gravity.START, so code that reads only gravity cannot tell
             * JUSTIFY from START.
             */
            enum class Alignment(val gravity: Int, vararg val values: String) {
                CENTER(Gravity.CENTER, "center", "middle"),
                START(Gravity.START, "start", "left"),
                END(Gravity.END, "end", "right"),
                JUSTIFY(Gravity.START, "justify", "justified");

                companion object {
                    fun parse(value: String): Alignment {
                        // Lowercases the input with Locale.ROOT and checks each alias array in
                        // turn. No alias appears in two arrays, so the order of the checks does
                        // not change the result. Example: "Right" gives END, "justified" gives
                        // JUSTIFY, and unknown text falls back to START.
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
        @SerializedName("enabled") val enabled: Set<String> = setOf(),
        @SerializedName("default") val defaultLanguage: String = "en",
    )

    /**
     * content, disableButtonsUntilScroll and denyAppliesToLI are vars, so they can be replaced
     * after parsing. This denyAppliesToLI defaults to true, whereas the one in Notice defaults to
     * false. sensitivePersonalInformation is null when absent.
     */
    data class Preferences(
        @SerializedName("canCloseWhenConsentIsMissing") val canCloseWhenConsentIsMissing: Boolean = true,
        @SerializedName("content") var content: Content = Content(),
        @SerializedName("disableButtonsUntilScroll") var disableButtonsUntilScroll: Boolean = false,
        @SerializedName("denyAppliesToLI") var denyAppliesToLI: Boolean = true,
        @SerializedName("showWhenConsentIsMissing") val showWhenConsentIsMissing: Boolean = false,
        @SerializedName("categories") val purposeCategories: List<PurposeCategory> = arrayListOf(),
        @SerializedName("sensitivePersonalInformation") val sensitivePersonalInformation: SensitivePersonalInformation? = null
    ) {
        /**
         * Unlike Notice.Content, every label map here is nullable and defaults to null, so code
         * must tell an absent label apart from an empty map.
         */
        data class Content(
            @SerializedName("agreeToAll") val agreeToAll: Map<String, String>? = null,
            @SerializedName("disagreeToAll") val disagreeToAll: Map<String, String>? = null,
            @SerializedName("save") val save: Map<String, String>? = null,
            @SerializedName("saveAndClose") val saveAndClose: Map<String, String>? = null,
            @SerializedName("text") val text: Map<String, String>? = null,
            @SerializedName("title") val title: Map<String, String>? = null,
            @SerializedName("textVendors") val textVendors: Map<String, String>? = null,
            @SerializedName("subTextVendors") val subTextVendors: Map<String, String>? = null,
            @SerializedName("viewAllPurposes") val purposesTitleLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnPurposes") val bulkActionLabel: Map<String, String>? = null,
            @SerializedName("viewOurPartners") val ourPartnersLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnVendors") val bulkActionOnVendorsLabel: Map<String, String>? = null
        )
    }

    /**
     * The value is kept as the raw JSON string and is not parsed here.
     */
    data class User(
        @SerializedName("ignoreConsentBefore") val ignoreConsentBeforeAsString: String? = null
    )

    /**
     * name is nullable yet defaults to "gdpr", so it becomes null only when the JSON sets it to
     * null explicitly. ccpa stays null unless the JSON supplies it.
     */
    data class Regulation(
        @SerializedName("name") val name: String? = "gdpr",
        @SerializedName("ccpa") val ccpa: Ccpa? = null
    ) {
        data class Ccpa(
            @SerializedName("lspa") val lspa: Boolean = false,
            @SerializedName("uspString") val uspString: UspString = UspString()
        ) {
            /**
             * version falls back to 1 when the uspString object omits it.
             */
            data class UspString(
                @SerializedName("version") val version: Int = 1
            )
        }
    }

    /**
     * Both flags default to false. The JSON key testCPRA maps to the differently cased property
     * testCpra.
     */
    data class FeatureFlags(
        @SerializedName("testCPRA") val testCpra: Boolean = false,
        @SerializedName("personalDataEnabled") val personalDataEnabled: Boolean = false,
    )
}
