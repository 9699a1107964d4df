/*
 * Declares read-only access to consent configuration data, plus a nested language settings class
 * whose fields Gson maps from the JSON keys named in each annotation.
 */
package app.consent.ui

import com.google.gson.annotations.SerializedName

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

interface ConsentConfig {

    val languages: Languages
    val vendors: List<Vendor>
    val purposes: List<Purpose>
    val translationsMap: Map<String, String>
    val specialFeatures: List<SpecialFeature>
    val supportedLanguages: List<String>
    val labels: Map<String, String>

    /**
     * Every field has a default for constructor calls that omit it: the default language is "en"
     * and the other fields start empty.
     */
    data class Languages(
        @SerializedName("available") val available: Set<String> = emptySet(),
        @SerializedName("default") val defaultLanguage: String = "en",
        @SerializedName("defaultCountries") val defaultCountries: Map<String, String> = emptyMap(),
        @SerializedName("fallbackCodes") val fallbackCodes: Map<String, String> = emptyMap()
    )
}
